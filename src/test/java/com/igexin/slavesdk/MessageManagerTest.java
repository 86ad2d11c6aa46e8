/*
 * Drives the SDK the way a host app does: MessageManager calls bind to SdkMainService and reach
 * GexinSdk and the push server. Each test checks the effect on the server's record of this client.
 * Most tests call initialize first so that a session is logged in; the others only bind, which
 * shows how calls behave with no session.
 */
package com.igexin.slavesdk;

import static com.igexin.sdk.HostApp.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.Base64;

import com.igexin.sdk.HostApp;
import com.igexin.sdk.SdkController;
import com.igexin.sdk.SdkMainService;
import com.igexin.sdk.aidl.GexinSdkNetstat;
import com.igexin.sdk.aidl.Tag;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import pushserver.PushServer;
import sdk.common.util.log.Logger;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    private final HostApp host = new HostApp();
    private final Context app = host.app;
    /**
     * A singleton shared across tests; HostApp clears its cached service in its constructor.
     */
    private final MessageManager manager = MessageManager.getInstance();

    @After
    public void tearDown() {
        host.close();
    }

    /** initialize as a host app calls it; returns what the server holds for this client. */
    private PushServer.Client initialize() {
        manager.initialize(app);
        idle();
        host.deliverStartedServices();
        return host.client();
    }

    @Test
    public void initializeLogsInWithTheAppsMetaData() {
        PushServer.Client client = initialize();
        assertEquals("app-id", client.appId);
        assertTrue(new SdkController(app).isRunning());
    }

    @Test
    public void theFirstCallBindsAndLaterCallsReachTheService() {
        // The first call starts binding and, with no service yet, returns an empty string. idle
        // completes the bind, so the second call reaches MainServiceStub and returns
        // GexinSdk.VERSION.
        assertEquals("", manager.getVersion(app));
        idle();
        assertEquals("1.0.0", manager.getVersion(app));
    }

    @Test
    public void netstatCountsTheBytesThatCrossed() {
        initialize();
        GexinSdkNetstat netstat = new GexinSdkNetstat();
        // The baseline is taken only after the service is bound and login has counted its bytes.
        assertTrue(manager.getNetstat(app, netstat));
        long in = GexinSdkNetstat.inboundBytes;
        long out = GexinSdkNetstat.outboundBytes;
        byte[] data = {1, 2, 3};
        manager.sendMessage(app, "t1", data);
        manager.getNetstat(app, netstat);
        // Bytes 1, 2, 3 encode as AQID, so the line MSG, tab, t1, tab, AQID, newline is 12 bytes.
        // Being ASCII, its string length equals its UTF-8 byte count.
        assertEquals(out + ("MSG\tt1\t" + Base64.encodeToString(data, Base64.NO_WRAP) + "\n").length(), GexinSdkNetstat.outboundBytes);
        // The server answers a message with a bare OK, which counts as 3 bytes with the newline.
        assertEquals(in + "OK\n".length(), GexinSdkNetstat.inboundBytes);
    }

    @Test
    public void tagsReachTheServer() {
        PushServer.Client client = initialize();
        Tag sports = new Tag();
        sports.setName("sports");
        Tag news = new Tag();
        news.setName("news");
        // Both tags travel in one TAG line, and the server keeps them in order.
        assertEquals(0, manager.setTag(app, new Tag[] { sports, news }));
        assertEquals(Arrays.asList("sports", "news"), client.tags);
    }

    @Test
    public void setLogEnableSwitchesTheLog() {
        // Binds first, as the other tests that need the service do, before switching the log.
        manager.getVersion(app);
        idle();
        manager.setLogEnable(app, false);
        Logger.info("test", "hidden");
        manager.setLogEnable(app, true);
        Logger.info("test", "shown");
        // Only the message logged while the switch was on reaches the log.
        assertEquals(1, ShadowLog.getLogsForTag("test").size());
        assertEquals("shown", ShadowLog.getLogsForTag("test").get(0).msg);
    }

    @Test
    public void phoneAddressIsTheOneTheServerGave() {
        initialize();
        String address = manager.getPhoneAddress(app);
        // The address is the key the server filed this session under.
        assertTrue(HostApp.server.clients.containsKey(address));
    }

    @Test
    public void bindPhoneAddressBindsAtTheServer() {
        PushServer.Client client = initialize();
        assertTrue(manager.bindPhoneAddress(app));
        assertTrue(client.bound);
    }

    @Test
    public void silentTimeIsCheckedAndToldToTheServer() {
        PushServer.Client client = initialize();
        // 22:00 for eight hours is a begin of 1320 minutes and a duration of 480, both within
        // range.
        assertTrue(manager.setSilentTime(app, 22 * 60, 8 * 60));
        assertEquals(22 * 60, client.silentBegin);
        assertEquals(8 * 60, client.silentDuration);
        // A begin of 1440, a begin of -1 and a duration of 1441 each fail the range check in
        // GexinSdk and are never sent.
        assertFalse(manager.setSilentTime(app, 24 * 60, 10));
        assertFalse(manager.setSilentTime(app, -1, 10));
        assertFalse(manager.setSilentTime(app, 0, 24 * 60 + 1));
    }

    @Test
    public void heartbeatPingsTheServerAtTheInterval() throws InterruptedException {
        PushServer.Client client = initialize();
        // An interval of 0 is refused; 1 reschedules the heartbeat to fire after one second.
        assertFalse(manager.setHeartbeatInterval(app, 0));
        assertTrue(manager.setHeartbeatInterval(app, 1));
        // Polls up to 50 times at 100 ms, five seconds in all, since the heartbeat runs on the
        // connection's own thread.
        for (int i = 0; i < 50 && client.lastHeartbeat == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(client.lastHeartbeat > 0);
    }

    @Test
    public void sendMessageReachesTheServer() {
        PushServer.Client client = initialize();
        byte[] data = "hello".getBytes();
        assertTrue(manager.sendMessage(app, "task-1", data));
        assertArrayEquals(data, client.messages.get("task-1"));
    }

    @Test
    public void stopServiceClosesTheConnectionAndStopsTheService() {
        initialize();
        manager.stopService(app);
        assertFalse(new SdkController(app).isRunning());
        // With the connection cleared, request returns null at once, so the bind fails.
        assertFalse(manager.bindPhoneAddress(app));
        // stopService also stopped the SdkMainService component.
        assertEquals(SdkMainService.class.getName(), shadowOf(host.app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withoutAPushSessionCallsFail() {
        // Binds without initialize, so GexinSdk has no connection for the calls below.
        manager.getVersion(app);
        idle();
        // 20005 is MainServiceStub's code when no reply came back.
        assertEquals(20005, manager.setTag(app, new Tag[0]));
        assertFalse(manager.bindPhoneAddress(app));
        assertFalse(manager.sendMessage(app, "t", new byte[0]));
        assertFalse(manager.setSilentTime(app, 0, 10));
        assertNull(manager.getPhoneAddress(app));
    }
}
