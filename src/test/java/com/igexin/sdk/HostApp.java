/*
 * Test fixture that prepares the Robolectric host app for one test. It gives the app meta-data
 * pointing at the shared PushServer, routes binds for SdkMainService to that service's binder, and
 * clears MessageManager's cached service so each test binds again. Tests then drive the SDK
 * through idle and deliverStartedServices and read the server's record with client. close must run
 * after each test, because the session and the heartbeat interval are static.
 */
package com.igexin.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.igexin.sdk.coordinator.SdkMsgService;
import com.igexin.slavesdk.MessageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.UncheckedIOException;

import pushserver.PushServer;

/** Plays Android for the host app: its meta-data, the SDK's services, binding, and the push server stand-in. */
public class HostApp {

    /**
     * Started once when the class loads, on port 0 so that the system picks a free port, and
     * shared by every test.
     */
    public static final PushServer server = startServer();

    public final Application app = RuntimeEnvironment.getApplication();
    public final ServiceController<SdkMainService> mainService = Robolectric.buildService(SdkMainService.class);
    public final ServiceController<SdkMsgService> msgService = Robolectric.buildService(SdkMsgService.class);

    public HostApp() {
        Bundle metaData = new Bundle();
        metaData.putString("appid", "app-id");
        metaData.putString("appsecret", "app-secret");
        metaData.putInt("appkey", 42);
        metaData.putString("pushserver", "localhost:" + server.getPort());
        // Writes straight into the installed package's ApplicationInfo, so GexinSdk.initialize
        // finds pushserver in the meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SdkMainService.class),
                mainService.create().get().onBind(null));
        // MessageManager is a singleton, so the binding cached by an earlier test is cleared here.
        MessageManager.getInstance().tService = null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands each intent started for the SDK's services to that service, as Android would. */
    public void deliverStartedServices() {
        Intent intent;
        // Repeats until no intent remains, because a delivered start may itself start further
        // services.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(SdkMsgService.class.getName())) {
                msgService.withIntent(intent).startCommand(0, 0);
            } else {
                mainService.withIntent(intent).startCommand(0, 0);
            }
            // Runs the main-looper work each start posted before taking the next intent.
            idle();
        }
    }

    /** What the server holds for the SDK's session, once its login is done. */
    public PushServer.Client client() {
        // getAddress blocks until login has run, so the lookup uses the address the server
        // assigned.
        return server.clients.get(GexinSdk.connection.getAddress());
    }

    public void close() {
        GexinSdk.stopService(app, app.getPackageName());
        // Restores the static default so that a test which shortened the interval does not affect
        // the next test.
        GexinSdk.heartbeatInterval = 240;
    }

    private static PushServer startServer() {
        try {
            return new PushServer(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
