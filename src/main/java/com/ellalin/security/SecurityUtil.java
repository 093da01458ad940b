/*
 * Encrypts outgoing text with an RSA public key, decrypts incoming text with the private key, and
 * builds MD5 digests of parameter maps. Both keys are read from a preference store that init
 * opens, and fall back to built-in defaults. A decrypted message may carry a session key, which
 * re-encrypts both keys and stores them for later reads.
 */
package com.ellalin.security;

import android.content.Context;

import com.ellalin.security.calculate.CalculateData;
import com.ellalin.security.calculate.CalculateTool;
import com.ellalin.security.calculate.ServerData;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.HashMap;

public class SecurityUtil {
	public static void init(Context context) {
		SPHelper.init(context, SecurityDefault.SECURITY_SHAREDPREFS_NAME);
	}

	/**
	 * CalculateData splits the stored string into an AES key and ciphertext, and the decrypted
	 * text is returned. If decryption throws, the stored or default string is returned as it is.
	 */
	private static String getKeyStr(String sp_key, String default_key) {
		String key = SPHelper.getString(sp_key, default_key);
		ServerData serverData = CalculateData.getValueAndKeyFromGroup(key);
		String X = serverData.getStrKey(); String Y = serverData.getStrReturnValue();
		String realKey = ""; String realValue = "";
		
		try
		{
			realValue = Y;
			realKey = X;
			String KeyStr = AESHelper.decrypt(realKey, realValue);
			key = KeyStr; 
		} catch (Exception localException) {

		}
		
		return key;
	}

	private static String getPublicKeyKeyStr() {
		return getKeyStr(SecurityDefault.PUCLIC_KEY_NAME,
				SecurityDefault.PUCLIC_KEY);
	}

	private static String getPrivateKeyKeyStr() {
		return getKeyStr(SecurityDefault.PRIVATE_KEY_NAME,
				SecurityDefault.PRIVATE_KEY);
	}

	private static PublicKey getPublicKey() {
		return RSAUtil.decodePublicKeyFromXml(getPublicKeyKeyStr());
	}

	private static PrivateKey getPrivateKey() {
		return RSAUtil.decodePrivateKeyFromXml(getPrivateKeyKeyStr());
	}

	/**
	 * Sorting makes the digest independent of map order, so {b=2, a=1} hashes "a=1&b=2". An empty
	 * map has no '&', so substring(0, -1) throws.
	 */
	public static String getEncrypVerificationCode(HashMap<String, String> params) {
		StringBuffer paramString = new StringBuffer();
		Object[] key = params.keySet().toArray();
		Arrays.sort((Object[]) key);
		for (int i = 0;; i++) {
			if (i >= key.length) {
				return MD5Helper.getMD5String(paramString.substring(0,
						paramString.lastIndexOf("&")));
			}
			paramString.append(new StringBuilder(String.valueOf(key[i]))
					.append("=").append((String) params.get(key[i])).append("&")
					.toString());
		}
	}

	/**
	 * Encodes content in the platform default charset. Any failure is printed and yields an empty
	 * string.
	 */
	public static String EnCryptionData(String content) {
		String Str = "";
		try {
			Str = Base64Helper.encode(RSAUtil.encrypt(getPublicKey(), content.getBytes()));
		} catch (Exception localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}

		return Str; 
	}

	public static String DeCryptionData(String content) {
		String returnStr = "";
		if (!(null == content || "".equalsIgnoreCase(content))) {
			// Input that is null, empty or two characters or fewer returns an empty string.
			// Otherwise the last two characters decide the handling, so "abc#1" gives "abc".
			int index = content.length() - 2;
			if (index > 0) {
				// "#0" and "#1" suffixes carry plain content, "#2" encrypted content
				String idxStr = content.substring(index, content.length());
				switch (idxStr) {
				case "#0":
					returnStr = content.substring(0, index);
					break;
				case "#1":
					returnStr = content.substring(0, index);
					break;
				case "#2":
					returnStr = RealDecryData(content.substring(0, index));
					break;
				default:
					returnStr = RealDecryData(content);
					break;
				}
			}
		}

		return returnStr; 
	}

	/**
	 * The grouped content splits into a session key and Base64 RSA ciphertext. An empty session
	 * key, which a failed split also gives, returns the plaintext at once. Otherwise both keys are
	 * AES-encrypted with the session key, grouped and stored, and later getKeyStr calls recover
	 * them with it. On failure, whatever was decrypted so far is returned.
	 */
	private static String RealDecryData(String content) {
		String privateKeyStr = "";
		String publicKeyStr = "";
		String sessionKeyStr = "";

		String retSourceStr = ""; 
		ServerData serverData = CalculateData.getValueAndKeyFromGroup(content);
		String X = serverData.getStrKey(); String Y = serverData.getStrReturnValue();
		String realKey = "";

		try {
			byte[] ret = RSAUtil.decrypt(
					getPrivateKey(),
					Base64Helper.decode(Y));

			retSourceStr = new String(ret);

			realKey = X;
			sessionKeyStr = realKey;
			
			if ("" == realKey || realKey == null || realKey.length() == 0) {
				return retSourceStr;
			} else {
				// re-store both keys, AES-encrypted with the session key
				privateKeyStr = getPrivateKeyKeyStr();
				publicKeyStr = getPublicKeyKeyStr();
				privateKeyStr = AESHelper
						.encrypt(sessionKeyStr, privateKeyStr);
				publicKeyStr = AESHelper.encrypt(sessionKeyStr, publicKeyStr);
				privateKeyStr = CalculateTool.getGroupValueAndKey(
						String.valueOf(privateKeyStr), sessionKeyStr);
				publicKeyStr = CalculateTool.getGroupValueAndKey(
						String.valueOf(publicKeyStr), sessionKeyStr);
				SPHelper.putString(SecurityDefault.PRIVATE_KEY_NAME,
						privateKeyStr);
				SPHelper.putString(SecurityDefault.PUCLIC_KEY_NAME,
						publicKeyStr);
				return retSourceStr;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}

		return retSourceStr; 
	}
}
