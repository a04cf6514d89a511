/*
 * Lists the user's cameras in one unpaged list filled by a shared loader, and lets each row open a
 * detail screen or start a remote session. onActivityCreated registers a receiver for the combined
 * register-and-login broadcast and starts the first load. The receiver refreshes the list whenever
 * that broadcast reports success, and onDestroy unregisters it. The parent class gets the loader,
 * the operate loader and the row module from the overrides here. Each row holder wires two remote
 * buttons that check a right before handing the camera to RemoteManager.
 */
package com.my.monitor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lf.controler.tools.GsonUtil;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.controler.tools.download.helper.OperateLoader;
import com.lf.view.tools.FontHelper;
import com.lf.view.tools.RVModule;
import com.lf.view.tools.SimpleFenYeFragment3;
import com.lf.view.tools.SodukuGridView;
import com.my.app.R;
import com.my.m.user.UserManager;
import com.my.monitor.camera.MCamera;
import com.my.monitor.camera.MCameraLoader;
import com.my.monitor.camera.MCameraOperateLoader;
import com.my.ui.m.VipActivity;
import com.zw.zuji.right.RightsManager;

public class MCameraListFragment extends SimpleFenYeFragment3<MCamera> implements AdapterView.OnItemClickListener {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        getContext().unregisterReceiver(mReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UserManager.getInstance().getRegistAndLoginAction());
        // The receiver stays registered until onDestroy, so a login that completes at any point
        // while this fragment exists reloads the list.
        getContext().registerReceiver(mReceiver, intentFilter);

        // An empty LoadParam means the first load carries no extra parameters; later reloads come
        // through onRefresh.
        goToLoad(new LoadParam());

    }

    @Override
    protected SimpleFenYeFragment3<MCamera>.BaseFenYeModule getRVModule(LoadParam loadParam) {
        return new MyModule(loadParam);
    }

    @Override
    protected OperateLoader<MCamera> getOperateLoader() {
        return MCameraOperateLoader.getInstance();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as failure, so only broadcasts that carry true under this key
            // refresh the list; a failed login leaves the current rows in place.
            boolean isLoadOK = intent.getBooleanExtra("baseloader_status", false);
            if (isLoadOK) {
                onRefresh();
            }
        }
    };

    @Override
    public FenYeMapLoader2<MCamera> getLoader() {
        return MCameraLoader.getInstance();
    }

    @Override
    public boolean isNeedFenYe(){
        return false;
    }

    public class MyModule extends SimpleFenYeFragment3<MCamera>.BaseFenYeModule implements SodukuGridView.OnTouchInvalidPositionListener {

        public MyModule(LoadParam loadParam) {
            super(loadParam);
        }

        @Override
        public boolean onTouchInvalidPosition(int i) {
            return false;
        }

        @Override
        public void onItemClick(View view, MCamera mcamera) {
            Intent intent = new Intent();
            intent.setClass(getContext(), MCameraDetailActivity.class);
            // The camera travels as a JSON string under "data", made with the shared Gson
            // instance, so the detail screen must parse it back into the same MCamera shape.
            intent.putExtra("data", GsonUtil.getGson().toJson(mcamera));
            startActivity(intent);
        }

        @Override
        public RVModule<MCamera>.RVBaseViewHolder getViewHolder(ViewGroup viewGroup, Context context, int i) {
            // The row is inflated without a parent, and the app font is applied to the whole row
            // before the holder binds to it.
            View view = View.inflate(getContext(), R.layout.m_item_camera1, null);
            FontHelper.applyFont(getContext(), view, "app_font.ttf");
            return new MySimpleViewHolder(view, MCamera.class);
        }

        public class MySimpleViewHolder extends RVModule<MCamera>.SimpleViewHolder{

            TextView textView;


            public MySimpleViewHolder(View itemView, Class<MCamera> clazz) {
                super(itemView,clazz);
                // Both remote buttons share one listener, which finds the row's camera from the
                // tapped view through getItem rather than from a stored position.
                textView = itemView.findViewById(R.id.related_name);
                itemView.findViewById(R.id.camera_button_remote).setOnClickListener(mOnClickListener);
                itemView.findViewById(R.id.camera_button_remote1).setOnClickListener(mOnClickListener);
            }

            @Override
            public void onBindViewHolder(MCamera item) {
                super.onBindViewHolder(item);
                // Remarks take priority over the related name; when both are empty, setText is not
                // called and the view keeps whatever text it already held.
                if (!TextUtils.isEmpty(item.remarks)) {
                    textView.setText(item.remarks);
                } else if (!TextUtils.isEmpty(item.getRelated_name())) {
                    textView.setText(item.getRelated_name());
                }
            }

            View.OnClickListener mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final MCamera item = getItem(view);

                    // without the remote-control right, send the user to the VIP page
                    if (!RightsManager.getRight(getContext(),"40")){

                        Intent intent = new Intent();
                        intent.setClass(getContext(), VipActivity.class);
                        startActivity(intent);

                    }else {
                        // With the right granted, the request goes to the RemoteManager singleton
                        // with this fragment's context and the tapped camera.
                        RemoteManager.getInstance().request(getContext(),item);
                    }
                }
            };
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

}
