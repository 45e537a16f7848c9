/*
 * Shows one recorded answer to a speaking question as a row: the author's avatar and name, the
 * question text, a voice player for the recording, and play and comment counts. loadData stores
 * the AnswerModel and fills the views, and every click handler set up in init reads that stored
 * model, so loadData must run before any click is handled. A row tap either closes the slid-out
 * action strip or opens the answer's detail screen, while answer_do_btn slides that strip in and
 * out. The strip's buttons open the practice screen for the same question, and either the marking
 * screen or the invite-comment screen, chosen by whether the answer belongs to the signed-in user.
 * Each handler that calls overridePendingTransition casts the context to Activity, so this view
 * needs an Activity context.
 */
package com.cyvatix.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.sydanex.project.UserInfo;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.response.model.AnswerModel;
import com.cyvatix.base.response.model.SubjectModel;
import com.cyvatix.base.ui.MarkingAndCommentActivity;
import com.cyvatix.base.ui.practise.InviteCommentActivity;
import com.sydanex.project.ui.practise.PrepareActivity;
import com.sydanex.project.json.response.ToeflModel;
import com.cyvatix.base.ui.practise.UserAnswerDetailActivity;
import com.cyvatix.base.ui.user.MeActivity;
import com.sydanex.project.utils.FileUtil;

import java.io.File;

