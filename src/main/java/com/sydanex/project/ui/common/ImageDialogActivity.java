/*
 * Shows one post image and closes when it is tapped. Each onStart reads the image URL and post id
 * from the launching intent and passes both to ImageDownLoader, along with a cache path built from
 * the id.
 */
package com.sydanex.project.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sydanex.project.R;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.utils.FileUtil;

import java.io.File;

/**
 * 帖子详情系的页面
 */
public class ImageDialogActivity extends Activity implements View.OnClickListener {

	private ImageView imageBig;

	private String imageUrl;

	private int postid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_dialog);
		imageBig = (ImageView) findViewById(R.id.image_dialog_big);
		imageBig.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		imageUrl = getIntent().getStringExtra("postImageUrl");
		// A missing postId gives 0, so the cache file becomes 0.png. A postId of 42 maps to
		// LOCAL_POST_PATH/42.png.
		postid = getIntent().getIntExtra("postId", 0);
		 
		ImageDownLoader.getImageDownLoader().init(this,imageUrl , 
				FileUtil.LOCAL_POST_PATH + File.separator + postid + ".png",
				imageBig, 4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_dialog_big:
			finish();
			break;

		default:
			break;
		}

	}
 
}
