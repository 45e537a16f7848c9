/*
 * One selectable answer row showing answer text, a radio-style image and a correct-answer mark. A
 * tap on the row area passes that area to the OnMyQuestionsListener and then gives the row its
 * selected look. The area's tag holds the string from setQuestionsTag, so the listener can read it
 * from the view it receives. clearStatus, addStatus, addRightStatus and showRightAnswer let
 * callers set the unselected, selected and correct looks directly.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;

public class MyQuestion extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private View v;
    private RelativeLayout questionArea;

    private ImageView radioButton;
    private TextView question;
    private ImageView right_answer;

    private OnMyQuestionsListener mOnMyQuestionsListener;

    public MyQuestion(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MyQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.my_question, this);
        questionArea = (RelativeLayout) v
                .findViewById(R.id.my_question_question_area);

        radioButton = (ImageView) v.findViewById(R.id.my_question_selecteButton);
        // The radio image gets no listener and is not clickable, so only the row area is wired to
        // onClick.
        radioButton.setOnClickListener(null);
        radioButton.setClickable(false);
        question = (TextView) v.findViewById(R.id.my_question_question);

        questionArea.setOnClickListener(this);
        right_answer = (ImageView) v.findViewById(R.id.my_question_right_answer_tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_question_question_area:
                // Without a listener a tap changes nothing, not even the selected look. The
                // listener runs before the row is restyled, and v here is questionArea, so its tag
                // is available to it.
                if (mOnMyQuestionsListener != null) {
                    mOnMyQuestionsListener.selectAnswer(v);
                    radioButton.setBackgroundResource(R.drawable.question_selected);
                    questionArea.setBackgroundResource(R.drawable.question_bg);
                }
                break;

            default:
                break;
        }
    }

    public void showRightAnswer() {
        right_answer.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the same selected look as a tap, without notifying the listener.
     */
    public void addStatus() {
        radioButton.setBackgroundResource(R.drawable.question_selected);
        questionArea.setBackgroundResource(R.drawable.question_bg);
    }

    public void addRightStatus() {
        // Replaces only the area background; the radio image keeps whatever drawable it has.
        questionArea.setBackgroundResource(R.drawable.question_right_bg);
    }

    public void setQuestionsTag(String questionTag) {
        // The tag is stored on the clickable area, which is the view passed to selectAnswer.
        questionArea.setTag(questionTag);
    }

    public void setQuestions(String question_content) {
        question.setText(question_content);
    }

    public void clearStatus() {
        radioButton.setBackgroundResource(R.drawable.question_unselected);
        // Restores both the radio image and the area background to the unselected look, undoing
        // addStatus or a tap.
        questionArea.setBackgroundResource(R.drawable.question_unclicked_bg);
    }

    public void setOnMyQuestionsListener(OnMyQuestionsListener mOnMyQuestionsListener) {
        this.mOnMyQuestionsListener = mOnMyQuestionsListener;
    }

    public interface OnMyQuestionsListener {
        public void selectAnswer(View v);
    }

}
