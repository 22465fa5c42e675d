/*
 * Settings screen for the live wallpaper. It reads the stored choices from the "myAppPrefs"
 * preferences, shows each as a label in its row, and most rows open a single-choice dialog that
 * commits the pick and updates the label at once. The slideshow row instead flips a stored flag,
 * and that flag decides whether the interval row or the wallpaper row is shown as active and which
 * of their dialogs will open. Leaving the screen and setting the wallpaper both go through
 * AdsManager.showAdsLeavingSettings, and the actual navigation runs in its onAdsEnd callback.
 * IronSource interstitials are initialised on create, and closing one also opens the system
 * live-wallpaper screen through SetWallpaper.
 */
package com.garraria.sealivewallpapers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import java.util.ArrayList;

public class SettingsActivity extends Activity {
	/**
	 * Stores the wallpaper options this screen edits; every row reads and writes its value here.
	 */
	private SharedPreferences myPrefs;
	/**
	 * Regular and bold Verdana faces loaded from the app's assets in onCreate.
	 */
	Typeface tf, tfBold;
	ImageView btnSetWall,btnMore,btnRate,howToUseBtn;
    LinearLayout objSizeLayout, objImgLayout, directionLayout,numObjLayout, speedLayout, intervalLayout,slideLayout, wallpaperLayout;
    TextView objSizeTxt, objImgTxt, directionTxt, numObjTxt, speedTxt, intervalTxt,slideTxt, wallpaperTxt;
    Button objSizeBtn, objImgBtn, directionBtn,numObjBtn, speedBtn, intervalBtn, slideBtn,wallpaperBtn;
    boolean isNeedToShowAds = true;
    AdView adView;
	/**
	 * Default shared preferences of the application context; it is only read once, during
	 * onCreate.
	 */
	private SharedPreferences shareprefs;
	boolean isNeedToShowExitDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

		// The IronSource app key comes from a string resource, and init must run before the
		// interstitial listener is registered just below.
		String appKey = getResources().getString(R.string.IronSource_app_key);

        IronSource.init(this, appKey, IronSource.AD_UNIT.INTERSTITIAL);
		loadIronSourceSettings();

