/*
 * Supplies rows to a ListView-style popup list; each row shows a type label, a selection mark and
 * a divider. getView reuses the recycled row and its ViewHolder through the view tag. It marks the
 * row whose index equals the position stored through setSelectedPosition.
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

public class WeeklyPopupAdapter extends BaseAdapter {

    private List<Map<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * A value of -1 means no row is marked. setSelectedPosition only stores the value, so rows
     * already on screen change only after the list redraws them, for example after
     * notifyDataSetChanged.
     */
    private int selectedPosition = -1;

    public WeeklyPopupAdapter(List<Map<String, Object>> items, Context context) {
        super();
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A new row is inflated only when no recycled view is passed in. Its looked-up views are
        // kept in the tag, so later calls for a reused row skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.weihu_weekly_popu_listview_item, null);
            holder = new ViewHolder();

            holder.textView = (TextView) convertView.findViewById(R.id.tv);
            holder.selectImg=(ImageView) convertView.findViewById(R.id.select_img);
            holder.divider=(View)convertView.findViewById(R.id.v);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each map must hold a non-null "type" value, whose string form becomes the label.
        holder.textView.setText(items.get(position).get("type").toString());
        if(selectedPosition==position){
            holder.selectImg.setImageResource(R.mipmap.blue_select);
        }else{
            holder.selectImg.setImageResource(R.mipmap.greycircle);
        }

        // The divider is hidden under the last row only. Example: with 4 items, only position 3
        // has no divider.
        if(items.size()-1==position){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {

        public TextView textView;
        ImageView selectImg;
        View divider;
    }
}
