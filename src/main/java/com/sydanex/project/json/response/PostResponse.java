/*
 * Serializable wrapper for the raw posts list; the accessors pass the reference through.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;
import java.util.List;

public class PostResponse implements Serializable{
	public List posts;

	public List getPosts() {
		return posts;
	}

	public void setPosts(List posts) {
		this.posts = posts;
	}
	
}
