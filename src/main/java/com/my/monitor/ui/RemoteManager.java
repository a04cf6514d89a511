/*
 * A lazily created singleton that asks RemoteSessionLoader for a session for one camera and reacts
 * to the loader's broadcast. On success with a non-empty session id it shows RemoteFloatView;
 * otherwise it toasts the loader's message for the last request. The receiver is registered on the
 * application context once, in the private constructor, so it lives as long as the singleton.
 */
package com.my.monitor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.lf.app.App;
import com.lf.controler.tools.download.helper.LoadParam;
import com.my.monitor.camera.MCamera;
import com.my.remote.RemoteSessionLoader;

// Gets a remote-control session for a camera and shows the remote menu while it runs.
public class RemoteManager {
    private static RemoteManager mInstance;
    /**
     * The last request's parameters; the receiver passes them back to getMessage, so a newer
     * request replaces the one whose message is shown.
     */
    private LoadParam mParam;

    public static RemoteManager getInstance() {
        if (mInstance == null) {
            mInstance = new RemoteManager();
        }
        return mInstance;
    }

    private RemoteManager() {
        App.mContext.registerReceiver(mReceiver, new IntentFilter(RemoteSessionLoader.getInstance().getAction()));
    }

    public void request(Context context, MCamera camera) {
        // A fresh LoadParam on each call, carrying only the camera id as text, e.g. id 7 becomes
        // "7".
        mParam = new LoadParam();
        mParam.addParams("camera_id", String.valueOf(camera.id));
        RemoteSessionLoader.getInstance().refreshResource(mParam);
    }

    public void stop() {
        RemoteFloatView.getInstance().hideView();
        // Clearing session_id makes getSessionId return an empty string until the next successful
        // request.
        RemoteSessionLoader.getInstance().session_id = "";
    }

    public String getSessionId() {
        return RemoteSessionLoader.getInstance().session_id;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RemoteSessionLoader loader = RemoteSessionLoader.getInstance();
            // Both the status extra and a non-empty session id are needed; a success broadcast
            // with an empty id still falls to the toast.
            if (intent.getBooleanExtra("baseloader_status", false) && !TextUtils.isEmpty(loader.session_id)) {
                RemoteFloatView.getInstance().showView();
            } else {
                Toast.makeText(App.mContext, loader.getMessage(mParam), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
