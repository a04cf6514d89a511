/*
 * Singleton that starts a payment through Billing and reports the outcome to the listener set at
 * that moment, on the main thread.
 */
package com.lf.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.billing.Billing;

public class PayManager {
    private static PayManager sInstance;
    private String mUserId;
    private PayListener mPayListener;

    public static synchronized PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setPayListener(PayListener listener) {
        mPayListener = listener;
    }

    // type 1 Alipay, 4 WeChat; the result comes back later on the main thread, like the payment apps'
    public void pay(Activity activity, int type, PayBean bean) {
        String orderId = bean.getOrderId();
        int status = Billing.pay(activity, type, orderId, bean.getSubject(), bean.getPrice());
        // Captured before posting, so a setPayListener call after pay does not redirect this
        // result; a null listener drops it.
        PayListener listener = mPayListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                // errMsg is null only when status is 1.
                listener.payResult(orderId, status, type, status == 1 ? null : Billing.UNPAID);
            }
        });
    }
}
