/*
 * Android service that hosts the SDK. A started intent's action extra either initializes the push
 * session from the credentials in its extras or passes a coordinator callback on to SdkMsgService.
 * Every bind request gets the same MainServiceStub.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.aidl.GexinMainServiceStub;
import com.igexin.sdk.coordinator.SdkMsgService;

import sdk.common.util.log.Logger;

/**
 * SDK 在宿主应用中的主服务: 登录推送服务器, 转交协调者回调, 并提供 IGexinMainService
 */
public class SdkMainService extends Service {

    public GexinMainServiceStub binder = new MainServiceStub(this);

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A restarted service may receive a null intent, which matches neither action.
        String action = intent != null ? intent.getStringExtra("action") : null;
        if ("com.igexin.action.initialize".equals(action)) {
            Logger.info("GexinMainService", "initialize op_app = " + intent.getStringExtra("op_app"));
            GexinSdk.initialize(this, intent.getStringExtra("appid"), intent.getStringExtra("appsecret"),
                    intent.getStringExtra("appkey"), intent.getStringExtra("packageName"));
        } else if ("com.igexin.sdk.action.CACallBack".equals(action)) {
            // 回调的包名和类名交给 SdkMsgService 去绑定
            Intent i = new Intent(this, SdkMsgService.class);
            i.putExtras(intent);
            // This is put after putExtras so that it replaces the copied CACallBack action.
            i.putExtra("action", "refreshls");
            startService(i);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
