/*
 * Stand-in for androidx.percentlayout's PercentRelativeLayout, which is only served from Google's
 * own repository: a plain RelativeLayout that layouts can name.
 */
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

	public PercentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
