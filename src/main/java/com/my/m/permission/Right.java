/*
 * A read-only model of one right within a plan: an id, a mark and a limit value, all strings.
 */
package com.my.m.permission;

public class Right {
    private String id;
    private String mark;
    private String limit_value;

    public String getId() {
        return id;
    }

    public String getMark() {
        return mark;
    }

    public String getLimit_value() {
        return limit_value;
    }
}
