/*
 * Callback for a payment's outcome: order id, status, payment type and error text.
 */
package com.lf.pay;

public interface PayListener {
    void payResult(String billno, int status, int type, String errMsg);
}
