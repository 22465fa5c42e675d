package com.garraria.sealivewallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of starting the app: Robolectric stands in for the phone. It starts the
 * manifest's launcher activity, lets the splash's timers run out and prints what the screen shows.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity splash = launch();
		waitForSplash(splash);
		System.out.println("Screen of " + splash.getClass().getSimpleName() + ":");
		print(splash.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	/** Starts the activity the launcher would start for this package. */
	static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** Runs the main thread while the splash's timer thread sleeps, until the start button shows. */
	static void waitForSplash(Activity splash) throws InterruptedException {
		View startBtn = splash.findViewById(R.id.startBtn);
		runMainUntil(() -> startBtn.getVisibility() == View.VISIBLE);
	}

	/** Runs what other threads post to the main thread until done holds, for 10 s at most. */
	static void runMainUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
		String text = shown == null ? "" : " \"" + shown + "\"";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
