/*
 * Plays the device and the native game end to end, and supplies helpers the other tests reuse.
 * Before the application is created, SimApplication sets the SIM operator from the "sim" property.
 * start then sets free space, logcat output and the action-log batch size, starts the log server,
 * and runs init, a pay for an item chosen by properties, and exit, printing each outcome.
 * initIntent builds the init extras, and Answer turns the one SDK callback into text and waits for
 * it.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.log.LogConfig;
import cn.uc.paysdk.logserver.LogServer;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * 游戏启动：做设备和原生游戏的那一部分，初始化SDK，购买一个道具，退出SDK。
 * mvn -B test -Dtest=GameStart [-Dsim=46000] [-Ditem.type=1] [-Ditem.id=1] [-Dactions.per.batch=10]
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameStart.SimApplication.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		// 设备：数据目录的可用空间，logcat输出到控制台（SIM卡运营商在应用创建前已有）
		Application app = RuntimeEnvironment.getApplication();
		// Registers free space for the data directory, so code that checks the space sees room.
		ShadowStatFs.registerStats(app.getDataDir(), 100000, 50000, 50000);
		// Sends every captured log line to standard output.
		ShadowLog.stream = System.out;
		// 设备上保存的日志配置：行为日志满多少条上传一批
		new LogConfig(app).setMaxLogCountOfActionLogFile(Integer.getInteger("actions.per.batch",
				LogConfig.DEFAULT_MAX_LOG_COUNT_OF_ACTION_LOG_FILE));
		LogServer.start();

		// 原生游戏：把Activity交给IAPJni
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Hands the activity to IAPJni first; IAPUtilTest likewise calls init before asking
		// IAPUtil for the application name.
		IAPJni.init(activity);
		SDKCore.setDebugMode(true);

		Answer answer = new Answer();
		SDKCore.initSDK(activity, initIntent("player1"), answer);
		System.out.println("init: " + answer.await());

		// The item type and id come from system properties and default to 1. IAPUtil gives empty
		// strings for items outside its catalogue.
		int type = Integer.getInteger("item.type", 1);
		int id = Integer.getInteger("item.id", 1);
		Intent pay = new Intent();
		pay.putExtra("pay_code", IAPUtil.getMobilePayCode(type, id));
		pay.putExtra("product_name", IAPUtil.getGoodsName(type, id));
		pay.putExtra("order_amount", IAPUtil.getGoodsPrice(type, id));
		pay.putExtra("app_name", IAPUtil.getApplicationName());
		answer = new Answer();
		SDKCore.pay(activity, pay, answer);
		System.out.println("pay: " + answer.await());
		// null when pay started no activity, which is printed as "none".
		Intent screen = shadowOf(activity).getNextStartedActivity();
		System.out.println("SDK screen asked for: " + (screen == null ? "none" : screen.getComponent().getClassName() + " " + screen.getExtras()));

		SDKCore.exitSDK(activity);
		System.out.println("exit: " + shadowOf(app).getNextStoppedService());

		// 等日志写完、发完
		Thread.sleep(3000);
		System.out.println("day files under shell_logs: " + list(new File(app.getFilesDir(), "shell_logs")));
	}

	/** 设备：应用创建前SIM卡运营商已在，H5Application注册支付环境时读到它 */
	public static class SimApplication extends H5Application {
		/**
		 * The operator is set before super.onCreate because H5Application reads it while it
		 * registers the payment environment.
		 */
		@Override
		public void onCreate() {
			shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.setSimOperator(System.getProperty("sim", "46000"));
			super.onCreate();
		}
	}

	/** 初始化SDK的Intent，测试也用它 */
	public static Intent initIntent(String userId) {
		Intent init = new Intent();
		init.putExtra("channel_id", "2001");
		init.putExtra("game_id", "100100");
		init.putExtra("user_id", userId);
		init.putExtra("game_sdk_ver", "1.0");
		return init;
	}

	private static String list(File dir) {
		String[] names = dir.list();
		return names == null ? "none" : java.util.Arrays.toString(names);
	}

	/** 等待并记下SDK的应答，测试也用它 */
	public static class Answer implements SDKCallbackListener {
		/**
		 * A count of 1 means the first callback releases the waiting thread.
		 */
		private final CountDownLatch mDone = new CountDownLatch(1);
		/**
		 * Written before countDown, so a thread that returns from the latch sees the text.
		 */
		private String mText;

		@Override
		public void onSuccessful(int status, Response response) {
			mText = "success, status " + status;
			mDone.countDown();
		}

		@Override
		public void onErrorResponse(SDKError error) {
			mText = "error " + error.getCode() + ": " + error.getMessage();
			mDone.countDown();
		}

		public String await() throws InterruptedException {
			// Waits at most 20 seconds, and returns "no answer" if no callback came by then.
			return mDone.await(20, TimeUnit.SECONDS) ? mText : "no answer";
		}
	}
}
