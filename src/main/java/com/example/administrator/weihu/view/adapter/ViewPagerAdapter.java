/*
 * Pages a fixed list of prebuilt views. The page key object is the view itself, so
 * isViewFromObject is an identity check. instantiateItem and destroyItem only add that view to the
 * container and remove it again. A null list yields zero pages.
 */
package com.example.administrator.weihu.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    //视图集合
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    //获取当前集合中视图的个数
    @Override
    public int getCount() {
        return views!= null ? views.size():0;
    }

    //判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    //获取图片Item
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can be in only one parent at a time, so each page view must be removed by
        // destroyItem before it is added again.
        container.addView(views.get(position));
        return views.get(position);
    }

    //删除图片Item
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
