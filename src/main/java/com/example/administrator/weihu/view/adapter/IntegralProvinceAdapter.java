/*
 * Shows the "name" entry of each map as a single-text ListView row, reusing recycled rows through
 * a holder kept in the view tag.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

public class IntegralProvinceAdapter extends BaseAdapter {
    private List<Map<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition = -1;

    public IntegralProvinceAdapter(List<Map<String, Object>> items, Context context){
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
        // The row id is simply the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralProvinceViewHolder holder = null;
        // Only a fresh row is inflated and tagged; a recycled row brings its holder back through
        // getTag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.integral_province_listview_item,null);
            holder = new IntegralProvinceViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        }else{
            holder = (IntegralProvinceViewHolder) convertView.getTag();
        }

        // Every map needs a non-null "name" entry, or toString throws.
        holder.nameText.setText(items.get(position).get("name").toString());

        return convertView;
    }

    /**
     * Caches the row's only TextView.
     */
    class IntegralProvinceViewHolder{
        public TextView nameText;
    }
}
