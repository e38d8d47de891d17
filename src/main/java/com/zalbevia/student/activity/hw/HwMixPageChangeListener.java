/*
 * Reacts when a new page is selected in the activity's pager: audio and every video view are
 * stopped first, then the homework manager's current index moves to that page and the page is
 * refreshed.
 */
package com.zalbevia.student.activity.hw;

import android.support.v4.view.ViewPager;

import com.zalbevia.view.VideoView;

class HwMixPageChangeListener implements ViewPager.OnPageChangeListener {

	final HwMixActivity activity;
	
	HwMixPageChangeListener(HwMixActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Playback is stopped before the index changes, so nothing from the previous page keeps
		// playing over the new one.
		activity.playerManager.stopAudio();
		for (VideoView view : activity.videoViews)
		{
			view.stop();
		}
		activity.homeworkManager.setCurrentIndex(position, true);
		activity.refreshPage();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

}
