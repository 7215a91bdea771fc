/*
 * Supplies the FragmentManager-backed pager with pages taken by index from the fragment list given
 * to the constructor, held by reference; a null list gives zero pages and getItem then returns
 * null.
 */
package com.example.administrator.weihu.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentsPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public FragmentsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
