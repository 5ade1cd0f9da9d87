/* Stand-in for the XMW channel SDK's payment request (the SDK is not rebuilt). */
package com.xmwsdk.model;

public class PayInfo {
	private String amount, purchase_serial, app_order_id, user_id, app_subject;

	public void setAmount(String amount) { this.amount = amount; }
	public void setPurchase_serial(String purchase_serial) { this.purchase_serial = purchase_serial; }
	public void setApp_order_id(String app_order_id) { this.app_order_id = app_order_id; }
	public void setUser_id(String user_id) { this.user_id = user_id; }
	public void setApp_subject(String app_subject) { this.app_subject = app_subject; }

	@Override
	public String toString() {
		return "PayInfo{amount=" + amount + ", purchase_serial=" + purchase_serial + ", app_order_id="
				+ app_order_id + ", user_id=" + user_id + ", app_subject=" + app_subject + "}";
	}
}
