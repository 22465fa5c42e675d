/*
 * Checks a TestLayout bar inside a Robolectric activity. The bar holds a page field, a position
 * field and a button, and it reports through an InterstitialAdsListener. The test records the
 * listener's end calls and error types in the order they arrive, then presses the button with
 * different inputs and checks which presses end normally and which end in an error.
 */
package com.garraria.ads.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garraria.ads.InterstitialAdsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestLayoutTest {

	private final List<String> heard = new ArrayList<>();

	private final InterstitialAdsListener listener = new InterstitialAdsListener() {
		@Override
		public void onAdsStart() {
		}

		@Override
		public void onAdsEnd() {
			// heard keeps only end calls and error types, in arrival order; start calls are
			// ignored, so they never show up in the expected lists.
			heard.add("end");
		}

		@Override
		public void onAdsError(String typeError, String error) {
			heard.add(typeError);
		}
	};

	@Test
	public void theBarAsksForATestAdOnlyWithPageAndPositionAboveZero() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TestLayout bar = new TestLayout(activity);
		activity.addContentView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
		bar.initializationView(listener, activity);
		bar.initializationView(listener, activity);
		// A second initializationView call still leaves three children, so repeating it does not
		// add a second set of fields.
		assertEquals(3, bar.getChildCount());
		EditText page = (EditText) bar.getChildAt(0);
		EditText position = (EditText) bar.getChildAt(1);
		assertEquals("PAGE", page.getHint().toString());
		assertEquals("POSITION", position.getHint().toString());

		page.setText("2");
		bar.getChildAt(2).performClick();
		position.setText("3");
		bar.getChildAt(2).performClick();
		// Page 2 with an empty position ends in an "AdsManager-Test" error; once position 3 is
		// filled in, the same press ends normally.
		assertEquals(Arrays.asList("AdsManager-Test", "end"), heard);

		// Eleven digits do not fit in an int, and the press ends in the same error type, not in an
		// end.
		page.setText("99999999999");
		bar.getChildAt(2).performClick();
		assertEquals(Arrays.asList("AdsManager-Test", "end", "AdsManager-Test"), heard);
	}
}
