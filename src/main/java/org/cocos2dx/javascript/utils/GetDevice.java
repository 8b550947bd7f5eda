/*
 * Builds a device identifier by joining hardware and system identifiers, then hashing the joined
 * string with MD5 into 32 lowercase hex digits. The first variant uses the IMEI and a MAC address;
 * the second also adds the SIM serial, ANDROID_ID and Build.SERIAL. Each source is read inside its
 * own try block, so a source that throws is skipped and the rest still count. If nothing is
 * collected, a random UUID is hashed instead, so the result then changes on every call.
 */
package org.cocos2dx.javascript.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class GetDevice {

    /**
     * 第一种方式
     */
    public static String getDeviceID1(Context context) {
        StringBuffer sb = new StringBuffer();
        try {
            // getIMEI returns "" without the permissions, so only the MAC contributes then.
            sb.append(getIMEI(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If getLocalMac returns null, the replace call throws and this catch skips the MAC.
            sb.append(getLocalMac(context).replace(":", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty only when neither source added anything.
        if (sb.length() <= 0) {
            sb.append(UUID.randomUUID().toString().replace("-", ""));
        }

        return getMD5(sb.toString(), false);
    }

    /**
     * 第二种方式
     */
    public static String getDeviceID(Context context) {

        String id = "";


        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                String deviceId = getIMEI(context);
                // Concatenation order (IMEI, SIM serial, MAC, ANDROID_ID, serial) is part of the
                // hashed input; reordering changes every resulting ID.
                id += isEmpty(deviceId) ? "" : deviceId;
            } catch (Exception e) {
            }
            try {
                String simSerialNumber = tm.getSimSerialNumber();
                id += isEmpty(simSerialNumber) ? "" : simSerialNumber;
            } catch (Exception e) {
            }
            try {
                String macAddress = getLocalMac(context);
                // Colons are kept here, unlike getDeviceID1, so the two methods hash different
                // strings for the same device.
                id += isEmpty(macAddress) ? "" : macAddress;
            } catch (Exception e) {
            }
            try {
                String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                id += isEmpty(androidId) ? "" : androidId;
            } catch (Exception e) {
            }

            try {
                String serial = Build.SERIAL;
                id += isEmpty(serial) ? "" : serial;
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

        if (isEmpty(id)) {
            // The timestamp is added to the random UUID before hashing.
            id = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
        }

        return getMD5(id, false);
    }

    /**
     * 获取IMEI
     */
    private static String getIMEI(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";


        // Both permissions must be granted before getDeviceId is called.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permission checks and the request use the activity from AppActivity, not the context
            // argument.
            int isAllow = ContextCompat.checkSelfPermission(AppActivity.getContext(), permissions[0]);
            int isAllow1 = ContextCompat.checkSelfPermission(AppActivity.getContext(), permissions[1]);
            if (isAllow == PackageManager.PERMISSION_GRANTED && isAllow1 == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
            } else {
                // The request is asynchronous, so this call returns "", and only a later call can
                // read the IMEI after the user grants it.
                ActivityCompat.requestPermissions((Cocos2dxActivity)AppActivity.getContext(), permissions, 321);
            }
        } else {
            imei = tm.getDeviceId();
        }


        return imei;

    }

    /**
     * Mac地址
     */
    private static String getLocalMac(Context context) {
        StringBuffer buf = new StringBuffer();
//以太网接口
        try {
            // eth1 is tried before wlan0, so the wired address wins when both exist.
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
//无线接口
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "";
            }
            byte[] bs = networkInterface.getHardwareAddress();

            for (byte b : bs) {
                // Each byte becomes two uppercase hex digits plus a colon, e.g. 0x0A gives "0A:".
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                // Drops the trailing colon, leaving a form like "AA:BB:CC:DD:EE:FF".
                buf.deleteCharAt(buf.length() - 1);
            }
            return buf.toString();

        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached only after a SocketException.
        return null;
    }

    public static String getMD5(String that, boolean externalHex) {
        String formed = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes by that
            // encoding.
            formed = bytesToHex(md.digest(that.getBytes()), externalHex);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return formed;
    }

    public static String bytesToHex(byte[] bytes, boolean externalHex) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Java bytes are signed, so -1 becomes 255 and prints as "ff".
            if (digital < 0) {
                digital += 256;
            }
            // Pads single-digit values so every byte gives two characters, e.g. 5 gives "05".
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }

        if (externalHex)
            return md5str.toString().toUpperCase();

        return md5str.toString().toLowerCase();
    }


    public static boolean isEmpty(String str) {
        // Only null or zero length counts as empty, so a whitespace-only string is kept.
        return null == str || str.length() == 0;
    }
}
