/*
 * Builds, in code, a horizontal test bar with two numeric input fields and a button that requests
 * a test ad for a chosen page and position. The constructors only pass through to LinearLayout, so
 * initializationView must be called to fill the layout. On click, the entered values are parsed
 * and either handed to AdsManager.testAds or reported as an error through the same listener that
 * receives the ad events.
 */
package com.garraria.ads.test;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garraria.ads.InterstitialAdsListener;
import com.garraria.ads.R;
import com.garraria.ads.manager.AdsManager;

public class TestLayout extends LinearLayout{

	public TestLayout(Context context) {
		super(context);
	}

    public TestLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public TestLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TestLayout(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Clears any previous children first, so calling this again rebuilds the bar instead of
	 * appending a second set of fields and a second button.
	 */
	public void initializationView(final InterstitialAdsListener interstitialAdsListener,Activity activity){
    	
    	removeAllViews();
    	
    	setOrientation(LinearLayout.HORIZONTAL);
    	
    	// The two fields each take weight 1 of this sum of 2, so they split evenly whatever width
    	// the wrap-content button leaves over.
    	this.setWeightSum(2);
    	
    	this.setBackgroundColor(Color.BLACK);
        
    	
    	 final EditText editTextPage = new EditText(this.getContext());
    	 // Zero width with weight 1 lets the weight alone decide how wide the field is.
    	 LinearLayout.LayoutParams parPage=new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1);
    	 editTextPage.setTextColor(Color.WHITE);
    	 parPage.gravity=Gravity.CENTER_VERTICAL;
    	 // setTextAlignment exists only from API 17, so older devices rely on the gravity set on
    	 // the next line.
    	 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)editTextPage.setTextAlignment(EditText.TEXT_ALIGNMENT_CENTER);
    	 editTextPage.setGravity(Gravity.CENTER_VERTICAL);
    	 editTextPage.setMaxLines(1);
    	 // TYPE_CLASS_NUMBER limits the keyboard to digits, so parseInt below normally sees only
    	 // digit strings.
    	 editTextPage.setInputType(InputType.TYPE_CLASS_NUMBER);
         editTextPage.setHint("PAGE");
         editTextPage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize));
         editTextPage.setTextColor(Color.GREEN);
         editTextPage.setHintTextColor(Color.YELLOW);
         editTextPage.setBackgroundColor(Color.BLACK);
         this.addView(editTextPage,parPage);
         
         editTextPage.invalidate();
        
         final EditText editTextPosition = new EditText(this.getContext());
    	 LinearLayout.LayoutParams parPosition=new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1);
    	 parPosition.gravity=Gravity.CENTER_VERTICAL;
    	 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)editTextPosition.setTextAlignment(EditText.TEXT_ALIGNMENT_CENTER);
    	 editTextPosition.setGravity(Gravity.CENTER_VERTICAL);
    	 editTextPosition.setMaxLines(1);
    	 editTextPosition.setInputType(InputType.TYPE_CLASS_NUMBER);
         editTextPosition.setHint("POSITION");
         editTextPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize));
         editTextPosition.setTextColor(Color.GREEN);
         editTextPosition.setHintTextColor(Color.YELLOW);
         editTextPosition.setBackgroundColor(Color.BLACK);
         this.addView(editTextPosition,parPosition);
         
         editTextPosition.invalidate();
         
         Button button=new Button(this.getContext());
         LinearLayout.LayoutParams parButton=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
         button.setText("TestAds");
         button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize));
         button.setBackgroundColor(Color.BLACK);
         button.setTextColor(Color.GREEN);
         this.addView(button,parButton);
         
         button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field counts as 0, and so does a number too large for int, which is
				// reported like any other missing value.
				int page,position;
				try{
				if(editTextPage.getText().toString().equals(""))page=0;
				else page=Integer.parseInt(editTextPage.getText().toString());
				if(editTextPosition.getText().toString().equals(""))position=0;
				else position=Integer.parseInt(editTextPosition.getText().toString());
				}catch(NumberFormatException e){page=0;position=0;}
				// Both values must be non-zero: page 2 with an empty position field gives position
				// 0, so the call reaches onAdsError instead of testAds.
				if(page==0||position==0)interstitialAdsListener.onAdsError("AdsManager-Test", "Parameters page and position mast be enter add greater then 0!");
				else{
					AdsManager.testAds(page,position,interstitialAdsListener, activity);
				}
			}
		});
    }
    
}
