/*
 * Encrypts and decrypts data with AES in ECB mode with PKCS5 padding under one fixed key, and
 * converts between bytes and lowercase hex. encryptString and decryptString chain these steps:
 * text to bytes to cipher to hex, and back in reverse.
 */
package com.bradaria.sdkplay.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

	public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
	/**
	 * Cut to 16 characters so that, at one byte per character, the key is 128 bits, a length AES
	 * accepts.
	 */
	private static final byte[] KEY = "asdfghjklqwertyssd".substring(0, 16).getBytes();

	/**
	 * Any cipher failure, such as bad padding or a length that is not a multiple of 16, is printed
	 * and gives null.
	 */
	public static byte[] decrypt(byte[] data) {
		byte[] result;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(KEY, "AES");
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			result = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return result;
	}

	public static byte[] encrypt(byte[] data) {
		byte[] result;

		try {
			SecretKeySpec keySpec = new SecretKeySpec(KEY, "AES");
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			result = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return result;
	}

	/**
	 * Two characters per byte, zero-padded: byte 0x05 becomes "05" and byte -1 becomes "ff".
	 */
	public static String byteArr2HexStr(byte[] data)
			throws Exception {

	    StringBuffer buffer = new StringBuffer(
	            2 * data.length);
	    int i = 0;
	    while (i < data.length) {
	      if ((0xFF & data[i]) < 16)
	        buffer.append("0");
	      buffer.append(Integer.toHexString(0xFF & data[i]));
	      i++;
	    }
	    return buffer.toString();
	}

	/**
	 * Each pair of characters becomes one byte: "0aff" gives {0x0a, (byte)0xff}. An odd-length
	 * string throws when the last lone character is read, and a non-hex pair throws
	 * NumberFormatException.
	 */
	public static byte[] hexStr2ByteArr(String hex) throws Exception {
		byte[] hexBytes = hex.getBytes();
		int length = hexBytes.length;
		byte[] result = new byte[length / 2];
		for (int j = 0; j < length; j+=2) {
			String pair = new String(hexBytes, j, 2);
			result[j/2] = ((byte) Integer.parseInt(pair, 16));
		}
		return result;
	}

	public static String decryptString(String hex) throws Exception {
		String result;

		if (hex == null)
			return null;

		result = new String(decrypt(hexStr2ByteArr(hex)));

		return result;
	}

	/**
	 * Uses the platform default charset for the text's bytes; decryptString builds its String with
	 * the same default.
	 */
	public static String encryptString(String text) throws Exception {
		String result;

		if (text == null)
			return null;

		result = byteArr2HexStr(encrypt(text.getBytes()));

		return result;
	}
}
