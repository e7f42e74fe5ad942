package cn.uc.paysdk;

import android.app.Activity;

/**
 * SDK界面,由核心模块通过SdkListener请求启动
 */
public class SDKActivity extends Activity {
}
