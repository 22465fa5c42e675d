/*
 * Checks the settings screen against "myAppPrefs". Each row's label shows the stored value, and
 * tapping a row opens a single-choice dialog that stores the choice and updates the label. The
 * slideshow row decides which of the interval and wallpaper rows respond to taps. tap() clicks a
 * view, runs the main looper so any dialog is shown, and returns the latest dialog Robolectric
 * recorded.
 */
package com.garraria.sealivewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private SharedPreferences prefs;
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
	}

	private String key(int id) {
		return context.getString(id);
	}

	private SettingsActivity open() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private String text(SettingsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int colour(SettingsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	private AlertDialog tap(SettingsActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// If the click opened nothing, this can be a dialog from an earlier tap, so tests that
		// expect no dialog count getShownDialogs instead.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void everyLabelShowsTheStoredValue() {
		// Size and image are stored as ints, the slideshow flag as a boolean, and the rest as
		// strings.
		prefs.edit().putInt(key(R.string.key_lp_size), 2).putInt(key(R.string.key_lp_image), 3)
				.putString(key(R.string.key_lp_direction), "Top").putString(key(R.string.key_lp_bubble), "14")
				.putString(key(R.string.key_lp_speed), "6").putString(key(R.string.key_lp_timing), "30")
				.putBoolean(key(R.string.key_cb_slidewallpaper), true).putString(key(R.string.key_lp_wall), "4").commit();
		SettingsActivity activity = open();
		// Size 2 reads "Large", image 3 "Jellyfish", bubble "14" "Many" and speed "6" "Fast"; wall
		// "4" is shown one higher, as "Wallpaper 5".
		assertEquals("Large", text(activity, R.id.sizeTxt));
		assertEquals("Jellyfish", text(activity, R.id.spriteTxt));
		assertEquals("Top", text(activity, R.id.directionTxt));
		assertEquals("Many", text(activity, R.id.numOfObjTxt));
		assertEquals("Fast", text(activity, R.id.speedTxt));
		assertEquals("30 seconds", text(activity, R.id.intervalTxt));
		assertEquals("Enabled", text(activity, R.id.slideShowTxt));
		assertEquals("Wallpaper 5", text(activity, R.id.wallpaperTxt));
	}

	@Test
	public void aRowDialogPreselectsTheStoredValueAndStoresAndShowsTheChoice() {
		prefs.edit().putString(key(R.string.key_lp_bubble), "14").commit();
		SettingsActivity activity = open();
		AlertDialog dialog = tap(activity, R.id.numOfObjLayout);
		// "14" is the third choice, index 2, in the count dialog.
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(0);
		// The first choice stores "6", sets the label to "Few" and closes the dialog.
		assertEquals("6", prefs.getString(key(R.string.key_lp_bubble), null));
		assertEquals("Few", text(activity, R.id.numOfObjTxt));
		assertFalse(dialog.isShowing());

		// The size row stores its choice as an int.
		dialog = tap(activity, R.id.sizeLayout);
		// With no size stored, the size dialog preselects index 1.
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(0);
		// The default of -1 makes a missing write fail the check.
		assertEquals(0, prefs.getInt(key(R.string.key_lp_size), -1));
		assertEquals("Small", text(activity, R.id.sizeTxt));
	}

	@Test
	public void theSlideshowRowTogglesWhichOfTheIntervalAndWallpaperRowsWork() {
		SettingsActivity activity = open();
		int active = context.getColor(R.color.activeTxt);
		int grey = context.getColor(R.color.disabledTxt);
		// With the slideshow off by default, the interval text is grey and the wallpaper text is
		// active.
		assertEquals(grey, colour(activity, R.id.intervalTxt));
		assertEquals(active, colour(activity, R.id.wallpaperTxt));
		tap(activity, R.id.intervalBtn);
		// Tapping the grey interval row opens nothing.
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		// The dismissed dialog is still counted by getShownDialogs, so the count is one.
		tap(activity, R.id.wallpaperLayout).dismiss();
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// Tapping the slideshow row flips the stored flag without opening a dialog, and it swaps
		// which row is grey.
		tap(activity, R.id.slideLayout);
		assertTrue(prefs.getBoolean(key(R.string.key_cb_slidewallpaper), false));
		assertEquals("Enabled", text(activity, R.id.slideShowTxt));
		assertEquals(active, colour(activity, R.id.intervalTxt));
		assertEquals(grey, colour(activity, R.id.wallpaperTxt));
		tap(activity, R.id.wallpaperLayout);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		tap(activity, R.id.intervalBtn);
		// Now the interval row opens its dialog and the wallpaper row opens none.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void lockedWallpapersAreFadedAndIgnoredOpenOnesAreStored() {
		prefs.edit().putString(key(R.string.key_lp_unlocked), "1").putString(key(R.string.key_lp_wall), "2").commit();
		SettingsActivity activity = open();
		AlertDialog dialog = tap(activity, R.id.wallpaperLayout);
		ListView list = dialog.getListView();
		// Ten wallpapers are listed, and the stored "2" is preselected.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(2, list.getCheckedItemPosition());
		// With one unlocked, item 7 is drawn fully opaque and item 8 at alpha 20 out of 255.
		assertEquals(255, ((ImageView) list.getAdapter().getView(7, null, list).findViewById(R.id.photo)).getImageAlpha());
		assertEquals(20, ((ImageView) list.getAdapter().getView(8, null, list).findViewById(R.id.photo)).getImageAlpha());

		shadowOf(dialog).clickOnItem(8);
		assertTrue(dialog.isShowing());
		// A locked item stores nothing and leaves the dialog open.
		assertEquals("2", prefs.getString(key(R.string.key_lp_wall), null));

		shadowOf(dialog).clickOnItem(7);
		assertFalse(dialog.isShowing());
		// An open item stores its index as a string, and the label shows that index plus one.
		assertEquals("7", prefs.getString(key(R.string.key_lp_wall), null));
		assertEquals("Wallpaper 8", text(activity, R.id.wallpaperTxt));
	}

	@Test
	public void howToUseAndBackLeadToTheMainScreenAndSetWallpaperToThePreview() {
		SettingsActivity activity = open();
		activity.findViewById(R.id.btnWallpaper).performClick();
		// Set wallpaper asks the system to change the live wallpaper.
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
		activity.findViewById(R.id.howToUseBtn).performClick();
		// How to use opens the main screen and finishes the settings screen; back does the same on
		// a fresh instance.
		assertEquals(WallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		activity = open();
		activity.onBackPressed();
		assertEquals(WallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
