/*
 * Runnable that, each time it runs, stops the activity's audio player once its position reaches
 * the current question's timeline stop, and sets startPosition back to the timeline start.
 */
package com.zalbevia.student.activity.hw;

class TimelineStopChecker implements Runnable {

	final PlaybackController playback;
	
	TimelineStopChecker(PlaybackController playback){
		this.playback=playback;
	}
    
    @Override
    public void run() {
        //播放到片段结束位置时停止，并把起始位置设回片段开头
        if(this.playback.activity.homeworkManager.getCurrentQuestion().timeline!=null&&this.playback.activity.audioPlayer.mediaPlayer!=null&&this.playback.activity.audioPlayer.mediaPlayer.getCurrentPosition()>=this.playback.activity.homeworkManager.getCurrentQuestion().timeline.stop) {
           this.playback.activity.audioPlayer.stop();
           this.playback.activity.audioPlayer.startPosition=this.playback.activity.homeworkManager.getCurrentQuestion().timeline.start;
        }
    }

}
