/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt). It keeps the
 * context and a main-looper handler for the game's bridge methods, hands every message to
 * myhandleMessage and shows a String one as a Toast, and calls myGlThread() once a frame as the GL
 * thread would.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class Cocos2dxActivity extends Activity {
	private static final long FRAME_MILLIS = 16;
	protected static Context g_context;
	protected static Handler handler;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			// This runs on the main looper, so frames advance only as a test idles it; Cocos2d-x
			// draws its frames on a GL render thread.
			myGlThread();
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		g_context = this;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				myhandleMessage(msg);
				if (msg.obj instanceof String) {
					Toast.makeText(Cocos2dxActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
			}
		};
		handler.postDelayed(frame, FRAME_MILLIS);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(frame);
		myDestroy();
		super.onDestroy();
	}

	public void myGlThread() {
	}

	protected void myhandleMessage(Message msg) {
	}

	protected void myDestroy() {
	}
}
