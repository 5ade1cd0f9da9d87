/* Stand-in for the XMW channel SDK's progress dialog (the SDK is not rebuilt): only the type is used. */
package com.xmwsdk.view;

public class XmwProgressDialog {
}
