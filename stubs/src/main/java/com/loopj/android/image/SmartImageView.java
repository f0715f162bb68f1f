// Stand-in for com.loopj.android.image.SmartImageView (android-smart-image-view): an ImageView
// that loads the picture at a URL (or a local file path); here the loading is handed to glide.
package com.loopj.android.image;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Loads the image at url into this view; a null url clears the view (and any load still running).
	// Nothing is loaded for an activity already destroyed (a late reply after its page closed).
	public void setImageUrl(String url) {
		if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
			return;
		}
		Glide.with(getContext()).load(url).into(this);
	}
}
