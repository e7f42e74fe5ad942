/*
 * Robolectric tests of Logger against the local log server. setUp fills CommonVars from the same
 * init intent the SDK uses and points mDir at files/shell_logs. The first test writes ten action
 * logs and one failed mark. It expects the action logs in one batch of the configured size, no
 * ".up" files once the upload ends, and the mark as a batch of its own. The second test leaves
 * aged log files and checks that init deletes the outlived one and uploads, then removes,
 * yesterday's.
 */
package cn.uc.paysdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.impl.M9LogEncoder;
import cn.uc.paysdk.log.utils.LogUtil;
import cn.uc.paysdk.logserver.LogServer;

import java.io.File;
import java.util.List;

import org.cocos2dx.cpp.GameStart;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	private File mDir;

	@Before
	public void setUp() throws Exception {
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getDataDir(), 100000, 50000, 50000);
		LogServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommonVars.initVars(activity, GameStart.initIntent("player1").getExtras());
		mDir = new File(activity.getFilesDir(), "shell_logs");
	}

	@Test
	public void actionLogsGoUpInBatchesAndMarkLogsAtOnce() throws Exception {
		Logger.init("shell_logs");
		// The server keeps every batch it has received, so a nanoTime marker tells this run's
		// entries apart from those of other tests.
		String marker = "act-" + System.nanoTime();
		for (int i = 0; i < 10; i++) {
			Logger.a("LoggerTest", "act", marker + i, false);
		}
		Logger.markFail("pay.start", "some_reason");

		List<String> batch = awaitBatch(marker);
		// The batch must hold exactly the configured maximum count of the action log file.
		assertEquals(Logger.getContext().getConfig().getMaxLogCountOfActionLogFile(), batch.size());
		// Waits up to 10 seconds for every ".up" file in the log directory to go.
		for (long end = System.currentTimeMillis() + 10000; uploading() && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertFalse(uploading());

		List<String> mark = awaitBatch("code=pay.start");
		// The mark log arrives alone in a one-entry batch.
		assertEquals(1, mark.size());
		JSONObject json = new JSONObject(mark.get(0));
		assertEquals("3", json.getString("type"));
		assertTrue(json.getString("data"), json.getString("data").contains("code=pay.start`rs=fail`reason=some_reason"));
	}

	@Test
	public void initDeletesOutlivedLogsAndUploadsHistory() throws Exception {
		long day = 24L * 60 * 60 * 1000;
		File old = new File(mDir, "2_old.log");
		File history = new File(mDir, "2_yesterday.log");
		String marker = "history-" + System.nanoTime();
		// Files are written in the encoded form the logger stores, so the server's decoded entry
		// below must equal the marker exactly.
		LogUtil.writeLog(old.getPath(), new M9LogEncoder().encode("old"));
		LogUtil.writeLog(history.getPath(), new M9LogEncoder().encode(marker));
		// 100 days is taken as past the lifetime and 1 day as history. Both setLastModified calls
		// are asserted so the ages really hold.
		assertTrue(old.setLastModified(System.currentTimeMillis() - 100 * day));
		assertTrue(history.setLastModified(System.currentTimeMillis() - day));

		Logger.init("shell_logs");

		// Checked right after init without waiting, so the outlived file must be gone by the time
		// init returns.
		assertFalse(old.exists());
		assertEquals(marker, awaitBatch(marker).get(0));
		// The history file is deleted only after its upload, which runs on another thread, so this
		// waits up to 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; history.exists() && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertFalse(history.exists());
	}

	// 等待含有text的批次，最多10秒
	private static List<String> awaitBatch(String text) throws InterruptedException {
		// Scans a copy of all batches every 100 ms and returns the first batch with an entry that
		// contains the text.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			for (List<String> batch : LogServer.batches()) {
				for (String entry : batch) {
					if (entry.contains(text)) {
						return batch;
					}
				}
			}
		}
		throw new AssertionError("no batch with " + text + " in " + LogServer.batches());
	}

	/**
	 * A file ending in ".up" is taken as an upload still in progress.
	 */
	private boolean uploading() {
		String[] names = mDir.list();
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].endsWith(".up")) {
				return true;
			}
		}
		return false;
	}
}
