/*
 * Per-package record kept in BindingRegistry. It holds the connection used to bind and unbind the
 * callback service, and the callback interface that ConnectionListener sets on connect and clears
 * on disconnect.
 */
package com.igexin.sdk.coordinator;

import android.content.ServiceConnection;

import com.igexin.sdk.aidl.IGexinSchedule;

public class ServiceBinding {

    private String pkgName;
    private ServiceConnection connection;
    private IGexinSchedule callback;

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public ServiceConnection getConnection() {
        return connection;
    }

    public void setConnection(ServiceConnection connection) {
        this.connection = connection;
    }

    public IGexinSchedule getCallback() {
        return callback;
    }

    public void setCallback(IGexinSchedule callback) {
        this.callback = callback;
    }

}
