package cn.uc.paysdk.face.commons;

/**
 * SDK响应数据
 */
public class Response {
}
