/*
 * Robolectric tests that drive SDKCore's static entry points, init, pay, exit and
 * registerEnvironment, the way a game would. Each call gets a GameStart.Answer, which turns the
 * SDK's callback into text and waits up to 20 seconds for it. Before each test the data directory
 * gets free-space figures, the local log server is started and debug mode is switched on. The
 * tests check the files and services that init leaves behind, the error codes for empty fields and
 * for paying before init, the SDK screen intent that pay starts, and the log lines written by the
 * carrier set-up.
 */
package cn.uc.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.logserver.LogServer;
import cn.uc.paysdk.service.SDKService;

import java.io.File;

import org.cocos2dx.cpp.GameStart;
import org.cocos2dx.cpp.GameStart.Answer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SDKCoreTest {

	private Application app;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Registers block counts for the data directory, so code that asks for its free space sees
		// room.
		ShadowStatFs.registerStats(app.getDataDir(), 100000, 50000, 50000);
		// start returns early when the server is already running, so calling it before every test
		// does not bind the port twice.
		LogServer.start();
		SDKCore.setDebugMode(true);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Blocks until the SDK answers and returns Answer's text, or "no answer" after 20 seconds.
	 */
	private String init(String userId) throws Exception {
		Answer answer = new Answer();
		SDKCore.initSDK(activity, GameStart.initIntent(userId), answer);
		return answer.await();
	}

	private String pay(String productName) throws Exception {
		Intent intent = new Intent().putExtra("product_name", productName)
				.putExtra("order_amount", "2").putExtra("app_name", "萌消西游");
		Answer answer = new Answer();
		SDKCore.pay(activity, intent, answer);
		return answer.await();
	}

	@Test
	public void initReleasesTheCoreModuleAndStartsTheService() throws Exception {
		assertEquals("success, status 0", init("player1"));
		// init must have released both files, with content, under files/UCPaySDK/jars.
		File jars = new File(app.getFilesDir(), "UCPaySDK/jars");
		assertTrue(new File(jars, "entry.xml").length() > 0);
		assertTrue(new File(jars, "core.jar").length() > 0);
		assertEquals(SDKService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void initWithAnEmptyFieldAnswersItsError() throws Exception {
		// An empty user id is refused with code 4096, and the message names the empty field.
		assertEquals("error 4096: 用户标识 为空", init(""));
	}

	@Test
	public void payBeforeInitAnswers4097() throws Exception {
		// Clears the loaded core, so pay finds no initialised SDK even if an earlier test ran
		// init.
		DexLoader.destroy();
		assertEquals("error 4097: SDK未初始化成功!", pay("3千金币"));
	}

	@Test
	public void payAnswersUnpaidAndShowsTheSdkScreenWithThePayIntent() throws Exception {
		init("player1");
		// The core answers code 0 and "unpaid" after it has asked for the SDK screen, so the
		// screen intent is checked afterwards.
		assertEquals("error 0: 未支付", pay("3千金币"));
		Intent screen = shadowOf(activity).getNextStartedActivity();
		assertEquals(SDKActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals("3千金币", screen.getStringExtra("product_name"));

		// An empty product name gets the same 4096 empty-field error as init does.
		assertEquals("error 4096: 商品名称 为空", pay(""));
	}

	@Test
	public void exitStopsTheService() throws Exception {
		init("player1");
		SDKCore.exitSDK(activity);
		assertEquals(SDKService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void registerEnvironmentInitialisesTheCarrierSdkOfTheSim() throws Exception {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The environment is registered twice with two SIM operator codes, and the test expects
		// log lines from both carrier set-ups.
		shadowOf(tm).setSimOperator("46000");
		SDKCore.registerEnvironment(app);
		shadowOf(tm).setSimOperator("46001");
		SDKCore.registerEnvironment(app);
		init("player1"); // 日志在Logger.init之后输出
		// Polls up to 100 times, sleeping 100 ms after each pass (about 10 seconds), and rebuilds
		// all captured logs as "tag message" lines each time.
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			StringBuilder logs = new StringBuilder();
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				logs.append(item.tag).append(' ').append(item.msg).append('\n');
			}
			String all = logs.toString();
			if (all.contains("SDKCore_SDKCore action:initMM;detail:mmVersion=3.1.9&Helper.install&")
					&& all.contains("SDKLog_SDKCore 联通初始化结束 ...")) {
				return;
			}
		}
		throw new AssertionError("registerEnvironment did not reach MM's Helper.install and Unicom's initSDK");
	}
}
