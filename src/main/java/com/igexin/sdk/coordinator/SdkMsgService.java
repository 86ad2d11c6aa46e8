/*
 * Bound service that other apps call through ServiceStub. onCreate publishes the static instance,
 * creates the MessageHandler that ConnectionListener posts to, and starts SdkMainService. A
 * "refreshls" start command registers a ServiceBinding for the named package and binds to its
 * callback class. That binding leads through ConnectionListener and MessageHandler to token
 * delivery. ServiceStub then resolves each caller's token to a package and gates every operation
 * through checkAccess.
 */
package com.igexin.sdk.coordinator;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.IBinder;

import com.igexin.sdk.SdkController;
import com.igexin.sdk.SdkMainService;
import com.igexin.sdk.aidl.GexinMsgServiceStub;

import java.util.List;

import sdk.base.core.auth.store.AccessStore;
import sdk.common.util.log.Logger;

public class SdkMsgService extends Service {

    /**
     * Replaced with this app's package name in onCreate and sent along with each issued token in
     * MessageHandler.
     */
    String packageName = "";

    public GexinMsgServiceStub binder = new ServiceStub(this);

    /**
     * Created in onCreate, before any binding that onStart starts, so ConnectionListener always
     * finds it set.
     */
    Handler handler;

    static SdkMsgService instance;

    public static SdkMsgService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        packageName = getPackageName();
        handler = new MessageHandler(this);
        Intent intent = new Intent(this, SdkMainService.class);
        startService(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Every other start command is ignored here. The binding is registered before bindService,
        // so ConnectionListener can find it by package name when the connection arrives.
        if (intent != null && intent.hasExtra("action") && intent.getStringExtra("action").equals("refreshls")) {
            String pkgName = intent.getStringExtra("callback_pkgname");
            String clazzName = intent.getStringExtra("callback_classname");
            ServiceBinding serviceBinding = new ServiceBinding();
            serviceBinding.setPkgName(pkgName);
            serviceBinding.setConnection(new ConnectionListener(this));
            BindingRegistry.getInstance().put(pkgName, serviceBinding);
            try {
                // 按包名和类名绑定回调包中的服务
                Intent bindIntent = new Intent();
                bindIntent.setClassName(pkgName, clazzName);
                bindService(bindIntent, serviceBinding.getConnection(), Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads appid, appsecret and appkey from this context's manifest meta-data and asks
     * SdkMainService to initialize with them, recording operationApp as the requesting package.
     * appkey is read with get() and toString(), so a numeric meta-data value also works. Without
     * meta-data nothing is sent, but SdkController is started in every case, including a failed
     * package lookup.
     */
    public void registerApp(Context context, String operationApp) {
        String pkgName = "";
        try {

            pkgName = context.getApplicationContext().getPackageName();
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (null != ai.metaData) {
                String appId = ai.metaData.getString("appid");
                String appSecret = ai.metaData.getString("appsecret");
                String appKey = null;
                if (null != ai.metaData.get("appkey")) {
                    appKey = ai.metaData.get("appkey").toString();
                }
                Intent intent = new Intent(context.getApplicationContext(), SdkMainService.class);
                intent.putExtra("appid", appId);
                intent.putExtra("appsecret", appSecret);
                intent.putExtra("appkey", appKey);
                intent.putExtra("action", "com.igexin.action.initialize");
                intent.putExtra("packageName", pkgName);
                intent.putExtra("op_app", operationApp);
                context.getApplicationContext().startService(intent);
            }
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }

        context.getFilesDir();
        new SdkController(context).start();
    }

    // 返回 0 表示允许, -1 表示过期, -2 表示无权限
    public int checkAccess(String pkgName, ServiceAction serviceAction) {
        Logger.info("GexinMsgService", "check pkgname = " + pkgName);
        if (pkgName != null) {
            AccessInfo access = AccessStore.getInstance().getAccess(pkgName);
            long expireTime = access.getExpireTime();
            Logger.info("GexinMsgService", "check expireTime = " + expireTime);
            Logger.info("GexinMsgService", "check nowTime = " + System.currentTimeMillis());
            if (System.currentTimeMillis() > expireTime) {
                Logger.info("GexinMsgService", "check expireTime 过期");
                return -1;
            } else {
                List<ServiceAction> allowActions = access.getAllowedActions();
                for (int i = 0; i < allowActions.size(); i++) {
                    if (allowActions.get(i) == serviceAction) {
                        return 0;
                    }
                }
                return -2;
            }
        } else {
            Logger.info("GexinMsgService", "check pkgname 为空 expireTime 过期");
            return -1;
        }
    }

    /**
     * Scans all installed packages for an exact name match and returns the first signature as its
     * char string; returns null when the package is absent or has no signatures.
     */
    public String getSignature(String packageName) {
        List<PackageInfo> pis = getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (int i = 0; i < pis.size(); i++) {
            PackageInfo pi = pis.get(i);
            if (pi.packageName.equals(packageName)) {
                Signature[] signatures = pi.signatures;
                if (signatures != null && signatures.length > 0) {
                    return signatures[0].toCharsString();
                }
            }
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
