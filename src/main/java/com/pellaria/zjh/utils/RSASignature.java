/*
 * Parses a Base64 X.509 RSA public key and uses it either to encrypt text in PKCS#1 chunks or to
 * verify a SHA1withRSA signature. Both public methods rebuild the key through publicKey on every
 * call, so nothing is cached between calls.
 */
package com.pellaria.zjh.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密与签名校验，密钥为Base64编码的X509公钥
 *
 */
public class RSASignature {

	private static PublicKey publicKey(String key) throws Exception {
		byte[] encoded = Base64.decode(key, Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
	}

	/**
	 * 公钥加密(RSA/PKCS1，按密钥长度分段)，返回Base64
	 */
	public static String encryptByPublicKey(String content, String key) throws Exception {
		PublicKey pubKey = publicKey(key);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		// PKCS#1 v1.5 padding takes 11 bytes of each block, so a 1024-bit key leaves 128 - 11 =
		// 117 plaintext bytes per chunk.
		int block = ((RSAPublicKey) pubKey).getModulus().bitLength() / 8 - 11;
		byte[] data = content.getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += block) {
			// doFinal resets the cipher, so one instance serves every chunk. For example, 300
			// input bytes become chunks of 117, 117 and 66, each giving a full 128-byte block, 384
			// bytes in all; empty content gives no blocks.
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * SHA1WithRSA 签名校验
	 *
	 * @param content 待校验内容
	 * @param sign Base64签名
	 * @param key Base64公钥
	 * @param charset 内容编码，为空时用默认编码
	 * @return 签名正确时为true，密钥或签名无效时为false
	 */
	public static boolean doCheck(String content, String sign, String key, String charset) {
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(publicKey(key));
			signature.update(StringUtil.isNotBlank(charset) ? content.getBytes(charset) : content.getBytes());
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			// Any failure, including an unknown charset or null content as well as a bad key or
			// signature, becomes false instead of an exception.
			return false;
		}
	}
}
