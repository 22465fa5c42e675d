/*
 * Runs on each unlock alarm. It raises the stored unlock count by one, schedules the next alarm,
 * saves the next notification time and posts a notification that opens WallpaperActivity. The
 * chain stops once the stored count reaches WALLPAPERS minus UNLOCKED_START, which is 3 with the
 * shown constants. AlarmBootReceiver later reads the saved time to restore the alarm.
 */
package com.garraria.sealivewallpapers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
	
	private SharedPreferences myPrefs;
     
    @Override
    public void onReceive(Context context, Intent intent) {
             myPrefs=context.getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
             // The count is stored as a string, so it is parsed here and written back with
             // Integer.toString.
             int unlocked=Integer.parseInt(myPrefs.getString(context.getResources().getString(R.string.key_lp_unlocked),"0"));
             if(unlocked<AppConstant.WALLPAPERS-AppConstant.UNLOCKED_START){
            	    Log.i("Mire"," alarmreciever running ");
            	    SharedPreferences.Editor edit = myPrefs.edit();
            	    // commit writes synchronously, so the new count is in place before the next
            	    // alarm or the list adapter reads it.
            	    edit.putString(context.getResources().getString(R.string.key_lp_unlocked), Integer.toString(unlocked+1));
            	    edit.commit();
            	    unlocked++;
                 // This is the notification's content intent, so tapping the notification opens
                 // WallpaperActivity.
                 Intent myIntent = new Intent(context, WallpaperActivity.class);
                 PendingIntent pendingIntentSet = PendingIntent.getActivity(context, 42, myIntent, 0);
                 Intent myIntentRep = new Intent(context, AlarmReceiver.class);
                 // Same request code and target as in AlarmBootReceiver, so each new schedule
                 // overwrites the previous alarm.
                 PendingIntent pendingIntentRep = PendingIntent.getBroadcast(context, 42, myIntentRep, 0);
                 AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
               	    Calendar time=Calendar.getInstance();
               	    time.setTimeInMillis(System.currentTimeMillis()) ;  
               	    // Only hour and minute are reset, so seconds and milliseconds keep their
               	    // current values. The alarm falls on today at 19:30 plus the new unlocked
               	    // count in days: a stored count of 0 is saved above as "1" and the alarm is
               	    // set one day after today's 19:30.
               	    time.set(Calendar.HOUR_OF_DAY, 19);
                    time.set(Calendar.MINUTE, 30);
               	    alarmManager.setExact(AlarmManager.RTC_WAKEUP, time.getTimeInMillis()+AlarmManager.INTERVAL_DAY*unlocked,pendingIntentRep);
               	    Log.i("Mire","timeinmillis "+time.getTimeInMillis());
               	    Log.i("Mire","interval day "+AlarmManager.INTERVAL_DAY);
               	    }
               	else {
               	    Calendar time=Calendar.getInstance();
               	    time.setTimeInMillis(System.currentTimeMillis()) ;  
               	    time.set(Calendar.HOUR_OF_DAY, 19);
                    time.set(Calendar.MINUTE, 30);
               	    alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis()+AlarmManager.INTERVAL_DAY*unlocked,pendingIntentRep);
                 }
                 // The saved value is the alarm's own time, today's 19:30 plus the same number of
                 // days, and AlarmBootReceiver compares it with the clock.
                 Calendar time=Calendar.getInstance();
                 time.set(Calendar.HOUR_OF_DAY, 19);
                 time.set(Calendar.MINUTE, 30);
                 edit = myPrefs.edit();
                 edit.putLong(context.getResources().getString(R.string.key_lp_notification_time), time.getTimeInMillis()+AlarmManager.INTERVAL_DAY*unlocked);
                 edit.commit();
                
                 String title=context.getResources().getString(R.string.app_name);
                 String content=AppConstant.NOTIFICATION_CONTENT;
                 
                 Notification notification;
                 // From API 17 on, build() is called; below that, getNotification() is used with
                 // the same settings. The vibrate pattern waits 0 ms, vibrates 100, pauses 300 and
                 // vibrates 300.
                 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD_MR1&&Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1)notification=new Notification.Builder(context).setContentTitle(title).setContentText(content).setSmallIcon(R.drawable.icon)
             		   .setVibrate(new long[] {0, 100, 300, 300})
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setLights(Color.BLUE, 3000, 3000)
                        .setContentIntent(pendingIntentSet).setAutoCancel(true).getNotification();
                 else notification=new Notification.Builder(context).setContentTitle(title).setContentText(content).setSmallIcon(R.drawable.icon)
            		  .setVibrate(new long[] {0, 100, 300, 300})
                     .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                     .setLights(Color.BLUE, 3000, 3000)
                     .setContentIntent(pendingIntentSet).setAutoCancel(true).build();                  
                 NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                 // Id 0 makes each new notification replace the previous one instead of stacking.
                 notificationManager.notify(0, notification);
         }
    }
}
