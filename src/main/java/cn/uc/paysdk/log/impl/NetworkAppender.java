/*
 * Sends each event on its own to a remote log service on a shared background executor, wrapping
 * the formatted text as the only element of a JSON array.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;

import java.util.concurrent.Executor;

import org.json.JSONArray;

/**
 * 把log内容封装成http请求传输给服务器 本输出操作支持异步，由sNetworkExecutor实现
 */
public class NetworkAppender extends FormatterAppender {

	// 用于处理网络发送的Executor，需要独立一个线程，避免用户主线程的阻塞
	static Executor sNetworkExecutor = LogContext.NETWORK_EXECUTOR;

	static void setExecutor(Executor e) {
		sNetworkExecutor = e;
	}

	@Override
	public void append(final LogContext context, final LogEvent logEvent) {
		sNetworkExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					String log = formatLog(context, logEvent);
					// Empty output, as when no formatter is set, is skipped. Any failure is
					// printed so it does not escape the runnable.
					if (!TextUtils.isEmpty(log)) {
						JSONArray jsonArray = new JSONArray();
						jsonArray.put(0, log);
						LogUploadUtil.postLogToRemoteServerByBatch(
								"https://log.pay.example:8080/psdk/log.htm", jsonArray);
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
	}
}
