/*
 * Confirms the current homework when clicked, unless the activity's confirmLocked flag is set: it
 * clears waitingConfirm, marks the homework confirmed, stops audio and then notifies
 * confirmHandler.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class HwMixConfirmClickListener implements View.OnClickListener {
	final HwMixActivity activity;
	
	HwMixConfirmClickListener(HwMixActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		if(!activity.confirmLocked)
		{
			activity.waitingConfirm = false;
            activity.homeworkManager.getHomework().setConfirmed(true);
            activity.playerManager.stopAudio();
            activity.confirmHandler.onConfirmed(true);
		}
		
	}

}
