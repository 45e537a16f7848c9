/*
 * Lets the user pick one of five post types and returns the choice to the calling activity as the
 * postType extra with RESULT_OK; the cancel button finishes without setting a result, so the
 * caller receives RESULT_CANCELED.
 */
package com.sydanex.project.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sydanex.project.R;

public class PostTypeSelectActivity extends Activity implements View.OnClickListener {
	private Button postType1,postType2,postType3,postType4,postType5,btn_cancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_type_select);
		postType1 = (Button)this.findViewById(R.id.post_type1);
		postType2 = (Button)this.findViewById(R.id.post_type2);
		postType3 = (Button)this.findViewById(R.id.post_type3);
		postType4 = (Button)this.findViewById(R.id.post_type4);
		postType5 = (Button)this.findViewById(R.id.post_type5);
		btn_cancel = (Button)this.findViewById(R.id.btn_cancel);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Listeners are attached here, after onCreate has found every button, and are simply set
		// again on each restart.
		setAllListener();
	}
    private void setAllListener()
    {
    	postType1.setOnClickListener(this);
    	postType2.setOnClickListener(this);
    	postType3.setOnClickListener(this);
		postType4.setOnClickListener(this);
		postType5.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
	   // A fresh Intent is built per click and carries a value only for the five type buttons.
	   // Example: tapping post_type3 returns RESULT_OK with postType 3.
	   Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.post_type1:
			  intent.putExtra("postType", 1);
		      setResult(RESULT_OK, intent);
		      finish();
			break;
		case R.id.post_type2:
			 intent.putExtra("postType", 2);
		     setResult(RESULT_OK, intent);
		     finish();
			break;
		case R.id.post_type3:
		      intent.putExtra("postType", 3);
		      setResult(RESULT_OK, intent);
		      finish();
			break;
		case R.id.post_type4:
	    	  intent.putExtra("postType", 4);
		      setResult(RESULT_OK, intent);
		      finish();
			break;
		case R.id.post_type5:
		      intent.putExtra("postType", 5);
		      setResult(RESULT_OK, intent);
		      finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

}
