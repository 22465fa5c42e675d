package com.garraria.sealivewallpapers;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every second, sets the static wallpaper to the next of three images in a fixed cycle.
 */
public class Wallpaper extends Service{

	Drawable drawable;
	    Timer mytimer;
	    
	    WallpaperManager wpm;
	    
	    int initialStart = 0;
	    int interval = 1000;
	    int nextImage=1;

	    @Override
	    public IBinder onBind(Intent intent) {
	        return null;
	    }

	    @Override
	    public void onCreate() {


	    super.onCreate();

	    // Each start replaces this Timer, and onDestroy cancels the last one.
	    mytimer = new Timer();

	    wpm = WallpaperManager.getInstance(this);
	    }

	    @Override
	    public int onStartCommand(Intent intent, int flags, int startId) {


	    // Each start command replaces the Timer, so repeated starts keep one task; nextImage carries
	    // on.
	    mytimer.cancel();
	    mytimer = new Timer();
	    mytimer.schedule(new TimerTask() {
	    @Override
	    public void run() {


	        // Cycle through the three wallpapers

	        if (nextImage==1){
	            // nextImage names the image this tick shows; each branch sets it to the one after,
	            // giving 1, 2, 3, 1.
	            drawable = getResources().getDrawable(R.drawable.wallpaper_1);
	            nextImage = 2;
	        } else if (nextImage == 2){
	            drawable = getResources().getDrawable(R.drawable.wallpaper_2);
	            nextImage = 3;
	        } else {
	            drawable = getResources().getDrawable(R.drawable.wallpaper_3);
	            nextImage = 1;
	        }

	        // Cast assumes each wallpaper resource is a bitmap; a vector or other drawable would
	        // throw here.
	        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

	        try {
	            wpm.setBitmap(bitmap);
	        } catch (IOException e) {
	            e.printStackTrace();
	        }


	    }
	    }, initialStart, interval);


	    return super.onStartCommand(intent, flags, startId);
	    }

	    @Override
	    public void onDestroy() {
	    mytimer.cancel();
	    super.onDestroy();
	    }

}
