/*
 * A read-only model of a permission plan: its id, title and price, and its list of rights. All
 * fields are private, have getters only and are set from outside this class.
 */
package com.my.m.permission;

import java.util.ArrayList;

public class Permission {
    private String id;
    private String title;
    private String price;
    private ArrayList<Right> rights_list;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList<Right> getRightsList() {
        return rights_list;
    }
}
