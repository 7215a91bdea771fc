/*
 * Backs a ListView of single-choice options, one row per map, showing the map's "type" text and a
 * marker image. The caller marks a row by passing its index to setSelectedPosition. getView then
 * draws the selected marker on that row only and the unselected marker on every other row. The
 * choice is read only while rows are drawn, so the list must be redrawn after it changes.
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

public class JobTitleTypeAdapter2 extends BaseAdapter {

    private List<Map<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 matches no row index, so every row starts unselected.
     */
    private int selectedPosition = -1;


    public JobTitleTypeAdapter2(List<Map<String, Object>> list, Context context) {
        items = list;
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

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        JobTitleTypeAdapter2.ViewHolder holder;
        // A recycled row brings its holder in the tag, which saves looking up its views again.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.stoma_doctor_jobtitle_type_listview_item, null);
            holder = new JobTitleTypeAdapter2.ViewHolder();
            holder.typeName = (TextView) convertView
                    .findViewById(R.id.tv);
            holder.selectImage = (ImageView) convertView
                    .findViewById(R.id.select_img);
            convertView.setTag(holder);
        } else {
            holder = (JobTitleTypeAdapter2.ViewHolder) convertView.getTag();
        }

        // Each map needs a "type" entry, because toString on a missing one throws.
        holder.typeName.setText(items.get(position).get("type").toString());

        // Both branches set the background because a recycled row may still show the other marker.
        if (selectedPosition == position) {
            holder.selectImage.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.redselect));
        } else {
            holder.selectImage.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.greycircle));
        }


        return convertView;
    }

    class ViewHolder {
        public TextView typeName;
        ImageView selectImage;
    }
}
