/*
 * Checks that an upgrade already waiting in files/UCPaySDK/upgrade is applied during init. The
 * test places an entry.xml from the test resources, which gives version 3.7.2 and module core_up,
 * together with a copy of the bundled core jar saved as core_up.jar. After a successful init, the
 * upgrade entry.xml must be gone, the stored version must be 3.7.2 and a dispatcher must be loaded
 * for core_up.
 */
package cn.uc.paysdk.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.logserver.LogServer;
import cn.uc.paysdk.setting.SdkPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.cocos2dx.cpp.GameStart;
import org.cocos2dx.cpp.GameStart.Answer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SDKUpgradeCtrlTest {

	@Test
	public void anUpgradeLeftByTheCoreIsAppliedAndThenLoaded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowStatFs.registerStats(app.getDataDir(), 100000, 50000, 50000);
		LogServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// 核心模块下载的升级：entry.xml(3.7.2,模块core_up)及其jar
		File upgrade = new File(app.getFilesDir(), "UCPaySDK/upgrade");
		upgrade.mkdirs();
		copy(getClass().getResourceAsStream("/upgrade/entry.xml"), new File(upgrade, "entry.xml"));
		// The bundled core jar is reused as the upgrade jar. Its name must match the module named
		// in the upgrade entry.xml.
		copy(app.getAssets().open("UCPaySDK/jars/core.jar"), new File(upgrade, "core_up.jar"));

		Answer answer = new Answer();
		SDKCore.initSDK(activity, GameStart.initIntent("player1"), answer);
		assertEquals("success, status 0", answer.await());

		// The upgrade's entry.xml is consumed by applying the upgrade.
		assertFalse(new File(upgrade, "entry.xml").exists());
		assertEquals("3.7.2", SdkPreference.getRexProj());
		assertNotNull(DexLoader.getInstance().getDispatcher("core_up"));
	}

	/**
	 * Reads the whole stream into memory and then writes it out in one go.
	 */
	private static void copy(InputStream in, File to) throws Exception {
		FileOutputStream out = new FileOutputStream(to);
		out.write(StreamUtil.toByteArray(in));
		out.close();
		in.close();
	}
}
