/*
 * Runs an animated live wallpaper: a scaled background bitmap with sprite bubbles that drift
 * across the screen, redrawn about every 10 ms while the wallpaper is visible. The engine reads
 * speed, bubble count, direction, sprite size, slideshow and background choices from shared
 * preferences when it is created, and reads them again whenever either watched preference file
 * changes. Three paths reach the shared draw dispatcher: a Handler loop that each draw pass
 * reschedules, wallpaper offset changes, and a Timer task that also advances the slideshow
 * background. Touches nudge the bubbles by distances chosen from the speed setting.
 */
package com.garraria.sealivewallpapers;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LiveWallpaperService extends WallpaperService {


	int frameOffset = 15;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		// Each call builds a fresh engine with its own bubbles, timer and preference listeners.
		return new MyWallpaperEngine();
	}


	/**
	 * Holds all animation state. The preference-backed fields below start with fallback values
	 * that onCreate overwrites from storage.
	 */
	class MyWallpaperEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		/**
		 * Slideshow period in milliseconds. The stored string counts seconds and is multiplied by
		 * 1000, so "10" gives 10000.
		 */
		private int wallpaperTiming;
		private SharedPreferences mPreferences;
		/**
		 * Pixels each bubble moves per frame. The values 1, 3 and 6 also select the touch nudge
		 * distances in onTouchEvent.
		 */
		private int speed = 1;
		/**
		 * Number of bubbles drawn. The single-direction loops draw bubbles 0 to bubble-1, while
		 * the mixed mode only recognises 6, 10 or 14.
		 */
		private int bubble = 8;
		/**
		 * Added to AppConstant.UNLOCKED_START to give the index at which the slideshow wraps back
		 * to 0.
		 */
		private int unlocked = 0;
		private String bubbleDirection = "left";
		private boolean isChangeWallpaper = false;

		private final Handler handler = new Handler();
		/**
		 * Divisor applied to the sprite size when building each destination rectangle, so a larger
		 * value draws smaller bubbles.
		 */
		private int downscaleFactor = 4;
		/**
		 * Runs one frame; every draw pass posts this again after 10 ms while visible, which forms
		 * the animation loop.
		 */
		private final Runnable drawRunner = new Runnable() {

			@Override
			public void run() {

				draw(bubbleDirection);

			}
		};
		/**
		 * Checked at the end of every draw pass to decide whether to schedule the next frame.
		 */
		private boolean visible = true;

		/**
		 * Positions in this list matter: touchEvent and drawRandom address bubbles 0 to 13
		 * directly.
		 */
		ArrayList<Bubble> bubbles = new ArrayList<>();
		private SharedPreferences myPrefs;
		Timer timer;
		TimerTask task;
		public Bitmap backgroundImage;

		MyWallpaperEngine() {
			// Sets the static screen bounds that every wrap check compares against, so it must run
			// before any bubble is moved.
			Bubble.setHeightWidth(getApplicationContext());

			// Fourteen bubbles in a fixed order of sizes, matching the highest density and every
			// index used elsewhere.
			bubbles.clear();

			bubbles.add(new Bubble(60, 60));
			bubbles.add(new Bubble(30, 30));
			bubbles.add(new Bubble(40, 40));
			bubbles.add(new Bubble(20, 20));
			bubbles.add(new Bubble(60, 60));
			bubbles.add(new Bubble(30, 30));
			bubbles.add(new Bubble(40, 40));
			bubbles.add(new Bubble(20, 20));
			bubbles.add(new Bubble(40, 40));
			bubbles.add(new Bubble(60, 60));
			bubbles.add(new Bubble(30, 30));
			bubbles.add(new Bubble(40, 40));
			bubbles.add(new Bubble(20, 20));
			bubbles.add(new Bubble(60, 60));

			// Default background until onCreate applies the stored choice through
			// setBackGroundImage.
			backgroundImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.wallpaper_1);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			// The listener is registered on both the default file and the private file, so a
			// change in either reaches onSharedPreferenceChanged.
			mPreferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			mPreferences.registerOnSharedPreferenceChangeListener(this);
			myPrefs = getApplicationContext().getSharedPreferences("myAppPrefs",
					MODE_PRIVATE);
			setBackGroundImage(myPrefs);

			myPrefs.registerOnSharedPreferenceChangeListener(this);
			// Stored settings are strings parsed with Integer.parseInt, which throws
			// NumberFormatException on non-numeric text.
			wallpaperTiming = Integer.parseInt(myPrefs.getString(
					getString(R.string.key_lp_timing),
					AppConstant.SLIDESHOW_INTERVAL_DEFAULT)) * 1000;
			speed = Integer.parseInt(myPrefs.getString(
					getString(R.string.key_lp_speed),
					AppConstant.SPEED_DEFAULT));
			bubble = Integer.parseInt(myPrefs.getString(
					getString(R.string.key_lp_bubble),
					AppConstant.DENSITY_DEFAULT));
			bubbleDirection = myPrefs.getString(
					getString(R.string.key_lp_direction),
					AppConstant.DIRECTION_DEFAULT).toLowerCase();
			unlocked = Integer.parseInt(myPrefs.getString(
					getString(R.string.key_lp_unlocked), "0"));

			// Size index 0, 1 and 2 maps to divisor 6, 4 and 3. For a 120 px sprite at frame 1,
			// that draws 20, 30 or 40 px wide. Any other index keeps the current divisor.
			int size = myPrefs.getInt(getString(R.string.key_lp_size),
					AppConstant.SIZE_DEFAULT);
			switch (size) {
				case 0:
					downscaleFactor = 6;
					break;
				case 1:
					downscaleFactor = 4;
					break;
				case 2:
					downscaleFactor = 3;
					break;
				default:
					break;
			}

			if (myPrefs.getBoolean(getString(R.string.key_cb_slidewallpaper),
					AppConstant.SLIDESHOW_DEFAULT)) {
				isChangeWallpaper = true;
			} else {
				isChangeWallpaper = false;
			}
			// Starts the slideshow timer. Its first run fires at once and also draws a frame.
			runTimerTask();

			setTouchEventsEnabled(true);
		}
		
		/**
		 * Shifts every bubble by fixed per-index offsets. Only bubble 0 is bounds-checked, and it
		 * jumps to a random X or Y independently when that coordinate would reach 0 or below.
		 */
		void touchEvent(int distancex,int distancey,int distanceyalt ) {

			if ((bubbles.get(0).getX() - distancex) <= 0) {

				bubbles.get(0).setX(bubbles.get(0).getRandomX());

			} else
				bubbles.get(0).setX(bubbles.get(0).getX() - distancex);

			if ((bubbles.get(0).getY() - distancey) <= 0) {

				bubbles.get(0).setY(bubbles.get(0).getRandomY());
			} else
				bubbles.get(0).setY(bubbles.get(0).getY() - distancey);

			// The other bubbles shift without bounds; on the next frame, their direction method
			// respawns any that have left the screen.
			bubbles.get(1).setX(bubbles.get(1).getX() + distancex);
			bubbles.get(1).setY(bubbles.get(1).getY() + distancey);
			bubbles.get(2).setX(bubbles.get(2).getX() + distancex);
			bubbles.get(2).setY(bubbles.get(2).getY() - distancey);
			bubbles.get(3).setX(bubbles.get(3).getX() + distancex);
			bubbles.get(3).setY(bubbles.get(3).getY() - distancey);
			bubbles.get(4).setX(bubbles.get(4).getX() - distancex);
			bubbles.get(4).setY(bubbles.get(4).getY() + distancey);
			bubbles.get(5).setX(bubbles.get(5).getX() - distancex);
			bubbles.get(5).setY(bubbles.get(5).getY() - distanceyalt);
			bubbles.get(6).setX(bubbles.get(6).getX() - distancex);
			bubbles.get(6).setY(bubbles.get(6).getY() - distancey);
			bubbles.get(7).setX(bubbles.get(7).getX() - distancex);
			bubbles.get(7).setY(bubbles.get(7).getY() + distancey);
			bubbles.get(8).setX(bubbles.get(8).getX() - distancex);
			bubbles.get(8).setY(bubbles.get(8).getY() - distanceyalt);
			bubbles.get(9).setX(bubbles.get(9).getX() - distancex);
			bubbles.get(9).setY(bubbles.get(9).getY() - distanceyalt);
			bubbles.get(10).setX(bubbles.get(10).getX() - distancex);
			bubbles.get(10).setY(bubbles.get(10).getY() - distancey);
			bubbles.get(11).setX(bubbles.get(11).getX() - distancex);
			bubbles.get(11).setY(bubbles.get(11).getY() + distancey);
			bubbles.get(12).setX(bubbles.get(12).getX() + distancey);
			bubbles.get(12).setY(bubbles.get(12).getY() + distancey);
			bubbles.get(13).setX(bubbles.get(13).getX() + distancey);
			bubbles.get(13).setY(bubbles.get(13).getY() + distanceyalt);
		}
		
		@Override
		public void onTouchEvent(MotionEvent event) {
			// Only speeds 1, 3 and 6 have touch responses, with stronger nudges for faster speeds;
			// any other speed makes touches do nothing.
			if(speed == 1)
			touchEvent(5,2,1);
			else if (speed == 3)
			touchEvent(7,3,2);
			else if (speed == 6)
			touchEvent(9,4,3);
		}

		@Override
		public void onDestroy() {
			// The timer is created in onCreate through runTimerTask. Cancelling it stops slideshow
			// ticks, which would otherwise keep calling draw.
			timer.cancel();
			mPreferences.unregisterOnSharedPreferenceChangeListener(this);
			myPrefs.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Stored so that draw passes stop posting the next frame once the wallpaper is hidden.
			this.visible = visible;
			if (visible) {
				handler.post(drawRunner); // start
			} else {
				handler.removeCallbacks(drawRunner); // stop
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);

			// A surface that comes back gets the background and sprites that onSurfaceDestroyed
			// freed, rebuilt as a change of the image setting rebuilds them.
			if (bubbles.get(0).image == null) {
				setBackGroundImage(myPrefs);
				onSharedPreferenceChanged(myPrefs, getString(R.string.key_lp_image));
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);

			// Frees the background and every sprite bitmap when the surface goes away.
			backgroundImage.recycle();
			backgroundImage = null;

			for (int i = 0; i < bubbles.size(); i++) {
				bubbles.get(i).image.recycle();
				bubbles.get(i).image = null;
			}

			// Clearing visible as well as removing callbacks keeps a draw pass already under way
			// from posting another frame.
			this.visible = false;
			handler.removeCallbacks(drawRunner); // stop
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xStep, float yStep, int xPixels, int yPixels) {

			// Redraws at once when the home screen scrolls. The pass also posts a new frame if the
			// wallpaper is visible.
			draw(bubbleDirection);

		}

		/**
		 * Mixed mode: each bubble has its own fixed direction, and the density picks how many of
		 * the 14 are drawn. Any other density draws only the background.
		 */
		void drawRandom() {
			final SurfaceHolder holder = getSurfaceHolder();

			frameOffset = frameOffset + 15;

			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();
				canvas.drawColor(Color.BLACK);

				if (canvas != null) {

					DrawBackground(canvas);
					if (bubble == 6) {

						drawCircleCanvasToLeftTop(canvas, bubbles.get(0));
						drawCircleCanvasToRightBottom(canvas, bubbles.get(1));
						drawCircleCanvasToLeftBottom(canvas, bubbles.get(2));
						drawCircleCanvasToBottom(canvas, bubbles.get(3));
						drawCircleCanvasToRightTop(canvas, bubbles.get(4));
						drawCircleCanvasToRight(canvas, bubbles.get(5));

					}

					else if (bubble == 10) {

						drawCircleCanvasToLeftTop(canvas, bubbles.get(0));
						drawCircleCanvasToRightBottom(canvas, bubbles.get(1));
						drawCircleCanvasToLeftBottom(canvas, bubbles.get(2));
						drawCircleCanvasToBottom(canvas, bubbles.get(3));
						drawCircleCanvasToRightTop(canvas, bubbles.get(4));
						drawCircleCanvasToRight(canvas, bubbles.get(5));
						drawCircleCanvasToRightBottom(canvas, bubbles.get(6));
						drawCircleCanvasToUp(canvas, bubbles.get(7));
						drawCircleCanvasToRight(canvas, bubbles.get(8));
						drawCircleCanvasToLeft(canvas, bubbles.get(9));

					}

					else if (bubble == 14) {

						drawCircleCanvasToLeftTop(canvas, bubbles.get(0));
						drawCircleCanvasToRightBottom(canvas, bubbles.get(1));
						drawCircleCanvasToLeftBottom(canvas, bubbles.get(2));
						drawCircleCanvasToBottom(canvas, bubbles.get(3));
						drawCircleCanvasToRightTop(canvas, bubbles.get(4));
						drawCircleCanvasToRight(canvas, bubbles.get(5));
						drawCircleCanvasToRightBottom(canvas, bubbles.get(6));
						drawCircleCanvasToUp(canvas, bubbles.get(7));
						drawCircleCanvasToRight(canvas, bubbles.get(8));
						drawCircleCanvasToLeft(canvas, bubbles.get(9));

						drawCircleCanvasToLeftTop(canvas, bubbles.get(10));
						drawCircleCanvasToRightBottom(canvas, bubbles.get(11));
						drawCircleCanvasToLeftBottom(canvas, bubbles.get(12));
						drawCircleCanvasToBottom(canvas, bubbles.get(13));
					}

				}
			} catch (Exception e) {

			} finally {
				// Any exception during drawing is caught and ignored. The canvas is posted only if
				// a lock was obtained, and the frame is still rescheduled below.
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}

			// Removing before posting keeps at most one pending frame, even when draw is also
			// called from offset changes or the timer.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 10);
			}
		}

		/**
		 * Moves all active bubbles left, using the same lock, draw, post and reschedule order as
		 * drawRandom.
		 */
		void drawLeft() {

			final SurfaceHolder holder = getSurfaceHolder();

			frameOffset = frameOffset + 15;

			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();

				canvas.drawColor(Color.BLACK);

				if (canvas != null) {

					DrawBackground(canvas);

					// Reads list entries 0 to bubble-1, so bubble must not exceed the 14 entries
					// created.
					for (int i = 0; i < bubble; i++)
						drawCircleCanvasToLeft(canvas, bubbles.get(i));

				}
			} catch (Exception e) {

			} finally {
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}

			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 10);
			}
		}

		/**
		 * Same frame sequence as drawLeft, with every active bubble moving right.
		 */
		void drawRight() {
			final SurfaceHolder holder = getSurfaceHolder();

			frameOffset = frameOffset + 15;

			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();
				canvas.drawColor(Color.BLACK);

				if (canvas != null) {

					DrawBackground(canvas);
					for (int i = 0; i < bubble; i++)
						drawCircleCanvasToRight(canvas, bubbles.get(i));

				}
			} catch (Exception e) {

			} finally {
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}

			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 10);
			}
		}

		/**
		 * Same frame sequence as drawLeft, with every active bubble moving up.
		 */
		void drawTop() {

			final SurfaceHolder holder = getSurfaceHolder();

			frameOffset = frameOffset + 15;

			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();
				canvas.drawColor(Color.BLACK);

				if (canvas != null) {
					DrawBackground(canvas);
					for (int i = 0; i < bubble; i++)
						drawCircleCanvasToUp(canvas, bubbles.get(i));
				}
			} catch (Exception e) {

			} finally {
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}

			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 10);
			}
		}

		/**
		 * Same frame sequence as drawLeft, with every active bubble moving down.
		 */
		void drawBottom() {

			final SurfaceHolder holder = getSurfaceHolder();

			frameOffset = frameOffset + 15;

			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();

				canvas.drawColor(Color.BLACK);

				if (canvas != null) {
					DrawBackground(canvas);
					for (int i = 0; i < bubble; i++)
						drawCircleCanvasToBottom(canvas, bubbles.get(i));
				}
			} catch (Exception e) {

			} finally {
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}

			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 10);
			}
		}

		/**
		 * Moves the bubble down-right by speed each frame. It respawns through getRandomX and
		 * getRandomY only once it is past both the right and the bottom edge. It then advances the
		 * sprite frame and draws it.
		 */
		private void drawCircleCanvasToRightBottom(Canvas canvas, Bubble b) {

			if (b.getX() > Bubble.width && b.getY() > Bubble.height) {
				b.setX(b.getRandomX());
				b.setY(b.getRandomY());

			} else {
				b.setX(b.getX() + speed);
				b.setY(b.getY() + speed);
			}
			b.UpdateFrame();

			// Width is spriteWidth * frameNr / downscaleFactor, computed left to right in integer
			// arithmetic; for example, 120 * 2 / 4 gives 60. Height is spriteHeight /
			// downscaleFactor.
			Rect dst = new Rect(b.getX(), b.getY(), b.getX() + b.spriteWidth
					* b.frameNr / downscaleFactor, b.getY()
					+ b.spriteHeight / downscaleFactor);
			canvas.drawBitmap(b.getImage(), b.sourceRect, dst, null);
		}

		/**
		 * Moves the bubble up-left. It respawns through getRandomXend and getRandomYend only when
		 * both coordinates are below 0.
		 */
		private void drawCircleCanvasToLeftTop(Canvas canvas, Bubble b) {
			if (b.getX() < 0 && b.getY() < 0) {
				b.setX(b.getRandomXend());
				b.setY(b.getRandomYend());

			} else {
				b.setX(b.getX() - speed);
				b.setY(b.getY() - speed);
			}
			b.UpdateFrame();

			Rect dst = new Rect(b.getX(), b.getY(), b.getX() + b.spriteWidth
					* b.frameNr / downscaleFactor, b.getY()
					+ b.spriteHeight / downscaleFactor);
			canvas.drawBitmap(b.getImage(), b.sourceRect, dst, null);
		}

		/**
		 * Moves the bubble down-left. It respawns when it is past both the left and the bottom
		 * edge.
		 */
		private void drawCircleCanvasToLeftBottom(Canvas canvas, Bubble b) {
			if (b.getX() < 0 && b.getY() > Bubble.height) {

				b.setX(b.getRandomXend());
				b.setY(b.getRandomY());

			} else {
				b.setX(b.getX() - speed);
				b.setY(b.getY() + speed);

			}
			b.UpdateFrame();

			Rect dst = new Rect(b.getX(), b.getY(), b.getX() + b.spriteWidth
					* b.frameNr / downscaleFactor, b.getY()
					+ b.spriteHeight / downscaleFactor);
			canvas.drawBitmap(b.getImage(), b.sourceRect, dst, null);

		}

		/**
		 * Moves the bubble straight down while y is at most the screen height. After that, it
		 * respawns with a new X and Y.
		 */
		private void drawCircleCanvasToBottom(Canvas canvas, Bubble b) {

			if (b.getY() <= Bubble.height) {
				b.setY(b.getY() + speed);

			} else {
				b.setX(b.getRandomXany());
				b.setY(b.getRandomY());
			}
			b.UpdateFrame();

			Rect dst = new Rect(b.getX(), b.getY(), b.getX() + b.spriteWidth
					* b.frameNr / downscaleFactor, b.getY()
					+ b.spriteHeight / downscaleFactor);
			canvas.drawBitmap(b.getImage(), b.sourceRect, dst, null);

		}

		/**
		 * Moves the bubble up-right. It respawns only when it is past the right edge and above the
		 * top.
		 */
		private void drawCircleCanvasToRightTop(Canvas canvas, Bubble b) {

			if (b.getX() > Bubble.width && b.getY() < 0) {
				b.setX(b.getRandomX());
				b.setY(b.getRandomYend());
			} else {
				b.setX(b.getX() + speed);
				b.setY(b.getY() - speed);
			}
			b.UpdateFrame();

			Rect dst = new Rect(b.getX(), b.getY(), b.getX() + b.spriteWidth
					* b.frameNr / downscaleFactor, b.getY()
					+ b.spriteHeight / downscaleFactor);
			canvas.drawBitmap(b.getImage(), b.sourceRect, dst, null);

		}

		/**
		 * Moves the bubble right while x is at most the screen width. After that, it respawns with
		 * a new X and Y.
		 */
		private void drawCircleCanvasToRight(Canvas canvas, Bubble b) {

			if (b.getX() <= Bubble.width) {
				b.setX(b.getX() + speed);
			} else {
				b.setX(b.getRandomX());
				b.setY(b.getRandomYany());

			}
			b.UpdateFrame();

			Rect dst = new Rect(b.getX(), b.getY(), b.getX() + b.spriteWidth
					* b.frameNr / downscaleFactor, b.getY()
					+ b.spriteHeight / downscaleFactor);
			canvas.drawBitmap(b.getImage(), b.sourceRect, dst, null);

		}

		/**
		 * Moves the bubble up while y is not negative. Once it is above the top, both coordinates
		 * are reset.
		 */
		private void drawCircleCanvasToUp(Canvas canvas, Bubble b) {

			if (b.getY() >= 0) {
				b.setY(b.getY() - speed);
			} else {
				b.setX(b.getRandomXany());
				b.setY(b.getRandomYend());
			}
			b.UpdateFrame();

			Rect dst = new Rect(b.getX(), b.getY(), b.getX() + b.spriteWidth
					* b.frameNr / downscaleFactor, b.getY()
					+ b.spriteHeight / downscaleFactor);
			canvas.drawBitmap(b.getImage(), b.sourceRect, dst, null);
		}

		/**
		 * Moves the bubble left while x is not negative. Once it is past the left edge, both
		 * coordinates are reset.
		 */
		private void drawCircleCanvasToLeft(Canvas canvas, Bubble b) {

			if (b.getX() >= 0)
				b.setX(b.getX() - speed);
			else {
				b.setX(b.getRandomXend());
				b.setY(b.getRandomYany());
			}

			b.UpdateFrame();

			Rect dst = new Rect(b.getX(), b.getY(), b.getX() + b.spriteWidth
					* b.frameNr / downscaleFactor, b.getY()
					+ b.spriteHeight / downscaleFactor);
			canvas.drawBitmap(b.getImage(), b.sourceRect, dst, null);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPrefs,
				String key) {

			// A change to the image key rebuilds all 14 bubbles from scratch, which resets their
			// positions.
			if (getResources().getString(R.string.key_lp_image).equals(key)) {

				bubbles.clear();
				bubbles.add(new Bubble(60, 60));
				bubbles.add(new Bubble(30, 30));
				bubbles.add(new Bubble(40, 40));
				bubbles.add(new Bubble(20, 20));
				bubbles.add(new Bubble(60, 60));
				bubbles.add(new Bubble(30, 30));
				bubbles.add(new Bubble(40, 40));
				bubbles.add(new Bubble(20, 20));
				bubbles.add(new Bubble(40, 40));
				bubbles.add(new Bubble(60, 60));
				bubbles.add(new Bubble(30, 30));
				bubbles.add(new Bubble(40, 40));
				bubbles.add(new Bubble(20, 20));
				bubbles.add(new Bubble(60, 60));

			}

			// Every setting below is reread from whichever file fired, whatever the key that
			// changed.
			int size = sharedPrefs.getInt(getString(R.string.key_lp_size),
					AppConstant.SIZE_DEFAULT);

			switch (size) {
				case 0:
					downscaleFactor = 6;
					break;
				case 1:
					downscaleFactor = 4;
					break;
				case 2:
					downscaleFactor = 3;
					break;
				default:
					break;
			}

			speed = Integer.parseInt(sharedPrefs.getString(
					getString(R.string.key_lp_speed),
					AppConstant.SPEED_DEFAULT));
			bubble = Integer.parseInt(sharedPrefs.getString(
					getString(R.string.key_lp_bubble),
					AppConstant.DENSITY_DEFAULT));
			bubbleDirection = sharedPrefs.getString(
					getString(R.string.key_lp_direction),
					AppConstant.DIRECTION_DEFAULT).toLowerCase();
			unlocked = Integer.parseInt(sharedPrefs.getString(
					getString(R.string.key_lp_unlocked), "0"));

			if (sharedPrefs.getBoolean(
					getString(R.string.key_cb_slidewallpaper),
					AppConstant.SLIDESHOW_DEFAULT)) {
				isChangeWallpaper = true;
			} else {
				isChangeWallpaper = false;
			}
			// The timer restarts only when the period actually changes. Restarting builds a new
			// task, so the slideshow index starts again at 1.
			int prevSlideTiming = wallpaperTiming;
			wallpaperTiming = Integer.parseInt(sharedPrefs.getString(
					getString(R.string.key_lp_timing),
					AppConstant.SLIDESHOW_INTERVAL_DEFAULT)) * 1000;
			if (wallpaperTiming != prevSlideTiming) {
				timer.cancel();
				runTimerTask();
			}

			// The background is reloaded only when the wallpaper choice itself changed, not on
			// every preference change.
			if (getResources().getString(R.string.key_lp_wall).equals(key))
				setBackGroundImage(sharedPrefs);
		}

		/**
		 * Creates a repeating task that runs immediately and then every wallpaperTiming
		 * milliseconds. The task and timer fields are replaced on each call.
		 */
		public void runTimerTask() {

			task = new TimerTask() {
				// Belongs to each task instance; the first tick shows wallpaper index 1 when the
				// slideshow is on.
				int wallpaperIndex = 1;

				@Override
				public void run() {
					if (isChangeWallpaper) {
						setBitmap(wallpaperIndex);
						wallpaperIndex += 1;
					}

					// wrap around after the last available wallpaper
					if ((wallpaperIndex == AppConstant.WALLPAPERS)
								|| (wallpaperIndex == AppConstant.UNLOCKED_START
									+ unlocked)) {
						wallpaperIndex = 0;
					}
					// Hands the frame to the handler's thread, which moves the bubbles in every
					// other path, and redraws one frame each period whether or not the slideshow is
					// enabled.
					handler.post(drawRunner);
				}
			};
			timer = new Timer();
			// Timer.schedule throws IllegalArgumentException unless the period is positive, so the
			// stored timing must be at least 1 second.
			timer.schedule(task, 0, wallpaperTiming);
		}

		/**
		 * Loads the background named by the stored wallpaper index; the key is read from the file
		 * passed in.
		 */
		public void setBackGroundImage(SharedPreferences prefs) {
			int index = Integer.parseInt(prefs.getString(
					getString(R.string.key_lp_wall),
					AppConstant.WALLPAPER_DEFAULT));
			setBitmap(index);
		}

		/**
		 * The direction is already lower-cased by its callers. Any value other than left, right,
		 * top or bottom selects mixed mode.
		 */
		private void draw(String direction) {

			if (direction.equals("left"))
				drawLeft();
			else if (direction.equals("right"))
				drawRight();
			else if (direction.equals("top"))
				drawTop();
			else if (direction.equals("bottom"))
				drawBottom();
			else
				drawRandom();

		}

		/**
		 * Indices 0 to 9 select wallpaper_1 to wallpaper_10. Any other index leaves the current
		 * background unchanged.
		 */
		private void setBitmap(int index) {

			switch (index) {
				case 0:
					backgroundImage = BitmapFactory.decodeResource(
							getResources(), R.drawable.wallpaper_1);
					break;
				case 1:
					backgroundImage = BitmapFactory.decodeResource(
							getResources(), R.drawable.wallpaper_2);
					break;
				case 2:
					backgroundImage = BitmapFactory.decodeResource(
							getResources(), R.drawable.wallpaper_3);
					break;
				case 3:
					backgroundImage = BitmapFactory.decodeResource(
							getResources(), R.drawable.wallpaper_4);
					break;
				case 4:
					backgroundImage = BitmapFactory.decodeResource(
							getResources(), R.drawable.wallpaper_5);
					break;
				case 5:
					backgroundImage = BitmapFactory.decodeResource(
							getResources(), R.drawable.wallpaper_6);
					break;
				case 6:
					backgroundImage = BitmapFactory.decodeResource(
							getResources(), R.drawable.wallpaper_7);
					break;
				case 7:
					backgroundImage = BitmapFactory.decodeResource(
							getResources(), R.drawable.wallpaper_8);
					break;
				case 8:
					backgroundImage = BitmapFactory.decodeResource(
							getResources(), R.drawable.wallpaper_9);
					break;
				case 9:
					backgroundImage = BitmapFactory.decodeResource(
							getResources(), R.drawable.wallpaper_10);
					break;
				default:
					break;
			}
		}

		/**
		 * Scales the background to a square whose side is the longer canvas edge, then centres it
		 * so the overflow is split equally off both ends of that axis.
		 */
		private void DrawBackground(Canvas canvas) {

			// background source
			if (canvas.getWidth() > canvas.getHeight()) // landscape
			{

				// For a landscape canvas, factor * height equals the width. On 1920x1080, the
				// bitmap is scaled to 1920x1920.
				float factor = (float) canvas.getWidth()
						/ (float) canvas.getHeight();

				float resized = canvas.getHeight() * factor;
				int height = Math.round(resized);

				// Half the overflow: round(960 - 540) = 420 on 1920x1080, so the bitmap is drawn
				// at y = -420.
				int diff = Math.round(canvas.getHeight() * factor / 2
						- canvas.getHeight() / 2);

				canvas.drawBitmap(Bitmap.createScaledBitmap(backgroundImage,
						canvas.getWidth(), height, false), 0, -diff, null);
			} else // portrait
			{

				// For a portrait canvas on 1080x1920, the bitmap is likewise scaled to 1920x1920.
				float factor = (float) canvas.getHeight()
						/ (float) canvas.getWidth();

				float resized = canvas.getWidth() * factor;
				int width = Math.round(resized);

				// This gives diff = 420, so the bitmap is drawn at x = -420, cropping equal strips
				// off the left and right.
				int diff = Math.round(canvas.getWidth() * factor / 2
						- canvas.getWidth() / 2);

				canvas.drawBitmap(Bitmap.createScaledBitmap(backgroundImage,
						width, canvas.getHeight(), false), -diff, 0, null);
			}
		}
	}
}
