/*
 * Exercises the live wallpaper engine with a shadowed surface holder. ScreenHolder hands out a
 * canvas over a fresh Bubble.width × Bubble.height bitmap and counts posted frames, and
 * Robolectric's canvas description lists what was drawn. Each test writes settings to "myAppPrefs"
 * and builds an engine through start(). It then places the sprites at a known point, draws one
 * frame through a visibility change, and checks the engine's bubbles, background and timer. The
 * slideshow timer runs on its own thread, so start() waits for its first posted frame and cancels
 * it before the test draws.
 */
package com.garraria.sealivewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveWallpaperServiceTest.ScreenHolder.class)
public class LiveWallpaperServiceTest {

	/** The wallpaper host's part: the engine's surface gives a canvas over a screen-sized bitmap. */
	@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
	public static class ScreenHolder {
		/**
		 * volatile because it is written on whichever thread locks the canvas and read by the test
		 * thread.
		 */
		static volatile Canvas canvas;
		/**
		 * Counts posted frames; start and stopTimerAfterFrame compare it with a count taken
		 * earlier to tell that a frame has been drawn.
		 */
		static volatile int posted;

		@Implementation
		protected Canvas lockCanvas() {
			// A new bitmap on each lock, so the description holds only the latest frame's drawing.
			canvas = new Canvas(Bitmap.createBitmap(Bubble.width, Bubble.height, Bitmap.Config.ARGB_8888));
			return canvas;
		}

