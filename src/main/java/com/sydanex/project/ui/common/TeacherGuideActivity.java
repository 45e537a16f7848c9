/*
 * Shows a teacher's review of a student's answer, with all of its content taken from the launching
 * intent. onCreate binds the seven comment fields, the score, the teacher name, the avatar and a
 * close button, and onStart fills them each time the screen becomes visible. The review arrives as
 * one '#'-separated string whose parts go, in order, to answer, comprehensibility, organization,
 * fluency, pronunciation, grammar and vocabulary.
 */
package com.sydanex.project.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.utils.FileUtil;

import java.io.File;

public class TeacherGuideActivity extends Activity {

	private TextView Answer;
	private TextView Comprehensility;
	private TextView Organization;
	private TextView Fluency;
	private TextView Pronunciation;
	private TextView Grammer;
	private TextView Vocabulary;
	private RelativeLayout btnCancell;
	private TextView score;
	private TextView teacherName;
	private ImageView teacher_image;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacherguide);
		Answer = (TextView)findViewById(R.id.teacher_guide_text_answer);
		Comprehensility = (TextView)findViewById(R.id.teacher_guide_text_comprehensibility);
		Organization = (TextView)findViewById(R.id.teacher_guide_text_organization);
		Fluency= (TextView)findViewById(R.id.teacher_guide_text_fluency);
		Pronunciation = (TextView)findViewById(R.id.teacher_guide_text_pronunciation);
		Grammer = (TextView)findViewById(R.id.teacher_guide_text_grammar);
		Vocabulary = (TextView)findViewById(R.id.teacher_guide_text_vocabulary);
		score = (TextView)findViewById(R.id.score);
		teacherName = (TextView)findViewById(R.id.teacherName);
		teacher_image = (ImageView)findViewById(R.id.teacher_image);
		
		btnCancell = (RelativeLayout) findViewById(R.id.upload_btn_cancell);
		btnCancell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		String mComment = intent.getStringExtra("Comment");
		// The Comment extra must be present, because split is called on it directly. String.split
		// drops trailing empty parts, so "A#B##" gives two parts and only the first two fields are
		// set; fields past the last part keep their layout text.
		String[] mSplittedComment = mComment.split("#");
		if(mSplittedComment != null){
			if(mSplittedComment.length > 0){
				Answer.setText(mSplittedComment[0]);
			}
			if(mSplittedComment.length > 1){
				Comprehensility.setText(mSplittedComment[1]);
			}
			if(mSplittedComment.length > 2){
				Organization.setText(mSplittedComment[2]);
			}
			if(mSplittedComment.length > 3){
				Fluency.setText(mSplittedComment[3]);
			}
			if(mSplittedComment.length > 4){
				Pronunciation.setText(mSplittedComment[4]);
			}
			if(mSplittedComment.length > 5){
				Grammer.setText(mSplittedComment[5]);
				// This sits inside the grammar check, but more than six parts always means more
				// than five, so it acts like the other checks.
				if(mSplittedComment.length > 6){
					Vocabulary.setText(mSplittedComment[6]);
				}
			}
		}
		score.setText("Score:"  + intent.getStringExtra("score"));
		teacherName.setText("来自" + intent.getStringExtra("TeacherName") + "的点评");
		// The avatar URL comes from TeacherAvater and the local file name is built from
		// TeacherName, so two teachers with the same name get the same cache file path.
		ImageDownLoader.getImageDownLoader().init(this,intent.getStringExtra("TeacherAvater"),FileUtil.LOCAL_AVATAR_PATH + File.separator  + intent.getStringExtra("TeacherName")+ ".png", teacher_image, 1);
	}
}
