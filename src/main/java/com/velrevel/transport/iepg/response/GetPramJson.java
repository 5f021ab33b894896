package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.Pram;

import java.util.List;

/**
 * 系统参数返回
 */
public class GetPramJson extends BaseJsonBean {
	private List<Pram> datas;

	public List<Pram> getDatas() {
		return datas;
	}

	public void setDatas(List<Pram> datas) {
		this.datas = datas;
	}
}
