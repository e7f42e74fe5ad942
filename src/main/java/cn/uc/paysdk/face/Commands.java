package cn.uc.paysdk.face;

/**
 * SDK业务命令
 */
public enum Commands {
	/** 检查并下载升级 */
	CheckAndDownload,
	/** 初始化SDK */
	InitSdk,
	/** 支付 */
	Pay,
	/** 退出SDK */
	ExitSdk;

	/**
	 * 根据命令名称获取命令
	 * 
	 * @param name 命令名称
	 * @return 找不到时返回null
	 */
	public static Commands getCommand(String name) {
		for (Commands command : values()) {
			if (command.name().equals(name)) {
				return command;
			}
		}
		return null;
	}
}
