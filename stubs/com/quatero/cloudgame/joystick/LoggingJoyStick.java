package com.quatero.cloudgame.joystick;

import android.content.Context;
import android.util.Log;

import com.quatero.cloudgame.service.protocol.QWJoyStickProtocol;

/** Stand-in for the host's joystick link to the TV: logs each call and connects to nothing. */
public class LoggingJoyStick implements QWJoyStickProtocol {

    @Override
    public void connectWithIp(Context context, String ip, String port) {
        Log.d("JoyStick", "connectWithIp ip=" + ip + " port=" + port);
    }

    @Override
    public void disconnect() {
        Log.d("JoyStick", "disconnect");
    }

    @Override
    public void showInContainer(Context context) {
        Log.d("JoyStick", "showInContainer");
    }
}
