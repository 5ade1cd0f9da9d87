/* Stand-in for the XMW channel SDK's answer callback (the SDK is not rebuilt). */
package com.xmwsdk.inface;

public interface XmwIDispatcherCallback {
	void onFinished(int code, String data);
}
