/*
 * Entry points of the pay SDK, all static and sharing state through CommonVars and sUpgradeCtrl.
 * initSDK checks the caller's Intent extras, sets up CommonVars and logging, then runs doInit on a
 * new thread. doInit asks the CheckAndDownload dispatcher from DexLoader for an upgrade check and,
 * through UpgradeCallback, ends in initCore, which calls the InitSdk dispatcher and starts
 * SDKService on success. pay checks its own extras and forwards to the Pay dispatcher, exitSDK
 * calls ExitSdk and stops the service, and registerEnvironment reflectively installs carrier
 * helper libraries picked by the operator type.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.PhoneInfoUtil;
import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.service.SDKService;
import cn.uc.paysdk.upgrade.SDKUpgradeCtrl;
import cn.uc.paysdk.utils.SDKLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * SDK核心处理类，SDK功能模块通过此类进行交互
 */
public class SDKCore {

    final static private String TAG = "SDKCore";
    
    /**
     * Created on the first doInit and reused afterwards; UpgradeCallback reads it too, which works
     * because doInit assigns it before the upgrade check can call back.
     */
    private static SDKUpgradeCtrl sUpgradeCtrl = null;

    private SDKCore() {}

    /**
     * Reads paramsList as triples of extra key, display name and failure code for Logger. It
     * returns the display name of the first key that is absent or whose string value is empty,
     * after recording the failure under event, or null when all pass. With the twelve init entries
     * the loop runs four times; if "game_id" is missing it returns "游戏标识". A trailing incomplete
     * triple is skipped because size / 3 truncates, and an extra stored as a non-String reads as
     * null and so counts as empty.
     */
    static String checkInvalidParams(final Intent intent, final String event, final List<String> paramsList) {
        for (int i = 0; i < paramsList.size() / 3; i++) {
            String key = paramsList.get(i * 3);
            final String name = paramsList.get(i * 3 + 1);
            final String exception = paramsList.get(i * 3 + 2);
            if (!intent.hasExtra(key)) {
                Logger.markFail(event, exception);
                return name;
            }
            final String value = intent.getStringExtra(key);
            if (TextUtils.isEmpty(value)) {
                Logger.markFail(event, exception);
                return name;
            }
            SDKLog.d(TAG, "检查参数是否为空->key:" + key + " name:" + name);
        }
        return null;
    }

    /**
     * Runs on the thread started by initSDK, so the listener is called from that thread.
     */
    static void doInit(final Activity context, final Bundle data, final SDKCallbackListener listener) {
        if (sUpgradeCtrl == null) {
            sUpgradeCtrl = new SDKUpgradeCtrl(context);
        }
        sUpgradeCtrl.checkDownloaded();
        DexLoader.destroy();
        // A missing creator is fatal for init, while a missing upgrade dispatcher only skips the
        // upgrade check and goes straight to initCore.
        if (DexLoader.getInstance().creator() != null) {
            IDispatcher upgradeCheck = DexLoader.getInstance().getDispatcher(Commands.CheckAndDownload);
            if (upgradeCheck == null) {
                SDKLog.w(TAG, 5007, "获取检查升级模块失败");
                initCore(context, data, listener);
            } else {
                SDKLog.d(TAG, "开始调用检查升级接口：CheckAndDownload");
                // UpgradeCallback continues into initCore on both success and error, so the
                // caller's listener is answered from there.
                upgradeCheck.invoke(Commands.CheckAndDownload, data, context, new UpgradeCallback(context, data, listener));
            }
        } else {
            SDKLog.w(TAG, 5008, "加载检查升级模块失败!");
            notifyInitErrorResponse(listener, new SDKError("加载检查升级模块失败!"));
        }
    }

