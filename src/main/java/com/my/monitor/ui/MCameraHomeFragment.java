/*
 * A camera home fragment whose guide panel can be hidden permanently. hideGuide stores a flag in
 * shared preferences and hides the panel, and onCreateView reads that flag so the panel stays
 * hidden on later visits.
 */
package com.my.monitor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lf.app.App;
import com.my.app.R;

public class MCameraHomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_fragment_camera_home, container, false);
        if (App.getSharedPreferences().getBoolean("guide_hidden", false)) {
            view.findViewById(R.id.camera_layout_guide).setVisibility(View.GONE);
        }
        return view;
    }

    public void hideGuide() {
        App.getSharedPreferences().edit().putBoolean("guide_hidden", true).apply();
        // The view may not exist yet, or may already be gone. The stored flag still takes effect
        // the next time the view is created.
        if (getView() != null) {
            getView().findViewById(R.id.camera_layout_guide).setVisibility(View.GONE);
        }
    }
}
