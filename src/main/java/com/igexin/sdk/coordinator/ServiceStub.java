/*
 * Remote entry points for other apps. Each method maps the caller's access token to a package via
 * AccessStore, asks checkAccess about its own ServiceAction and performs the operation only when
 * that returns 0. Otherwise it passes the -1 or -2 code straight back. Some methods add their own
 * codes: isStarted returns 1 when access is granted but the controller is not running, and
 * setSilentTime returns -3 when the setting fails.
 */
package com.igexin.sdk.coordinator;

import com.igexin.sdk.GexinSdk;
import com.igexin.sdk.SdkController;
import com.igexin.sdk.aidl.GexinMsgServiceStub;

import sdk.base.core.auth.store.AccessStore;
import sdk.common.util.log.Logger;

class ServiceStub extends GexinMsgServiceStub {

    final SdkMsgService service;

    ServiceStub(SdkMsgService service) {
        this.service = service;
    }

    @Override
    public int startService(String accessToken) {
        String pkgName = AccessStore.getInstance().findPackageName(accessToken);
        int result = service.checkAccess(pkgName, ServiceAction.START_SERVICE);
        if (result == 0) {
            // The token's package, not this app, is passed as operationApp, so initialization
            // records who requested it.
            service.registerApp(service.getApplicationContext(), pkgName);
        }
        Logger.info("GexinMsgService", "startService = " + result);
        return result;
    }

    @Override
    public int stopService(String accessToken) {
        String pkgName = AccessStore.getInstance().findPackageName(accessToken);
        int result = service.checkAccess(pkgName, ServiceAction.STOP_SERVICE);
        if (result == 0) {
            GexinSdk.stopService(SdkMsgService.instance, pkgName);
        }
        Logger.info("GexinMsgService", "stopService = " + result);
        return result;
    }

    @Override
    public int isStarted(String accessToken) {
        String pkgName = AccessStore.getInstance().findPackageName(accessToken);
        int result = service.checkAccess(pkgName, ServiceAction.IS_STARTED);
        if (result == 0) {
            // 未运行时返回 1
            if (!new SdkController(service.getApplicationContext()).isRunning()) {
                result = 1;
            }
        }
        Logger.info("GexinMsgService", "isStarted = " + result);
        return result;
    }

    @Override
    public int setSilentTime(int beginMin, int durMin, String accessToken) {
        String packageName = AccessStore.getInstance().findPackageName(accessToken);
        int result = service.checkAccess(packageName, ServiceAction.SET_SILENTTIME);
        if (result == 0) {
            if (!GexinSdk.setSilentTime(beginMin, durMin, packageName)) {
                // 设置静默时间失败
                result = -3;
            }
        }
        Logger.info("GexinMsgService", "setSilentTime = " + result);
        return result;
    }
}
