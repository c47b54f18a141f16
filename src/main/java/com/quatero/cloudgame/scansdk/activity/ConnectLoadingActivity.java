/*
 * Shows a loading page while a joystick connects to the ip and port given as query parameters in
 * the launching intent's data URI. onCreate checks the URI, registers a local receiver for game
 * events and calls connect(). If the joystick service is not available yet, it starts another
 * service instead. Later game events decide what happens next: connect again, show the joystick
 * container, or show a toast, and in the last two cases close the page. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.quatero.cloudgame.scansdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.calbetra.agileplugin.component.AgilePluginActivity;
import com.quatero.cloudgame.scansdk.R;
import com.quatero.cloudgame.service.QuateRoGameService;
import com.quatero.cloudgame.service.protocol.QWJoyStickProtocol;
import com.quatero.cloudgame.widget.CGToastUtil;
import com.quatero.cloudgame.widget.ContextUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * @Description: 摇杆连接游戏的loading页面
 **/

public class ConnectLoadingActivity extends AgilePluginActivity {

    /**
     * Set in onCreate before the first connect(). connect() reads ip and port from it again on
     * every call, including calls made by the receiver.
     */
    private Uri mUri;

    /**
     * For event type 30, code 301020 triggers another connect(), and any other code shows a
     * network warning and closes the page. For type 300, code 3001010 shows the joystick container
     * and other codes toast the event message, and the page finishes in both cases. All other
     * event types are ignored, so the loading page stays open.
     */
    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "ACTION_ACG_GAMEEVENT")) {

                Bundle bundle = intent.getExtras();
                // Bundle.getInt returns 0 when the key is missing, and 0 matches no branch.
                int eventType = bundle.getInt("EVENT_TYPE");
                String code = bundle.getString("EVENT_CODE");
                String eventMessage = bundle.getString("EVENT_MESSAGE");
                Log.d("JoyStick","eventType=" + eventType + ",code=" + code + ",eventMessage=" + eventMessage);
                if(30 == eventType && "301020".equals(code)) {
                    connect();
                }else if(30 == eventType){
                    CGToastUtil.showToast(getApplicationContext(),"您当前当网络状况异常，请保持手机和电视在同wifi下，或重启路由器及关闭防火墙。");
                    finish();
                }else if(eventType == 300){
                    if("3001010".equals(code)){
                        QWJoyStickProtocol service = QuateRoGameService.getService(QWJoyStickProtocol.class);
                        if (service != null) {
                            service.showInContainer(getApplicationContext());
                        }
                    }else {
                        Log.d("JoyStick","show toast, eventType=" + eventType + ",code=" + code + ",eventMessage=" + eventMessage);
                        CGToastUtil.showToast(getApplicationContext(), eventMessage);
                    }
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ConnectLoadingActivity","JoyStick onCreate");
        Intent intent = getIntent();
        // Finishing here returns before the receiver is registered or the layout is set.
        if(null == intent || null == getIntent().getData()) {
            finish();
            return;
        }

        // The receiver is registered before connect() runs, so events sent in reply to the
        // connection attempt reach it.
        IntentFilter filter = new IntentFilter("ACTION_ACG_GAMEEVENT");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, filter);
        setContentView(R.layout.connect_loading_layout);
        TUrlImageView loadImage = findViewById(R.id.loading_image);
        loadImage.setImageUrl("https://gw.alicdn.com/tfs/TB1351ixYr1gK0jSZFDXXb9yVXa-72-72.png");

        mUri = intent.getData();
        Log.d("ConnectLoadingActivity","JoyStick onCreate mUri=" + mUri);
        if(null != mUri) {
            Log.d("ConnectLoadingActivity","JoyStick onCreate1");
            String ip = mUri.getQueryParameter("ip");
            String port = mUri.getQueryParameter("port");
            Log.d("ConnectLoadingActivity","JoyStick onCreate ip=" + ip + " port=" + port);
            if(TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)){
                CGToastUtil.showToast(getApplicationContext(),"ip 或者port 为空,无法跳转");
                finish();
                return;
            }
            // A false result means no service was found. Starting the service is then attempted by
            // class name, and any failure is only printed. The page keeps waiting for a broadcast.
            if (!connect()) {//服务不可用时启动Weex服务
                try {
                    startService(new Intent(this, Class.forName("com.alibaba.cloudgame.weex.CGWeexService")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            finish();
        }
    }

    /**
     * Returns true as soon as connectWithIp has been called, not when the connection succeeds. The
     * outcome arrives later as a broadcast.
     */
    private boolean connect(){
        Log.d("ConnectLoadingActivity","JoyStick connect");
        String ip = mUri.getQueryParameter("ip");
        String port = mUri.getQueryParameter("port");
        QWJoyStickProtocol service = QuateRoGameService.getService(QWJoyStickProtocol.class);
        if(null == service){
            return false;
        }
        service.connectWithIp(ContextUtil.getContext(),ip,port);
        Log.d("ConnectLoadingActivity","JoyStick connect end");
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key disconnects before the default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            QWJoyStickProtocol service = QuateRoGameService.getService(QWJoyStickProtocol.class);
            if (service != null) {
                service.disconnect();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Passing 0, 0 turns off the transition animation when leaving.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregisters the receiver so that no events are delivered to a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
    }
}
