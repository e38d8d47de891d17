/*
 * Hides the activity's overlay view on click; GONE also takes it out of layout, unlike INVISIBLE.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class HwMixHideClickListener implements View.OnClickListener {
	final HwMixActivity activity;
	
	HwMixHideClickListener(HwMixActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.overlayView.setVisibility(View.GONE);
	}

}
