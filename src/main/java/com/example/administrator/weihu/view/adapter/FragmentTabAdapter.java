/*
 * Supplies a ViewPager with fragments from a list the caller passes in, so each page index maps
 * directly to the same index in that list; the list reference is kept, not copied.
 */
package com.example.administrator.weihu.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 自定义的FragmentAdapter,继承于FragmentPagerAdapter,用于ViewPager和fragment交互
 */

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;


    public FragmentTabAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;

    }

    @Override
    public Fragment getItem(int position){
        return fragments==null ? null : fragments.get(position);
    }

    @Override
    public int getCount(){
        // A null list reports zero pages, so the pager has no position to request and getItem's
        // null branch is not reached through normal paging.
        return fragments==null ? 0 : fragments.size();
    }


}
