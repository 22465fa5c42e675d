/*
 * Re-arms the single unlock alarm that fires AlarmReceiver, using the next notification time saved
 * in shared preferences. Nothing is scheduled once the stored unlock count reaches WALLPAPERS
 * minus UNLOCKED_START. If the saved time has already passed, the alarm is set fifteen minutes
 * from now instead.
 */
package com.garraria.sealivewallpapers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class AlarmBootReceiver extends BroadcastReceiver {
	
	private SharedPreferences myPrefs;
    @Override
     
    public void onReceive(Context context, Intent intent) {
    	myPrefs=context.getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
    	// When the key is missing, the default is below any current time, so the fifteen-minute
    	// branch below is taken.
    	long notification_time=myPrefs.getLong(context.getResources().getString(R.string.key_lp_notification_time), 99999999);
    	if(Integer.parseInt(myPrefs.getString(context.getResources().getString(R.string.key_lp_unlocked),"0"))<AppConstant.WALLPAPERS-AppConstant.UNLOCKED_START){
                	 Log.i("Mire"," alarmbootreciever running ");
                 Intent myIntent = new Intent(context, AlarmReceiver.class);
                 // Request code 42 with an intent for AlarmReceiver matches the PendingIntent that
                 // AlarmReceiver builds, so setting it replaces that alarm rather than adding a
                 // second one.
                 PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 42, myIntent, 0);
                 AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                 Calendar time=Calendar.getInstance();
                 time.setTimeInMillis(System.currentTimeMillis());
                 // setExact is used from API 19 because plain set may be deferred on those versions.
                 if(notification_time<time.getTimeInMillis()){
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)alarmManager.setExact(AlarmManager.RTC_WAKEUP, time.getTimeInMillis()+AlarmManager.INTERVAL_FIFTEEN_MINUTES,pendingIntent);
               	    else alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis()+AlarmManager.INTERVAL_FIFTEEN_MINUTES,pendingIntent);   
                 }
                 else{
               	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)alarmManager.setExact(AlarmManager.RTC_WAKEUP, notification_time,pendingIntent);
               	    else alarmManager.set(AlarmManager.RTC_WAKEUP, notification_time,pendingIntent);              	  
                 }
                 
         }
    	
       
    }
}
