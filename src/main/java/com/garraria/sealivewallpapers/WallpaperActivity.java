/*
 * Main screen: loads a banner that is revealed once an ad arrives, schedules a one-time reminder
 * alarm on first launch, initialises IronSource interstitials, applies Verdana fonts and wires
 * buttons to settings, the live wallpaper picker, more apps and rating. Back asks AdsManager for
 * an exit ad and then shows a confirmation dialog. The flags isNeedToShowAds and
 * isNeedToShowExitDialog coordinate the ad-end callback and a delayed fallback, so repeated back
 * presses or both paths firing open only one dialog at a time.
 */
package com.garraria.sealivewallpapers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraria.ads.InterstitialAdsListener;
import com.garraria.ads.manager.AdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Calendar;

public class WallpaperActivity extends Activity{

	
	ImageButton btnMore, btnSetWall ,btnSetting, btnRate;
	TextView infoTxt, infoTxtSet, infoTxtSetSub, infoTxtWall, infoTxtWallSub;
	private LinearLayout baseLayout;
	Typeface tf,tfBold;
	AdView adView;
	/**
	 * Set only when startNotificationAlarm schedules the alarm in this instance;
	 * cancelNotificationAlarm uses this same object to cancel it.
	 */
	private PendingIntent pendingIntent;
	private Intent alarmIntent;
	private SharedPreferences myPrefs;
    /**
     * Cleared by onBackPressed when it queues the delayed dialog; set again when the exit ad ends
     * or an IronSource interstitial closes.
     */
    boolean isNeedToShowAds = true;
    /**
     * True while no exit dialog is open; exitDialog clears it and either dialog button restores
     * it.
     */
    boolean isNeedToShowExitDialog = true;
	/**
	 * Registers the IronSource listener; closing an interstitial re-enables the back-press
	 * fallback and preloads the next one.
	 */
	private void loadIronSourceExit() {

		IronSource.setInterstitialListener(new InterstitialListener() {
			/**
			 * Invoked when Interstitial Ad is ready to be shown after load function was called.
			 */
			@Override
			public void onInterstitialAdReady() {

			}

			/**
			 * invoked when there is no Interstitial Ad available after calling load function.
			 */
			@Override
			public void onInterstitialAdLoadFailed(IronSourceError error) {
				Log.d("IronSource", error.getErrorMessage() + "  " + error.getErrorCode());
			}

			/**
			 * Invoked when the Interstitial Ad Unit has opened
			 */
			@Override
			public void onInterstitialAdOpened() {

			}

			/**
			 * Invoked when the Interstitial is Closed
			 */
			@Override
			public void onInterstitialAdClosed() {
				isNeedToShowAds = true;
                IronSource.loadInterstitial();
			}

			/**
			 * Invoked when the Interstitial is shown
			 */
			@Override
			public void onInterstitialAdShowSucceeded() {
			}

			/**
			 * invoked when the interstitial ad fails to display
			 *
			 * @param error - contains information about the failure.
			 */
			@Override
			public void onInterstitialAdShowFailed(IronSourceError error) {
				
			}

			/**
			 * Invoked when end user clicked on the interstitial ad
			 */
			@Override
			public void onInterstitialAdClicked() {

			}
		}
		);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.wallpaper_activity);
     
      //Banner Ads
  	    
  	    adView = (AdView)findViewById(R.id.adView);
  		AdRequest adRequest = new AdRequest.Builder().build();
  		adView.loadAd(adRequest);
  	    adView.setAdListener(new AdListener() {
  	    	   
  	        @Override
  	        public void onAdLoaded() {
  	            
  	        	// The banner becomes visible only after an ad has actually loaded.
  	        	adView.setVisibility(View.VISIBLE);
  	        	
  	            super.onAdLoaded();
  	        }
  	    });
  	  //Banner Ads End
    
  	  //Notification Alarm
	  startNotificationAlarm();
  	  //Alarm End
  	  
  	  //Interstitial
	  IronSource.init(this, getResources().getString(R.string.IronSource_app_key),IronSource.AD_UNIT.INTERSTITIAL);
		// Registered after init so the listener belongs to the initialised SDK instance.
		loadIronSourceExit();
  	  //InterstitialEnd
        
    
      tf= Typeface.createFromAsset(getAssets(), "fonts/verdana.ttf");
      tfBold= Typeface.createFromAsset(getAssets(), "fonts/verdanab.ttf");
  	  baseLayout = (LinearLayout)findViewById(R.id.baseLayout);
  	  btnSetWall = (ImageButton)findViewById(R.id.btnWallpaper);
  	  btnSetting = (ImageButton)findViewById(R.id.btnSetting);
  	  btnMore = (ImageButton)findViewById(R.id.btnMoreApps);
  	  btnRate= (ImageButton)findViewById(R.id.RateBtn);
  	  infoTxt = (TextView)findViewById(R.id.infoTxt);
  	  infoTxtSet = (TextView)findViewById(R.id.infoTxtSet);
  	  infoTxtSetSub = (TextView)findViewById(R.id.infoTxtSetSub);
  	  infoTxtWall = (TextView)findViewById(R.id.infoTxtWall);
  	  infoTxtWallSub = (TextView)findViewById(R.id.infoTxtWallSub);
  	  
  	  infoTxt.setTypeface(tf);
  	  infoTxtSet.setTypeface(tf);
  	  infoTxtSetSub.setTypeface(tf);
  	  infoTxtWall.setTypeface(tf);
  	  infoTxtWallSub.setTypeface(tf);
  	  
