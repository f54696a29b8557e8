/*
 * Holds a shopping cart's contents and totals: a list of purchased products, a flat list of
 * temporary order entries, item counts, money amounts as floats, and a promo code. It does no
 * arithmetic; every total and count is stored exactly as a caller sets it.
 */
package com.ixmevan.details;

import java.util.ArrayList;

public class ShoppingCartDetail extends AbstractDetail {

	/**
	 * Each PurchasedProductDetail has its own tempOrderDetails list, separate from the cart-level
	 * list below. Nothing keeps the two in step, and both lists start null.
	 */
	private ArrayList<PurchasedProductDetail> purchasedProducts;
	private ArrayList<TempOrderDetail> tempOrderDetails;

	/**
	 * totalItem, totalItems and count are three separate ints that all start at 0. None of them is
	 * computed from another or from the lists.
	 */
	private int totalItem;
	/**
	 * These amounts are not derived from each other. For example, totalAmount is not worked out
	 * here from subTotal, taxAmount, serviceFee and totalDiscount. Being floats, they cannot hold
	 * most cent values exactly.
	 */
	private float taxAmount;
	private float subTotal;
	private float totalAmount;
	private float totalDiscount;
	private float serviceFee;
	private int count;
	private String promocode;
	private int totalItems;

	

	public String getPromocode() {
		return promocode;
	}

	public void setPromocode(String promocode) {
		this.promocode = promocode;
	}

	public int getTotalItems() {
		return totalItems;
	}

	public void setTotalItems(int totalItems) {
		this.totalItems = totalItems;
	}

	public ArrayList<PurchasedProductDetail> getPurchasedProducts() {
		return purchasedProducts;
	}

	public void setPurchasedProducts(ArrayList<PurchasedProductDetail> purchasedProducts) {
		this.purchasedProducts = purchasedProducts;
	}

	public float getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(float totalAmount) {
		this.totalAmount = totalAmount;
	}

	public float getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(float subTotal) {
		this.subTotal = subTotal;
	}

	public int getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(int totalItem) {
		this.totalItem = totalItem;
	}

	public ArrayList<TempOrderDetail> getTempOrderDetails() {
		return tempOrderDetails;
	}

	public void setTempOrderDetails(ArrayList<TempOrderDetail> tempOrderDetails) {
		this.tempOrderDetails = tempOrderDetails;
	}

	public float getTotalDiscount() {
		return totalDiscount;
	}

	public void setTotalDiscount(float totalDiscount) {
		this.totalDiscount = totalDiscount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public float getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(float taxAmount) {
		this.taxAmount = taxAmount;
	}

	public float getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(float serviceFee) {
		this.serviceFee = serviceFee;
	}

}
