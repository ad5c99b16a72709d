/*
 * Process-wide holder for the device token, read by JsBridge.
 */
package com.bribevik.bribevikBaoXiao.c;

public class DeviceInfo {
    public static String deviceToken="";
}
