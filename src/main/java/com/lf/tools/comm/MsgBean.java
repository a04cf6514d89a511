/*
 * Message holder with a what key and a string content.
 */
package com.lf.tools.comm;

public class MsgBean {
    public String what;
    public String content;
}