public class SubjectAnswer extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    private View v;

    /**
     * answer_do_layout is the strip that answer_do_btn shows and hides; its visibility, VISIBLE or
     * GONE, is the state that both the row tap and answer_do_btn test.
     */
    private RelativeLayout answer_tag_layout,answer_do_layout, answer_do_btn;
    private TextView answer_pk_btn, answer_comment_btn, answer_relate_nums, username;
    private TextView ansnwer_title;
    private MyRoundHead userHeader;
    private PlayerVoiceView mPlayVoiceView;
    private int pos;
    /**
     * Answer last passed to loadData; it is null until then, and every click handler reads it.
     */
    private AnswerModel mAnswerModel;

    public SubjectAnswer(Context c) {
        super(c);
        mContext = c;
        init();
    }

    public SubjectAnswer(Context c, AttributeSet attr) {
        super(c, attr);
        mContext = c;
        init();
    }

    /**
     * Inflates widget_answer_view with this view as its root, so the layout's children become
     * children of this LinearLayout and can be found either from v or from this, as the title
     * lookup does.
     */
    private void init() {
        mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.widget_answer_view, this);

        username  = (TextView) v.findViewById(R.id.answer_username);
        ansnwer_title = (TextView)findViewById(R.id.ansnwer_title);
        userHeader = (MyRoundHead) v.findViewById(R.id.answer_userheader);
        mPlayVoiceView = (PlayerVoiceView) v.findViewById(R.id.answer_play);
        answer_relate_nums = (TextView) v.findViewById(R.id.answer_relate_nums);
        answer_pk_btn = (TextView) v.findViewById(R.id.answer_pk_btn);
        answer_comment_btn = (TextView) v.findViewById(R.id.answer_comment_btn);

        answer_do_btn = (RelativeLayout) v.findViewById(R.id.answer_do_btn);
        answer_do_layout = (RelativeLayout) v.findViewById(R.id.answer_do_layout);
        answer_tag_layout = (RelativeLayout) v.findViewById(R.id.answer_tag);

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the strip is open, a row tap only closes it, so a tap meant to dismiss the
                // strip does not also navigate away.
                if(answer_do_layout.getVisibility() == VISIBLE){
                    // 收起
                    int off_p = (int) getResources().getDimension(R.dimen.dimens_32);
                    // Slides the strip from its place to dimens_32 pixels to the right over 200
                    // ms; the animation is set before GONE so that it plays as the strip hides.
                    TranslateAnimation tAnim = new TranslateAnimation(0, off_p, 0, 0);
                    tAnim.setDuration(200);
                    answer_do_layout.setAnimation(tAnim);
                    answer_do_layout.setVisibility(GONE);


                }else{
                    // The detail screen gets the answer, question and author ids, plus a
                    // SubjectModel rebuilt from the answer's section, part, content and question
                    // id.
                    Intent intent = new Intent(mContext, UserAnswerDetailActivity.class);
                    intent.putExtra("answerId", mAnswerModel.Id);
                    intent.putExtra("subjectId", mAnswerModel.ToeflId);
                    intent.putExtra("subjectTitle", mAnswerModel.Title);
                    intent.putExtra("userId", mAnswerModel.UserId);
                    SubjectModel toefl = new SubjectModel();
                    toefl.SectionId = mAnswerModel.SectionId;
                    toefl.PartId = mAnswerModel.PartId;
                    toefl.Describe = mAnswerModel.Content;
                    toefl.Id = mAnswerModel.ToeflId;
                    intent.putExtra("toefl", toefl);
                    // The cast needs mContext to be an Activity; any other Context throws
                    // ClassCastException here, after the detail screen has already been started.
                    mContext.startActivity(intent);

                    ((Activity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
            }
        });

        // An avatar tap opens the profile screen of the answer's author.
        userHeader.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, MeActivity.class);
                intent.putExtra("userId", mAnswerModel.UserId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        answer_do_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // From GONE, the strip is shown first and then slides in from dimens_32 pixels
                // right to its place; from VISIBLE, it slides out the same distance and is then
                // hidden; both take 200 ms. INVISIBLE matches neither branch and leaves the strip
                // unchanged.
                if(answer_do_layout.getVisibility() == GONE){
                    answer_do_layout.setVisibility(VISIBLE);
                    int off_p = (int) getResources().getDimension(R.dimen.dimens_32);
                    TranslateAnimation tAnim = new TranslateAnimation(off_p, 0, 0, 0);
                    tAnim.setDuration(200);
                    answer_do_layout.setAnimation(tAnim);
                }else if(answer_do_layout.getVisibility() == VISIBLE){
                    int off_p = (int) getResources().getDimension(R.dimen.dimens_32);
                    TranslateAnimation tAnim = new TranslateAnimation(0, off_p, 0, 0);
                    tAnim.setDuration(200);
                    answer_do_layout.setAnimation(tAnim);
                    answer_do_layout.setVisibility(GONE);
                }
            }
        });
        answer_pk_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, PrepareActivity.class);
                // The program's PrepareActivity reads a ToeflModel, which has no SectionId, and the
                // question's text from "describ" for the recording screen.
                ToeflModel toefl = new ToeflModel();
                toefl.PartId = mAnswerModel.PartId;
                toefl.Describe = mAnswerModel.Content;
                toefl.Id = mAnswerModel.ToeflId;
                intent.putExtra("toefl", toefl);
                intent.putExtra("describ", mAnswerModel.Content);

                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        answer_comment_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Someone else's answer opens the marking screen with the answer id, the title and
                // the author as receiver; the user's own answer instead opens the invite-comment
                // screen keyed by the answer id, without the slide transition.
                if(UserInfo.getIns().Id != mAnswerModel.UserId){
                    Intent intent = new Intent(mContext, MarkingAndCommentActivity.class);
                    intent.putExtra("answerId", mAnswerModel.Id);
                    intent.putExtra("title", mAnswerModel.Title);
                    intent.putExtra("receiverId", mAnswerModel.UserId);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }else{
                    Intent intent = new Intent(mContext, InviteCommentActivity.class);
                    intent.putExtra("objectId", mAnswerModel.Id);
                    mContext.startActivity(intent);
                }

            }
        });
    }

    /**
     * Fills the row for a list. A nonzero TagIndex numbers the title, so TagIndex 3 with Content
     * "Describe a trip" gives "3. Describe a trip", while 0 shows the content alone.
     */
    public void loadData(AnswerModel m) {
        mAnswerModel = m;
        if(m.TagIndex != 0){
            ansnwer_title.setText(m.TagIndex+". " + m.Content);
        }else{
            ansnwer_title.setText(m.Content);
        }

        username.setText(m.UserName);
        BitmapApi.getBitmapApi().display(userHeader, m.UserAvatar);
        // The local recording path is the record folder plus the answer id, so id 42 maps to
        // .../42.mp3; the upload URL and duration are passed alongside it.
        mPlayVoiceView.fillData(FileUtil.LOCAL_TOEFL_RECORD + File.separator + m.Id + ".mp3",
                m.ToeflUploadUrl, m.Duration, true, false);
        mPlayVoiceView.setVoicePlayerBg(R.drawable.voice_player_bg);
        // Counts render with plays first, then comments, so 12 plays and 3 comments give
        // "12人播放,3人点评".
        answer_relate_nums.setText(m.PlayNums+"人播放,"+m.CommentNums + "人点评");
        // For the user's own answer the buttons read "重练" (practise again) and "邀请点评" (invite
        // comments); for other answers the labels are left as they are.
        if(UserInfo.getIns().Id == m.UserId){
            // 自己的回复
            answer_pk_btn.setText("重练");
            answer_comment_btn.setText("邀请点评");
        }
    }

    /**
     * When showTiltle is true, this variant shows the content as the title with no TagIndex
     * numbering; otherwise it hides the title with INVISIBLE, which keeps its space. isTeacher is
     * not read.
     */
    public void loadData(AnswerModel p, boolean showTiltle, boolean isTeacher) {
        mAnswerModel = p;
        if(showTiltle){
            ansnwer_title.setVisibility(VISIBLE);
            ansnwer_title.setText(p.Content);
        }else{
            ansnwer_title.setVisibility(INVISIBLE);
        }

        username.setText(p.UserName);
        BitmapApi.getBitmapApi().display(userHeader, p.UserAvatar);
        String localPath = FileUtil.LOCAL_TOEFL_RECORD + File.separator + p.Id + ".mp3";
        mPlayVoiceView.fillData(localPath,
                p.ToeflUploadUrl, p.Duration, true, false);
        mPlayVoiceView.setVoicePlayerBg(R.drawable.voice_player_bg);
        // The counts match the other overload but add spaces, so 12 plays and 3 comments give "12
        // 人播放, 3 人点评".
        answer_relate_nums.setText(p.PlayNums+" 人播放, "+p.CommentNums + " 人点评");
        if(UserInfo.getIns().Id == p.UserId){
            // 自己的回复
            answer_pk_btn.setText("重练");
            answer_comment_btn.setText("邀请点评");
        }
    }

    /**
     * The body is empty, so calling this changes nothing.
     */
    public void hidenLine() {

    }

}
