/*
 * Declares the listener that receives a MsgBean and returns a boolean.
 */
package com.lf.tools.comm;

public class MyMsgHandler {

    public interface MsgListener {
        boolean onMsg(MsgBean msgBean);
    }
}
