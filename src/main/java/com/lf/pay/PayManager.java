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
    public void pay(Activity activity, final int type, PayBean bean) {
        final String orderId = bean.getOrderId();
        final int status = Billing.pay(activity, type, orderId, bean.getSubject(), bean.getPrice());
        final PayListener listener = mPayListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (status == 1) {
                    listener.payResult(orderId, 1, type, null);
                } else {
                    listener.payResult(orderId, status, type, Billing.UNPAID);
                }
            }
        });
    }
}
