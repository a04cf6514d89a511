package com.my.ui;

import com.lf.app.App;

public class MyApplication extends App {
    // the splash shows its skip button from these entries
    public static final String[] ENTRY_IDS = {"31"};
}