  	  TextView privacyTitle = (TextView)findViewById(R.id.privacyTitle);
  	  TextView privacyLink = (TextView)findViewById(R.id.privacyLink);

  	  privacyTitle.setTypeface(tf);
  	  privacyLink.setClickable(true);
  	  // LinkMovementMethod makes the links in the text respond to taps.
  	  privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
  	  
  	  privacyLink.setTypeface(tf);
  	
  	  btnSetting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WallpaperActivity.this, SettingsActivity.class));
				// Finishing here means the settings screen replaces this one instead of stacking
				// on it.
				finish();
			}
		});
  	  btnSetWall.setOnClickListener(new OnClickListener() {
			
  		  @Override
			public void onClick(View v) {
				
				SetWallpaper();
			}
		});
  	  btnMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
  		        AdsManager.openMoreApps(WallpaperActivity.this);
			}
		});
  	  btnRate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 AdsManager.openRate(WallpaperActivity.this);
			}
		});
  	  
    }
	
	@Override
	  protected void onResume() {

	  super.onResume();
	  }

	  @Override
	  protected void onPause() {
	  super.onPause();
	  }

	  @Override
	  protected void onDestroy() {
		  
		  adView.destroy();
		  super.onDestroy();
	  }
	  
	
  /**
   * On API 16 and up, opens the system preview of this package's LiveWallpaperService directly;
   * for package com.garraria.sealivewallpapers the component is
   * com.garraria.sealivewallpapers.LiveWallpaperService. Older versions get only the generic live
   * wallpaper chooser.
   */
  private void SetWallpaper(){
	  
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {


          String APP_PACKAGE_NAME = getApplicationContext().getPackageName();

          Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
          intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                  new ComponentName(APP_PACKAGE_NAME,APP_PACKAGE_NAME + ".LiveWallpaperService"));

          startActivity(intent);
      }else {
          Intent intent = new Intent();
          intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
          startActivity(intent);
      }
  }
  
   public void startNotificationAlarm() {

		
		myPrefs = getApplicationContext().getSharedPreferences(
				"myAppPrefs", Context.MODE_PRIVATE);
		
	    // The flag is set and committed before scheduling, so the alarm is set on the first launch
	    // only and later launches skip this block.
	    if (!myPrefs.getBoolean("notification",false)) {
	    	
	    SharedPreferences.Editor editor = myPrefs.edit();
	    editor.putBoolean("notification", true);
	    editor.commit();	
		
		Log.i("Mire", " startnotification running ");
		alarmIntent = new Intent(this, AlarmReceiver.class);
		// Request code 42 plus this intent identify the PendingIntent; the system matches on both
		// when the alarm is replaced or cancelled.
		pendingIntent = PendingIntent.getBroadcast(this, 42, 
		alarmIntent, 0);
		AlarmManager alarmManager = (AlarmManager) 
		getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Keeps today's date and current seconds, moves the hour to 19:30, then adds one day
		// below; launching at 10:00 or at 21:00 on day D both give D+1 at 19:30.
		calendar.set(Calendar.HOUR_OF_DAY, 19);
		calendar.set(Calendar.MINUTE, 30);
	    SharedPreferences.Editor editor2 = myPrefs.edit();
	    // Same time as the alarm: now's date at 19:30 plus one day.
	    editor2.putLong(getString(R.string.key_lp_notification_time), calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY);
	    // The stored time equals the alarm trigger time computed just below, so it can be read
	    // back later.
	    editor2.commit();
		// From KitKat on, set() may be delivered late in a batch, so setExact is used to keep the
		// 19:30 time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, 
					calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY, pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, 
					calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY, pendingIntent);
		}
	   
	    }
	}
	
	/**
	 * Removes the scheduled alarm and then cancels the PendingIntent itself.
	 */
	public void cancelNotificationAlarm(Context context) {
		AlarmManager am =( AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
		pendingIntent.cancel();
	}
	  
	  @Override
	    public void onBackPressed() {
		  
		  // Two paths lead to the dialog: the exit ad's end callback, and the 500 ms fallback
		  // below, which is queued only when isNeedToShowAds is true. Clearing the flag stops
		  // quick repeated presses from queueing more fallbacks, and exitDialog's own flag stops a
		  // second dialog when both paths fire.
		  AdsManager.showAdsExit(new InterstitialAdsListener() {
	          @Override
	          public void onAdsStart() {

	          }

	          @Override
	          public void onAdsEnd() {
	              isNeedToShowAds = true;
	              exitDialog();
	          }

	          @Override
	          public void onAdsError(String typeError, String error) {
	              Log.d(typeError, error);
	          }
	      }, this);
		  if (isNeedToShowAds) {
		  isNeedToShowAds = false;
		  // Created on the main thread, so the delayed run also happens on the main thread.
		  new Handler().postDelayed(new Runnable() {
	          @Override
	          public void run() {
	              exitDialog();
	          }
	      }, 500);
		  }
			  }
	  
		private void exitDialog() {
			if (isNeedToShowExitDialog) {
			isNeedToShowExitDialog = false;
			 // setCancelable(false) means only the buttons close the dialog; both reset the flag
			 // so a later back press can show it again.
			 new AlertDialog.Builder(this)
		        .setMessage("Are you sure you want to exit?")
		        .setCancelable(false)
		        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int id) {
				isNeedToShowExitDialog = true;
				finish();
				}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
				isNeedToShowExitDialog = true;
				}
				}).show();
				}
				}
}
