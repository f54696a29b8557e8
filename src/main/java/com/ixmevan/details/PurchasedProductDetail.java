/*
 * Groups a list of temporary order entries under one integer product type, which is 0 until set.
 * ShoppingCartDetail keeps a list of these alongside its own separate tempOrderDetails list.
 */
package com.ixmevan.details;

import java.util.ArrayList;

public class PurchasedProductDetail extends AbstractDetail {

	private int productType;

	private ArrayList<TempOrderDetail> tempOrderDetails;

	
	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public ArrayList<TempOrderDetail> getTempOrderDetails() {
		return tempOrderDetails;
	}

	public void setTempOrderDetails(ArrayList<TempOrderDetail> tempOrderDetails) {
		this.tempOrderDetails = tempOrderDetails;
	}

}