		@Implementation
		protected void unlockCanvasAndPost(Canvas canvas) {
			posted++;
		}
	}

	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
		ScreenHolder.posted = 0;
	}

	private void store(int key, String value) {
		prefs.edit().putString(context.getString(key), value).commit();
	}

	/**
	 * Creates the service and its engine as the system does. The slideshow timer hands a first
	 * frame at once to the main thread; once it is drawn, the timer is stopped so that only the
	 * test draws.
	 */
	private LiveWallpaperService.MyWallpaperEngine start() throws InterruptedException {
		LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		LiveWallpaperService.MyWallpaperEngine engine = (LiveWallpaperService.MyWallpaperEngine) service.onCreateEngine();
		// The snapshot is taken before onCreate, because the timer may post its first frame
		// straight away.
		int posted = ScreenHolder.posted;
		engine.onCreate(engine.getSurfaceHolder());
		stopTimerAfterFrame(engine, posted);
		return engine;
	}

	private void stopTimerAfterFrame(LiveWallpaperService.MyWallpaperEngine engine, int postedBefore) throws InterruptedException {
		// Waits at most 200 × 10 ms = 2 s. Each pass lets the main looper run what the timer
		// posted, and the loop stops as soon as posted changes.
		for (int i = 0; i < 200 && ScreenHolder.posted == postedBefore; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Cancelled even if no frame arrived in time, so any later frame comes only from frame().
		engine.timer.cancel();
	}

	/** Shows the engine, which draws one frame on the main thread. */
	private List<String> frame(LiveWallpaperService.MyWallpaperEngine engine) {
		// Becoming visible makes the engine post a draw to the main looper, and idling runs it.
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		// One line per canvas call; the tests read the second line as the background and every
		// line naming moving_object_ as a sprite.
		return Arrays.asList(shadowOf(ScreenHolder.canvas).getDescription().split("\n"));
	}

	/** Counts the sprites drawn, each of which must be of the given image ("moving_object_": any). */
	private int sprites(List<String> drawn, String image) {
		int n = 0;
		for (String line : drawn)
			if (line.contains("drawable/moving_object_")) {
				// Every sprite line must contain the given name, so "moving_object_" accepts any
				// sprite and "moving_object_2" accepts only that one.
				assertTrue(line, line.contains("drawable/" + image));
				n++;
			}
		return n;
	}

	private String background(LiveWallpaperService.MyWallpaperEngine engine) {
		String description = shadowOf(engine.backgroundImage).getDescription();
		// Keeps the text after the last slash, the drawable name such as wallpaper_8.
		return description.substring(description.lastIndexOf('/') + 1);
	}

	private void placeAll(LiveWallpaperService.MyWallpaperEngine engine, int x, int y) {
		for (Bubble b : engine.bubbles) {
			// All bubbles start at the same point, so one frame's move shows directly as a change
			// in coordinates.
			b.setX(x);
			b.setY(y);
		}
	}

	@Test
	public void theSystemListsTheServiceAndAFrameDrawsTheBackgroundAndTheChosenSpritesMoving() throws Exception {
		List<ResolveInfo> listed = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// The manifest lists exactly one wallpaper service; it requires BIND_WALLPAPER and carries
		// the wallpaper metadata.
		assertEquals(1, listed.size());
		assertEquals(LiveWallpaperService.class.getName(), listed.get(0).serviceInfo.name);
		assertEquals(Manifest.permission.BIND_WALLPAPER, listed.get(0).serviceInfo.permission);
		assertTrue(listed.get(0).serviceInfo.metaData.containsKey(WallpaperService.SERVICE_META_DATA));

		store(R.string.key_lp_direction, "Left");
		store(R.string.key_lp_bubble, "6");
		store(R.string.key_lp_speed, "3");
		store(R.string.key_lp_wall, "4");
		prefs.edit().putInt(context.getString(R.string.key_lp_image), 2).commit();
		LiveWallpaperService.MyWallpaperEngine engine = start();
		placeAll(engine, 100, 100);
		List<String> drawn = frame(engine);
		// The stored wall "4" is drawn as wallpaper_5, one higher. The trailing space keeps a name
		// such as wallpaper_50 from matching.
		assertTrue(drawn.get(1).contains("drawable/wallpaper_5 "));
		assertEquals(6, sprites(drawn, "moving_object_2"));
		for (int i = 0; i < 14; i++) {
			// Speed "3" with direction "Left" moves each of the six drawn sprites 3 px left, from
			// 100 to 97. Bubbles 6 to 13 lie beyond the count and stay put.
			assertEquals(i < 6 ? 97 : 100, engine.bubbles.get(i).getX());
			assertEquals(100, engine.bubbles.get(i).getY());
		}

		// "Random" moves each sprite its own way: 0 up-left, 3 down, 5 right.
		store(R.string.key_lp_direction, "Random");
		store(R.string.key_lp_bubble, "10");
		prefs.edit().putInt(context.getString(R.string.key_lp_image), 0).commit();
		engine = start();
		placeAll(engine, 100, 100);
		drawn = frame(engine);
		assertEquals(10, sprites(drawn, "moving_object_"));
		assertEquals(Arrays.asList(97, 97), Arrays.asList(engine.bubbles.get(0).getX(), engine.bubbles.get(0).getY()));
		assertEquals(Arrays.asList(100, 103), Arrays.asList(engine.bubbles.get(3).getX(), engine.bubbles.get(3).getY()));
		assertEquals(Arrays.asList(103, 100), Arrays.asList(engine.bubbles.get(5).getX(), engine.bubbles.get(5).getY()));
		// Bubble 10 lies beyond the count of ten, so it is not moved.
		assertEquals(Arrays.asList(100, 100), Arrays.asList(engine.bubbles.get(10).getX(), engine.bubbles.get(10).getY()));
	}

	@Test
	public void aChangedSettingReachesTheRunningEngine() throws Exception {
		store(R.string.key_lp_direction, "Right");
		LiveWallpaperService.MyWallpaperEngine engine = start();

		// A speed written after the engine has started applies on the next frame: "6" to the right
		// moves bubble 0 from 100 to 106.
		store(R.string.key_lp_speed, "6");
		placeAll(engine, 100, 100);
		frame(engine);
		assertEquals(106, engine.bubbles.get(0).getX());

		store(R.string.key_lp_wall, "7");
		// The background changes on the write itself, with no frame drawn: "7" gives wallpaper_8.
		assertEquals("wallpaper_8", background(engine));

		prefs.edit().putInt(context.getString(R.string.key_lp_image), 3).commit();
		assertEquals(10, sprites(frame(engine), "moving_object_3"));

		Timer before = engine.timer;
		int posted = ScreenHolder.posted;
		store(R.string.key_lp_timing, "30");
		// Changing the interval replaces the timer. The new timer posts a frame, so the test waits
		// for it and cancels it, as start() does.
		assertNotSame(before, engine.timer);
		stopTimerAfterFrame(engine, posted);
	}

	@Test
	public void aSurfaceThatComesBackShowsTheBackgroundAndTheSpritesAgain() throws Exception {
		store(R.string.key_lp_wall, "2");
		LiveWallpaperService.MyWallpaperEngine engine = start();
		// Destroys and re-creates the surface, as the host does when it comes back.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		List<String> drawn = frame(engine);
		// Wall "2" gives wallpaper_3, and all ten sprites are drawn again; ten is the count when
		// none is stored.
		assertTrue(drawn.get(1).contains("drawable/wallpaper_3 "));
		assertEquals(10, sprites(drawn, "moving_object_"));
	}

	@Test
	public void aDestroyedEngineNoLongerFollowsTheSettings() throws Exception {
		LiveWallpaperService.MyWallpaperEngine engine = start();
		engine.onDestroy();
		Timer before = engine.timer;
		store(R.string.key_lp_timing, "30");
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.key_lp_timing), "20").commit();
		// After onDestroy, writes to both "myAppPrefs" and the default preferences leave the timer
		// as it was.
		assertSame(before, engine.timer);
	}

	@Test
	public void theSlideshowAdvancesEachIntervalAndWrapsAfterTheLastUnlockedWallpaper() throws Exception {
		prefs.edit().putBoolean(context.getString(R.string.key_cb_slidewallpaper), true).commit();
		store(R.string.key_lp_unlocked, "1");
		LiveWallpaperService.MyWallpaperEngine engine = start();
		// With the slideshow on, the engine starts on wallpaper_2 here.
		assertEquals("wallpaper_2", background(engine));
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			// run() advances the slideshow one step on the test thread, without waiting for the
			// timer.
			engine.task.run();
			shown.add(background(engine));
		}
		// Eight steps from wallpaper_2 pass wallpaper_8 and wrap to wallpaper_1, so the cycle
		// holds eight wallpapers when one is unlocked.
		assertEquals(Arrays.asList("wallpaper_3", "wallpaper_4", "wallpaper_5", "wallpaper_6", "wallpaper_7",
				"wallpaper_8", "wallpaper_1", "wallpaper_2"), shown);
	}

	@Test
	public void aTouchNudgesTheSpritesAtTheKnownSpeedsOnly() throws Exception {
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		store(R.string.key_lp_speed, "3");
		LiveWallpaperService.MyWallpaperEngine engine = start();
		placeAll(engine, 100, 100);
		engine.onTouchEvent(touch);
		// At speed "3", one touch moves bubble 1 by 7 px right and 3 px down, from 100,100 to
		// 107,103.
		assertEquals(Arrays.asList(107, 103), Arrays.asList(engine.bubbles.get(1).getX(), engine.bubbles.get(1).getY()));

		store(R.string.key_lp_speed, "2");
		placeAll(engine, 100, 100);
		engine.onTouchEvent(touch);
		// At speed "2", a touch leaves bubble 1 at 100,100.
		assertEquals(Arrays.asList(100, 100), Arrays.asList(engine.bubbles.get(1).getX(), engine.bubbles.get(1).getY()));
	}

	@Test
	public void spritesThatLeaveTheTopOrTheLeftEdgeComeBackOnTheScreen() throws Exception {
		store(R.string.key_lp_bubble, "14");
		store(R.string.key_lp_direction, "Top");
		LiveWallpaperService.MyWallpaperEngine engine = start();
		for (int round = 0; round < 10; round++) {
			// y = −1 is past the top edge. After one frame every sprite is back with x in [0,
			// Bubble.width); ten rounds check ten sets of respawns.
			placeAll(engine, 100, -1);
			frame(engine);
			for (Bubble b : engine.bubbles)
				assertTrue("x " + b.getX(), b.getX() >= 0 && b.getX() < Bubble.width);
		}

		store(R.string.key_lp_direction, "Left");
		int lowest = 0;
		for (int round = 0; round < 10; round++) {
			// x = −1 is past the left edge, so each respawned y must lie in [0, Bubble.height).
			placeAll(engine, -1, 100);
			frame(engine);
			for (Bubble b : engine.bubbles) {
				assertTrue("y " + b.getY(), b.getY() >= 0 && b.getY() < Bubble.height);
				lowest = Math.max(lowest, b.getY());
			}
		}
		// Respawns spread over the whole height, below the width of the portrait screen too.
		assertTrue("lowest " + lowest, lowest >= Bubble.width);
	}
}
