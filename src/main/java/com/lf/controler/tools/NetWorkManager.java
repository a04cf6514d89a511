/*
 * Fans out connectivity-change broadcasts to two kinds of listeners: one is told whether an active
 * network is connected, the other the current Wi-Fi state. A single receiver is registered on the
 * application context while at least one listener of either kind exists, and is unregistered once
 * both lists are empty; each add or remove calls updateReceiver to keep that in step. The instance
 * is a process-wide singleton holding only the application context, so it does not keep an
 * activity alive.
 */
package com.lf.controler.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

public class NetWorkManager {

    public interface IMobileDataListener {
        void onSwitch(boolean isConnect);
    }

    public interface IWifiListener {
        void onStateChange(int wifiState);
    }

    private static NetWorkManager sInstance;
    private final Context mContext;
    private final ArrayList<IMobileDataListener> mMobileDataListeners = new ArrayList<>();
    private final ArrayList<IWifiListener> mWifiListeners = new ArrayList<>();
    /**
     * Mirrors whether mReceiver is currently registered, so updateReceiver never registers it
     * twice or unregisters it when it is not registered.
     */
    private boolean mRegistered;

    /**
     * On each broadcast it recomputes state from the system services instead of reading the
     * intent's extras; the lists are copied before iterating so a listener may remove itself
     * during its callback.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connect = isConnect();
            for (IMobileDataListener listener : new ArrayList<>(mMobileDataListeners)) {
                listener.onSwitch(connect);
            }
            int wifiState = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getWifiState();
            for (IWifiListener listener : new ArrayList<>(mWifiListeners)) {
                listener.onStateChange(wifiState);
            }
        }
    };

    private NetWorkManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized NetWorkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetWorkManager(context);
        }
        return sInstance;
    }

    public boolean isConnect() {
        NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, which counts as disconnected.
        return info != null && info.isConnected();
    }

    public void addMobileDataListener(IMobileDataListener listener) {
        mMobileDataListeners.add(listener);
        updateReceiver();
    }

    public void removeMobileDataListener(IMobileDataListener listener) {
        mMobileDataListeners.remove(listener);
        updateReceiver();
    }

    public void addWifiListener(IWifiListener listener) {
        mWifiListeners.add(listener);
        updateReceiver();
    }

    public void removeWifiListener(IWifiListener listener) {
        mWifiListeners.remove(listener);
        updateReceiver();
    }

    /**
     * Example: adding a first Wi-Fi listener with no mobile listeners gives need=true and
     * registers; removing it again gives need=false and unregisters.
     */
    private void updateReceiver() {
        boolean need = !mMobileDataListeners.isEmpty() || !mWifiListeners.isEmpty();
        if (need && !mRegistered) {
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!need && mRegistered) {
            mContext.unregisterReceiver(mReceiver);
        }
        mRegistered = need;
    }
}
