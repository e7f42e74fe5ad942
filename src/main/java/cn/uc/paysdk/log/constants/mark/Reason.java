/*
 * Holds the reason strings that go with mark events. In Logger, markError and markFail put this
 * text into the message slot, not the reason slot. For Code.INIT, each distinct error text is
 * joined with "|" and sent with the closing end or success mark. Values are grouped by stage with
 * dotted prefixes such as param., module., auth., wxplugin. and upgrade., so reports can be split
 * by prefix. It is an interface with only constants, so an implementing class gets the names
 * unqualified.
 */
package cn.uc.paysdk.log.constants.mark;

/**
 * 打点标记数据reason
 *
 */
public interface Reason {

    // 表示无失败原因
    public static final String NO_REASON = "";

    // 取消
    public static final String CANCELLED = "cancelled";

    // 无网络情况
    public static final String NO_NETWORK = "no_network";

    // 解析错误
    public static final String PARSE_ERROR = "parse_error";

    // 验证签名错误
    public static final String VERIFY_SIGN_ERROR = "verify_sign_error";

    // 数据库插入错误
    public static final String DB_INSERT_ERROR = "db_insert_error";

    // 数据库删除错误
    public static final String DB_DELETE_ERROR = "db_delete_error";

    // 支付模块不存在
    public static final String PAY_START_MODULE_NOT_EXIST = "module.not_exist";

    // 支付货号为空
    public static final String PAY_START_PARAM_ERROR_PAY_CODE_EMPTY = "param.pay_code_empty";

    // 支付金额为空
    public static final String PAY_START_PARAM_ERROR_AMOUNT_EMPTY = "param.amount_empty";

    // 商品名为空
    public static final String PAY_START_PARAM_ERROR_PRODUCT_NAME_EMPTY = "param.product_name_empty";

    // 游戏名为空
    public static final String PAY_START_PARAM_ERROR_APP_NAME_EMPTY = "param.app_name_empty";

    // 开始支付时初始化未成功
    public static final String PAY_START_INIT_NOT_SUCCESS = "init.not_success";

    // 初始化阶段错误原因

    // UID为空
    public static final String INIT_PARAM_ERROR_USER_ID_EMPTY = "param.user_id_empty";

    // 渠道ID为空
    public static final String INIT_PARAM_ERROR_CHANNEL_ID_EMPTY = "param.channel_id_empty";

    // 游戏ID为空
    public static final String INIT_PARAM_ERROR_GAME_ID_EMPTY = "param.game_id_empty";

    // 游戏SDK版本号为空
    public static final String INIT_PARAM_ERROR_GAME_SDK_VER_EMPTY = "param.game_sdk_ver_empty";

    // 空间不足
    public static final String INIT_MODULE_NO_SPACE = "module.no_space";

    // 模块文件不存在
    public static final String INIT_MODULE_FILE_NOT_EXISTS = "module.file_no_exist";

    // pay png错误
    public static final String INIT_PAY_PNG_ERROR = "pay_png_error";

    // 释放模块失败
    public static final String INIT_MODULE_RELEASE_FAILED = "module.release_failed";

    // MD5校验失败
    public static final String INIT_MODULE_MD5_ERROR = "module.md5_error";

    // 未找到对外的入口类
    public static final String INIT_MODULE_NOT_FIND_ENTRY = "module.not_find_entry";

    // 对外的入口类实例化失败
    public static final String INIT_MODULE_INSTANCE_FAILED = "module.instance_failure";

    // 模块XML解析错误
    public static final String INIT_MODULE_XML_PARSE_ERROR = "module.xml_parse_error";


    // auth解析错误
    public static final String INIT_AUTH_PARSE_ERROR = "auth.parse_error";

    // auth无网络
    public static final String INIT_AUTH_NO_NETWORK = "auth.no_network";

    // 验签失败
    public static final String INIT_AUTH_SIGNATURE_ERROR = "auth.signature_error";




    /**
     * Init-stage reason. Its value differs from INIT_MODULE_MD5_ERROR's "module.md5_error", so the
     * two MD5 failures stay apart in reports.
     */
    public static final String INIT_WXPLUGIN_FAILED_MD5_VERIFY_PLUGIN_FILE = "wxplugin.md5_error";

    /**
     * The value carries the wxplugin. prefix shared by the init-stage plugin reasons.
     */
    public static final String INIT_WXPLUGIN_FAILED_RELEASE_FROM_ASSETS = "wxplugin.from_assets_error";

    /**
     * The constant says FROM_DOWNLOAD, but the value sent is "wxplugin.from_upgrade_error". Search
     * reports by the value, not the name.
     */
    public static final String INIT_WXPLUGIN_FAILED_RELEASE_FROM_DOWNLOAD = "wxplugin.from_upgrade_error";

    /**
     * Distinct from FROM_ASSETS above: the two values differ only in the not_in_assets part, so
     * change both together if the prefix changes.
     */
    public static final String INIT_WXPLUGIN_FAILED_NOT_IN_ASSETS = "wxplugin.not_in_assets_error";

    // 升级阶段错误原因

    // 无网络情况
    public static final String UPGRADE_NO_NETWORK = "upgrade.no_network";

    // 解析错误
    public static final String UPGRADE_UPGRADE_DATA_PARSE_ERROR = "upgrade.parse_error";

    // 下载升级包失败
    public static final String UPGRADE_DOWNLOAD_FAILED = "upgrade.download_error";

    // 校验升级包失败
    public static final String UPGRADE_VERIFY_DOWNLOAD_FILE_FAILED = "upgrade.verify_download_file_failed";

    // 解压升级包失败
    public static final String UPGRADE_UNZIP_DOWNLOAD_FILE_FAILED = "upgrade.unzip_failed";

    // 获取升级信息出错
    public static final String UPGRADE_GET_REMOTE_VERSION_ERROR = "upgrade.get_remote_version_error";

}
