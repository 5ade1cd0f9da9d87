package org.cocos2dx.tests.xmw;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.xmwsdk.control.XmwMatrix;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Drives TestsDemo as the native side and the player would, reading what the native and SDK stand-ins print. */
@RunWith(RobolectricTestRunner.class)
public class TestsDemoTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private ActivityController<TestsDemo> controller;
	private TestsDemo demo;

	@Before
	public void start() {
		// System.out is captured before the activity is built, so the report made during setup is
		// in the first printed call.
		System.setOut(new PrintStream(out, true, UTF_8));
		controller = Robolectric.buildActivity(TestsDemo.class).setup();
		demo = controller.get();
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	/** Lets the main looper run frames and messages for the given time; returns what was printed since the last call. */
	private String printed(long millis) {
		// idleFor(0) runs only what is already due; the first frame comes 16 ms after the activity
		// is created.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		String text = out.toString(UTF_8);
		out.reset();
		return text;
	}

	private void installAlipay() {
		// Only the package name matters for the presence check.
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		shadowOf(demo.getPackageManager()).installPackage(alipay);
	}

	/** The job leads to a sign-in whose issued code reaches the native side with the stored uid. */
	private void assertSignsIn(Runnable job) {
		// The stub's invokeLogin answer carries a random code, so the test reads it from the
		// output and expects it back with uid U1 and an empty last argument.
		TestsDemo.qudaoLoginSucessSetSid("S1".getBytes(UTF_8), "U1".getBytes(UTF_8));
		job.run();
		String text = printed(100);
		Matcher issued = Pattern.compile("\"authorization_code\":\"([^\"]+)\"").matcher(text);
		assertTrue(text, issued.find());
		assertTrue(text, text.contains("qudaoSdkLoginSuccess(" + issued.group(1) + ", U1, )"));
	}

	@Test
	public void startReportsWhetherAlipayIsInstalled() {
		// The report is -1 with no Alipay package; after installing, pausing and resuming makes
		// the activity report again, now 0.
		assertTrue(printed(0).contains("setAlipayInstall(-1)"));
		installAlipay();
		controller.pause().resume();
		assertTrue(printed(0).contains("setAlipayInstall(0)"));
	}

	@Test
	public void versionCheckFinishesOnALaterFrame() {
		// Nothing has finished at 0 ms, and it is finished by 20 ms, which covers the first 16 ms
		// frame.
		TestsDemo.qudaoSdkCheckClientVersion();
		assertFalse(printed(0).contains("qudaoSdkCheckClientVersionFinish()"));
		assertTrue(printed(20).contains("qudaoSdkCheckClientVersionFinish()"));
	}

	@Test
	public void signIn() {
		assertSignsIn(TestsDemo::openQudaoLoginWindow);
	}

	@Test
	public void signInCancelledOrNotJsonCallsNoLoginSuccess() {
		// Setup output is discarded first so that only the two callbacks' effects are checked: a
		// non-zero code and unparsable data both give no success.
		printed(100);
		demo.logincallback.onFinished(99, "{\"authorization_code\":\"A\"}");
		demo.logincallback.onFinished(0, "not json");
		assertFalse(printed(100).contains("qudaoSdkLoginSuccess"));
	}

	@Test
	public void roleReportCarriesTheRoleAndItsBalance() {
		// In the expected report, the array's first word is rolevip, its second is both gold and
		// diamond, and its last is profession; serverid is 1 though no argument carries it.
		String role = "setGameRole GameRoleInfo{accountid=R1, serverid=1, servername=Zone3, rolename=Hero, rolelv=12,"
				+ " rolevip=vip2, gold=100, diamond=100, profession=mage}";
		TestsDemo.sendUCUSERLoginInfo("R1", "Hero", "12", "Zone3", "20261216",
				new String[] {"vip2", "100", "P", "G7", "Guild", "3", "Lead", "999", "mage"});
		assertTrue(printed(0).contains(role));
		TestsDemo.qudaoSdkEnterServer();
		assertTrue(printed(0).contains(role));
	}

	@Test
	public void topUpAsksForTheOrderAndShowsOnlyAPaidAnswer() {
		TestsDemo.qudaoLoginSucessSetSid("S1".getBytes(UTF_8), "U1".getBytes(UTF_8));
		// 650 comes back as amount=6, with the 50 dropped; the order id is the third argument, the
		// serial is the fourth, and the user id is the stored uid.
		TestsDemo.openQudaoChongzhi("Hero".getBytes(UTF_8), "R1".getBytes(UTF_8), "ORD1".getBytes(UTF_8),
				"XO1".getBytes(UTF_8), 650);
		assertTrue(printed(2000).contains("code:1 data:unpaid: PayInfo{amount=6, purchase_serial=XO1,"
				+ " app_order_id=ORD1, user_id=U1, app_subject=银两}"));
		assertNull(ShadowToast.getTextOfLatestToast());
		demo.paycallback.onFinished(0, "paid");
		// The success Toast is posted 1000 ms after the paid answer: there is none at 999 ms, and
		// it is shown at 1000.
		printed(999);
		assertNull(ShadowToast.getTextOfLatestToast());
		printed(1);
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alipayPaysOnlyWhenInstalled() {
		// Both answers come without idling the looper; with no package installed, the result is 2.
		TestsDemo.sqageAlipay("A1".getBytes(UTF_8));
		assertTrue(printed(0).contains("sqageAlipayResult(2)"));
		installAlipay();
		TestsDemo.sqageAlipay("A1".getBytes(UTF_8));
		assertTrue(printed(0).contains("[HANDLE_ALI_PAY]A1\nsqageAlipayResult(1)"));
	}

	@Test
	public void logoutSignsInAgain() {
		assertSignsIn(TestsDemo::openQudaoLogout);
	}

	@Test
	public void changingUserSignsInAgain() {
		assertSignsIn(() -> XmwMatrix.getInstance().changeUserCallBack.onFinished(0, "changed"));
	}

	@Test
	public void exitEndsTheProcessWithStatusZero() {
		// The manager allows every permission, including the reset in finally, but turns
		// System.exit into an exception carrying the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			demo.exitSDK();
			// This runs anything exitSDK posted, in case the exit happens on the looper.
			printed(0);
			fail("the process did not end");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void miguTradeStartsItsEntryActivityWithTheToken() {
		TestsDemo.jumpToMiguTrade("T1".getBytes(UTF_8));
		Intent started = shadowOf(demo).getNextStartedActivity();
		assertEquals("com.migu.wangx/.EntryActivity", started.getComponent().flattenToShortString());
		assertEquals("T1", started.getStringExtra("token"));
	}
}
