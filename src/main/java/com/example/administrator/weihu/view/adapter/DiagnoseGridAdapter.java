/*
 * Binds a list of maps to grid cells whose only bound property is the visibility of one label,
 * driven by each map's "state" entry. Cells are recycled through a holder kept in the view's tag,
 * and the label's text is never set here, so it shows whatever the inflated layout holds.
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

public class DiagnoseGridAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> items;
    private LayoutInflater inflater;
    private int selectedPosition = -1;

    public DiagnoseGridAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GridViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.diagnose_gridview_item, null);
            mHolder = new GridViewHolder();
            mHolder.label = (TextView)convertView.findViewById(R.id.tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (GridViewHolder) convertView.getTag();
        }
        // Only the exact string "0" hides the label, and INVISIBLE keeps its space; any other
        // value such as "1" shows it, while a missing or null state throws on toString.
        if(items.get(position).get("state").toString().equals("0")){
            mHolder.label.setVisibility(View.INVISIBLE);
        }else{
            mHolder.label.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    class GridViewHolder {
        TextView label;
    }
}
