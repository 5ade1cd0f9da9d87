/*
 * Hosts the native game engine and bridges it to the XmwMatrix login and payment SDK and to a
 * MobileSecurePayHelper payment flow. Native code calls the static entry points, which store their
 * arguments in static fields and post a message to the handler. myhandleMessage then makes the SDK
 * or helper call for each message code. SDK callbacks either post more messages or set boolean
 * flags, and myGlThread later turns those flags into native calls. All of this shares static
 * state, so onCreate must first publish the instance through mDemo and con and initialise the SDK.
 */
package org.cocos2dx.tests.xmw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.alipay.MobileSecurePayHelper;
import com.xmwsdk.control.XmwMatrix;
import com.xmwsdk.inface.XmwIDispatcherCallback;
import com.xmwsdk.model.GameRoleInfo;
import com.xmwsdk.model.PayInfo;
import com.xmwsdk.view.XmwProgressDialog;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class TestsDemo extends Cocos2dxActivity {
	private static final String TAG = "忘仙";
	/**
	 * Negative codes are the message what values that myhandleMessage switches on; the three
	 * positive codes below mark the payment requests.
	 */
	private static final int HANDLE_CHECK_CLIENT_VERSION =-1;
	private static final int HANDLE_openQudaoLoginWindow =-2;
	private static final int HANDLE_openQudaoChongzhi =-3;
	private static final int HANDLE_openQudaoError =-4;  
	private static final int HANDLE_openQudaoLogout = -5;  
	private static final int HANDLE_openQudaoPlatForm = -6;
	private static final int HANDLE_USER_ENTER_SERVER = -7;
	private static final int HANDLE_openQudaoExitPage = -8;
	static final int HANDLE_ALI_PAY = 10000;
	static final int HANDLE_ALI_PAY_AGUS = 10001;
	static final int HANDLE_WEIXIN_PAY = 10002;
	
	/**
	 * Role fields written by sendUCUSERLoginInfo and read by the HANDLE_USER_ENTER_SERVER case.
	 */
	static String m_guildName,m_zoneName,m_roleName,m_partyName,m_guildLeader;
	static String m_createTime,m_roleId,m_roleLevel,m_roleCareer,m_vip,m_silver,m_gameRoleBalance,m_power,m_guildLevel,m_guildId;
	Activity act = this;
	
	/**
	 * Flags polled by myGlThread; each one is set on the message or callback side and consumed
	 * there.
	 */
	private static boolean isNeedqudaoSdkCheckClientVersionFinish = false;
	private static boolean isNeedqudaoSdkLoginSuccess = false;
	private static boolean isQudaoLoginSucessResponse = false;
	private static boolean isNeedqudaoOldUserSdkLoginSuccess = false;
	private static boolean isNeedqudaoSdkQudaoChongzhiFinish = false;
	private static boolean isOldCount = false;
	public static boolean isExitSDk =false;
	public static boolean isLoginSucess=false;
	public  static String g_weixinOrder="";
	static String g_sid = "";
	static String g_uid = "";
	static String g_nick = "";
	/**
	 * Raw byte arrays handed over by native code; they are decoded as UTF-8 only when the matching
	 * message is handled.
	 */
	static byte[] g_playerName = null;
	static byte[] g_playerId = null;
	static byte[] g_xmwOrder = null;
	static byte[] g_Serial = null;
	static int g_money = 0;
	private PayInfo payinfo;
	
	/**
	 * Result codes passed back to native code through sqageAlipayResult.
	 */
	public static int ALIPAY_RESULT_ERROR = 1;
	public static int ALIPAY_RESULT_NOT_INSTALL = 2;

	static byte[] 	g_orderIdBytes= null;
	public static TestsDemo mDemo;
	
	static {

		// Runs once when the class is initialised, so the libraries are loaded before any native
		// method declared here can be called.
		System.out.println("==========find library===============");
		System.loadLibrary("cocos2d");
		System.out.println("==========find cocos2d===============");
		System.loadLibrary("cocosdenshion");
		System.out.println("==========find cocosdenshion===============");
		System.loadLibrary("tests");
		System.out.println("==========find test===============");
	}

	@Override
	protected void myDestroy() {
		super.myDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static entry points and callbacks reach this instance only through mDemo and con; the
		// HANDLE_ALI_PAY case builds its helper from mDemo.
		mDemo = this;
		System.out.println("================TestsDemo::onCreate() =============");
		con = this;
        // The SDK is initialised here, before any handler case passes con to it.
        XmwMatrix.getInstance().initxmw(con,true);
		// On a user change the login window is reopened, whatever error_code is.
		XmwMatrix.getInstance().setChangeUserCallBack(new XmwIDispatcherCallback() {
			
			@Override
			public void onFinished(int error_code, String data) {
				Log.e("ChangeUserCallBack : ", "error_code : " + error_code + ":  data : " + data);
				openQudaoLoginWindow();
			}
		});
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("================TestsDemo::onPause() =============");
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Runs on every resume, so an install or removal while paused is reported: 0 when the
		// helper finds the app, -1 otherwise.
		if(MobileSecurePayHelper.isMobile_spExist(this)) {
			setAlipayInstall(0);
		}
		else {
			setAlipayInstall(-1);
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("================TestsDemo::onRestart() =============");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("================TestsDemo::onStart() =============");
	};

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("================TestsDemo::onStop() =============");
	};
	
	
	
	
	
	@Override
	public void myGlThread() {
		// Each flag is cleared before its native call, so one set produces exactly one call on the
		// next pass.
		if(isNeedqudaoSdkCheckClientVersionFinish){
			isNeedqudaoSdkCheckClientVersionFinish = false;
			qudaoSdkCheckClientVersionFinish();
		}
		if(isNeedqudaoSdkLoginSuccess){
			isNeedqudaoSdkLoginSuccess = false;
			// g_sid comes from logincallback's authorization_code; g_uid and g_nick stay "" unless
			// set elsewhere, for example by qudaoLoginSucessSetSid.
			qudaoSdkLoginSuccess(g_sid, g_uid, g_nick);
			System.out.println("[myGlThread]  g_uid="+g_uid +" nick=" + g_nick);
		}
		if(isNeedqudaoSdkQudaoChongzhiFinish){
			isNeedqudaoSdkQudaoChongzhiFinish = false;
			qudaoSdkQudaoChongzhiFinish();
		}
	}
	
	@Override
	protected void myhandleMessage(Message msg) {
		switch(msg.what){
			case HANDLE_CHECK_CLIENT_VERSION:{
				// The native finish call is deferred to the next myGlThread pass.
				isNeedqudaoSdkCheckClientVersionFinish = true;
			}break;
			case HANDLE_openQudaoLoginWindow:{
				// The login result arrives in logincallback.
				XmwMatrix.getInstance().invokeLogin(con, logincallback,true);
				XmwMatrix.getInstance().dismissXMWFloating();
			}break;
			case HANDLE_openQudaoChongzhi:{
				String serial = "";
				String xmworder = "";
 				// Integer division drops the remainder, so g_money 650 gives "6".
 				String money = ""+g_money/100;
				// An empty array leaves the string as "".
				if(g_Serial.length>0){
					try {
						serial = new String(g_Serial, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if(g_xmwOrder.length>0){
					try {
						xmworder = new String(g_xmwOrder, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				payinfo = new PayInfo();
				// The xmworder bytes become the purchase serial, and the order bytes (g_Serial)
				// become the app order id.
				payinfo.setPurchase_serial(xmworder);
				payinfo.setAmount(money);
				payinfo.setApp_subject("银两");
				payinfo.setApp_order_id(serial);
				payinfo.setUser_id(g_uid);
				XmwMatrix.getInstance().invokePay(con, paycallback, payinfo);
			}break;
			case HANDLE_openQudaoLogout:{

				XmwMatrix.getInstance().logoutXMW(con, logoutcallback);
			}break;
			case HANDLE_USER_ENTER_SERVER:{//----设置角色信息----
				GameRoleInfo info = new GameRoleInfo();
				info.setAccountid(m_roleId);
				// Server id is always "1". Gold and diamond both take m_silver, the balance from parms[1].
				// qudaoSdkEnterServer posts this message without setting the m_ fields, so they
				// hold the values from the last sendUCUSERLoginInfo call, or null.
				info.setServerid("1");
				info.setServername(m_zoneName);
				info.setRolename(m_roleName);
				info.setRolelv(m_roleLevel);
				info.setRolevip(m_vip);
				info.setGold(m_silver);
				info.setDiamond(m_silver);
				info.setProfession(m_roleCareer);
				XmwMatrix.getInstance().setGameRole(info);
			}break;
			case HANDLE_openQudaoExitPage:{//退出SDK
				// exitSDK set this true; it is cleared as soon as the exit page is requested.
				isExitSDk = false;
				System.out.println("-----HANDLE_openQudaoExitPage------");
				// con holds this activity, set in onCreate, so the cast holds.
				XmwMatrix.getInstance().exitXMW((Activity)con, exitcallback);
			}break;
			case HANDLE_ALI_PAY:{
				MobileSecurePayHelper msp = new MobileSecurePayHelper(mDemo);
				// If detection fails, NOT_INSTALL is reported and no payment starts.
				if(msp.detectMobile_sp()) {
					String orderId = null;
					try {
						orderId = new String(g_orderIdBytes, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						sqageAlipayResult(ALIPAY_RESULT_ERROR);
						// Leaves the switch after reporting the error, so pay is never called with
						// a null order.
						break;
					}
					System.out.println("[HANDLE_ALI_PAY]" + orderId);
					msp.pay(orderId);
				}
				else {
					sqageAlipayResult(ALIPAY_RESULT_NOT_INSTALL);
				}
			}break;
			case HANDLE_ALI_PAY_AGUS:{
				MobileSecurePayHelper msp = new MobileSecurePayHelper(mDemo);
				// Only detection runs; its result is discarded.
				msp.detectMobile_sp();
			}break;
		}
	}
	
	private static native void nativeCheckQudaoLoginRespone();
	private static native void enterMieshiLogin(String data);

	/**
	 * parms must have at least nine elements: vip, balance, party, guild id, guild name, guild
	 * level, guild leader, power and career at indexes 0 to 8; a shorter array throws
	 * ArrayIndexOutOfBoundsException. Nothing is stored or posted while g_context is null.
	 */
	static void sendUCUSERLoginInfo(String roleid,String roleName,String roleLevel,String zoneName,String createTime,String [] parms){
		if(g_context != null){
			m_roleId = roleid;
			m_roleName = roleName;
			m_roleLevel = roleLevel;
			m_zoneName = zoneName;
			m_createTime = createTime;

			for (int i = 0; i < parms.length; i++) {
				System.out.println("---sendUCUSERLoginInfo---:" + i + ";"
						+ parms[i]);
			}

			  m_vip = parms[0];
			  m_silver = parms[1];
			  m_partyName = parms[2];
			  m_guildId = parms[3];
			  m_guildName = parms[4];
			  m_guildLevel = parms[5];
			  m_guildLeader = parms[6];
			  m_power = parms[7];
			  m_roleCareer = parms[8];
			System.out.println("---sendUCUSERLoginInfo---" + m_roleId + ","
					+ m_roleName + "," + m_roleLevel + "," + m_zoneName + "," + createTime);
			Message msg = new Message();
			msg.what = HANDLE_USER_ENTER_SERVER;
			handler.sendMessage(msg);
		}

	}
	private static native void qudaoSdkCheckClientVersionFinish();
	private static native void qudaoSdkLoginSuccess(String sid,String uid,String nick);
	private static native void qudaoSdkQudaoChongzhiFinish();
	private static native void qudaoSdkQudaoChongzhiState(String orderId, String serial, int state);
    private static native void leaveThirdPlatform();
	private static native void setAlipayInstall(int state);
	
	public static native void sqageAlipayResult(int result);
	public static Context con;
	/**
	 * Posts the same message as sendUCUSERLoginInfo without refreshing the role fields, so the
	 * role set reuses whatever was stored last.
	 */
	static void qudaoSdkEnterServer(){
		if(g_context != null){
			Message msg = new Message();
			msg.what = HANDLE_USER_ENTER_SERVER;
			handler.sendMessage(msg);
		}
	}
	static void qudaoSdkCheckClientVersion(){
		if(g_context != null){
			Message msg = new Message();
			msg.what = HANDLE_CHECK_CLIENT_VERSION;
			handler.sendMessage(msg);
		}
	}
	
	static void openQudaoLoginWindow(){
		if(g_context != null){
			Message msg = new Message();
			msg.what = HANDLE_openQudaoLoginWindow;
			handler.sendMessage(msg);
			// Reset once the request is posted; qudaoLoginSucessSetSid sets
			// isQudaoLoginSucessResponse true again.
			isQudaoLoginSucessResponse = false;
			isOldCount = false;
		}
	}
	
	/**
	 * The message handler reads only g_Serial, g_xmwOrder and g_money from these stores; g_uid is
	 * taken from the login.
	 */
	static void openQudaoChongzhi(byte[] name,byte[] playerId,byte[] order,byte[]xmworder,int money){
		if(g_context != null){
			g_playerName = name;
			g_playerId = playerId;
			g_Serial = order;
			g_money = money;
			g_xmwOrder = xmworder;
			Message msg = new Message();
			msg.what = HANDLE_openQudaoChongzhi;
			handler.sendMessage(msg);
		}
	}
	public static void sqageAlipay(byte[] orderIdBytes) {
		if(g_context != null) {
			// Stored for the HANDLE_ALI_PAY case, which decodes it again; the string here only
			// feeds the log.
			g_orderIdBytes = orderIdBytes;
			
			String str = "";
			try {
				str = new String(g_orderIdBytes, "UTF-8");
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			System.out.println( "--------------sqageAlipay----------str="+ str);
	
			Message msg = new Message();
			msg.what = TestsDemo.HANDLE_ALI_PAY;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Unlike the other entry points, this one does not check g_context. If decoding fails,
	 * g_weixinOrder keeps its previous value.
	 */
	public static void weixinPay(byte[] order)
	{
		try {
			g_weixinOrder = new String(order, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("---微信支付订单  : "+g_weixinOrder+"---");
		 Message msg = new Message();
		msg.what = HANDLE_WEIXIN_PAY;
		handler.sendMessage(msg);
		}
	
	static void openQudaoLogout(){
		if(g_context != null){
			// Cleared before the logout is posted; logoutcallback with code 0 reopens the login
			// window.
			isLoginSucess = false;
			Message msg = new Message();
			msg.what = HANDLE_openQudaoLogout;
			handler.sendMessage(msg);
			isQudaoLoginSucessResponse = false;
			isOldCount = false;
		}
	}
	
	static void qudaoLoginSucessSetSid(byte[] sid,byte[]  uid){
		// Set even when both arrays are empty; an empty array keeps the previous g_sid or g_uid.
		isQudaoLoginSucessResponse = true;
		if(sid.length > 0){
			try {
				g_sid = new String(sid, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		if(uid.length > 0){
			try {
				g_uid =new  String(uid, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		System.out.println("mieshi g_uid = "+g_uid);
	}
	
	/**
	 * Thin wrappers that forward to the SDK's progress display.
	 */
	private void progress(){
		XmwMatrix.getInstance().progress();
	}
	
	private void disprogress(){
		XmwMatrix.getInstance().disprogress();
	}
	XmwProgressDialog progressDialog = null;
	public XmwIDispatcherCallback logoutcallback =  new XmwIDispatcherCallback() {
		@Override
		public void onFinished(int code, String data) {
			// Only code 0 leads to a new login; other codes are just logged.
			if(code == 0){
				// 登出成功
				System.out.println("data:"+data);
				openQudaoLoginWindow();
			}else if(code == 1){
				System.out.println("data:"+data);
			}else{
				System.out.println("data:"+data);
			}
		}
	};
	
	public XmwIDispatcherCallback logincallback = new XmwIDispatcherCallback() {
		
		@Override
		public void onFinished(int error_code, String data) {
			// Code 99 is ignored. Any other code is parsed as JSON: authorization_code, or "" if
			// absent, replaces g_sid, and the flag makes myGlThread call qudaoSdkLoginSuccess. If
			// the JSON is malformed, the flag stays unset.
			if(error_code == 99){
			}else{//成功
				try {
					JSONObject jb = new JSONObject(data);
					String auth_code = jb.optString("authorization_code", "");
					g_sid = auth_code;
					isNeedqudaoSdkLoginSuccess = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				
		}
	};
	
	 
	public XmwIDispatcherCallback paycallback = new XmwIDispatcherCallback() {
		
		@Override
		public void onFinished(int code, String data) {
			System.out.println("code:"+code+" data:"+data);
			// Only code 0 posts a message, what 3 after a 1000 ms delay; 99, 1 and the rest are
			// only logged.
			if(code == 99){
					
			}else if(code == 1){
					
			}else if(code == 0){
				Message msg = new Message();
				msg.what = 3;
				msg.obj = "支付成功！";
				handler.sendMessageDelayed(msg, 1000);
			}
			
		}
	};
	
	public XmwIDispatcherCallback exitcallback =  new XmwIDispatcherCallback() {
		@Override
		public void onFinished(int code, String data) {
			// Code 0 ends the whole process; any other code only logs and the app keeps running.
			if(code == 0){
				System.out.println("code:"+code+"data:"+data);
				System.exit(0);
			}else if(code == 1){
				System.out.println("code:"+code+"data:"+data);
			}else{
				System.out.println("code:"+code+"data:"+data);
			}
		}
	};
	/**
	 * loginState is not read or written by any method in this class.
	 */
	static int loginState= 0;
	static void openPlatForm(){
		if(g_context != null){
			Message msg = new Message();
			msg.what = HANDLE_openQudaoPlatForm;
			handler.sendMessage(msg);
		}
	}
	public void exitSDK(){
		// Set before posting; the HANDLE_openQudaoExitPage case clears it again.
		isExitSDk = true;
		Message msg = new Message();
		msg.what = HANDLE_openQudaoExitPage;
		handler.sendMessage(msg);
		System.out.println("---------exitSDK----------");
	}
	static void jumpToMiguTrade(byte [] token){
		try {
			// If decoding fails, no activity is started. On success, an explicit component in
			// another package is launched from g_context with the decoded token as the "token"
			// extra.
			String strToken = new String(token,"UTF-8");
			Intent it=new Intent();
			it.setClassName("com.migu.wangx", "com.migu.wangx.EntryActivity");
			it.putExtra("token", strToken);
			g_context.startActivity(it);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		
	}
}
