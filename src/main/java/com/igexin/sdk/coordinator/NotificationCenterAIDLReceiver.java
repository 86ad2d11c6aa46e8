/*
 * Relays a broadcast's callback package and class extras to SdkMainService as a start command with
 * the fixed callback action. It uses the application context, so the started service is not tied
 * to the receiver's short-lived context. Missing extras are forwarded as null.
 */
package com.igexin.sdk.coordinator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.SdkMainService;

import sdk.common.util.log.Logger;

/**
 * 将回调的包名和类名转发给 SdkMainService
 */
public class NotificationCenterAIDLReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkgName = intent.getStringExtra("callback_pkgname");
        String clazzName = intent.getStringExtra("callback_classname");
        Logger.debug(getClass().getSimpleName(), "Receiver:Action-> " + intent.getAction() + " pkgname:" + pkgName + " class:" + clazzName);
        Intent i = new Intent(context.getApplicationContext(), SdkMainService.class);
        i.putExtra("action", "com.igexin.sdk.action.CACallBack");
        i.putExtra("callback_pkgname", pkgName);
        i.putExtra("callback_classname", clazzName);
        context.getApplicationContext().startService(i);
    }
}
