/*
 * Plain JUnit rules of the log module. They cover which levels needUpload sends, the text that
 * LogBuilder and MarkLogFormatter produce, how OrUploadFilter combines its children, and the
 * count, size and lifetime limits of the file filters. Temporary files come from a JUnit rule and
 * are removed after each test.
 */
package cn.uc.paysdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.impl.BooleanUploadFilter;
import cn.uc.paysdk.log.impl.FixLifeTimeFilter;
import cn.uc.paysdk.log.impl.ItemCountLimitFileUploadFilter;
import cn.uc.paysdk.log.impl.MarkLogFormatter;
import cn.uc.paysdk.log.impl.OrUploadFilter;
import cn.uc.paysdk.log.impl.SizeLimitFileUploadFilter;
import cn.uc.paysdk.log.utils.LogUtil;

import java.io.File;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogRulesTest {

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	@Test
	public void uploadByLevelTable() {
		// With a second argument of 3, levels 3 to 5 upload and levels 0, 1, 2 and 6 do not. The
		// pairs (3,2), (5,5) and (5,-1) do not upload either.
		assertFalse(LogAppenderProvider.needUpload(1, 3));
		assertFalse(LogAppenderProvider.needUpload(2, 3));
		assertTrue(LogAppenderProvider.needUpload(3, 3));
		assertTrue(LogAppenderProvider.needUpload(4, 3));
		assertTrue(LogAppenderProvider.needUpload(5, 3));
		assertFalse(LogAppenderProvider.needUpload(3, 2));
		assertFalse(LogAppenderProvider.needUpload(0, 3));
		assertFalse(LogAppenderProvider.needUpload(6, 3));
		assertFalse(LogAppenderProvider.needUpload(5, 5));
		assertFalse(LogAppenderProvider.needUpload(5, -1));
	}

	@Test
	public void markLogFormat() {
		// Pairs are joined with the given separator, and a null value is written as empty.
		assertEquals("a=1;b=", new LogBuilder().sep(";").append("a", "1").append("b", null).toString());

		// These are static fields, so the values stay set for any later test in the same JVM.
		CommonVars.GAME_BIZ_ID = "org.cocos2dx.cpp";
		CommonVars.USER_ID = "player1";
		CommonVars.GAME_ID = "100100";
		LogContext context = new LogContext();
		context.setSystemProxy(new Logger.DefaultSystemProxy());
		LogEvent event = new LogEvent(5, 3, "mark", "", "pay.start", "some_reason", null, true, "fail", 5);
		// The output is JSON with type "3". Its data is a backtick-separated list that starts with
		// the event's own log time, so the expected text is built from event.getLogTime().
		assertEquals("{\"type\":\"3\",\"data\":\"ct=" + event.getLogTime()
				+ "`biz_id=org.cocos2dx.cpp`userid=player1`gameid=100100`sdkver=3.7.1"
				+ "`code=pay.start`rs=fail`reason=some_reason`duration=5\"}",
				new MarkLogFormatter().format(context, event));
	}

	@Test
	public void orFilterTrueIfAnyChild() {
		// of() returns the filter itself, so children are chained. One true child is enough.
		assertTrue(new OrUploadFilter().of(new BooleanUploadFilter(false)).of(new BooleanUploadFilter(true)).filter("f"));
		assertFalse(new OrUploadFilter().of(new BooleanUploadFilter(false)).of(new BooleanUploadFilter(false)).filter("f"));
	}

	@Test
	public void limitFiltersTrueFromTheLimit() throws Exception {
		String file = mTmp.newFile().getPath();
		LogUtil.writeLog(file, "abc");// 1 entry, 4 bytes
		// Both filters turn true once the limit is reached, not only when it is passed. One entry
		// against a limit of 2 and 4 bytes against a limit of 5 stay false.
		assertFalse(new ItemCountLimitFileUploadFilter(2).filter(file));
		assertFalse(new SizeLimitFileUploadFilter(5).filter(file));
		LogUtil.writeLog(file, "d");// 2 entries, 6 bytes
		assertTrue(new ItemCountLimitFileUploadFilter(2).filter(file));
		// 6 bytes against a limit of 6 is true.
		assertTrue(new SizeLimitFileUploadFilter(6).filter(file));
	}

	@Test
	public void lifeTimeFilterTruePastItsDays() throws Exception {
		long day = 24L * 60 * 60 * 1000;
		Date now = new Date();
		File file = mTmp.newFile();
		// setLastModified can fail on some file systems. Asserting it makes sure the age being
		// tested was really set.
		assertTrue(file.setLastModified(now.getTime() - 89 * day));
		// 89 days old is inside the 90-day life; 91 days old, below, is past it.
		assertFalse(new FixLifeTimeFilter(now, 90).filter(file.getPath()));
		assertTrue(file.setLastModified(now.getTime() - 91 * day));
		assertTrue(new FixLifeTimeFilter(now, 90).filter(file.getPath()));
	}
}
