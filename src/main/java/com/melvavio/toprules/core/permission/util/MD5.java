package com.melvavio.toprules.core.permission.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 加盐MD5密码加密：结果为12字节随机盐与MD5(盐+密码UTF-8字节)拼接后的十六进制串（56位）
 */
public class MD5 {

	private static final int SALT_LENGTH = 12;

	public static String getEncryptedPwd(String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] salt = new byte[SALT_LENGTH];
		new SecureRandom().nextBytes(salt);
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(salt);
		md.update(password.getBytes("UTF-8"));
		byte[] digest = md.digest();
		StringBuffer hex = new StringBuffer();
		for (byte b : salt) {
			hex.append(String.format("%02x", b & 0xff));
		}
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

}
