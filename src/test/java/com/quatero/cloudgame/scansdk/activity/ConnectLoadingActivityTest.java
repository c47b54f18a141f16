/*
 * Drives ConnectLoadingActivity under Robolectric with a fake joystick that records each call as a
 * string in calls, so each test checks the activity's effects by reading that list. setUp
 * registers the fake and the application context before any page opens. open builds pages from a
 * link and keeps their controllers so tearDown can destroy them and clear the registration. send
 * posts a local game-event broadcast and idles the main looper so the handler runs before the
 * assertions that follow.
 */
package com.quatero.cloudgame.scansdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.quatero.cloudgame.scansdk.R;
import com.quatero.cloudgame.service.QuateRoGameService;
import com.quatero.cloudgame.service.protocol.QWJoyStickProtocol;
import com.quatero.cloudgame.widget.ContextUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ConnectLoadingActivityTest {

    private static final String LINK = "cg://connect?ip=127.0.0.1&port=9000";
    /**
     * Expected first record: the fake appends " app" only when the activity passes the application
     * context itself, so this string also checks which context is used.
     */
    private static final String CONNECT = "connect 127.0.0.1 9000 app";

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    /**
     * Controllers of every opened page, destroyed in tearDown so no page stays alive into the next
     * test.
     */
    private final List<ActivityController<ConnectLoadingActivity>> pages = new ArrayList<>();

    private final QWJoyStickProtocol joyStick = new QWJoyStickProtocol() {
        public void connectWithIp(Context context, String ip, String port) {
            calls.add("connect " + ip + " " + port + (context == app ? " app" : ""));
        }

        public void disconnect() {
            calls.add("disconnect");
        }

        public void showInContainer(Context context) {
            calls.add("show" + (context == app ? " app" : ""));
        }
    };

    @Before
    public void setUp() {
        ContextUtil.setContext(app);
        QuateRoGameService.registerService(QWJoyStickProtocol.class, joyStick);
    }

    @After
    public void tearDown() {
        for (ActivityController<ConnectLoadingActivity> page : pages) {
            page.destroy();
        }
        // The service map is static and outlives this instance, so registering null clears the
        // fake, which writes into this instance's list, before later tests run.
        QuateRoGameService.registerService(QWJoyStickProtocol.class, null);
    }

    private ConnectLoadingActivity open(String link) {
        // A null link gives an intent with no data, the case linkWithoutPortOrDataFinishes checks.
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        // setup() drives the activity through create, start and resume, so its connect attempt has
        // already happened when open returns.
        pages.add(Robolectric.buildActivity(ConnectLoadingActivity.class, intent).setup());
        return pages.get(pages.size() - 1).get();
    }

    private void send(int type, String code, String message) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_ACG_GAMEEVENT")
                .putExtra("EVENT_TYPE", type).putExtra("EVENT_CODE", code).putExtra("EVENT_MESSAGE", message));
        // LocalBroadcastManager delivers through a handler on the main looper; idling it runs the
        // receiver before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linkWithIpAndPortConnects() {
        ConnectLoadingActivity page = open(LINK);
        assertNotNull(page.findViewById(R.id.loading_image));
        assertEquals(CONNECT, calls.get(0));
        assertFalse(page.isFinishing());
    }

    @Test
    public void linkWithoutPortOrDataFinishes() {
        // A link with an ip but no port must finish the page and toast the expected text.
        assertTrue(open("cg://connect?ip=127.0.0.1").isFinishing());
        assertEquals("ip 或者port 为空,无法跳转", ShadowToast.getTextOfLatestToast());
        assertTrue(open(null).isFinishing());
        // Neither bad link may reach the joystick at all.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void withoutJoyStickStartsWeexServiceAndStaysOpen() {
        // With no joystick registered the activity is expected to start the Weex service instead
        // and keep the page open.
        QuateRoGameService.registerService(QWJoyStickProtocol.class, null);
        ConnectLoadingActivity page = open(LINK);
        assertEquals("com.alibaba.cloudgame.weex.CGWeexService",
                shadowOf(page).getNextStartedService().getComponent().getClassName());
        assertFalse(page.isFinishing());
    }

    @Test
    public void gameEventsUntilDestroyed() {
        ConnectLoadingActivity page = open(LINK);
        // Type 30 with code 301020 must bring a second connect, recorded at index 1.
        send(30, "301020", null);
        assertEquals(CONNECT, calls.get(1));
        // Type 300 with code 3001010 must call showInContainer with the application context and
        // finish the page.
        send(300, "3001010", null);
        assertEquals("show app", calls.get(2));
        assertTrue(page.isFinishing());

        // Once the first page is destroyed the same event must add nothing, leaving three records.
        pages.remove(0).destroy();
        send(30, "301020", null);
        assertEquals(3, calls.size());
        // A fresh page checks the other codes: 301021 finishes it, and 3001011 toasts the message
        // extra unchanged.
        page = open(LINK);
        send(30, "301021", null);
        assertTrue(page.isFinishing());
        send(300, "3001011", "电视已断开");
        assertEquals("电视已断开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyDisconnectsAndFinishes() {
        ConnectLoadingActivity page = open(LINK);
        // A full press, down then up, is dispatched; the expected disconnect lands at index 1,
        // after the setup connect.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("disconnect", calls.get(1));
        assertTrue(page.isFinishing());
    }
}
