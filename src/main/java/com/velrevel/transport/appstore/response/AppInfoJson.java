package com.velrevel.transport.appstore.response;

import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.framework.BaseJsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类应用列表返回
 */
public class AppInfoJson extends BaseJsonBean {
	private AppPage resultObject;

	public AppPage getResultObject() {
		return resultObject;
	}

	public void setResultObject(AppPage resultObject) {
		this.resultObject = resultObject;
	}


	/**
	 * 分页的应用列表
	 */
	public static class AppPage implements Serializable {
		private int totalPage; /** 总页数 */
		private List<AppDetail> resultList; /** 应用列表 */

		public int getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(int totalPage) {
			this.totalPage = totalPage;
		}

		public List<AppDetail> getResultList() {
			return resultList;
		}

		public void setResultList(List<AppDetail> resultList) {
			this.resultList = resultList;
		}
	}
}
