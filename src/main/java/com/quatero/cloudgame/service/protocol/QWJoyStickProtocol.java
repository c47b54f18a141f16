/*
 * Declares the joystick calls a host supplies: connect by ip and port, disconnect, show.
 */
package com.quatero.cloudgame.service.protocol;

import android.content.Context;

public interface QWJoyStickProtocol {

    void connectWithIp(Context context, String ip, String port);

    void disconnect();

    void showInContainer(Context context);
}
