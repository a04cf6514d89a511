package com.my.ui;

import com.lf.app.App;
import com.lf.entry.EntryManager;

public class MyApplication extends App {
    public static final String[] ENTRY_IDS = {"31"};

    @Override
    public void onCreate() {
        super.onCreate();
        // the splash shows its skip button from these entries
        EntryManager.getInstance(this).load(ENTRY_IDS);
    }
}
