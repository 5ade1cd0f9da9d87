/*
 * Stand-in for Alipay's secure-pay helper (a billing service, not rebuilt). It looks the secure-pay
 * app up in the package manager for real, and answers every payment unpaid.
 */
package com.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

import org.cocos2dx.tests.xmw.TestsDemo;

public class MobileSecurePayHelper {
	private static final String SECURE_PAY_PACKAGE = "com.alipay.android.app";
	private final Context context;

	public MobileSecurePayHelper(Context context) {
		this.context = context;
	}

	public static boolean isMobile_spExist(Context context) {
		try {
			context.getPackageManager().getPackageInfo(SECURE_PAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean detectMobile_sp() {
		return isMobile_spExist(context);
	}

	public void pay(String order) {
		TestsDemo.sqageAlipayResult(TestsDemo.ALIPAY_RESULT_ERROR);
	}
}
