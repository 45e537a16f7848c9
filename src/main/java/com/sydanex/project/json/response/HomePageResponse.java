/*
 * Serializable bundle of home page data: typed lists of active users, adverts and TOEFL items,
 * counts per speaking part and for forecasts, and two raw lists for excellent speakers and
 * commenters. Each list has a getter and a setter; the counts are read directly.
 */
package com.sydanex.project.json.response;

import com.sydanex.project.json.response.model.AdvertModel;

import java.io.Serializable;
import java.util.List;

/** 获取首页数据 */
public class HomePageResponse implements Serializable{
	public List<UserListItemModel> ActivePosters;//“活跃练习达人”列表
	public List<AdvertModel> adverts;//广告位
	public int Part1Nums;  //雅思口语，第1课的数量
	public int Part2Nums;  //雅思口语第2课的数量
	public int Part3Nums;  //雅思口语第3课的数量
	public int forcastNums; //预测试题的数量
	
	public List<ToeflModel> HotToefls;//热门素材
	public List<ToeflModel> RecommededToefls;//推荐个性素材
	
	public List Excellences; //优秀口语
	public List Commenters; //热点评论者列表


	public List<UserListItemModel> getActivePosters() {
		return ActivePosters;
	}

	public void setActivePosters(List<UserListItemModel> activePosters) {
		ActivePosters = activePosters;
	}

	public List<AdvertModel> getAdverts() {
		return adverts;
	}

	public void setAdverts(List<AdvertModel> adverts) {
		this.adverts = adverts;
	}

	public List<ToeflModel> getHotToefls() {
		return HotToefls;
	}

	public void setHotToefls(List<ToeflModel> vocabularies) {
		this.HotToefls = vocabularies;
	}
	
	public List<ToeflModel> getRecommededToefls() {
		return RecommededToefls;
	}

	public void setRecommededToefls(List<ToeflModel> vocabularies) {
		this.RecommededToefls = vocabularies;
	}

	/**
	 * Returns the raw list under a typed signature; nothing checks its elements, so an item that
	 * is not a PractiseUserResponse fails only when a caller reads it as one.
	 */
	public List<PractiseUserResponse> getExcellences() {
		return Excellences;
	}

	public void setExcellences(List excellences) {
		Excellences = excellences;
	}

	/**
	 * Same unchecked typing as getExcellences, here for CommenterResponse items.
	 */
	public List<CommenterResponse> getCommenters()
	{
		return Commenters;
	}

	public void setCommenters(List commenters)
	{
		Commenters = commenters;
	}

}
