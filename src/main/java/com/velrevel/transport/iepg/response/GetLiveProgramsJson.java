/*
 * Paged response for live programmes, whose full item list is held in result. The per-category
 * getters each scan that list and return the items of one type. Each category getter clears and
 * refills its own field list on every call and returns that same list object, so a list obtained
 * earlier changes when the getter runs again. Paging fields are stored as given and never checked
 * against the list size.
 */
package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.LiveProgramsRelate;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class GetLiveProgramsJson extends BaseJsonBean {

	private int pageCount;  //总页数
	private int curPage;    //当前页
	private int totalCount; //总条数
	private int pageSize;   //分页大小
	/**
	 * Source list for every category getter; the filtering never alters it.
	 */
	private List<LiveProgramsRelate> result;

	//分类
	private List<LiveProgramsRelate> hotResult = new ArrayList<>();      //热门回顾
	/**
	 * Each category list is allocated once and reused, and it holds data only after its getter has
	 * run.
	 */
	private List<LiveProgramsRelate> liveResult = new ArrayList<>();     //直播
	private List<LiveProgramsRelate> btvResult = new ArrayList<>();      //BTV
	private List<LiveProgramsRelate> appResult = new ArrayList<>();      //APP
	private List<LiveProgramsRelate> vodResult = new ArrayList<>();      //vod
	private List<LiveProgramsRelate> adResult = new ArrayList<>();       //ad

	public GetLiveProgramsJson() {
	}

	/**
	 * Parameter order differs from field order: pageSize comes before totalCount here.
	 */
	public GetLiveProgramsJson(int pageCount, int curPage, int pageSize, int totalCount, List<LiveProgramsRelate> result) {
		this.pageCount = pageCount;
		this.curPage = curPage;
		this.totalCount = totalCount;
		this.pageSize = pageSize;
		this.result = result;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<LiveProgramsRelate> getResult() {
		return result;
	}

	public void setResult(List<LiveProgramsRelate> result) {
		this.result = result;
	}

	/**
	 * Returns null when SKTextUtil.isNull(result) holds. Otherwise it refills hotResult with the
	 * items whose type is "hot", ignoring case, and returns that field itself. Every item's type
	 * must be non-null.
	 */
	public List<LiveProgramsRelate> getHotResult() {

		if (SKTextUtil.isNull(result)) {
			return null;
		}

		hotResult.clear();
		for (LiveProgramsRelate hr : result) {
			if (hr.getType().equalsIgnoreCase("hot")) {
				hotResult.add(hr);
			}
		}

		return hotResult;
	}

	/**
	 * Uses the same guard and refill as getHotResult, selecting items whose type is "live" in any
	 * case, such as "LIVE" or "Live".
	 */
	public List<LiveProgramsRelate> getLiveResult() {

		if (SKTextUtil.isNull(result)) {
			return null;
		}

		liveResult.clear();
		for (LiveProgramsRelate hr : result) {
			if (hr.getType().equalsIgnoreCase("live")) {
				liveResult.add(hr);
			}
		}
		return liveResult;
	}

	/**
	 * Filters on "btv" the same way: a result with types [btv, vod, BTV] yields two items.
	 */
	public List<LiveProgramsRelate> getBtvResult() {

		if (SKTextUtil.isNull(result)) {
			return null;
		}

		btvResult.clear();
		for (LiveProgramsRelate hr : result) {
			if (hr.getType().equalsIgnoreCase("btv")) {
				btvResult.add(hr);
			}
		}
		return btvResult;
	}

	/**
	 * Filters on "app" with the same guard and refill.
	 */
	public List<LiveProgramsRelate> getAppResult() {

		if (SKTextUtil.isNull(result)) {
			return null;
		}

		appResult.clear();
		for (LiveProgramsRelate hr : result) {
			if (hr.getType().equalsIgnoreCase("app")) {
				appResult.add(hr);
			}
		}
		return appResult;
	}

	/**
	 * Filters on "vod" with the same guard and refill.
	 */
	public List<LiveProgramsRelate> getVodResult() {

		if (SKTextUtil.isNull(result)) {
			return null;
		}

		vodResult.clear();
		for (LiveProgramsRelate hr : result) {
			if (hr.getType().equalsIgnoreCase("vod")) {
				vodResult.add(hr);
			}
		}
		return vodResult;
	}

	/**
	 * Filters on "ad". The match is on the whole type ignoring case, so "AD" counts but "adv" does
	 * not.
	 */
	public List<LiveProgramsRelate> getAdResult() {

		if (SKTextUtil.isNull(result)) {
			return null;
		}

		adResult.clear();
		for (LiveProgramsRelate hr : result) {
			if (hr.getType().equalsIgnoreCase("ad")) {
				adResult.add(hr);
			}
		}
		return adResult;
	}
}
