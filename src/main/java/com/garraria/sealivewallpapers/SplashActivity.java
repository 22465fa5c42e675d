/*
 * Shows a full-screen splash that reveals its layout after 3 seconds, plays a frame animation for
 * 3 more seconds, then shows a start button. Meanwhile it fetches the advertising ID on a
 * background thread into AppConstant.USER_ID and initialises AdsManager. A timer thread does the
 * waiting and hands every view change to the UI thread with View.post. Tapping the button asks
 * AdsManager for an entrance interstitial, and WallpaperActivity opens only when that ad reports
 * its end. Back presses are ignored, so the start button is the only way forward.
 */
package com.garraria.sealivewallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.garraria.ads.InitialisationAdsListener;
import com.garraria.ads.InterstitialAdsListener;
import com.garraria.ads.manager.AdsManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class SplashActivity extends Activity {
    Context context = this;
     
	/**
	 * Registers an IronSource interstitial listener whose close callback preloads another
	 * interstitial, then opens WallpaperActivity and finishes the splash.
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
				// A failed load only logs the message and code; navigation waits on the close
				// callback.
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
				// Requests the next interstitial before leaving, so a later show has one ready.
				IronSource.loadInterstitial();
				Intent intent = new Intent(SplashActivity.this, WallpaperActivity.class);
				startActivity(intent);
				finish();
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
	   /**
	    * Kept as a field because both the timer thread's posted steps and StartLoadAnim use it.
	    */
	   private ImageView animImg;

	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or Android throws once content has been
        // added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.splash);
	   
	    //============================================================================
	    // get gaid info //
	    Thread thr = new Thread(new Runnable() {
				public void run() {
					try {
					    // getAdvertisingIdInfo blocks and throws if called on the main thread,
					    // hence the separate thread; on any failure USER_ID keeps its previous
					    // value.
					    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this);
					    // Getting Google Advertising ID (GAID)
					    AppConstant.USER_ID = adInfo.getId();

					} catch (Exception e) {
						// Advertising ID could not be retrieved
						e.printStackTrace();
					}
				}
			});
			thr.start();
			 //============================================================================
            AdsManager.InitialisationAds(SplashActivity.this, getResources().getString(R.string.cross_promotion_ads_links_dropbox), new InitialisationAdsListener() {
                @Override
                public void onInitalisationFinish() {

                }

                @Override
                public void onInitialisationError(String error, String message) {
                }
            });
	   
	    final PercentRelativeLayout ll_wrapper = (PercentRelativeLayout) findViewById(R.id.relativePercent);
	  animImg = (ImageView) findViewById(R.id.animImg);
      animImg.setVisibility(View.INVISIBLE);
	  final ImageView startBtn = (ImageView) findViewById(R.id.startBtn);
	  startBtn.setVisibility(View.INVISIBLE);
	  startBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              startMainAct();
          }
      });
	  // Timeline: about 3 s wait, then layout shown and animation started, then about 3 s more,
	  // then animation hidden and button shown, so the button appears after about 6 s. Each step
	  // sits in a finally block, so an interrupted sleep only shortens the wait.
	  Thread timer = new Thread() {
			public void run() {
				try {
					sleep(3000);
				} catch (Exception e) {
				

				} finally {
					
					// View.post queues the step while the view is detached, so leaving the activity
					// during the wait throws nothing on the timer thread.
					ll_wrapper.post(new Runnable() {
						public void run() {
							ll_wrapper.setVisibility(View.VISIBLE);
						}
					});
					
					animImg.post(new Runnable() {
						public void run() {
							
							animImg.setVisibility(View.VISIBLE);
							StartLoadAnim();
						}
					});
					
					try {
						sleep(3000);
					} catch (Exception e) {
					

					} finally {
						
						animImg.post(new Runnable() {
							public void run() {
							// Clears any view animation before hiding the image; the frame
							// animation stays on its background.
							animImg.setAnimation(null);
							animImg.setVisibility(View.GONE);
							}
						});
						
						startBtn.post(new Runnable() {
							public void run() {
							startBtn.setVisibility(View.VISIBLE);
							}
						});
						
					}

				}
			}
		};
		timer.start();
	  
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
			
			super.onDestroy();
		}
		
	  /**
	   * Empty body: back does nothing on the splash.
	   */
	  @Override
	    public void onBackPressed() {
	    }
	  
	  /**
	   * The cast holds only while R.drawable.loadinganim inflates to an AnimationDrawable; this
	   * must run on the UI thread, which is why the timer posts it.
	   */
	  public void StartLoadAnim(){
		 
		  animImg.setBackgroundResource(R.drawable.loadinganim);
		  AnimationDrawable frameAnimation = (AnimationDrawable) animImg.getBackground();
		  frameAnimation.start();
	  }
	  
	  /**
	   * Navigation happens only in onAdsEnd; on an error the splash just logs and stays, and the
	   * user can tap the button again.
	   */
	  public void startMainAct() {
	      AdsManager.showAdsEntrance(new InterstitialAdsListener() {
	          @Override
	          public void onAdsStart() {

	          }

	          @Override
	          public void onAdsEnd() {
	              Intent intent = new Intent(SplashActivity.this, WallpaperActivity.class);
	  			startActivity(intent);
	  			finish();
	          }

	          @Override
	          public void onAdsError(String typeError, String error) {
	              Log.d(typeError, error);
	          }
	      }, SplashActivity.this);
	  }
}
