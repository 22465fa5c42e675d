/*
 * Holds app-wide defaults and tuning values as public static fields, read by the receivers, the
 * adapter and the sprite class. They are not final, so any code can change them at run time.
 */
package com.garraria.sealivewallpapers;

public class AppConstant {
		public static boolean SupersonicIsInit=false;
        /**
         * WALLPAPERS minus UNLOCKED_START, here 3, is how many wallpapers the alarm chain unlocks;
         * MyAdp fades list rows from UNLOCKED_START plus the unlocked count onward.
         */
        public static int WALLPAPERS=10;
        public static int UNLOCKED_START=7;
	    public static String USER_ID="";
	    public static boolean TOUCH_DEFAULT=false;
	    public static int PARTICLE_NUM=3;
	        
		 public static String TITLE_DEFAULT="Fantastic Live Wallpaper";
		 
		 public static int SIZE_DEFAULT=1;
		 public static String WALLPAPER_DEFAULT="0";//position 0 setted
		 public static String DENSITY_DEFAULT="10";
		 public static String SPEED_DEFAULT="3";
		 public static String LIFE_DEFAULT="40";
		 
		 public static int SPRITE_IMG_DEFAULT=0;//0-Random 1..3-fixed sprite
		 
		 public static String DIRECTION_DEFAULT="Random";//Random value when non others are chosen
		 
		 /** 
		  * Slide show DEFAULT
		  */
		 public static boolean SLIDESHOW_DEFAULT=false;
		 public static String   SLIDESHOW_INTERVAL_DEFAULT="10";
		 
		 /** 
		  * Sound DEFAULT
		  */
		 public static String SOUND_DEFAULT="None";
		 
		 public static String NOTIFICATION_CONTENT="You have unlocked a new wallpaper";
}
