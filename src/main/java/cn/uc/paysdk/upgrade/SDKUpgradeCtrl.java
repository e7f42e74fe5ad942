/*
 * Applies a downloaded update: when files/UCPaySDK/upgrade holds entry.xml, each regular file
 * there moves into files/UCPaySDK/jars. Then entry.xml, parsed from its new place, gives the
 * version saved with SdkPreference.
 */
package cn.uc.paysdk.upgrade;

import android.app.Activity;

import cn.uc.paysdk.dex.JarEntryParser;
import cn.uc.paysdk.setting.SdkPreference;
import cn.uc.paysdk.utils.SDKLog;

import java.io.File;

/**
 * SDK升级控制,应用核心模块已下载的升级
 */
public class SDKUpgradeCtrl {

	private static final String TAG = "SDKUpgradeCtrl";

	private final Activity mActivity;

	public SDKUpgradeCtrl(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 升级目录(files/UCPaySDK/upgrade)中有entry.xml时,把其中文件移到files/UCPaySDK/jars并记录版本
	 */
	public void checkDownloaded() {
		File baseDir = new File(mActivity.getFilesDir(), "UCPaySDK");
		File upgradeDir = new File(baseDir, "upgrade");
		// entry.xml is the marker and moves with the rest, so a later call finds none and returns
		// at once.
		if (!new File(upgradeDir, "entry.xml").exists()) {
			return;
		}
		File jarsDir = new File(baseDir, "jars");
		jarsDir.mkdirs();
		for (File f : upgradeDir.listFiles()) {
			if (f.isFile()) {
				File target = new File(jarsDir, f.getName());
				// An existing file of the same name is removed so the moved file replaces it.
				target.delete();
				f.renameTo(target);
			}
		}
		try {
			JarEntryParser parser = new JarEntryParser();
			parser.parser(new File(jarsDir, "entry.xml").getAbsolutePath());
			SdkPreference.setRexProj(parser.getVE());
			SDKLog.d(TAG, "已应用升级,版本:" + parser.getVE());
		} catch (Exception e) {
			SDKLog.e(TAG, "升级配置entry.xml解析失败:" + e.getMessage());
		}
	}
}
