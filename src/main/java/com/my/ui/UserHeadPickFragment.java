/*
 * Shows a single-page, four-column grid of head icons from the shared HeadLoader in a fixed-height
 * list and lets the user mark one of them as selected. onActivityCreated adds an even spacing
 * decoration and resizes the root view; both use the created view, so they must run after
 * onCreateView. The loader, column count and item module reach the base class through overrides.
 * Selection is kept in each item's isSelected flag. The module's click handler clears every
 * flagged item and redraws those rows, and the view holder redraws its checkbox from the flag each
 * time it is bound.
 */
package com.my.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.view.tools.QMUIDisplayHelper;
import com.lf.view.tools.RVModule;
import com.lf.view.tools.SimpleFenYeFragment3;
import com.my.m.R;
import com.my.m.user.HeadLoader;

import java.util.HashMap;

public class UserHeadPickFragment extends SimpleFenYeFragment3<HeadLoader.IconUrl> {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //在onActivityCreated里面设置装饰类
        HashMap<String, Integer> spaceValueMap = new HashMap<>();
        // The same 5dp value in pixels is used for all four sides. At density 2 that is 10px, so
        // two neighbouring items end up 20px apart.
        int space = QMUIDisplayHelper.dp2px(getContext(),5);
        spaceValueMap.put(RecyclerViewSpacesItemDecoration.TOP_DECORATION, space);
        spaceValueMap.put(RecyclerViewSpacesItemDecoration.BOTTOM_DECORATION, space);
        spaceValueMap.put(RecyclerViewSpacesItemDecoration.LEFT_DECORATION, space);
        spaceValueMap.put(RecyclerViewSpacesItemDecoration.RIGHT_DECORATION, space);
        getRecyclerView().addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceValueMap));

        // The height is the screen width minus 30dp. For example, a 1080px-wide screen at density
        // 3 gives 1080 − 90 = 990px.
        ViewGroup.LayoutParams params = getView().getLayoutParams();
        params.height =  QMUIDisplayHelper.getScreenWidth(getContext()) - QMUIDisplayHelper.dp2px(getContext(),30);
        getView().setLayoutParams(params);
    }
    /**
     * Reads one spacing value per side from the map. A side whose key is absent leaves outRect at
     * whatever the RecyclerView passed in.
     */
    public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
        public static final String TOP_DECORATION = "top_decoration";
        public static final String BOTTOM_DECORATION = "bottom_decoration";
        public static final String LEFT_DECORATION = "left_decoration";
        public static final String RIGHT_DECORATION = "right_decoration";
        private HashMap<String, Integer> mSpaceValueMap;

        public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> map) {
            mSpaceValueMap = map;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if(mSpaceValueMap.get(TOP_DECORATION) != null){
                outRect.top = mSpaceValueMap.get(TOP_DECORATION);
            }

            if(mSpaceValueMap.get(LEFT_DECORATION) != null){
                outRect.left = mSpaceValueMap.get(LEFT_DECORATION);
            }

            if(mSpaceValueMap.get(RIGHT_DECORATION) != null){
                outRect.right = mSpaceValueMap.get(RIGHT_DECORATION);
            }

            if(mSpaceValueMap.get(BOTTOM_DECORATION) != null){
                outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent; onActivityCreated sets its height later.
        return View.inflate(getContext(), R.layout.base_layout_recycler, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isNeedFenYe() {
        return false;
    }

    @Override
    public FenYeMapLoader2<HeadLoader.IconUrl> getLoader() {
        // Returns the HeadLoader singleton, so all instances of this fragment share one loaded
        // list.
        return HeadLoader.getInstance();
    }

    @Override
    public BaseFenYeModule getRVModule(LoadParam loadParam) {
        return new MyModule(loadParam);
    }
    @Override
    public int getColumnCount() {
        // Four icons per row.
        return 4;
    }
    public class MyModule extends BaseFenYeModule {

        public MyModule(LoadParam loadParam) {
            super(loadParam);
        }

        @Override
        public RVBaseViewHolder getViewHolder(ViewGroup parent, Context context, int viewType) {
            return new MySimpleViewHolder(View.inflate(getContext(), com.my.app.R.layout.base_item_user_head_pick, null));
        }

        @Override
        public void onItemClick(View itemView, HeadLoader.IconUrl headBean) {
            // Clears every selected flag and calls notifyItemChanged only for the rows that were
            // selected, so only those rows are rebound and hide their checkbox. If the clicked
            // item was already selected, it is cleared here and set again below before its rebind
            // runs, so it stays checked.
            for (int i = 0; i < getItemCounts(); i++) {
                if (getItem(i).isSelected) {
                    getItem(i).isSelected = false;
                    getRecyclerView().getAdapter().notifyItemChanged(i);
                }
            }
            // The clicked row is updated directly through its own checkbox instead of being
            // notified, so its view matches the flag at once.
            getItem(itemView).isSelected =  true;
            CheckBox checkBox = itemView.findViewById(com.my.app.R.id.user_head_pick_checkbox);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(true);
        }
        public class MySimpleViewHolder extends SimpleViewHolder {
            CheckBox checkBox;
            public MySimpleViewHolder(View itemView) {
                super(itemView, HeadLoader.IconUrl.class);
                checkBox = itemView.findViewById(com.my.app.R.id.user_head_pick_checkbox);
            }

            @Override
            public void onBindViewHolder(HeadLoader.IconUrl headBean) {
                super.onBindViewHolder(headBean);
                // The unselected branch only hides the checkbox without unchecking it. That is
                // enough because the checkbox is set to checked every time it is shown again.
                if (headBean.isSelected) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            }
        }
    }

}
