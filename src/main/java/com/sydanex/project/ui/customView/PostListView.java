/*
 * Wraps a post list in a PostListAdapter and hands it to the inherited setPostAdapter; each
 * LoadPosts call builds a new adapter from the list it is given.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.sydanex.project.ui.adapter.PostListAdapter;

import java.util.List;

/**
 * 社区首页的帖子列表，一次画出全部帖子（见 MyPostListView）。
 */
public class PostListView extends MyPostListView {

	public PostListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unchecked")
	public void LoadPosts(Context context, List posts) {
		setPostAdapter(new PostListAdapter(context, posts));
	}
}