    public static void exitSDK(final Activity context) {
        // The context argument is not used; the service is stopped through CommonVars.context, and
        // nothing happens while that is null.
        if (CommonVars.context != null) {
            final IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.ExitSdk);
            try {
                if (dispatcher != null) {
                    // ExitSdk is invoked with null data, context and listener.
                    dispatcher.invoke(Commands.ExitSdk, null, null, null);
                }
                final Intent serviceIntent = new Intent(CommonVars.context, SDKService.class);
                CommonVars.context.stopService(serviceIntent);
            } catch (final Exception e) {
                // Any failure of the dispatcher or of stopService is only printed, so exitSDK
                // never throws.
                e.printStackTrace();
            }
        }
    }

    /** 初始化sdk核心函数 */
    static void initCore(final Activity context, final Bundle data, final SDKCallbackListener listener) {
        try {
            // The shared SdkListener gets this activity before InitSdk runs, because its callback
            // starts activities from that context.
            SdkListener.getSdkListener().init(context);
            final IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.InitSdk);
            if (dispatcher == null) {
                // Only logged: the caller's listener receives no callback in this case.
                SDKLog.e(TAG, 5012, "获取不到初始化函数!");
            } else {
                SDKLog.d(TAG, "开始调用初始化接口");
                // On success the service is started before the caller is told; errors pass through
                // unchanged.
                dispatcher.invoke(Commands.InitSdk, data, context, new SDKCallbackListener() {
                    @Override
                    public void onSuccessful(final int status, final Response response) {
                        SDKLog.d(TAG, "初始化成功，启动SDKService!");
                        final Intent serviceIntent = new Intent(context, SDKService.class);
                        context.startService(serviceIntent);
                        listener.onSuccessful(status, response);
                    }

                    @Override
                    public void onErrorResponse(final SDKError error) {
                        SDKLog.e(TAG, 5013, "初始化SDK过程失败!");
                        listener.onErrorResponse(error);
                    }
                });
            }
        } catch (final Exception e) {
            // Exceptions thrown synchronously by the dispatcher are only logged and are not passed
            // to the listener.
            SDKLog.e(TAG, 5013, e.getMessage());
        }
    }

    /**
     * MM渠道初始化函数。
     * 3.1.9：com.secneo.mmb.Helper.install(application)
     * 3.1.8.2：com.secneo.wrapper.Helper.install(application)
     * 3.1.8：com.secneo.sdkp.DexHelper.install(application, "mmbilling.3.1.8.jar.protected.jar")
     * 采用反射调用：
     * 先找3.1.9，再找3.1.8.2，最后找3.1.8。
     */
    private static void initMM(final Application application) {
        SDKLog.d(TAG, "MM初始化开始 ...");

        // Start time for the timeConsume value in the log line below.
        final long beginTime = System.currentTimeMillis();
        try {
            String mmVersion;
            Class<?> clazz;
            // If the first class is missing the second is tried; if that one is missing too, its
            // ClassNotFoundException leaves through the outer Throwable catch. Any other exception
            // from the first lookup goes to the 3.1.8 installer instead.
            try {
                clazz = Class.forName("com.secneo.mmb.Helper");
                mmVersion = "3.1.9";
            } catch (final ClassNotFoundException e) {
                clazz = Class.forName("com.secneo.wrapper.Helper");
                mmVersion = "3.1.8.2";
            } catch (final Exception e) {
                initMM318(application);
                mmVersion = "3.1.8";
                clazz = null;
            }

            // For a found Helper class, install(Application) is called by reflection; if that
            // method does not exist the 3.1.8 installer is used and the recorded version changes
            // to match.
            if (!mmVersion.equals("3.1.8")) {
                try {
                    Method method = clazz.getMethod("install", Application.class);
                    method.invoke(clazz, application);
                } catch (final NoSuchMethodException e) {
                    initMM318(application);
                    mmVersion = "3.1.8";
                }
            }

            // For example, a 3.1.9 install taking 42 ms gives
            // "mmVersion=3.1.9&Helper.install&timeConsume=42".
            final String s = "mmVersion=" + mmVersion + "&Helper.install&timeConsume="
                    + (System.currentTimeMillis() - beginTime);

            Logger.a("SDKCore", "SDKCore", "initMM", s, false);
        } catch (final Throwable e) {
            SDKLog.d(TAG, "application 初始化mm失败");
        }
        SDKLog.d(TAG, "MM初始化结束 ...");
    }

    private static void initMM318(final Application application) throws Exception {
        // Lookup and invocation exceptions are thrown to initMM, which handles them.
        final Class<?> clazz = Class.forName("com.secneo.sdkp.DexHelper");
        final Method method = clazz.getMethod("install",
                new Class[] {Application.class, String.class});
        if (method != null) {
            method.invoke(clazz, application, "mmbilling.3.1.8.jar.protected.jar");
        } else {
            SDKLog.d(TAG, "DexHelper.install反射调用失败!");
        }
    }

    private static void initNJ() {
        SDKLog.d(TAG, "移动基地初始化开始 ...");
        try {
            // Failure to load the native library is logged and not rethrown.
            System.loadLibrary("megjb");
        } catch (final Throwable e) {
            SDKLog.d(TAG, 5004, "加载南京基地libmegjb.so失败!");
        }
        SDKLog.d(TAG, "移动基地初始化结束 ...");
    }

    /**
     * SDK初始化接口
     */
    public static void initSDK(final Activity context, final Intent intent,
            final SDKCallbackListener listener) throws SDKError {
        // A null listener is the only case that throws; every other failure is reported through
        // the listener.
        if (null == listener) {
            throw new SDKError("初始化回调监听为空!");
        }
        if (null == context) {
            listener.onErrorResponse(new SDKError("初始化上下文对象为空!"));
            return;
        }
        if (null == intent) {
            listener.onErrorResponse(new SDKError("初始化Intent对象为空!", 4096));
            return;
        }
        // May be null when the Intent has no extras; checkInvalidParams reads the Intent itself,
        // so missing keys are still caught.
        final Bundle data = intent.getExtras();
        final String paramName = checkInvalidParams(intent, "init",
        Arrays.asList("channel_id", "渠道标识", "param.channel_id_empty",
                "game_id", "游戏标识", "param.game_id_empty",
                "user_id", "用户标识", "param.user_id_empty",
                "game_sdk_ver", "游戏SDK版本名称", "param.game_sdk_ver_empty")
        );
        if (paramName != null) {
            SDKLog.w(TAG, 5009, "参数为空!->" + paramName);
            listener.onErrorResponse(new SDKError(paramName + " 为空", 4096));
            return;
        }

        // initVars returns an error to report, or null when the shared variables are ready.
        final SDKError error = CommonVars.initVars(context, data);
        if (error != null) {
            Logger.markFail("init", "pay_png_error");
            listener.onErrorResponse(error);
            return;
        }

        Logger.init("shell_logs");
        // The upgrade check and module loading run off the caller's thread, so initSDK returns
        // before the listener is called.
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                doInit(context, data, listener);
            }
        });
        t.start();
    }

    private static void initUnicom(final Application application) {
        try {
            SDKLog.d(TAG, "联通初始化开始 ...");

            // Reflective sequence: getInstances() gives the singleton, whose initSDK(Context,
            // listener) is then called with a dynamic proxy implementing the nested listener
            // interface.
            final Class<?> clazz = Class.forName("com.unicom.dcLoader.Utils");
            final Method instancesMethod = clazz.getMethod("getInstances", new Class[0]);
            if (instancesMethod == null) {
                SDKLog.d(TAG, 5000, "找不到单例入口函数!");
            } else {
                final Object instanceObj = instancesMethod.invoke(clazz, new Object[0]);
                if (instanceObj == null) {
                    SDKLog.d(TAG, 5001, "初始单例失败!");
                } else {
                    final Class<?> paramClazz = Class.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
                    final Method initSDKMethod = instanceObj.getClass().getMethod("initSDK", new Class[] {
                            Context.class, paramClazz});
                    if (initSDKMethod == null) {
                        SDKLog.d(TAG, 5002, "找不到initSDK函数!");
                    } else {
                        // The proxy's handler returns null for every method, so result callbacks
                        // have no effect.
                        initSDKMethod.invoke(instanceObj,
                                new Object[] {application, Proxy.newProxyInstance(
                                        paramClazz.getClassLoader(), new Class[] {paramClazz},
                                        new ProxyOnUnipayPayResultListener())});
                        SDKLog.d(TAG, "联通初始化结束 ...");
                    }
                }
            }
        } catch (final Throwable e) {
            // Any exception or error along the way is logged under code 5003 and swallowed.
            SDKLog.d(TAG, 5003, "registerEnvironment函数调用失败!");
        }

    }

    private static void notifyInitErrorResponse(final SDKCallbackListener listener, final SDKError e) {
        // Records the end of the init event with 0 before reporting the error.
        Logger.markEnd("init", 0L);
        listener.onErrorResponse(e);
    }

    /**
     * 支付接口
     */
    public static void pay(final Activity context, final Intent intent,
            final SDKCallbackListener listener) throws Exception {
        // Checks run in order, codes 4100 to 4103, so the first missing argument decides the
        // error; a null listener throws since nothing else can be told.
        if (null == listener) {
            throw new SDKError("callBack is null", 4100);
        }
        if (null == context) {
            listener.onErrorResponse(new SDKError("context is null", 4101));
            return;
        }
        if (null == intent) {
            listener.onErrorResponse(new SDKError("intent is null", 4102));
            return;
        }
        final Bundle data = intent.getExtras();
        if (null == data) {
            // An Intent without any extras is told apart from one that only lacks some keys.
            listener.onErrorResponse(new SDKError("params is null",
                    4103));
            return;
        }

        final String paramName = checkInvalidParams(intent, "pay.start",
                Arrays.asList("product_name", "商品名称", "param.product_name_empty",
                        "order_amount", "金额", "param.amount_empty",
                        "app_name", "应用名称", "param.app_name_empty"));

        if (paramName != null) {
            SDKLog.w(TAG, 5005, "支付参数为空!->" + paramName);
            listener.onErrorResponse(new SDKError(paramName + " 为空", 4096));
            return;
        }

        // Stored so that exitSDK later has a context for stopping the service.
        CommonVars.context = context;
        final IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.Pay);
        // No Pay dispatcher, as happens when the modules were not loaded, is reported as code
        // 4097.
        if (dispatcher == null) {
            Logger.markFail("pay.start", "module.not_exist");
            SDKLog.e(TAG, 5011, "未初始化或者动态加载失败!");
            listener.onErrorResponse(new SDKError("SDK未初始化成功!", 4097));
        } else {
            dispatcher.invoke(Commands.Pay, data, context, listener);
        }
    }

    /**
     * 注册支付平台环境
     */
    public static void registerEnvironment(final Application application) {
        SDKLog.d(TAG, "registerEnvironment start ...");
        final long onCreateBeginTime = System.currentTimeMillis();
        // 获取运营商
        final String mnc = PhoneInfoUtil.getOperator(application);
        if (!TextUtils.isEmpty(mnc)) {
            final int operatorType = PhoneInfoUtil.getOperatorByMnc(mnc);
            // Type 1 loads the native library, then runs the MM helper install; type 2 runs the
            // reflective initSDK; any other type does nothing.
            switch (operatorType) {
                case 1:
                    // 移动(移动MM，移动基地)
                    initNJ();
                    initMM(application);
                    break;
                case 2:
                    // 联通平台
                    initUnicom(application);
                    break;
                default:
                    break;
            }
        }
        SDKLog.d(TAG, "registerEnvironment end ...");
        Logger.a("SDKCore", "SDKCore", "registerEnvironment",
                "registerEnvironment time consume=" + (System.currentTimeMillis() - onCreateBeginTime),
                false);

    }

    /**
     * 
     * @param isDebug
     *            if true ,it will supply some info for debug
     */
    public static void setDebugMode(final boolean isDebug) {
        // Process-wide flag held in CommonVars.
        CommonVars.debugMode = isDebug;
    }

    /**
     * Continues init after the upgrade check: each path ends in initCore or in
     * notifyInitErrorResponse.
     */
    static class UpgradeCallback implements SDKCallbackListener {
        private final Activity mActivity;
        private final Bundle mData;
        private final SDKCallbackListener mListener;

        public UpgradeCallback(final Activity activity, final Bundle data,
                final SDKCallbackListener callback) {
            mActivity = activity;
            mData = data;
            mListener = callback;
        }

        @Override
        public void onErrorResponse(final SDKError error) {
            // A failed upgrade check is not fatal; init goes on with the modules already loaded.
            initCore(mActivity, mData, mListener);
        }

        @Override
        public void onSuccessful(final int code, final Response msg) {
            SDKLog.d(TAG, "检查升级成功!");
            Logger.markSuccess("upgrade");
            // Code 1 re-checks the downloads and reinitialises DexLoader; if init() fails or there
            // is still no creator, init is reported as failed, otherwise it continues.
            if (code == 1) {
                sUpgradeCtrl.checkDownloaded();
                if (!DexLoader.getInstance().init() || DexLoader.getInstance().creator() == null) {
                    notifyInitErrorResponse(mListener, new SDKError("加载核心模块失败!"));
                } else {
                    initCore(mActivity, mData, mListener);
                }
            } else {
                initCore(mActivity, mData, mListener);
            }
        }
    }

    /**
     * Every method called on the proxy returns null, including those with a primitive return type,
     * for which the proxy would throw.
     */
    private static class ProxyOnUnipayPayResultListener implements InvocationHandler {
        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args)
                throws Throwable {
            return null;
        }
    }
}
