/*
 * Binder-side implementation of the main service interface, running in the host app. Each call
 * becomes a GexinSdk call: request fields are built here, and results come back from
 * PushConnection replies. A null reply is turned into false, null or an error code, depending on
 * the method.
 */
package com.igexin.sdk;

import android.util.Base64;

import com.igexin.sdk.aidl.GexinMainServiceStub;
import com.igexin.sdk.aidl.GexinSdkNetstat;
import com.igexin.sdk.aidl.Tag;

import sdk.common.util.log.Logger;

class MainServiceStub extends GexinMainServiceStub {

    final SdkMainService service;

    MainServiceStub(SdkMainService service) {
        this.service = service;
    }

    @Override
    public String getVersion() {
        return GexinSdk.VERSION;
    }

    @Override
    public void initialize(String appId, String appSecret, String appKey) {
        // Uses the service's own package name, not one supplied by the caller.
        GexinSdk.initialize(service, appId, appSecret, appKey, service.getPackageName());
    }

    @Override
    public void getNetstat(GexinSdkNetstat netstat) {
        // 推送连接把收发的字节数直接记在 GexinSdkNetstat 的字段里
    }

    @Override
    public int setTag(Tag[] tags) {
        // Index 0 carries the command, so tags named sports and news become TAG, sports, news; an
        // empty array sends TAG alone.
        String[] fields = new String[tags.length + 1];
        fields[0] = "TAG";
        for (int i = 0; i < tags.length; i++) {
            fields[i + 1] = tags[i].getName();
        }
        // The reply value after OK is the numeric code, so a reply of OK followed by 0 gives 0. An
        // ERR reply also yields null and so gives 20005.
        String code = GexinSdk.request(fields);
        // 无法送达服务器时返回 20005
        return code != null ? Integer.parseInt(code) : 20005;
    }

    @Override
    public void setLogEnable(boolean enabled) {
        Logger.setEnabled(enabled);
    }

    @Override
    public String getPhoneAddress() {
        PushConnection connection = GexinSdk.connection;
        // getAddress queues behind the login on the connection's thread. It returns the address
        // once login is done, and null if login failed or the wait timed out.
        return connection != null ? connection.getAddress() : null;
    }

    @Override
    public boolean bindPhoneAddress() {
        return GexinSdk.request("BIND") != null;
    }

    @Override
    public boolean setSilentTime(int silentTimeBegin, int silentTimeDuration) {
        return GexinSdk.setSilentTime(silentTimeBegin, silentTimeDuration, service.getPackageName());
    }

    @Override
    public boolean setHeartbeatInterval(int interval) {
        return GexinSdk.setHeartbeatInterval(interval);
    }

    @Override
    public boolean sendMessage(String id, byte[] payload) {
        // Base64 without line wrapping keeps the payload free of newlines, which would otherwise
        // end the request line early.
        return GexinSdk.request("MSG", id, Base64.encodeToString(payload, Base64.NO_WRAP)) != null;
    }

    @Override
    public void stopService() {
        GexinSdk.stopService(service, service.getPackageName());
    }
}
