/*
 * Message listener tied to the "income" message type that stores a context but handles nothing:
 * onMsg returns false for every message.
 */
package com.my.ui.m;

import android.content.Context;

import com.lf.tools.comm.MsgBean;
import com.lf.tools.comm.MyMsgHandler;

public class IncomeUpdateHandler implements MyMsgHandler.MsgListener {
    public static final String DO_WHAT = "income";
    private Context mContext;

    public IncomeUpdateHandler(Context context) {
        mContext = context;
    }

    @Override
    public boolean onMsg(MsgBean msgBean) {
        return false;
    }
}
