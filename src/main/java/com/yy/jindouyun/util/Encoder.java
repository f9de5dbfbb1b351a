/*
 * Converts strings for display and transport. A message digest is rendered through a sixteen-entry
 * lookup table, one entry per nibble. Hex text is turned back into bytes, phone and ID numbers are
 * partly masked, and numeric strings are formatted to a chosen number of decimal places. Every
 * method is static, and the only shared state is the read-only digit table.
 */
package com.yy.jindouyun.util;

import android.annotation.SuppressLint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

@SuppressLint("DefaultLocale")
public class Encoder {
	/**
	 * The table is indexed by a nibble value from 0 to 15, and byteToArrayString reads it twice
	 * per byte, so it must keep exactly sixteen entries.
	 */
	private static final String[] strDigits = { "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "" };

	private Encoder() {

	}

	/**
	 * Java bytes are signed, so a negative byte is first shifted by 256 (for example -1 becomes
	 * 255). It is then split into a high nibble (iRet / 16) and a low nibble (iRet % 16); 0x3A
	 * gives 3 and 10.
	 */
	private static String byteToArrayString(byte bByte) {
		int iRet = bByte;
		if (iRet < 0) {
			iRet += 256;
		}
		int iD1 = iRet / 16;
		int iD2 = iRet % 16;
		return strDigits[iD1] + strDigits[iD2];
	}

	private static String byteToString(byte[] bByte) {
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < bByte.length; i++) {
			sBuffer.append(byteToArrayString(bByte[i]));
		}
		return sBuffer.toString();
	}

	public static String md5(String source) {
		String result = null;
		try {
			// If getInstance throws, the catch leaves result holding the input text, so the caller
			// gets the unhashed source back rather than null.
			result = new String(source);
			MessageDigest md = MessageDigest.getInstance("");
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on that charset.
			byte[] sourceBytes = source.getBytes();
			byte[] targetBytes = md.digest(sourceBytes);
			result = byteToString(targetBytes);// 目标字符串
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Each pair of hex characters becomes one byte. A trailing odd character is dropped because
	 * length / 2 rounds down, so "41424" yields two bytes. A non-hex pair throws
	 * NumberFormatException.
	 */
	public static String fromHex(String hex) {
		hex = hex.toUpperCase();
		byte[] bts = new byte[hex.length() / 2];
		for (int i = 0; i < bts.length; i++) {
			bts[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2),
					16);
		}
		return new String(bts);
	}

	/**
	 * Keeps the first three characters and everything from index 7, replacing indexes 3 to 6 with
	 * four stars, so "13812345678" becomes "138****5678". Input shorter than 7 characters throws.
	 */
	public static String markMobile(String mobile) {
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/**
	 * An 18-character number keeps 10 leading characters and everything from index 14. A
	 * 15-character number keeps 8 and everything from index 12. Any other length is returned
	 * unmasked.
	 */
	public static String markIdcardno(String idcardno) {
		if (idcardno.length() == 18) {
			return idcardno.substring(0, 10) + "****"
					+ idcardno.substring(14);
		} else if (idcardno.length() == 15) {
			return idcardno.substring(0, 8) + "****"
					+ idcardno.substring(12);
		} else {
			return idcardno;
		}
	}

	/**
	 * Null or empty input returns an empty string, and non-numeric input throws
	 * NumberFormatException. For a non-zero decimal count, the pattern is built by appending one
	 * piece per decimal place.
	 */
	public static String moneyNumber(String val, int decimal) {
		if (null == val || val.length() < 1) {
			return "";
		}
		double number = Double.parseDouble(val);
		NumberFormat formatter;
		if (decimal == 0) {
			formatter = new DecimalFormat("");

		} else {
			StringBuffer df = new StringBuffer();
			df.append("");
			for (int i = 0; i < decimal; i++) {
				df.append("");
			}
			formatter = new DecimalFormat(df.toString());
		}
		return formatter.format(number);
	}

	/**
	 * Formats with two decimal places, then rewrites the formatted text only when the marker is
	 * found past its first character.
	 */
	public static String moneyNumber(String val) {
		String money = moneyNumber(val, 2);

		if (money.indexOf("") > 0) {
			money = money.replaceAll("", "");
			money = money.replaceAll("", "");
		}
		return money;
	}
}
