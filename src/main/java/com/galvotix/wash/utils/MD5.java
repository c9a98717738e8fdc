/*
 * Hashes a string's bytes in a given charset with MD5 and returns the digest as lowercase hex.
 */
package com.galvotix.wash.utils;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 按给定编码取字节，返回小写十六进制的MD5
	 */
	public static String encodeString(String text, String charset) {
		StringBuilder sb = new StringBuilder();
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte into 0 to 255 before formatting, so -1
				// prints as "ff". Each byte gives two digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An unknown charset or any other exception returns "" in place of a hash.
			return "";
		}
		return sb.toString();
	}

}
