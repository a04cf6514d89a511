/*
 * Generic answer envelope with status, message and data, where only the status "ok" counts as
 * success.
 */
package com.lf.controler.tools.download.helper;

public class Result<T> {
    public String status;
    public String message;
    public T data;

    public boolean isOk() {
        return "ok".equals(status);
    }
}
