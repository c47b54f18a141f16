package com.alibaba.cloudgame.weex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the host's Weex module. */
public class CGWeexService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
