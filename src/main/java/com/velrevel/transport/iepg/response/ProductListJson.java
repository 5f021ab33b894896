package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.ProductInfo;

import java.util.ArrayList;

/**
 * 产品列表返回
 */
public class ProductListJson extends BaseJsonBean {
	private ArrayList<ProductInfo> productList;

	public ArrayList<ProductInfo> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<ProductInfo> productList) {
		this.productList = productList;
	}
}
