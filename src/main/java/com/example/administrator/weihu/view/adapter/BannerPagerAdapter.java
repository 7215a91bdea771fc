/*
 * Feeds a fixed list of ImageViews to a ViewPager as banner pages. Each page key is the ImageView
 * itself: instantiateItem adds the view at that position, isViewFromObject compares by reference,
 * and destroyItem removes the same view. No paging state is saved or restored.
 */
package com.example.administrator.weihu.view.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter{
    public List<ImageView> images;

    public BannerPagerAdapter(List<ImageView> images)
    {
        this.images = images;
    }

    @Override
    public int getCount()
    {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state,
                             ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager)container).addView(images.get(position));
        // Returning the view as the page key lets isViewFromObject match it by identity.
        return images.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager)container).removeView(images.get(position));
    }
}
