/*
 * Supplies a ViewPager with fragments from a list the caller provides. A null list is treated as
 * empty: the count is 0 and getItem returns null.
 */
package com.example.administrator.weihu.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter2 extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public FragmentListPagerAdapter2(FragmentManager fm,ArrayList<Fragment> listFragment){
        super(fm);
        this.fragments = listFragment;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }
}
