// Stand-in for the AMap navigation SDK's com.amap.api.navi.AMapNaviView: a plain FrameLayout
// (the stand-in navigator draws nothing); the lifecycle calls have nothing to do.
package com.amap.api.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {

	public AMapNaviView(Context context) {
		super(context);
	}

	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
