/*
 * Holds the order, signature, callback and product fields of one payment request as plain strings,
 * each with a getter and setter. Nothing here checks, converts or formats a value, so a price or
 * id stays exactly the text the caller stored.
 */
package com.bradaria.sdkplay.open.info;

public class PayInfo {

	private String cp_order_id;
	private String notify_url; // 回调地址
	/**
	 * Signature for the request; pay_sign_type holds the name of the signing scheme as separate
	 * free text.
	 */
	private String pay_sign;
	private String pay_sign_type;
	/**
	 * Opaque extra data; this class never reads or parses it.
	 */
	private String payload;

	private String productInfo; // 描述信息
	private String product_id;
	private String productName;
	/**
	 * Kept as text, so no numeric range or currency rule applies here.
	 */
	private String productPrice;

	public PayInfo() {

	}

	public String getCp_order_id() {
		return cp_order_id;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getPay_sign() {
		return pay_sign;
	}

	public String getPay_sign_type() {
		return pay_sign_type;
	}

	public String getPayload() {
		return payload;
	}

	public String getProductInfo() {
		return productInfo;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setCp_order_id(String cpOrderId) {
		this.cp_order_id = cpOrderId;
	}

	public void setNotify_url(String notifyUrl) {
		this.notify_url = notifyUrl;
	}

	public void setPay_sign(String signature) {
		this.pay_sign = signature;
	}

	public void setPay_sign_type(String signatureType) {
		this.pay_sign_type = signatureType;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	/**
	 * Writes product_id; the matching getter is getProduct_id, so the two names do not pair up by
	 * bean naming.
	 */
	public void setProductId(String productId) {
		this.product_id = productId;
	}

	public void setProductInfo(String productInfo) {
		this.productInfo = productInfo;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
}
