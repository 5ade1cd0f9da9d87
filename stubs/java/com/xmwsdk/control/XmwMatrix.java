/*
 * Stand-in for the XMW channel SDK (a sign-in and billing service, not rebuilt). It signs the player
 * in at once with a new authorization code, answers every payment unpaid, confirms logout and exit,
 * and prints each answer, and each role as the SDK would upload it, on System.out.
 */
package com.xmwsdk.control;

import android.app.Activity;
import android.content.Context;

import com.xmwsdk.inface.XmwIDispatcherCallback;
import com.xmwsdk.model.GameRoleInfo;
import com.xmwsdk.model.PayInfo;

import java.util.UUID;

public class XmwMatrix {
	private static final XmwMatrix instance = new XmwMatrix();
	private Context context;
	/** The SDK's account-switch screen is not rebuilt: a test fires this callback as that screen would. */
	public XmwIDispatcherCallback changeUserCallBack;

	public static XmwMatrix getInstance() {
		return instance;
	}

	public void initxmw(Context context, boolean option) {
		this.context = context;
	}

	public void setChangeUserCallBack(XmwIDispatcherCallback callback) {
		changeUserCallBack = callback;
	}

	public void invokeLogin(Context context, XmwIDispatcherCallback callback, boolean option) {
		answer("invokeLogin", callback, 0, "{\"authorization_code\":\"" + UUID.randomUUID() + "\"}");
	}

	/** The stand-in shows no floating window. */
	public void dismissXMWFloating() {
	}

	public void invokePay(Context context, XmwIDispatcherCallback callback, PayInfo payInfo) {
		answer("invokePay", callback, 1, "unpaid: " + payInfo);
	}

	public void logoutXMW(Context context, XmwIDispatcherCallback callback) {
		answer("logoutXMW", callback, 0, "logged out");
	}

	public void exitXMW(Activity activity, XmwIDispatcherCallback callback) {
		answer("exitXMW", callback, 0, "exit confirmed");
	}

	public void setGameRole(GameRoleInfo info) {
		System.out.println("setGameRole " + info);
	}

	public void progress() {
	}

	public void disprogress() {
	}

	private static void answer(String call, XmwIDispatcherCallback callback, int code, String data) {
		System.out.println("XmwMatrix." + call + " answers " + code + " " + data);
		callback.onFinished(code, data);
	}
}
