/*
 * Handles the binding to a callback package's service. On connect it wraps the binder, stores it
 * in that package's BindingRegistry entry and checks the package's signing certificate. It then
 * posts message 1 (verified) or message 2 (not verified) to the owning service's handler, which
 * issues or refuses a token and unbinds. On disconnect it clears the stored callback, so later
 * handler code sees null.
 */
package com.igexin.sdk.coordinator;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.igexin.sdk.aidl.GexinScheduleStub;
import com.igexin.sdk.aidl.IGexinSchedule;

import sdk.base.core.auth.store.AccessStore;

class ConnectionListener implements ServiceConnection {

    final SdkMsgService service;

    ConnectionListener(SdkMsgService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder rawCallback) {
        IGexinSchedule callback = GexinScheduleStub.asInterface(rawCallback);
        BindingRegistry.getInstance().get(name.getPackageName()).setCallback(callback);

        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("pkgname", name.getPackageName());
        msg.setData(bundle);

        // 签名校验通过发送 1, 否则发送 2
        String callSignature = service.getSignature(name.getPackageName());
        // A package that is not installed or has no signatures yields null here and is treated the
        // same as a failed signature check.
        if (callSignature != null) {
            if (AccessStore.getInstance().verifySignature(name.getPackageName(), callSignature)) {
                msg.what = 1;
                service.handler.sendMessage(msg);
            } else {
                msg.what = 2;
                service.handler.sendMessage(msg);
            }
        } else {
            msg.what = 2;
            service.handler.sendMessage(msg);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BindingRegistry.getInstance().get(name.getPackageName()).setCallback(null);
    }
}
