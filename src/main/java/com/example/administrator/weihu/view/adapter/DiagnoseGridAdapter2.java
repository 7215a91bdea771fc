/*
 * Renders a grid of cells from a list of maps and picks each cell's background color from the
 * item's "state" value, or from a selection list once one has been supplied through
 * setSelectedStates. getView reuses recycled views through a ViewHolder kept as the view's tag.
 * The background is set on every call in either branch, so a recycled cell never keeps a previous
 * row's color.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiagnoseGridAdapter2 extends BaseAdapter {
    private List<Map<String, Object>> items;
    private LayoutInflater inflater;
    private Context context;
    private int unusedPosition = -1;
    /**
     * Selection flags indexed by position. While this list is empty, getView falls back to each
     * item's "state" value. When it is non-empty it needs at least getCount() entries.
     */
    private ArrayList<Boolean> selectedStates = new ArrayList<>();// 存放的状态

    public DiagnoseGridAdapter2(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the given list by reference and does not refresh the grid itself, so the caller has
     * to notify the adapter afterwards.
     */
    public void setSelectedStates(ArrayList<Boolean> states) {
        this.selectedStates = states;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.personal_info_diagnose_gridview_item, null);
            holder = new ViewHolder();
            holder.labelView = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A "state" of "0" maps to the light background and anything else to the dark one; for
        // example "1" gives dark. A map without a "state" key throws a NullPointerException at
        // toString.
        if (items.get(position).get("state").toString().equals("0")) {
            holder.labelView.setBackgroundColor(context.getResources().getColor(R.color.formlightbg));
        } else {
            holder.labelView.setBackgroundColor(context.getResources().getColor(R.color.formdarkbg));
        }

        //判断是否已被选择
        if (selectedStates.size() > 0) {
            if (selectedStates.get(position)) {
                holder.labelView.setBackgroundColor(context.getResources().getColor(R.color.formlightbg));
            } else {
                holder.labelView.setBackgroundColor(context.getResources().getColor(R.color.formdarkbg));
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView labelView;
    }
}
