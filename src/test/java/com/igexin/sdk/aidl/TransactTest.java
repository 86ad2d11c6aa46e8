/*
 * Checks that calls still work when they are parcelled and transacted. One test drives the main
 * service through GexinMainServiceProxy with a live push session; the other sends IGexinSchedule
 * calls from GexinScheduleProxy to an in-process stub.
 */
package com.igexin.sdk.aidl;

import static org.junit.Assert.*;

import com.igexin.sdk.HostApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** What another process sees: calls through the proxies, parcelled and transacted. */
@RunWith(RobolectricTestRunner.class)
public class TransactTest {

    private final HostApp host = new HostApp();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void tagsAndNetstatCrossATransact() throws Exception {
        // The proxy transacts with the service's binder, so arguments and results go through
        // parcels even within one process.
        IGexinMainService proxy = new GexinMainServiceProxy(host.mainService.get().onBind(null));
        proxy.initialize("app-id", "app-secret", "42");
        Tag tag = new Tag();
        tag.setName("music");
        // 0 is the code the server returned for TAG, parsed by MainServiceStub.
        assertEquals(0, proxy.setTag(new Tag[] { tag }));
        assertEquals(Collections.singletonList("music"), host.client().tags);
        long in = GexinSdkNetstat.inboundBytes;
        long out = GexinSdkNetstat.outboundBytes;
        // PushConnection itself advances these static counters, so getNetstat must leave them
        // unchanged. They are already positive from the LOGIN and TAG exchanges.
        proxy.getNetstat(new GexinSdkNetstat());
        assertEquals(in, GexinSdkNetstat.inboundBytes);
        assertEquals(out, GexinSdkNetstat.outboundBytes);
        assertTrue(in > 0 && out > 0);
    }

    @Test
    public void scheduleTimedCrossesATransact() throws Exception {
        String[] got = new String[3];
        long[] delay = new long[1];
        // The anonymous stub accepts only schedule id 7 and records what scheduleTimed receives.
        IGexinSchedule proxy = new GexinScheduleProxy(new GexinScheduleStub() {
            public boolean setEnabled(int scheduleId) {
                return scheduleId == 7;
            }

            public boolean scheduleTimed(String pkgName, String className, String accessToken, long expireTime) {
                got[0] = pkgName;
                got[1] = className;
                got[2] = accessToken;
                delay[0] = expireTime;
                return true;
            }
        });
        // Checks that the string order and the long value survive the parcel.
        assertTrue(proxy.scheduleTimed("receiver", "action", "token", 5L));
        assertArrayEquals(new String[] { "receiver", "action", "token" }, got);
        assertEquals(5L, delay[0]);
        assertTrue(proxy.setEnabled(7));
    }
}
