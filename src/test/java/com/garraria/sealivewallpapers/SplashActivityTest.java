/*
 * Runs the splash screen as the launcher starts it, through StartApp, whose helpers run the main
 * looper while the splash's timer thread sleeps. The first test follows the screen from an
 * invisible start button, through the loading animation, to a start button that opens the main
 * screen. The second test leaves the splash early and collects exceptions thrown on other threads.
 */
package com.garraria.sealivewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashRunsItsLoadingAnimationThenItsStartButtonOpensTheMainScreen() throws Exception {
		Activity splash = StartApp.launch();
		assertTrue(splash instanceof SplashActivity);
		assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// The window is fullscreen and has no title bar.
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		View animImg = splash.findViewById(R.id.animImg);
		View startBtn = splash.findViewById(R.id.startBtn);
		assertEquals(View.INVISIBLE, startBtn.getVisibility());

		// The animation becomes visible only after posted work runs, so the main looper is driven
		// until it shows.
		StartApp.runMainUntil(() -> animImg.getVisibility() == View.VISIBLE);
		assertTrue(((AnimationDrawable) animImg.getBackground()).isRunning());
		assertEquals(View.INVISIBLE, startBtn.getVisibility());

		StartApp.waitForSplash(splash);
		// When the wait ends, the animation is gone and the start button is visible.
		assertEquals(View.GONE, animImg.getVisibility());
		assertEquals(View.VISIBLE, startBtn.getVisibility());
		// By this point a user id has been set.
		assertNotEquals("", AppConstant.USER_ID);

		splash.onBackPressed();
		// Back is ignored on the splash, and the activity does not finish.
		assertFalse(splash.isFinishing());

		startBtn.performClick();
		assertEquals(WallpaperActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingTheSplashDuringItsWaitLeavesTheTimerThreadRunningCleanly() throws Exception {
		List<Throwable> thrown = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// A default handler catches exceptions from any thread, including the splash's timer
		// thread after the activity is destroyed.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		try {
			Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
			// Sleeps 3.5 s so the timer thread can end its wait while the test watches.
			Thread.sleep(3500);
		} finally {
			// Restored in finally so other tests keep the handler they had before.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Compared with an empty list, so a failure prints what was thrown.
		assertEquals(new ArrayList<Throwable>(), thrown);
	}
}
