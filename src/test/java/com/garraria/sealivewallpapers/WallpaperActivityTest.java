/*
 * Opens the main screen under Robolectric. The tests check the alarm its first start arms, what
 * its views show and what its buttons start, and how back leads to an exit dialog. open() builds
 * the activity and runs the main looper once, so work posted during creation has run before any
 * check.
 */
package com.garraria.sealivewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

	private WallpaperActivity open() {
		WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void firstRunArmsTheUnlockAlarmForTomorrowAndSavesItLaterRunsArmNothing() {
		WallpaperActivity first = open();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) first.getSystemService(Context.ALARM_SERVICE));
		// The first open on a fresh app arms exactly one alarm, aimed at AlarmReceiver.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.set(Calendar.HOUR_OF_DAY, 19);
		tomorrow.set(Calendar.MINUTE, 30);
		// The alarm is set for 19:30 today plus one day, within 5 s.
		assertEquals(tomorrow.getTimeInMillis() + AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs(), 5000);
		// The trigger time is saved exactly as it was armed.
		assertEquals(alarm.getTriggerAtMs(), first.getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE)
				.getLong(first.getString(R.string.key_lp_notification_time), 0));

		first.cancelNotificationAlarm(first);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		open();
		// After the alarm is cancelled, a second open arms nothing.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void mainScreenShowsItsFontsAndBannerAndItsButtonsOpenTheirScreens() {
		WallpaperActivity activity = open();
		// The info text uses the verdana font from the assets.
		assertEquals("fonts/verdana.ttf", shadowOf(((TextView) activity.findViewById(R.id.infoTxt)).getTypeface())
				.getFontDescription().getFamilyName());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

		activity.findViewById(R.id.btnWallpaper).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		// The preview intent names LiveWallpaperService as the component to show.
		assertEquals(new ComponentName(activity, LiveWallpaperService.class),
				preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		activity.findViewById(R.id.RateBtn).performClick();
		// Rate opens the store page for the app's package, and more apps opens a publisher search.
		assertEquals("market://details?id=com.garraria.sealivewallpapers",
				shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.btnMoreApps).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));

		activity.findViewById(R.id.btnSetting).performClick();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backShowsOneExitDialogWhoseNoStaysAndYesFinishes() {
		WallpaperActivity activity = open();
		activity.onBackPressed();
		// Advances the looper clock 600 ms so that delayed posts run before the dialogs are
		// counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// No leaves the activity running.
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// A second back shows a second dialog, and its Yes finishes the activity.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
