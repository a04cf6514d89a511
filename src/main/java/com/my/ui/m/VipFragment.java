/*
 * Lists purchasable permissions as tappable rows and tracks which one is chosen. onCreateView
 * registers for PermissionLoader's broadcast, starts a load, then shows whatever the loader
 * already holds; each broadcast rebuilds the rows. mSelected survives rebuilds, and
 * getSelectedPermission maps it back to the loader's current list. The receiver is registered in
 * onCreateView and unregistered in onDestroyView.
 */
package com.my.ui.m;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.view.tools.QMUIDisplayHelper;
import com.my.app.R;
import com.my.m.permission.Permission;
import com.my.m.permission.PermissionLoader;

import java.util.ArrayList;

public class VipFragment extends Fragment {
    private LinearLayout mProducts;
    /**
     * An index into both the rows and the loader list, which line up because rows are built in
     * list order; it starts at 0, the first product.
     */
    private int mSelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_fragment, container, false);
        mProducts = view.findViewById(R.id.vip_layout_products);
        getContext().registerReceiver(mReceiver, new IntentFilter(PermissionLoader.getInstance().getAction()));
        // The shared empty parameter is the same key getProducts reads with, so the load and the
        // reads refer to one list.
        PermissionLoader.getInstance().loadResource(FenYeMapLoader2.mEmptyLoadParam);
        // Draws cached data at once; the broadcast redraws when the load finishes.
        showProducts();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(mReceiver);
    }

    private ArrayList<Permission> getProducts() {
        return PermissionLoader.getInstance().get(FenYeMapLoader2.mEmptyLoadParam);
    }

    private void showProducts() {
        // All rows are removed before new ones are added, so repeated broadcasts never duplicate
        // them.
        mProducts.removeAllViews();
        int pad = QMUIDisplayHelper.dp2px(getContext(), 14);
        for (Permission permission : getProducts()) {
            TextView row = new TextView(getContext());
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(16);
            row.setText(permission.getTitle() + "    ¥" + permission.getPrice());
            // The index is taken from the view's position at click time, which matches the list
            // index because rows are added in order.
            row.setOnClickListener(v -> select(mProducts.indexOfChild(v)));
            mProducts.addView(row);
        }
        // Reapplies the saved selection to the new rows. If the list shrank below that index, no
        // row is highlighted.
        select(mSelected);
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mProducts.getChildCount(); i++) {
            // Only the selected row gets the translucent highlight; a color of 0 clears the
            // others.
            mProducts.getChildAt(i).setBackgroundColor(i == index ? 0x33ff9800 : 0);
        }
    }

    // 0: buy, 1: member (nothing to buy here), 2: renewal popup
    public void setStatus(int status) {
        // Any status other than 1 leaves the whole fragment view visible.
        getView().setVisibility(status == 1 ? View.GONE : View.VISIBLE);
    }

    public void onChangePay(View view) {
        // The two boxes act as a pair: a tap on the first box checks it and clears the second, and
        // any other id checks the second.
        boolean alipay = view.getId() == R.id.vip_checkbox_alipay;
        ((CheckBox) getView().findViewById(R.id.vip_checkbox_alipay)).setChecked(alipay);
        ((CheckBox) getView().findViewById(R.id.vip_checkbox_wechat)).setChecked(!alipay);
    }

    public Permission getSelectedPermission() {
        // Returns null when the saved index is past the list, e.g. index 2 with two products, or
        // when the list is empty.
        return mSelected < getProducts().size() ? getProducts().get(mSelected) : null;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showProducts();
        }
    };
}
