/*
 * Static decryption helper: each call reads the key afresh from resources and builds a new Cipher,
 * so it holds no state between calls.
 */
package com.fennovik.common.utils;

import android.util.Base64;

import com.android.basephone.framework.connection.R;
import com.fennovik.common.android.base.Res;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务端加密字段的解密：Base64 解码后以 3DES（DESede/ECB/PKCS5Padding）解密，
 * 密钥为配置 R.string.kds_errcode_3des_key（24 字节）。
 */
public class Base64And3DesUtils {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Base64 + 3DES 加密的文本还原为明文
	 */
	public static String dualDecode(String text) throws Exception {
		byte[] data = Base64.decode(text, Base64.NO_WRAP);
		// The key is the UTF-8 bytes of the resource text; a length DESede does not accept makes
		// cipher.init throw.
		byte[] key = Res.getString(R.string.kds_errcode_3des_key).getBytes(UTF8);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
		return new String(cipher.doFinal(data), UTF8);
	}
}
