package com.my.ui;

import com.lf.app.App;

public class MyApplication extends App {
    public static final String[] ENTRY_IDS = {"31"};
}
