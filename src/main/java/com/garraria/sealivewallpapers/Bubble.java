/*
 * One animated sprite of the live wallpaper. It loads a horizontal strip of frames from a
 * drawable, scales it up, and moves sourceRect across the strip by one frame on each UpdateFrame
 * call. setHeightWidth must run before any construction, because the field initializers read the
 * static context and the constructor picks a start point inside the static screen size. The
 * getRandom helpers return coordinates near the edges, near the middle or anywhere on that screen.
 */
package com.garraria.sealivewallpapers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.util.Random;

public class Bubble {
    Bitmap image;
    int x, y;
    /**
     * Screen size in pixels, set by setHeightWidth; the constructor parameters with the same names
     * are the sprite size instead.
     */
    public static int width, height;
    Random random;
    public int spriteWidth, spriteHeight, frameNr;
    public Rect sourceRect;
    static Context context;
    /**
     * Shared across instances: in random mode each new Bubble takes the next of the three sprites,
     * cycling 0, 1, 2, 0.
     */
    public static int currentRandomSprite = 0;
    public int spritesNum = 3;
    /**
     * Scales the sprite image's width and height by 8 with no filtering; a constructor size of 40
     * by 20 gives a 320 by 160 pixel strip.
     */
    private int upscaleFactor = 8;
    private SharedPreferences myPrefs = context.getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);

    /**
     * Read once per instance when the object is built. A value of 0 picks sprites in rotation and
     * 1 to 3 fix one sprite; any other value leaves image null, so the frame width computation
     * throws.
     */
    private int imageMode = myPrefs.getInt(context.getResources().getString(R.string.key_lp_image),
            AppConstant.SPRITE_IMG_DEFAULT);


    private int currentFrame;


    Bubble(int width, int height) {
        // Frame counts per sprite, indexed 0 to 2 in the same order as moving_object_1 to
        // moving_object_3.
        int[] frameCounts = context.getResources().getIntArray(R.array.imageAnimationFramesNum);
        random = new Random();
        // The start position lies anywhere within the screen size held in the static fields.
        x = random.nextInt(Bubble.width);
        y = random.nextInt(Bubble.height);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;
        switch (imageMode) {

            case 0:
                switch (currentRandomSprite) {
                    case 0:
                        image = BitmapFactory.decodeResource(context.getResources(), R.drawable.moving_object_1);
                        image = Bitmap.createScaledBitmap(image, width * upscaleFactor, height * upscaleFactor, false);
                        frameNr = frameCounts[0];
                        break;
                    case 1:
                        image = BitmapFactory.decodeResource(context.getResources(), R.drawable.moving_object_2);
                        image = Bitmap.createScaledBitmap(image, width * upscaleFactor, height * upscaleFactor, false);
                        frameNr = frameCounts[1];
                        break;
                    case 2:
                        image = BitmapFactory.decodeResource(context.getResources(), R.drawable.moving_object_3);
                        image = Bitmap.createScaledBitmap(image, width * upscaleFactor, height * upscaleFactor, false);
                        frameNr = frameCounts[2];
                        break;
                }
                if (currentRandomSprite + 1 < spritesNum) {
                    currentRandomSprite++;
                } else {
                    currentRandomSprite = 0;
                }
                break;
            case 1:
                image = BitmapFactory.decodeResource(context.getResources(), R.drawable.moving_object_1);
                image = Bitmap.createScaledBitmap(image, width * upscaleFactor, height * upscaleFactor, false);
                frameNr = frameCounts[0];
                break;
            case 2:
                image = BitmapFactory.decodeResource(context.getResources(), R.drawable.moving_object_2);
                image = Bitmap.createScaledBitmap(image, width * upscaleFactor, height * upscaleFactor, false);
                frameNr = frameCounts[1];
                break;
            case 3:
                image = BitmapFactory.decodeResource(context.getResources(), R.drawable.moving_object_3);
                image = Bitmap.createScaledBitmap(image, width * upscaleFactor, height * upscaleFactor, false);
                frameNr = frameCounts[2];
                break;
        }

        // Each frame is an equal slice of the strip: a 320-pixel-wide strip with 4 frames gives
        // 80-pixel frames.
        spriteWidth = image.getWidth() / frameNr;
        spriteHeight = image.getHeight();

        currentFrame = 0;
        sourceRect = new Rect(0, 0, spriteWidth, spriteHeight);

    }

    public static void setHeightWidth(Context ctx) {
        context = ctx;
        DisplayMetrics metrics = ctx.getApplicationContext().getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getRandomX() {
        return random.nextInt(10);
    }

    public int getRandomY() {
        return random.nextInt(10);
    }

    public int getRandomXend() {
        // width minus (width minus 10) is always 10, so this returns width-10 through width-1; the
        // other end and middle helpers follow the same pattern.
        return random.nextInt(width - (width - 10)) + (width - 10);
    }

    public int getRandomYend() {
        return random.nextInt(height - (height - 10)) + (height - 10);
    }

    public int getRandomXmid() {
        // Returns a value from width/2-10 through width/2-1.
        return random.nextInt((width / 2) - (width / 2 - 10)) + (width / 2 - 10);
    }

    public int getRandomYmid() {
        // Here the span is 100, giving a value from height/2-100 through height/2-1.
        return random.nextInt((height / 2) - (height / 2 - 100)) + (height / 2 - 100);
    }

    public int getRandomXany() {
        return random.nextInt(width);
    }

    public int getRandomYany() {
        return random.nextInt(height);
    }

    /**
     * Moves to the next frame and wraps to 0 after the last one; with 4 frames of 80 pixels, frame
     * 2 selects the rectangle from x 160 to x 240.
     */
    public void UpdateFrame() {
        if ((currentFrame + 1) < frameNr) {
            currentFrame++;
        } else {
            currentFrame = 0;
        }
        sourceRect = new Rect(currentFrame * spriteWidth, 0, (currentFrame + 1) * spriteWidth, spriteHeight);
    }


}
