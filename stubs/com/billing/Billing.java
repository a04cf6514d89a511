// Stand-in for the Alipay/WeChat pay SDKs: no payment can be made here.
package com.billing;

import android.app.Activity;

public class Billing {
    // Only a test sets this; nothing in the app does.
    public static boolean sPaid;
    public static final String UNPAID = "支付未完成";

    public static int pay(Activity activity, int type, String orderId, String subject, String price) {
        return sPaid ? 1 : 0;
    }
}
