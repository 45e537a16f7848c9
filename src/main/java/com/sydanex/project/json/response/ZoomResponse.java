/*
 * Serializable holder grouping recommended posts, active posters and a model of post counts by
 * kind.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;
import java.util.List;

public class ZoomResponse implements Serializable {
	public List<PostModel> RecommendedPosts;
	public List<UserListItemModel> ActivePosters;
	public KindsPostNumsModel mKindsPostNumsModel;
	

}
