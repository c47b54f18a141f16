/*
 * Runs the activity once outside the assertion suite, from a link given in the link system
 * property. It registers the application context and a logging joystick as the host would, opens
 * the page, and prints the latest toast and whether the page is finishing.
 */
package com.quatero.cloudgame.scansdk.activity;

import android.content.Intent;
import android.net.Uri;

import com.quatero.cloudgame.joystick.LoggingJoyStick;
import com.quatero.cloudgame.service.QuateRoGameService;
import com.quatero.cloudgame.service.protocol.QWJoyStickProtocol;
import com.quatero.cloudgame.widget.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start: does the host app's part and opens the page with -Dlink, the scanned link. */
@RunWith(RobolectricTestRunner.class)
public class ConnectStart {

    @Test
    public void start() {
        // Routes android.util.Log output to standard output so the joystick's log lines appear in
        // the run.
        ShadowLog.stream = System.out;
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        QuateRoGameService.registerService(QWJoyStickProtocol.class, new LoggingJoyStick());
        ConnectLoadingActivity page = Robolectric.buildActivity(ConnectLoadingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("link")))).setup().get();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + ", finished: " + page.isFinishing());
    }
}
