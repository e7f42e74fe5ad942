package cn.uc.paysdk.log.constants.mark;

/**
 * 打点标记数据code
 *
 */
public interface Code {

    // 初始化阶段
    public static final String INIT = "init";

    // 支付阶段
    public static final String PAY_START = "pay.start";

    // 创建订单阶段
	public static final String PAY_CREATE_ORDER = "pay.order.proc";

	// 调起平台支付阶段
	public static final String PAY_DOPAY = "pay.dopay";

	// 同步返回平台阶段
	public static final String PAY_SYNC_PAY_RESULT = "sync.order.proc";

	// 主动查询订单阶段
	public static final String PAY_QUERY = "query.order.proc";

	// 通知游戏阶段
	public static final String PAY_NOTIFY_CP = "notifycp";

	// 业务方同步订单支付结果阶段
	public static final String PAY_SYNC_NOTIFY_CP_RESULT = "sync.notifycp";

    // 升级阶段
    public static final String UPGRADE = "upgrade";
}
