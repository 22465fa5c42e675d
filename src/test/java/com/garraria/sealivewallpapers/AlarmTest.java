/*
 * Drives the wallpaper-unlock alarm and the wallpaper-changing service under Robolectric. The
 * alarm tests store an unlocked count and a notification time in "myAppPrefs", send a broadcast,
 * and run the main looper. They then read the prefs, the scheduled alarms and the posted
 * notifications. The service tests swap in a wallpaper manager that records each bitmap it is
 * given. The test thread polls that list because the service's timer sets bitmaps on its own
 * thread.
 */
package com.garraria.sealivewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	private Context context;
	private SharedPreferences prefs;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// The list is static, so it is cleared before each test; otherwise bitmaps from an earlier
		// test would count toward the next test's size checks.
		RecordingWallpaperManager.set.clear();
	}

	private void store(String unlocked, long notificationTime) {
		// commit, not apply, so both values are written before the broadcast is sent.
		prefs.edit().putString(context.getString(R.string.key_lp_unlocked), unlocked)
				.putLong(context.getString(R.string.key_lp_notification_time), notificationTime).commit();
	}

	private void send(Intent intent) {
		context.sendBroadcast(intent);
		// The broadcast is delivered on the main looper, so idling it runs the receiver before the
		// assertions read anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anAlarmUnlocksOneWallpaperArmsTheNextSavesItsTimeAndNotifies() {
		store("0", 0);
		send(new Intent(context, AlarmReceiver.class));

		// "0" becomes "1": each handled alarm raises the unlocked count by one.
		assertEquals("1", prefs.getString(context.getString(R.string.key_lp_unlocked), null));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm next = alarms.getScheduledAlarms().get(0);
		// Request code 42 and the AlarmReceiver target show that the next alarm sends this same
		// receiver again.
		assertEquals(42, shadowOf(next.operation).getRequestCode());
		assertEquals(AlarmReceiver.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, 19);
		at.set(Calendar.MINUTE, 30);
		// The expected time is 19:30 today plus one day; for example, an alarm handled at 10:00
		// arms 19:30 tomorrow. The 5 s tolerance covers the time between the receiver's clock read
		// and this Calendar.
		assertEquals(at.getTimeInMillis() + AlarmManager.INTERVAL_DAY, next.getTriggerAtMs(), 5000);
		// The stored time matches the trigger; the boot test below reads this value back.
		assertEquals(next.getTriggerAtMs(), prefs.getLong(context.getString(R.string.key_lp_notification_time), 0), 1000);

		ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(AppConstant.NOTIFICATION_CONTENT, notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(WallpaperActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void anAlarmDoesNothingOnceThreeAreUnlocked() {
		// With three unlocked, the alarm leaves the count as it is, arms nothing and posts no
		// notification.
		store("3", 0);
		send(new Intent(context, AlarmReceiver.class));
		assertEquals("3", prefs.getString(context.getString(R.string.key_lp_unlocked), null));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void bootReArmsAtTheSavedTimeOrInFifteenMinutesOnceItHasPassed() {
		long future = System.currentTimeMillis() + 3600000;
		store("1", future);
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// A saved time that is still ahead is used as it is, to the millisecond.
		assertEquals(future, alarms.getNextScheduledAlarm().getTriggerAtMs());

		// A saved time one hour in the past is replaced by 900000 ms (15 minutes) from now.
		store("1", System.currentTimeMillis() - 3600000);
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(System.currentTimeMillis() + 900000, alarms.getNextScheduledAlarm().getTriggerAtMs(), 5000);

		// With "3" unlocked, the scheduled list must end up empty even though a future time is
		// saved, so the alarms armed above do not survive this boot either.
		store("3", future);
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	/**
	 * The system's wallpaper manager, as far as the test needs it: it keeps each bitmap set.
	 * Robolectric's own shadow of it can't load on SDK 35 (it names a class of SDK 36).
	 */
	@Implements(WallpaperManager.class)
	public static class RecordingWallpaperManager {
		/**
		 * A synchronized list, because setBitmap is called from the service's timer thread while
		 * the test thread reads its size.
		 */
		static final List<Bitmap> set = Collections.synchronizedList(new ArrayList<Bitmap>());

		@Implementation
		protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
			set.add(fullImage);
			return 0;
		}
	}

	@Test
	@Config(shadows = RecordingWallpaperManager.class)
	public void theWallpaperServiceSetsTheThreeWallpapersInTurnEverySecond() throws InterruptedException {
		Wallpaper service = Robolectric.buildService(Wallpaper.class).create().startCommand(0, 1).get();
		// Polls for up to 100 × 50 ms = 5 s, until four bitmaps are set; four are enough to see
		// the cycle wrap back to the first wallpaper.
		for (int i = 0; i < 100 && RecordingWallpaperManager.set.size() < 4; i++)
			Thread.sleep(50);
		// The timer is cancelled by hand because this test never destroys the service, so the
		// timer would otherwise keep setting bitmaps.
		service.mytimer.cancel();
		List<String> expected = Arrays.asList("wallpaper_1", "wallpaper_2", "wallpaper_3", "wallpaper_1");
		for (int i = 0; i < 4; i++) {
			// Robolectric describes a decoded bitmap by its resource name, so the suffix tells
			// which drawable was set.
			String shown = shadowOf(RecordingWallpaperManager.set.get(i)).getDescription();
			assertTrue(shown, shown.endsWith("/" + expected.get(i)));
		}
	}

	@Test
	@Config(shadows = RecordingWallpaperManager.class)
	public void aSecondStartKeepsOneChangeASecondAndStoppingTheServiceEndsThem() throws InterruptedException {
		ServiceController<Wallpaper> controller = Robolectric.buildService(Wallpaper.class).create().startCommand(0, 1).startCommand(0, 2);
		// A single timer that fires at once and then every second sets about three bitmaps in 2.5
		// s, while two timers would set about six. At most four therefore means the second start
		// did not add a timer.
		Thread.sleep(2500);
		assertTrue("set " + RecordingWallpaperManager.set.size(), RecordingWallpaperManager.set.size() <= 4);
		controller.destroy();
		int set = RecordingWallpaperManager.set.size();
		Thread.sleep(1500);
		// After destroy, 1.5 s passes with no new bitmap, so the changes have stopped.
		assertEquals(set, RecordingWallpaperManager.set.size());
	}
}
