/*
 * Feeds binding results into MessageManager.tService: set on connect, null on disconnect. Every
 * MessageManager call checks that field, so calls made before the connection arrives take their
 * not-connected path.
 */
package com.igexin.slavesdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.igexin.sdk.aidl.GexinMainServiceStub;

class ManagerConnection implements ServiceConnection {

    final MessageManager manager;

    ManagerConnection(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.tService = GexinMainServiceStub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.tService = null;
    }
}
