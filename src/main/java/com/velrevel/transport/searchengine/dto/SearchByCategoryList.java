package com.velrevel.transport.searchengine.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类搜索结果分组
 */
public class SearchByCategoryList implements Parcelable, Serializable {
	private String name; /** 分组名(asset/channel/program/appInfo) */
	private String title; /** 分组标题 */
	private int totalCount; /** 总条数 */
	private int page; /** 当前页 */
	private int pageCount; /** 总页数 */
	private List<SearchByCategoryBean> result; /** 结果 */

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<SearchByCategoryBean> getResult() {
		return result;
	}

	public void setResult(List<SearchByCategoryBean> result) {
		this.result = result;
	}

	public SearchByCategoryList() {
	}

	@SuppressWarnings("unchecked")
	protected SearchByCategoryList(Parcel in) {
		name = in.readString();
		title = in.readString();
		totalCount = in.readInt();
		page = in.readInt();
		pageCount = in.readInt();
		result = (List<SearchByCategoryBean>) in.readSerializable();
	}

	public static final Creator<SearchByCategoryList> CREATOR = new Creator<SearchByCategoryList>() {
		@Override
		public SearchByCategoryList createFromParcel(Parcel in) {
			return new SearchByCategoryList(in);
		}

		@Override
		public SearchByCategoryList[] newArray(int size) {
			return new SearchByCategoryList[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(title);
		dest.writeInt(totalCount);
		dest.writeInt(page);
		dest.writeInt(pageCount);
		dest.writeSerializable(result == null ? null : new ArrayList<SearchByCategoryBean>(result));
	}
}
