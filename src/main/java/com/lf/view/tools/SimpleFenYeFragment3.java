/*
 * A base fragment that shows one loader-cached list, keyed by a LoadParam, in a grid RecyclerView.
 * Subclasses supply the list loader, an adapter for each LoadParam and, optionally, an operate
 * loader. onActivityCreated sets up the grid, registers a receiver for the action of each loader
 * and starts the first load. List broadcasts redraw the adapter, and successful operate broadcasts
 * reload the current parameter. goToLoad needs the RecyclerView, so it works only after
 * onActivityCreated.
 */
package com.lf.view.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.controler.tools.download.helper.OperateLoader;
import com.my.app.R;

import java.util.List;

public abstract class SimpleFenYeFragment3<T> extends Fragment {
    /**
     * This starts at the loader's shared empty parameter, so the first load uses that key until
     * goToLoad replaces it.
     */
    private LoadParam mLoadParam = FenYeMapLoader2.mEmptyLoadParam;
    private RecyclerView mRecyclerView;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the list loader's action and the operate loader's action, so
            // anything that fails this check comes from the operate loader.
            if (intent.getAction().equals(getLoader().getAction())) {
                // The adapter's getList reads the loader for each call, so a notify is enough to
                // show newly loaded data.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            } else if (intent.getBooleanExtra("baseloader_status", false)) {
                // an insert or delete went through: the list is loaded again
                getLoader().refreshResource(mLoadParam);
            }
        }
    };

    public abstract FenYeMapLoader2<T> getLoader();

    protected abstract BaseFenYeModule getRVModule(LoadParam loadParam);

    protected OperateLoader<T> getOperateLoader() {
        return null;
    }

    public boolean isNeedFenYe() {
        return true;
    }

    public int getColumnCount() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_layout_recycler, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView = getView().findViewById(R.id.base_recycler);
        // The column count is read only here, so a later change to getColumnCount does not affect
        // an existing grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), getColumnCount()));
        IntentFilter filter = new IntentFilter(getLoader().getAction());
        if (getOperateLoader() != null) {
            filter.addAction(getOperateLoader().getAction());
        }
        // The receiver is registered only after the view is found. That is why onDestroy uses a
        // non-null mRecyclerView as the sign that there is something to unregister.
        getContext().registerReceiver(mReceiver, filter);
        goToLoad(mLoadParam);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            getContext().unregisterReceiver(mReceiver);
        }
    }

    public void goToLoad(LoadParam loadParam) {
        mLoadParam = loadParam;
        // A fresh adapter is built for each parameter so that its list key matches the request.
        // The load then starts, and the loader's broadcast redraws the list when data arrives.
        mRecyclerView.setAdapter(getRVModule(loadParam));
        getLoader().loadResource(loadParam);
    }

    public void onRefresh() {
        getLoader().refreshResource(mLoadParam);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Both the count and the items come from the loader's cache for the current parameter, not
     * from the adapter.
     */
    public int getItemCounts() {
        return getLoader().get(mLoadParam).size();
    }

    public T getItem(int position) {
        return getLoader().get(mLoadParam).get(position);
    }

    public T getItem(View view) {
        // The loop climbs from any view inside a row to the row that is a direct child of the
        // RecyclerView, then maps that row to its adapter position. The view must lie inside the
        // RecyclerView.
        while (view.getParent() != mRecyclerView) {
            view = (View) view.getParent();
        }
        return getItem(mRecyclerView.getChildAdapterPosition(view));
    }

    /**
     * This adapter base is tied to one LoadParam. Its getList reads the outer fragment's loader
     * under that key on every call, so it always reflects the loader's current data.
     */
    public abstract class BaseFenYeModule extends RVModule<T> {
        private final LoadParam mParam;

        public BaseFenYeModule(LoadParam loadParam) {
            mParam = loadParam;
        }

        @Override
        protected List<T> getList() {
            return getLoader().get(mParam);
        }
    }
}
