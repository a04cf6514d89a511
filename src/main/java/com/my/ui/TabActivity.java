/*
 * Builds a pager screen from a list of Page entries. setupViewPager sets the content view, backs a
 * FragmentPagerAdapter with the list, adds one equally wide text tab per page and colors the
 * selected one. Tab clicks move the pager, and pager changes call onPageSelected, which subclasses
 * may override. getFragment and getTabLayout read state that setupViewPager stores, so they need
 * it to have run first.
 */
package com.my.ui;

import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.my.app.R;

import java.util.List;

public class TabActivity extends BaseActivity {

    /**
     * Holds a tab's title, its top icon resource and the fragment shown for it. The fields are
     * package-visible and set only in the constructor.
     */
    public static class Page {
        String title;
        int iconRes;
        Fragment fragment;

        public Page(String title, int iconRes, Fragment fragment) {
            this.title = title;
            this.iconRes = iconRes;
            this.fragment = fragment;
        }
    }

    private List<Page> mPages;
    private ViewPager mPager;
    private LinearLayout mTabLayout;

    public void setupViewPager(List<Page> pages) {
        // The list is kept by reference; the adapter reads it on every getItem and getCount call,
        // so later changes to it change what the pager reports.
        mPages = pages;
        setContentView(R.layout.tab_activity);
        mPager = findViewById(R.id.tab_pager);
        mTabLayout = findViewById(R.id.tab_layout);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages.get(position).fragment;
            }

            @Override
            public int getCount() {
                return mPages.size();
            }
        });
        for (int i = 0; i < pages.size(); i++) {
            // The index is copied into a final local so each click lambda keeps its own position.
            final int position = i;
            TextView tab = new TextView(this);
            tab.setText(pages.get(i).title);
            tab.setGravity(Gravity.CENTER);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, pages.get(i).iconRes, 0, 0);
            tab.setOnClickListener(v -> mPager.setCurrentItem(position));
            // Width 0 with weight 1 splits the row evenly, e.g. four tabs get a quarter each.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TabActivity.this.onPageSelected(position);
            }
        });
        // The listener is not called for the initial page, so the first tab is colored directly
        // here.
        onPageSelected(0);
    }

    public LinearLayout getTabLayout() {
        return mTabLayout;
    }

    public Fragment getFragment(int position) {
        return mPages.get(position).fragment;
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            // The selected tab takes R.color.main and every other tab a fixed grey; text and icon
            // tint get the same color.
            int color = i == position ? getResources().getColor(R.color.main) : 0xff999999;
            tab.setTextColor(color);
            tab.setCompoundDrawableTintList(ColorStateList.valueOf(color));
        }
    }
}
