/*
 * Client-side singleton wrapping the remote main-service interface. Every public call follows one
 * pattern: refreshService with the current action, then call tService if it is held, otherwise
 * start a bind and return a default value. Binding completes asynchronously in ManagerConnection,
 * so the first call after start-up or after a reset usually returns the default and a later call
 * succeeds. initialize sends the start-up intent and switches serviceAction to a package-specific
 * action.
 */
package com.igexin.slavesdk;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.RemoteException;

import com.igexin.sdk.SdkController;
import com.igexin.sdk.SdkMainService;
import com.igexin.sdk.aidl.GexinSdkNetstat;
import com.igexin.sdk.aidl.IGexinMainService;
import com.igexin.sdk.aidl.Tag;

public class MessageManager {

    /**
     * Default action until initialize replaces it with one built from the package name.
     */
    private String serviceAction = "com.igexin.sdk.aidl.packagename";
    private ServiceConnection connection = new ManagerConnection(this);
    private static MessageManager instance;
    public IGexinMainService tService;
    /**
     * Action of the current binding; refreshService drops tService when a call arrives with a
     * different action.
     */
    String lastAction = "";

    /**
     * Created lazily on first call and shared afterwards, so the process keeps one connection and
     * one cached interface.
     */
    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    private boolean bindIfNeeded(Context context, String action) {
        return bindRemote(context, action, connection);
    }

    /**
     * Binds the application context to SdkMainService only when no interface is held and both
     * context and action are non-null. Returns true only if an interface was already held. A bind
     * started here reports back through ManagerConnection later, so this call returns false.
     */
    private boolean bindRemote(Context context, String action, ServiceConnection connection) {
        if (tService == null && context != null && action != null) {
            Intent bindIntent = new Intent(context, SdkMainService.class);
            context.getApplicationContext().bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
        }
        return tService != null;
    }

    public boolean getNetstat(Context context, GexinSdkNetstat netstat) {
        refreshService(context, serviceAction);
        if (tService != null) {
            try {
                tService.getNetstat(netstat);
                return true;
            } catch (Exception e) {
                // A failing call drops the interface. refreshService has already set lastAction,
                // so this refresh keeps the action and only starts a new bind.
                tService = null;
                refreshService(context, lastAction);
            }
        } else {
            bindIfNeeded(context, serviceAction);
        }
        return false;
    }

    public void initialize(Context context) {
        try {

            String pkgName = context.getApplicationContext().getPackageName();
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (null != ai.metaData) {
                String appId = ai.metaData.getString("appid");
                String appSecret = ai.metaData.getString("appsecret");
                String appKey = null;
                if (null != ai.metaData.get("appkey")) {
                    appKey = ai.metaData.get("appkey").toString();
                }
                Intent intent = new Intent(context.getApplicationContext(), SdkMainService.class);
                // Action built from this app's package name, replacing the default for all later
                // calls.
                String aidlAction = "com.igexin.sdk.aidl.action." + pkgName;
                intent.putExtra("appid", appId);
                intent.putExtra("appsecret", appSecret);
                intent.putExtra("appkey", appKey);
                intent.putExtra("action", "com.igexin.action.initialize");
                intent.putExtra("packageName", pkgName);
                intent.putExtra("op_app", pkgName);
                context.getApplicationContext().startService(intent);
                // lastAction is set together with serviceAction, so the refreshService below sees
                // no change. It keeps an interface that is already held and binds only if none is.
                lastAction = aidlAction;
                serviceAction = aidlAction;
                refreshService(context, aidlAction);
            }
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // Reached even when meta-data is missing or the package lookup failed, so SdkController
        // always starts.
        context.getFilesDir();
        new SdkController(context).start();
    }

    public String getVersion(Context context) {
        refreshService(context, serviceAction);
        String version = "";
        if (tService != null) {
            try {
                version = tService.getVersion();
            } catch (Exception e) {
                tService = null;
                refreshService(context, lastAction);
            }
        } else {
            bindIfNeeded(context, serviceAction);
        }
        return version;
    }

    public int setTag(Context context, Tag[] tags) {
        // Returns 20004 when no interface is held and 20005 when the remote call throws; only a
        // successful call returns the service's own result. Unlike getVersion, a remote failure
        // here keeps tService.
        int rst = 20004;
        refreshService(context, serviceAction);
        if (tService == null) {
            bindIfNeeded(context, serviceAction);
        } else {
            try {
                rst = tService.setTag(tags);
            } catch (RemoteException e) {
                rst = 20005;
                e.printStackTrace();
            }
        }
        return rst;
    }

    /**
     * Example: lastAction holds the default action and a call carries the package action. tService
     * is cleared and lastAction switches, so the next bind follows the new action. When the
     * actions are equal, a held interface is reused.
     */
    private void refreshService(Context context, String action) {
        if (!lastAction.equals(action)) {
            tService = null;
            lastAction = action;
        }
        if (tService == null) {
            bindIfNeeded(context, action);
        }
    }

    /**
     * Without a held interface the stop request is not sent; only a bind is started.
     */
    public void stopService(Context context) {
        refreshService(context, serviceAction);
        if (tService == null) {
            bindIfNeeded(context, serviceAction);
        } else {
            try {
                tService.stopService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setLogEnable(Context context, boolean enable) {
        refreshService(context, serviceAction);
        if (tService == null) {
            bindIfNeeded(context, serviceAction);
        } else {
            try {
                tService.setLogEnable(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the empty string both when unbound and when the remote call throws.
     */
    public String getPhoneAddress(Context context) {
        refreshService(context, serviceAction);
        if (tService != null) {
            try {
                return tService.getPhoneAddress();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindIfNeeded(context, serviceAction);
        }
        return "";
    }
    
    /**
     * A false result means not connected, a remote failure, or the service's own false result.
     */
    public boolean bindPhoneAddress(Context context) {
        refreshService(context, serviceAction);
        if (tService != null) {
            try {
                return tService.bindPhoneAddress();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindIfNeeded(context, serviceAction);
        }
        return false;
    }

    public boolean setSilentTime(Context context, int beginMin, int durMin) {
        refreshService(context, serviceAction);
        if (tService != null) {
            try {
                return tService.setSilentTime(beginMin, durMin);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindIfNeeded(context, serviceAction);
        }
        return false;
    }

    public boolean setHeartbeatInterval(Context context, int interval) {
        refreshService(context, serviceAction);
        if (tService != null) {
            try {
                return tService.setHeartbeatInterval(interval);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindIfNeeded(context, serviceAction);
        }
        return false;
    }

    public boolean sendMessage(Context context, String taskId, byte[] data) {
        refreshService(context, serviceAction);
        if (tService != null) {
            try {
                return tService.sendMessage(taskId, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindIfNeeded(context, serviceAction);
        }
        return false;
    }
}
