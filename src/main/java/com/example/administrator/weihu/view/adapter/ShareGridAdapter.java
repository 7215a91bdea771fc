/*
 * Backs a share grid from a list of maps. Each map holds a "name" text and an "img" drawable
 * resource id whose toString is a decimal number. getView reuses convertView and the
 * ShareItemHolder stored in its tag, so child views are looked up only once per inflated cell.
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

public class ShareGridAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> data;
    private LayoutInflater inflater;
    private int selectedPosition = -1;// 选中的位置

    public ShareGridAdapter(List<Map<String, Object>> data, Context context) {
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShareItemHolder holder = null;
        if(convertView == null)
        {
            // Inflating with a null parent means the root layout_ attributes of the item layout
            // are not applied.
            convertView = inflater.inflate(R.layout.share_gridview_item, null);
            holder = new ShareItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.image = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ShareItemHolder) convertView.getTag();
        }

        holder.nameText.setText(data.get(position).get("name").toString());
        // An Integer resource id prints as its number and parseInt turns it back into the same
        // int; any non-numeric value throws.
        holder.image.setImageResource(Integer.parseInt(data.get(position).get("img").toString()));

        return convertView;
    }

    /**
     * Cached child views of one grid cell, stored as the cell's tag.
     */
    class ShareItemHolder
    {
        TextView nameText;
        ImageView image;
    }
}
