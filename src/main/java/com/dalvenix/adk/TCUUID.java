/*
 * Builds a device identifier as the MD5 hex digest of the MAC address, IMEI and IMSI joined
 * together. The three values are read from PhoneInfo only on the first getDeviceUUID call and kept
 * in one cached instance; each later call rehashes those stored values in toString.
 */
package com.dalvenix.adk;

import android.content.Context;

import com.dalvenix.adk.common.PhoneInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class TCUUID {

	private String mMac;
	private String mImei;
	private String mImsi;

	private static TCUUID instance = null;

	private TCUUID(String mac, String imei, String imsi) {
		mMac = mac;
		mImei = imei;
		mImsi = imsi;
	}

	/**
	 * 生成设备的UUID值
	 * @param context
	 * @return
	 */
	public static final synchronized String getDeviceUUID(Context context) {
		// Because the method is synchronized, only the first call reads the device values.
		if (instance == null) {
			String mac = PhoneInfo.getLocalMacAddress(context);
			String imei = PhoneInfo.getImei(context);
			String imsi = PhoneInfo.getImsi(context);
			instance = new TCUUID(mac, imei, imsi);

		}
		return instance.toString();
	}
	
	@Override
	public String toString() {
		String si = null;
		MessageDigest md = getMD5();
		if (md == null) {
			// Returns null when no MD5 digest is available.
			return null;
		} else {
			String originStr = getOriginString();
			md.update(originStr.getBytes());
		}

		byte[] b = md.digest();

		StringBuffer buf = new StringBuffer();
		
		for (int offset = 0, bit; offset < b.length; offset++) {
			// Each byte becomes two lowercase hex digits. The mask turns byte -1 into 255, giving
			// "ff", and 10 gives "a", which is padded to "0a". The 16 digest bytes give 32
			// characters.
			bit = b[offset] & 0xFF;
			if (bit < 0x10) {
				buf.append('0');
			}
			buf.append(Integer.toHexString(bit));
		}
		si = buf.toString();

		return si;
	}

	private String getOriginString() {
		StringBuffer sbuffer = new StringBuffer();
		// Null parts become "" and the others are trimmed, so a missing IMSI simply drops out of
		// the joined string.
		mMac = mMac == null ? "" : mMac.trim();
		mImei = mImei == null ? "" : mImei.trim();
		mImsi = mImsi == null ? "" : mImsi.trim();

		sbuffer.append(mMac);
		sbuffer.append(mImei);
		sbuffer.append(mImsi);

		return sbuffer.toString();
	}

	private MessageDigest getMD5() {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}

		return md;
	}
}
