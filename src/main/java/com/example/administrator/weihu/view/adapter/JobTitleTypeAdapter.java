/*
 * Backs a single-choice list of job-title types. Each row shows the item's "type" text and a
 * selected or unselected icon, depending on whether its position equals selectedPosition. The
 * owner calls setSelectedPosition and then refreshes the list. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

/**
 * 职称类型适配器
 */

public class JobTitleTypeAdapter extends BaseAdapter {
    private List<Map<String, Object>> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The starting value of -1 matches no row, so every row shows the unselected icon until a
     * position is set.
     */
    private int selectedPosition = -1;// 选中位置

    public JobTitleTypeAdapter(List<Map<String, Object>> items, Context context) {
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
     * Only stores the index; the list is not redrawn until the owner refreshes it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.personal_info_jobtitle_type_listview_item,
                    null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv);
            holder.selectView = (ImageView) convertView
                    .findViewById(R.id.select_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item's "type" value must be present, because toString is called on it directly.
        holder.titleView.setText(items.get(position).get("type").toString());

        // Both branches set the icon, so a recycled row never keeps the previous row's selected
        // image. For example, with selectedPosition 2 only row 2 shows the select image.
        if(selectedPosition == position){
            holder.selectView.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.select));
        }else{
            holder.selectView.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.noselect));
        }

        return convertView;

    }

    class ViewHolder {
        public TextView titleView;// 标题
        ImageView selectView;// 选中图片
    }
}
