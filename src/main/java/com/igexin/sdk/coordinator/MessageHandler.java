/*
 * Finishes the handshake started by ConnectionListener, on the looper of the thread that created
 * it, which is the service's onCreate and so the main thread. Message 1 issues or reuses the
 * package's access token, saves it, hands it to the package's callback and unbinds. Message 2 only
 * unbinds. Both cases find the binding by the "pkgname" extra that ConnectionListener put in the
 * bundle.
 */
package com.igexin.sdk.coordinator;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import sdk.base.core.auth.store.AccessStore;
import sdk.base.core.auth.util.TokenGenerator;
import sdk.common.util.log.Logger;

class MessageHandler extends Handler {

    final SdkMsgService service;

    MessageHandler(SdkMsgService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug("GexinMsgService", "msg.what = " + msg.what);
        Bundle bundle = msg.getData();
        String pkgName = bundle.getString("pkgname");
        ServiceBinding serviceBinding = BindingRegistry.getInstance().get(pkgName);
        switch (msg.what) {
            case 1: {
                long currentTime = System.currentTimeMillis();
                AccessInfo access = AccessStore.getInstance().getAccess(pkgName);
                String accessToken = access.getAccessToken();
                long expireTime = access.getExpireTime();
                Logger.info("GexinMsgService", "MSG_CA_CONNECTED accessToken = " + (accessToken != null ? "***" : null));
                Logger.info("GexinMsgService", "MSG_CA_CONNECTED expireTime = " + expireTime);
                Logger.info("GexinMsgService", "MSG_CA_CONNECTED currentTime = " + currentTime);
                // A token is renewed only once the stored expiry has passed; equal times keep the
                // old one. The new expiry is one week ahead: at currentTime 1,000,000 it becomes
                // 1,000,000 + 604,800,000 = 605,800,000 ms, and the int product fits without
                // overflow.
                if (currentTime > expireTime) {
                    accessToken = TokenGenerator.generate(pkgName + "-" + currentTime);
                    expireTime = currentTime + 7 * 24 * 60 * 60 * 1000;
                    access.setAccessToken(accessToken);
                    access.setExpireTime(expireTime);
                    Logger.info("GexinMsgService", "new accessToken = " + (accessToken != null ? "***" : null));
                    Logger.info("GexinMsgService", "new expireTime = " + expireTime);
                }
                // Saved on both paths, so a reused token is written back unchanged.
                AccessStore.getInstance().saveAccess(pkgName, access);
                try {
                    if (serviceBinding.getCallback() != null) {
                        serviceBinding.getCallback().scheduleTimed(service.packageName, SdkMsgService.class.getName(), accessToken, expireTime) ;
                    } 
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // The connection is released only while a callback is held; after
                // onServiceDisconnected has cleared it, no unbind is attempted.
                try {
                    if (serviceBinding.getCallback() != null) {
                      service.unbindService(serviceBinding.getConnection());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 2:
                try {
                    if (serviceBinding.getCallback() != null) {
                      service.unbindService(serviceBinding.getConnection());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
