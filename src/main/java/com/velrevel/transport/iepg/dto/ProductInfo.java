package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 点播产品
 */
public class ProductInfo implements Serializable {
	private String productCode; /** 产品编码 */
	private String productName; /** 产品名称 */
	private String price; /** 价格 */

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
