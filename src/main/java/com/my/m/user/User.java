/*
 * The user profile as parsed from the server answers that UserManager receives.
 */
package com.my.m.user;

public class User {
    private String id;
    private String name;
    private String phone;
    private String icon_url;
    private String create_time;
    /**
     * This field is package-private so that UserManager can read it after login to choose between
     * the register action and the login action.
     */
    boolean is_new;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getCreate_time() {
        return create_time;
    }
}