		// The banner is loaded at once and is made visible only when onAdLoaded fires, so if no ad
		// arrives the layout keeps its own visibility for it.
		adView = (AdView) findViewById(R.id.adViewSettings);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});

		// Two stores are opened, but every option this screen shows or changes is read from and
		// written to myPrefs.
		shareprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		myPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", MODE_PRIVATE);
		shareprefs.getString(getString(R.string.key_lp_direction), AppConstant.DIRECTION_DEFAULT);
		// The slideshow flag is read once here to set the starting text and colours. The row
		// listeners read it again on each tap, so they always see the current stored value.
		boolean slideChecked = myPrefs.getBoolean(getString(R.string.key_cb_slidewallpaper), AppConstant.SLIDESHOW_DEFAULT);
		tf = Typeface.createFromAsset(getAssets(), "fonts/verdana.ttf");
		tfBold = Typeface.createFromAsset(getAssets(), "fonts/verdanab.ttf");
		howToUseBtn = (ImageButton) findViewById(R.id.howToUseBtn);
		btnSetWall = (ImageButton) findViewById(R.id.btnWallpaper);
		btnMore = (ImageButton) findViewById(R.id.btnMoreApps);
		btnRate = (ImageButton) findViewById(R.id.RateBtn);

		objSizeBtn = (Button)findViewById(R.id.sizeBtn);
		objSizeTxt  = (TextView)findViewById(R.id.sizeTxt);
		int imgSize=myPrefs.getInt(getString(R.string.key_lp_size), AppConstant.SIZE_DEFAULT);
		// The stored size is an index from 0 to 2. Any other value leaves the label with whatever
		// text the layout gives it.
		switch (imgSize)
		{
		case 0:
			objSizeTxt.setText("Small");
			break;
		case 1:
			objSizeTxt.setText("Medium");
			break;
		case 2:
			objSizeTxt.setText("Large");
			break;
		}

		objSizeLayout = (LinearLayout)findViewById(R.id.sizeLayout);

		objImgBtn = (Button)findViewById(R.id.spriteBtn);
		objImgTxt = (TextView)findViewById(R.id.spriteTxt);
		final String [] imageNameArray = getResources().getStringArray(R.array.imageName);
		// The stored image value is used directly as an index into the imageName array, so a value
		// outside that array throws here.
		objImgTxt.setText(imageNameArray[myPrefs.getInt(getString(R.string.key_lp_image), AppConstant.SPRITE_IMG_DEFAULT)]);
		objImgLayout = (LinearLayout)findViewById(R.id.spriteLayout);

		directionTxt = (TextView)findViewById(R.id.directionTxt);
		directionTxt.setTypeface(tf);
		directionTxt.setText(myPrefs.getString(getString(R.string.key_lp_direction), AppConstant.DIRECTION_DEFAULT));
		directionBtn  = (Button)findViewById(R.id.directionBtn);
		directionBtn.setTypeface(tf);
		directionLayout = (LinearLayout)findViewById(R.id.directionLayout);
		directionLayout.setClickable(true);

		numObjTxt = (TextView)findViewById(R.id.numOfObjTxt);
		numObjTxt.setTypeface(tf);
		// The object count is stored as a numeric string. parseInt throws if the stored text is
		// not an integer, and a number other than 14, 10 or 6 leaves the label unchanged.
		int bubbleNum = Integer.parseInt(myPrefs.getString(getString(R.string.key_lp_bubble), AppConstant.DENSITY_DEFAULT));
		switch (bubbleNum)
		{
		case 14:
			numObjTxt.setText("Many");
			break;
		case 10:
			numObjTxt.setText("Normal");
			break;
		case 6:
			numObjTxt.setText("Few");
			break;
		}
		numObjBtn  = (Button)findViewById(R.id.numOfObjBtn);
		numObjBtn.setTypeface(tf);
		numObjLayout = (LinearLayout)findViewById(R.id.numOfObjLayout);

		speedTxt = (TextView)findViewById(R.id.speedTxt);
		speedTxt.setTypeface(tf);
		speedTxt.setText(myPrefs.getString(getString(R.string.key_lp_speed), AppConstant.SPEED_DEFAULT));
		// This is a substring test, checked in the order 1, 3, 6. A value containing more than one
		// of those digits gets the first matching label, for example "13" shows "Slow". Without a
		// match, the raw stored string set just above stays in the label.
		String speed = myPrefs.getString(getString(R.string.key_lp_speed), AppConstant.SPEED_DEFAULT).trim();
		if (speed.contains("1"))
			speedTxt.setText("Slow");
		else if (speed.contains("3"))
			speedTxt.setText("Normal");
		else if (speed.contains("6"))
			speedTxt.setText("Fast");
		speedBtn = (Button)findViewById(R.id.speedBtn);
		speedBtn.setTypeface(tf);
		speedLayout = (LinearLayout)findViewById(R.id.speedLayout);

		intervalTxt = (TextView)findViewById(R.id.intervalTxt);
		intervalTxt.setTypeface(tf);
		String interval = myPrefs.getString(getString(R.string.key_lp_timing), AppConstant.SLIDESHOW_INTERVAL_DEFAULT);
		final String[] timeNameArray = getResources().getStringArray(R.array.timeName);
		final String[] timeValueArray = getResources().getStringArray(R.array.timeValue);
		// timeValue and timeName are parallel arrays. The label takes the name at the index whose
		// value equals the stored interval, and if nothing matches it keeps the layout text.
		for (int i = 0; i < timeValueArray.length; i++) {
			if (interval.equals(timeValueArray[i]))
				intervalTxt.setText(timeNameArray[i]);
		}
		intervalBtn = (Button)findViewById(R.id.intervalBtn);
		intervalBtn.setTypeface(tf);
		// When the slideshow is off, the interval row is greyed to match its listener, which opens
		// no dialog in that state.
		if (!slideChecked) {
			intervalBtn.setTextColor(getResources().getColor(
					R.color.disabledTxt));
			intervalTxt.setTextColor(getResources().getColor(
					R.color.disabledTxt));
		}
		intervalLayout = (LinearLayout)findViewById(R.id.intervalLayout);

		slideTxt = (TextView)findViewById(R.id.slideShowTxt);
		slideTxt.setTypeface(tf);
		if(slideChecked)
			slideTxt.setText("Enabled");
		else
			slideTxt.setText("Disabled");
		slideBtn = (Button)findViewById(R.id.slideShowBtn);
		slideBtn.setTypeface(tf);
		slideLayout = (LinearLayout)findViewById(R.id.slideLayout);

		wallpaperBtn = (Button)findViewById(R.id.wallpaperBtn);
		wallpaperBtn.setTypeface(tf);
		wallpaperTxt = (TextView)findViewById(R.id.wallpaperTxt);
		wallpaperTxt.setTypeface(tf);
		// The wallpaper is stored as a zero-based index string, but it is shown one-based: a
		// stored "0" is shown as "Wallpaper 1".
		int currentWallpaperInt = Integer.parseInt(myPrefs.getString(getString(R.string.key_lp_wall), AppConstant.WALLPAPER_DEFAULT)) + 1;
		wallpaperTxt.setText("Wallpaper " + Integer.toString(currentWallpaperInt));
		// When the slideshow is on, the single-wallpaper row is greyed, and its listener then
		// opens no dialog.
		if (slideChecked) {
			wallpaperBtn.setTextColor(getResources().getColor(
					R.color.disabledTxt));
			wallpaperTxt.setTextColor(getResources().getColor(
					R.color.disabledTxt));
		}
		wallpaperLayout = (LinearLayout)findViewById(R.id.wallpaperLayout);

		// howToUse click listener
		howToUseBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Navigation to WallpaperActivity happens only in onAdsEnd. onAdsError only logs,
				// so on an error this screen stays open.
				AdsManager.showAdsLeavingSettings(new InterstitialAdsListener() {
					@Override
					public void onAdsStart() {

					}

					@Override
					public void onAdsEnd() {
						Intent intent = new Intent(SettingsActivity.this, WallpaperActivity.class);
						startActivity(intent);
						finish();
					}

					@Override
					public void onAdsError(String where, String message) {
						Log.d(where, message);
					}
				}, SettingsActivity.this);

			}
		});

		btnSetWall.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {

				// The wallpaper screen opens after the ad finishes. The IronSource close listener
				// also calls SetWallpaper, so the picker can be reached along either path.
				AdsManager.showAdsLeavingSettings(new InterstitialAdsListener() {
					@Override
					public void onAdsStart() {

					}

					@Override
					public void onAdsEnd() {
						SetWallpaper();
					}

					@Override
					public void onAdsError(String where, String message) {
						Log.d(where, message);
					}
				}, SettingsActivity.this);

			}
		});
		btnMore.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				AdsManager.openMoreApps(SettingsActivity.this);
			}
		});
		btnRate.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				AdsManager.openRate(SettingsActivity.this);
			}
		});
		objSizeLayout.setOnClickListener( new LinearLayout.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				final String[] sizearray = 
					    { "Small", "Medium", "Large" };
				// Preselects the stored size, or Medium (1) when none is stored. The chosen item
				// index is saved as-is, so 0, 1 and 2 map to Small, Medium and Large.
				int i=myPrefs.getInt(getString(R.string.key_lp_size), 1);
				AlertDialog.Builder builder =
					    new AlertDialog.Builder(SettingsActivity.this);

				builder.setTitle("Size Of Moving Objects");
				builder.setSingleChoiceItems(
				  sizearray, i, new DialogInterface.OnClickListener() {

				      public void onClick(DialogInterface dialog, int item) {
				    	  objSizeTxt.setText(sizearray[item]);
				    	  SharedPreferences.Editor editor = myPrefs.edit();
				    	  editor.putInt(getString(R.string.key_lp_size), item);
				    	  // commit writes synchronously, so the new value is stored before the
				    	  // dialog is dismissed.
				    	  editor.commit();
				    	  dialog.dismiss();
				      }
				  });
				builder.setNegativeButton("Cancel", new DialogInterface.
						  OnClickListener(){
				          public void onClick(DialogInterface dialog, int which)
				          {
				              dialog.dismiss();
				          }
				          });
				AlertDialog alert = builder.create();
				alert.show();
			}			
		});
		objImgLayout.setOnClickListener( new LinearLayout.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Preselects the stored image index. The tapped index is saved as an int, and it
				// also indexes imageNameArray for the label.
				int i=myPrefs.getInt(getString(R.string.key_lp_image), AppConstant.SPRITE_IMG_DEFAULT);
				AlertDialog.Builder builder =
					    new AlertDialog.Builder(SettingsActivity.this);
				builder.setTitle("Image Of Moving Objects");
				builder.setSingleChoiceItems(
				  imageNameArray, i, new DialogInterface.OnClickListener() {

				      public void onClick(DialogInterface dialog, int item) {
				    	  objImgTxt.setText(imageNameArray[item]);
				    	  SharedPreferences.Editor editor = myPrefs.edit();
				    	  editor.putInt(getString(R.string.key_lp_image), item);
				    	  editor.commit();
				    	  dialog.dismiss();
				      }
				  });
				builder.setNegativeButton("Cancel", new DialogInterface.
						  OnClickListener(){
				          public void onClick(DialogInterface dialog, int which)
				          {
				              dialog.dismiss();
				          }
				          });
				AlertDialog alert = builder.create();
				alert.show();
			}			
		});
		directionLayout.setOnClickListener( new LinearLayout.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				final String[] dirarray = getResources().getStringArray(R.array.directionName);
				AlertDialog.Builder builder =
						new AlertDialog.Builder(SettingsActivity.this);

				int i;
				// The stored direction is the display string taken from directionName, lowercased
				// here to find its index. Any value other than left, right, top or bottom
				// preselects index 4.
				String selected = myPrefs.getString(
						getString(R.string.key_lp_direction), AppConstant.DIRECTION_DEFAULT)
						.toLowerCase();
				if (selected.equals("left"))
					i = 0;
				else if (selected.equals("right"))
					i = 1;
				else if (selected.equals("top"))
					i = 2;
				else if (selected.equals("bottom"))
					i = 3;
				else
					i = 4;

				builder.setTitle("Direction Of Moving Objects");
				builder.setSingleChoiceItems(dirarray, i,
						new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {
						directionTxt.setText(dirarray[item]);
						SharedPreferences.Editor editor = myPrefs
								.edit();
						// The saved value is the display name itself, not an index, and that is
						// why the lookup above compares names.
						editor.putString(
								getString(R.string.key_lp_direction),
								dirarray[item]);
						editor.commit();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		numObjLayout.setOnClickListener( new LinearLayout.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				// bubbleValue and bubbleName are parallel arrays. The stored value string maps to
				// index 0, 1 or 2 for "6", "10" and "14", and any unknown value preselects Normal
				// (1).
				final String [] bubbleValueArray = getResources().getStringArray(R.array.bubbleValue);
				final String [] bubbleNameArray = getResources().getStringArray(R.array.bubbleName);
				final int i;
				String bubbleVal =  myPrefs.getString(getString(R.string.key_lp_bubble), AppConstant.DENSITY_DEFAULT);

				if(bubbleVal.equals("6"))
					i = 0;
				else if (bubbleVal.equals("10"))
					i = 1;
				else if (bubbleVal.equals("14"))
					i = 2;
				else
					i = 1;

				AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
				builder.setTitle("Number Of Moving Objects");
				builder.setSingleChoiceItems(bubbleNameArray, i, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {
						numObjTxt.setText(bubbleNameArray[item]);
						SharedPreferences.Editor editor = myPrefs.edit();
						// Saves the value string, not the name, so onCreate can parse it back to
						// 6, 10 or 14.
						editor.putString(getString(R.string.key_lp_bubble), bubbleValueArray[item]);
						editor.commit();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}			
		});
		speedLayout.setOnClickListener( new LinearLayout.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				final String [] speedValueArray = getResources().getStringArray(R.array.speedValue);
				final String [] speedNameArray = getResources().getStringArray(R.array.speedName);
				final int i;
				// Exact string match, unlike the substring test in onCreate. "1", "3" and "6" map
				// to indexes 0 to 2, and anything else preselects index 1.
				String speedVal =  myPrefs.getString(getString(R.string.key_lp_speed), AppConstant.SPEED_DEFAULT);
				if(speedVal.equals("1"))
					i = 0;
				else if (speedVal.equals("3"))
					i = 1;
				else if (speedVal.equals("6"))
					i = 2;
				else
					i = 1;

				AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
				builder.setTitle("Speed Of Moving Objects");
				builder.setSingleChoiceItems(speedNameArray, i, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {
						speedTxt.setText(speedNameArray[item]);
						SharedPreferences.Editor editor = myPrefs.edit();
						editor.putString(getString(R.string.key_lp_speed), speedValueArray[item]);
						editor.commit();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}			
		});
		intervalBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)

			{
				// The interval dialog is only offered while the slideshow is enabled. In any other
				// case the tap does nothing.
				boolean slideEnabled = myPrefs.getBoolean(getString(R.string.key_cb_slidewallpaper), AppConstant.SLIDESHOW_DEFAULT);
				if (slideEnabled)
				{
					String selectedTime = myPrefs.getString(getString(R.string.key_lp_timing), AppConstant.SLIDESHOW_INTERVAL_DEFAULT);
					// Stays at 0, the first interval, when the stored value matches no entry in
					// timeValue.
					int j = 0;
					for (int i = 0; i < timeValueArray.length; i++) {
						if (selectedTime.equals(timeValueArray[i]))
							j = i;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
					builder.setTitle("Slide Show Interval");
					builder.setSingleChoiceItems(timeNameArray, j, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int item) {
							intervalTxt.setText(timeNameArray[item]);
							SharedPreferences.Editor editor = myPrefs.edit();
							// The stored interval is the value string from timeValue, and its
							// parallel name is shown in the label.
							editor.putString(getString(R.string.key_lp_timing), timeValueArray[item]);
							editor.commit();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}

			}
		});
		// The rest of the interval row answers a tap as its button does, like every other row.
		intervalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intervalBtn.performClick();
			}
		});
		View.OnClickListener slideClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v)

			{
				// Flips the stored slideshow flag and commits it before updating the UI. The
				// colour swap then marks exactly one of the interval and wallpaper rows as active.
				boolean slideEnabled = myPrefs.getBoolean(getString(R.string.key_cb_slidewallpaper), AppConstant.SLIDESHOW_DEFAULT);
				slideEnabled = !slideEnabled;
				SharedPreferences.Editor editor = myPrefs.edit();
				editor.putBoolean(getString(R.string.key_cb_slidewallpaper), slideEnabled);
				editor.commit();
				if (slideEnabled) 
				{
					slideTxt.setText("Enabled");
					intervalBtn.setTextColor(getResources().getColor(R.color.activeTxt));
					intervalTxt.setTextColor(getResources().getColor(R.color.activeTxt));
					wallpaperBtn.setTextColor(getResources().getColor(R.color.disabledTxt));
					wallpaperTxt.setTextColor(getResources().getColor(R.color.disabledTxt));
				}
				else
				{
					slideTxt.setText("Disabled");
					intervalBtn.setTextColor(getResources().getColor(R.color.disabledTxt));
					intervalTxt.setTextColor(getResources().getColor(R.color.disabledTxt));
					wallpaperBtn.setTextColor(getResources().getColor(R.color.activeTxt));
					wallpaperTxt.setTextColor(getResources().getColor(R.color.activeTxt));
				}				}
		};
		slideLayout.setOnClickListener(slideClickListener);
		wallpaperLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)

			{
				// Choosing one fixed wallpaper is only possible while the slideshow is off.
				boolean slideEnabled = myPrefs.getBoolean(getString(R.string.key_cb_slidewallpaper), AppConstant.SLIDESHOW_DEFAULT);
				if (!slideEnabled)
				{
					// The list is rebuilt on each tap. Each entry pairs a display name with its
					// drawable, and the entry's position is the index that gets stored.
					final ArrayList<ListData> list = new ArrayList<ListData>();
					final String fname[] = { "Wallpaper 1", "Wallpaper 2",
							"Wallpaper 3", "Wallpaper 4", "Wallpaper 5",
							"Wallpaper 6", "Wallpaper 7", "Wallpaper 8",
							"Wallpaper 9", "Wallpaper 10" };
					final int photo[] = { R.drawable.w_1, R.drawable.w_2,
							R.drawable.w_3, R.drawable.w_4, R.drawable.w_5,
							R.drawable.w_6, R.drawable.w_7, R.drawable.w_8,
							R.drawable.w_9, R.drawable.w_10 };
					list.clear();

					// The loop runs over AppConstant.WALLPAPERS (10) entries, so fname and photo must
					// both keep ten items in the same order.
					for (int i = 0; i < AppConstant.WALLPAPERS; i++) {
						ListData obj = new ListData();
						obj.fname = fname[i];
						obj.photo = photo[i];
						list.add(obj);
					}

					// The number of extra unlocked wallpapers is stored as a string and read as 0
					// when missing. parseInt throws if the stored text is not numeric.
					final int unlocked = Integer.parseInt(myPrefs.getString(
							getResources().getString(R.string.key_lp_unlocked),
							"0"));

					final MyAdp listAdapter = new MyAdp(list, SettingsActivity.this);

					AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
					builder.setTitle("Select Wallpaper");
					// Preselects the stored zero-based wallpaper index, the same value that
					// onCreate shows plus one.
					int currentWallpaperInt = Integer.parseInt(myPrefs.getString(getString(R.string.key_lp_wall), AppConstant.WALLPAPER_DEFAULT));
					Log.d("Mire", "currentWallpaperInt " + currentWallpaperInt);
					builder.setSingleChoiceItems(listAdapter, currentWallpaperInt, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int currentPicInt) {
							// Only items below unlocked + UNLOCKED_START can be picked. A tap on a
							// higher index is ignored, and the dialog stays open. With unlocked 2,
							// for example, indexes up to 1 + UNLOCKED_START are accepted.
							int availablePics = unlocked + AppConstant.UNLOCKED_START;
							if (currentPicInt < availablePics) {
								((AlertDialog) dialog).getListView().setItemChecked(currentPicInt, true);
								// Marks the tapped row as checked in the list and passes the index
								// to the adapter. The zero-based index is then saved as a string.
								listAdapter.setposition(currentPicInt);
								wallpaperTxt.setText(fname[currentPicInt]);
								SharedPreferences.Editor editor = myPrefs.edit();
								editor.putString(getString(R.string.key_lp_wall), Integer.toString(currentPicInt));
								editor.commit();
								dialog.dismiss();
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});

    }

	@Override
	protected void onResume() {
		// IronSource is told of the activity's resume and pause, as its SDK expects for the host
		// activity.
		IronSource.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		IronSource.onPause(this);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// The default back handling is not called. Leaving happens only when the ad flow reaches
		// onAdsEnd, which opens WallpaperActivity and finishes this screen.
		AdsManager.showAdsLeavingSettings(new InterstitialAdsListener() {
			@Override
			public void onAdsStart() {

			}

			@Override
			public void onAdsEnd() {
				Intent intent = new Intent(SettingsActivity.this, WallpaperActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onAdsError(String where, String message) {
				Log.d(where, message);
			}
		}, SettingsActivity.this);
	}

	/**
	 * Registers the single interstitial listener once, from onCreate, right after IronSource.init.
	 * Of its callbacks, only the load-failure and close handlers do any work.
	 */
	private void loadIronSourceSettings() {
		IronSource.setInterstitialListener(new InterstitialListener() {
			/**
			 * Invoked when Interstitial Ad is ready to be shown after load function was called
			 */
			@Override
			public void onInterstitialAdReady() {

			}

			/**
			 * invoked when there is no Interstitial Ad available after calling load function.
			 * @param ironSourceError - IronSourceError object that indicates the reason of failure
			 */
			@Override
			public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
				Log.d("IronSource", ironSourceError.getErrorMessage() + "  " + ironSourceError.getErrorCode());
			}

			/**
			 * Invoked when the Interstitial Ad Unit is opened
			 */
			@Override
			public void onInterstitialAdOpened() {

			}


			/**
			 * Invoked when the ad fails to show.
			 * @param ironSourceError - IronSourceError object that indicates the reason of failure
			 */
			@Override
			public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

			}

			/**
			 * Invoked when end user clicked on the interstitial ad
			 */
			@Override
			public void onInterstitialAdClicked() {

			}

			/**
			 * Invoked when the ad was opened and shown successfully.
			 */
			@Override
			public void onInterstitialAdShowSucceeded() {

			}

			/**
			 * Invoked when the interstitial ad closed and the user goes back to the application screen.
			 */
			@Override
			public void onInterstitialAdClosed() {
				// Loads the next interstitial so one can be ready for a later show. The close
				// handler then opens the wallpaper screen, so closing any interstitial on this
				// screen leads there.
				IronSource.loadInterstitial();
				SetWallpaper();
			}
		});
	}


    /**
     * Opens the system screen for applying a live wallpaper.
     */
    private void SetWallpaper(){
        
            // On API 16 and up, the intent names this package's LiveWallpaperService so that this
            // wallpaper's preview opens directly. That class name must match the service declared
            // by the app. Older versions only open the generic live-wallpaper chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Intent intent = new Intent(
                                    WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(
                                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                    new ComponentName(getApplicationContext()
                                                    .getPackageName(), getApplicationContext()
                                                    .getPackageName() + "."
                                                    + "LiveWallpaperService"));
                    startActivity(intent);
            } else {
                    Intent intent = new Intent();
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    startActivity(intent);
            }
            
        
    }
    @Override
    protected void onDestroy()
    {
    	// Releases the banner ad before the activity is torn down.
    	adView.destroy();
    	super.onDestroy();
    }

}
