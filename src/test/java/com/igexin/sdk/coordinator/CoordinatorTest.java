/*
 * Exercises the coordinator path a partner app uses. The app is installed with a certificate and
 * asks for access with an explicit broadcast; the test observes which token its IGexinSchedule
 * service receives and whether it is unbound afterwards. That token is then used on
 * IGexinMsgService to start, query, quiet and stop the SDK. The tests pin the result codes seen
 * there: 0 for success, 1 from isStarted when no session runs, -1 for an unknown or expired token,
 * -2 for an action the package may not use, and -3 for a rejected silent time.
 */
package com.igexin.sdk.coordinator;

import static com.igexin.sdk.HostApp.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.igexin.sdk.HostApp;
import com.igexin.sdk.aidl.GexinScheduleStub;
import com.igexin.sdk.aidl.IGexinMsgService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.base.core.auth.store.AccessStore;

@RunWith(RobolectricTestRunner.class)
public class CoordinatorTest {

    /** The other app's IGexinSchedule service: keeps what the SDK hands it. */
    static class Schedule extends GexinScheduleStub {
        /**
         * These stay null or zero until scheduleTimed is called, so a null token shows that no
         * access was granted.
         */
        String pkgName, className, token;
        long expireTime;

        public boolean setEnabled(int scheduleId) {
            return true;
        }

        public boolean scheduleTimed(String pkgName, String className, String accessToken, long expireTime) {
            this.pkgName = pkgName;
            this.className = className;
            this.token = accessToken;
            this.expireTime = expireTime;
            return true;
        }
    }

    private final HostApp host = new HostApp();
    private final IGexinMsgService msgService = (IGexinMsgService) host.msgService.create().get().onBind(null);

    @After
    public void tearDown() {
        host.close();
    }

    /** Installs the app with its certificate and has it ask for access by an explicit broadcast. */
    private Schedule authorise(String pkgName, String certificate) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkgName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkgName;
        // A null certificate installs the package with no signatures at all.
        info.signatures = certificate != null ? new Signature[] { new Signature(certificate) } : null;
        shadowOf(host.app.getPackageManager()).installPackage(info);
        Schedule schedule = new Schedule();
        // Registers this Schedule as the service bound for the callback component named in the
        // broadcast.
        shadowOf(host.app).setComponentNameAndServiceForBindService(new ComponentName(pkgName, "Schedule"), schedule);
        host.app.sendBroadcast(new Intent().setClass(host.app, NotificationCenterAIDLReceiver.class)
                .putExtra("callback_pkgname", pkgName).putExtra("callback_classname", "Schedule"));
        // The first idle delivers the broadcast, the delivered service starts carry the callback
        // on, and the last idle runs the binding and the schedule call.
        idle();
        host.deliverStartedServices();
        idle();
        return schedule;
    }

    private boolean unbound(String pkgName) {
        // Compares against the connection the registry holds for the package, which must exist
        // once authorise has run.
        return shadowOf(host.app).getUnboundServiceConnections().contains(BindingRegistry.getInstance().get(pkgName).getConnection());
    }

    private String startSdk() throws Exception {
        String token = authorise("com.example.partner", "a1b2c3").token;
        // 0 means the start was accepted; delivering the started service then logs in at the push
        // server.
        assertEquals(0, msgService.startService(token));
        host.deliverStartedServices();
        return token;
    }

    @Test
    public void aTrustedSignedAppGetsATokenAndIsUnbound() {
        long now = System.currentTimeMillis();
        Schedule schedule = authorise("com.example.partner", "a1b2c3");
        assertNotNull(schedule.token);
        assertTrue(schedule.expireTime > now);
        assertEquals(host.app.getPackageName(), schedule.pkgName);
        assertEquals(SdkMsgService.class.getName(), schedule.className);
        assertTrue(unbound("com.example.partner"));
        // A second request hands over the same token rather than a new one.
        assertEquals(schedule.token, authorise("com.example.partner", "a1b2c3").token);
    }

    @Test
    public void untrustedOrUnsignedAppsGetNoToken() {
        // The test expects a package the trust list does not name, one with a different
        // certificate and one without any signature each to be bound and released without a token.
        assertNull(authorise("com.example.stranger", "a1b2c3").token);
        assertNull(authorise("com.example.impostor", "ffff").token);
        assertNull(authorise("com.example.unsigned", null).token);
        assertTrue(unbound("com.example.stranger") && unbound("com.example.impostor") && unbound("com.example.unsigned"));
    }

    @Test
    public void startServiceStartsTheSdk() throws Exception {
        startSdk();
        assertEquals("app-id", host.client().appId);
    }

    @Test
    public void stopServiceStopsTheSdk() throws Exception {
        String token = startSdk();
        assertEquals(0, msgService.stopService(token));
        // After the stop, isStarted reports 1, the not-running code.
        assertEquals(1, msgService.isStarted(token));
    }

    @Test
    public void isStartedTellsWhetherTheSdkRuns() throws Exception {
        String token = authorise("com.example.partner", "a1b2c3").token;
        assertEquals(1, msgService.isStarted(token));
        startSdk();
        // isStarted gives 1 before the SDK starts and 0 once the session exists.
        assertEquals(0, msgService.isStarted(token));
    }

    @Test
    public void setSilentTimeReachesTheSdk() throws Exception {
        String token = startSdk();
        assertEquals(0, msgService.setSilentTime(60, 30, token));
        assertEquals(60, host.client().silentBegin);
        // A begin of -1 fails the SDK's range check, and this surfaces as -3.
        assertEquals(-3, msgService.setSilentTime(-1, 30, token));
    }

    @Test
    public void unknownExpiredOrNotAllowedAccessIsRefused() throws Exception {
        assertEquals(-1, msgService.startService("unknown"));
        String token = authorise("com.example.viewer", "d4e5f6").token;
        // viewer is granted a token but may not start the service, while isStarted is still
        // answered for it.
        assertEquals(-2, msgService.startService(token));
        assertEquals(1, msgService.isStarted(token));
        // Backdating the expiry makes the same token count as expired.
        AccessStore.getInstance().getAccess("com.example.viewer").setExpireTime(System.currentTimeMillis() - 1);
        assertEquals(-1, msgService.isStarted(token));
    }
}
