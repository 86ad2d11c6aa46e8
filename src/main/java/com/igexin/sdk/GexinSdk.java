/*
 * Holds the process-wide push session in static state. initialize reads the server address from
 * the host app's meta-data and opens one PushConnection. request, setSilentTime and
 * setHeartbeatInterval forward to that connection, and stopService closes it and stops
 * SdkMainService. The connection field is the only sign of a running session, and it becomes
 * non-null as soon as initialize creates it, before the asynchronous login has finished or
 * succeeded. The heartbeat interval is kept here so that a value set before the session exists is
 * used by the next login.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import sdk.common.util.log.Logger;

/**
 * SDK 的核心: 到推送服务器的会话及其设置。服务器地址 (host:port) 取自宿主应用的 meta-data pushserver。
 */
public class GexinSdk {

    static final String VERSION = "1.0.0";

    /** 当前会话; 为 null 时 SDK 未运行 */
    static volatile PushConnection connection;

    /** 心跳间隔, 秒 */
    static int heartbeatInterval = 240;

    static synchronized void initialize(Context context, String appId, String appSecret, String appKey, String pkgName) {
        // A second initialize while a session exists is ignored, so repeated starts never open two
        // sockets.
        if (connection != null) {
            return;
        }
        String server = null;
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            server = metaData != null ? metaData.getString("pushserver") : null;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing meta-data bundle, a missing key or a failed package lookup all leave server
        // null, and then no session is created.
        if (server == null) {
            Logger.info("GexinSdk", "no pushserver in meta-data");
            return;
        }
        connection = new PushConnection(server);
        connection.login(appId, appSecret, appKey, pkgName, heartbeatInterval);
    }

    static String request(String... fields) {
        // The volatile field is read once into a local, so a concurrent stopService cannot clear
        // it between the null check and the call; null means there is no session.
        PushConnection current = connection;
        return current != null ? current.request(fields) : null;
    }

    public static synchronized void stopService(Context context, String pkgName) {
        Logger.info("GexinSdk", "stopService op_app = " + pkgName);
        if (connection != null) {
            connection.close();
            connection = null;
        }
        context.stopService(new Intent(context, SdkMainService.class));
    }

    /** 静默时段: 自一天的第 beginMin 分钟起 durMin 分钟 */
    public static boolean setSilentTime(int beginMin, int durMin, String pkgName) {
        // Begin must lie in 0..1439 and duration in 0..1440. For example, 1320 and 480 pass, while
        // a begin of 1440 or a duration of 1441 returns false without contacting the server.
        if (beginMin < 0 || beginMin >= 24 * 60 || durMin < 0 || durMin > 24 * 60) {
            return false;
        }
        Logger.info("GexinSdk", "setSilentTime op_app = " + pkgName);
        return request("SILENT", String.valueOf(beginMin), String.valueOf(durMin)) != null;
    }

    static boolean setHeartbeatInterval(int interval) {
        if (interval <= 0) {
            return false;
        }
        // The value is stored even without a session, so the next login starts its heartbeat at
        // this interval.
        heartbeatInterval = interval;
        PushConnection current = connection;
        if (current != null) {
            current.startHeartbeat(interval);
        }
        return true;
    }
}
