/*
 * Inflates a list row once and caches its child views by id, so an adapter can call get with the
 * convertView and then look views up without repeating findViewById. A fresh row gets a new holder
 * stored in its tag; a recycled row hands back the holder already stored there.
 */
package com.example.administrator.weihu.controller;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/** The views of one list row, kept in the row's tag so that a recycled row finds them again. */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        // Passing the parent with false uses its layout params without attaching the row, since
        // the list does the attaching.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Every recycled view must have come from this class with the same layout, or the views
        // cached by id won't match.
        return (ViewHolder) convertView.getTag();
    }

    public View getRootView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // An id that isn't found gives null; because get also returns null, it is looked up
            // again on the next call.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The caller's target type has to match the real view, or a ClassCastException is thrown
        // where the result is assigned.
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageByPath(int viewId, String path) {
        ImageView view = getView(viewId);
        // Glide loads the local file by path and clears any earlier request on the same view, so a
        // recycled row shows the new picture.
        Glide.with(context).load(new File(path)).into(view);
        return this;
    }
}
