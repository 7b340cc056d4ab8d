/*
 * Static helpers that read device and app details. They cover the app's version name and code,
 * local IP addresses, and a device identifier that is cached once found. Each lookup catches its
 * own failures and returns a fallback (null, 0, or an empty string) instead of throwing.
 */
package com.bribevan.qiaob.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Utility class for device details
 *
 */
public class DeviceInfo {

    //获取APP的版本名
    public static String getVersionName(Context context) {
        // Stays null if the package lookup throws NameNotFoundException, so callers must handle
        // null.
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            //Context.getPackageName()可以获取当前app的包名
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //获取APP的版本号
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;

        PackageManager packageManager = context.getPackageManager();
        try {
            //Context.getPackageName()可以获取当前app的包名
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //设备的IP

    /**
     * 功能描述
     * <p>
     * 参数：type:0为各网卡的局域网地址,1为WiFi的IPv4地址
     * 返回值：地址字符串，其他type返回null
     *
     */
    public static String getAddress(Context context, int type) {
        //0.获取wifi
        String ipv4 = null;
        // A type other than 0 or 1 matches neither branch, and the method returns null.
        if (type == 1) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                // Any failure here, such as a missing service or connection info, is swallowed and
                // leaves ipv4 null.
                ipv4 = intToIp(ipAddress);
            } catch (Exception e) {

            }
        }
        // Gathers every address that is site-local and neither loopback nor link-local, from all
        // network interfaces.
        if (type == 0) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                    NetworkInterface networkInterface = enNetI.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress.isSiteLocalAddress()) {
                            stringBuilder.append(inetAddress.getHostAddress() + "\n");
                        }
                    }
                }
            } catch (SocketException ex) {

            }
            // Each address is followed by a newline. When no address qualifies, or enumeration
            // throws SocketException, the result is an empty string rather than null.
            ipv4 = stringBuilder.toString();

        }
        return ipv4;
    }

    public static String intToIp(int intIp) {
        return (intIp & 0xff) + "." + ((intIp >> 8) & 0xff) + "." + ((intIp >> 16) & 0xff) + "." + (intIp >> 24 & 0xff);
    }

    /**
     * Only a non-empty result is cached, so an empty lookup is tried again on the next call.
     */
    private static String cachedDeviceId = ""; // 缓存已获取到的设备标识
    @NonNull
    public static String getDeviceId(Context context) {
        String imei = "";
        try {
            // 如果已有缓存 直接返回
            if (!TextUtils.isEmpty(cachedDeviceId)) {
                return cachedDeviceId;
            }
            TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int apiLevel = Build.VERSION.SDK_INT;
            // The branches select by API level. Above 28 it reads ANDROID_ID. From 26 to 28 it
            // calls getImei, but only with READ_PHONE_STATE granted. Below 23 it calls getDeviceId
            // with no runtime check. From 23 to 25 it calls getDeviceId if the permission is
            // granted. For example, API 24 misses the first three tests and reaches the last
            // branch.
            if (apiLevel > 28) {
                Log.e("隐私政策","正在获取ANDROID_ID");
                imei= Settings.System.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else if(apiLevel >= 26) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    imei = telephonyMgr.getImei();
                }
            } else if (apiLevel < 23) {
                imei = telephonyMgr.getDeviceId();
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = telephonyMgr.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null TelephonyManager, ends in an empty result.
            imei = "";
        }

        if (!TextUtils.isEmpty(imei)) {
            cachedDeviceId = imei;
        }

        // ANDROID_ID or a device id can come back null, and that is turned into "" to keep the
        // NonNull contract.
        return imei == null ? "" : imei;
    }

}
