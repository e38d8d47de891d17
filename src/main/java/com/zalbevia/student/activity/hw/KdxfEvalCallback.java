/*
 * Handles the outcome of one speech evaluation for a single question on behalf of the homework
 * activity. onStart prepares and starts recording and sets evalStatus.started; onResult stores the
 * sentence and word scores on the question's answer, refreshes the score and answer views and
 * saves the answer. onError deletes the local answer file and then chooses between retrying
 * evaluation, falling back to plain recording, restarting recording or resetting. Each tryCount
 * decrement is guarded by tryCountReduced, so while that flag stays set, repeated errors do not
 * lower the count again.
 */
package com.zalbevia.student.activity.hw;

import android.util.Log;

import com.zalbevia.student.callback.EvalCallback;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.response.vo.Answer;
import com.zalbevia.student.response.vo.KdxfEvalResult;
import com.zalbevia.student.response.vo.Question;

import java.io.File;

class KdxfEvalCallback implements EvalCallback {
	final HwBaseActivity activity;
	final Question question;
	
	KdxfEvalCallback(HwBaseActivity activity,Question question){
		this.activity=activity;
		this.question=question;
	}
	
	@Override
	public void onResult(final KdxfEvalResult currentResult) {
        activity.hideProgress();
        EventBusManager.getInstance().post(new Events.RecordFinished());
        // The answer object is created on the first result so the score fields below have
        // somewhere to go.
        if (question.answer == null) {
            question.answer = new Answer();
        }
        question.answer.machineScore = currentResult.sentenceScore;
        question.answer.wordScores = currentResult.wordScores;
        activity.refreshScore();
        
        if(activity.answerView!=null){
        	activity.answerView.showAnswer(question);
        }

        // The temporary recording becomes the answer file only after scoring succeeds, and is
        // saved right after.
        question.answerFilePath = question.answerTempFilePath;
        activity.saveAnswer(true, question);	
        activity.onEvaluateFinished();
    }

	@Override
    public void onError(int errorCode) {
    	 EventBusManager.getInstance().post(new Events.RecordFinished());
        activity.hideProgress();
        activity.showRecordView();
        
        // The file deleted here comes from the homework manager's answer path, not from
        // answerTempFilePath.
        File answerFile = new File(activity.homeworkManager.getAnswerFilePath(question));
        if(answerFile.exists()){
        	//发生错误之后删除本地临时文件
        	answerFile.delete();
        }
        
        // evalStatus.started is set true in onStart; this branch handles errors while that flag
        // holds and ends by clearing it.
        if(activity.evalStatus.started){
        	Log.d("HwBaseActivity", "in fail start has delete:"+activity.tryCountReduced);
        	if(!activity.tryCountReduced) {
    			activity.tryCount--;
    			activity.tryCountReduced=true;
    		}
        	// Both branches show the same toast; only an errorCode of 0 also disables the engine
        	// for the activity and the question, which sends the next step to
        	// fallbackToPlainRecord.
        	if (errorCode == 0) {
                activity.showToast("\u5f55\u97f3\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                activity.kdxfDisabled = true;
                question.canActuallyUseKDXF = false;
            } else {
                activity.showToast("\u5f55\u97f3\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                activity.kdxfDisabled = false;
            }

        	if(question.canActuallyUseKDXF){
        		activity.retryEvaluate(question);
        	}else{
        		activity.fallbackToPlainRecord();
        	}
        	// canUseKDXF is cleared whichever path ran, and started is reset so a later error
        	// takes the other branch.
        	question.canUseKDXF=false;
        	activity.evalStatus.started=false;
        	activity.resetRecord(question); 
        	return;
        } else {
        	// With started false: a usable engine means counting the failed try and retrying
        	// evaluation; otherwise recording restarts if canRetryRecord allows, else the try is
        	// counted and the question reset.
        	if(question.canActuallyUseKDXF){
        		if(!activity.tryCountReduced) {
        			activity.tryCount--;
        			activity.tryCountReduced=true;
        		}
        		question.canUseKDXF=false;
        		activity.resetRecord(question);
        		activity.showToast("\u5f55\u97f3\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        		activity.retryEvaluate(question);
        	}else{
        		Log.d("HwBaseActivityY", "init record has deleteeee:"+activity.tryCountReduced);
        		// Restarting recording returns without touching tryCount.
        		if(activity.canRetryRecord(question)){
        			activity.prepareRecord(question);
             		activity.startRecord(question);
             		return;
        		}else{
        			if(!activity.tryCountReduced) {
             			activity.tryCount--;
             			activity.tryCountReduced=true;
             		}
        			activity.resetRecord(question);
        		}
        	}
        }		
    }

	@Override
	public void onStart() {
		// started is set between prepareRecord and startRecord, so if onError is invoked during
		// startRecord it already takes the started branch.
		activity.prepareRecord(question);
		activity.evalStatus.started=true;
		activity.startRecord(question);
	}
}
