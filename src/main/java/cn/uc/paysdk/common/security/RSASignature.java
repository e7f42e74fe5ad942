package cn.uc.paysdk.common.security;

/**
 * RSA签名
 */
public class RSASignature {
}
