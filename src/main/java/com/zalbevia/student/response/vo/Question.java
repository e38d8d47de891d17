/*
 * Holds one question of a topic as sent by the server, together with local answer state. The
 * server part covers type codes, texts, audio and the per-type payloads (selections, timeline,
 * click-read, fill-blank, Q&A). The local part is the student's answer with its file paths and
 * flags. isAnswered decides completion from answerType, using file existence, the selection count,
 * or the fill-blank strings built by getFillBlankAnswerStrs.
 */
package com.zalbevia.student.response.vo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Question {
    public static final byte TYPE_AUDIO = 1;
    public static final byte TYPE_TIMELINE = 2;
    public static final byte TYPE_TEXT = 3;
    public static final byte TYPE_CLICK_READ = 4;
    public static final byte TYPE_SELECTION = 5;
    public static final byte TYPE_QA = 6;//问答
    public static final byte TYPE_FILL_BLANK = 7;//填空

    public static final byte QUESTION_RIGHT = 1;
    public static final byte QUESTION_ERROR = 2;
    public int id;
    public int topicId;
    public int nativeIndex;//本地索引
    public byte type;//1音频 2时间轴 3文字 4点读 5选择 6问答 7填空
    public String nativeText;
    public String foreignText;
    public String evalText;
    public String answerExplain;
    public int evalTimeLimit;//评测时间限制
    public Boolean enableAutoEvaluation;
    public Byte idx;
    public String audioUrl;
    public QuestionSelections questionSelections;
    public Timeline timeline;
    public ClickReadInfo clickReadInfo;
    public FillBlankData fillBlankData;//填空题
    public QAData qaData;//问答题
    public Answer answer;
    public byte answerType;
    public String answerFilePath;
    public String answerTempFilePath;
    public long createTime;
    public byte status;
    public boolean evaluationNeedVIP;//录音评测需要VIP
    public boolean isAllFill;//填空题是否全填充
    public boolean canUseKDXF=true;//是否可以使用科大讯飞
    public boolean canActuallyUseKDXF=true;//实际是否可以使用科大讯飞
    public boolean isConfirmed=false;//填空题答案是否已确认

    /**
     * Keeps only split segments of type 2, the blanks, in their original order; fillBlankData must
     * be non-null.
     */
    public List<SplitResult> getBlankSplitResults() {
        List<SplitResult> blankSplitResults = new ArrayList<>();
        for (SplitResult splitResult : this.fillBlankData.splitResults) {
            if (splitResult.type == 2) {
                blankSplitResults.add(splitResult);
            }
        }
        return blankSplitResults;
    }

    public boolean isAnswered() {

        // answerType 1, 3 and 2 (the audio, text and timeline codes) mean the answer is a file,
        // and it counts only if answerFilePath is set and that file exists on disk.
        if (this.answerType == TYPE_AUDIO
                || this.answerType == TYPE_TEXT
                || this.answerType == TYPE_TIMELINE) {
            //文件题, 判断文件是否存在
            return this.answerFilePath == null ? false : new File(this.answerFilePath).exists();
        }
        // answerType 4 needs a non-null answer with at least one selection id, and the list itself
        // is assumed non-null.
        if (this.answerType == 4){
            //选择题
            return this.answer != null && this.answer.selectionIdList.size() > 0;
        }
        // For answerType 5, one empty string is enough to fail. For example, candidates [cat, dog]
        // with blanks filled at index 1 and -1 give [dog, ""], so the result is false.
        if (this.answerType == 5){
            //填空题, 所有空都填了才算作答
            for (String ans : this.getFillBlankAnswerStrs()) {
                if (ans.length() <= 0) return false;
            }
            return true;
        }
        //其余题类型直接判断answer是否为null
        return this.answer!=null;
    }

    /** 获取填空题选择的word, 按空的先后顺序
     *
     * ! 获取到的是引用对象
     */
    public List<String> getFillBlankAnswerStrs() {
        // Stored answer strings win and are returned as the same list, so edits to the result
        // change answer.fillStrs. Otherwise a new list is built from the blanks, which needs
        // fillBlankData: a negative filledCandidateIdx gives an empty string, and any other index
        // gives that candidate.
        List<String> answerStrList;
        if (this.answer != null && this.answer.fillStrs != null) {
            answerStrList = this.answer.fillStrs;
        } else {
            answerStrList = new ArrayList<>();
            for (SplitResult splitResult: this.fillBlankData.splitResults) {
                if (splitResult.type == 2) {
                    if (splitResult.filledCandidateIdx < 0) {
                        answerStrList.add("");
                    } else {
                        String filledWord = this.fillBlankData.candidates.get(splitResult.filledCandidateIdx);
                        answerStrList.add(filledWord);
                    }
                }
            }
        }
        return answerStrList;
    }
}
