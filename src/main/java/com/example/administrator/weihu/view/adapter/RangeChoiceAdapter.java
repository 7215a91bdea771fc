/*
 * Feeds a ListView-style widget with rows built from a list of maps, each row showing the text of
 * the map's "type" entry. Rows are recycled through a holder kept in the view's tag, so inflation
 * and view lookups happen once per row view.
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

public class RangeChoiceAdapter extends BaseAdapter {
    private List<Map<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition=-1;
    public RangeChoiceAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        RangeViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.range_choice_listview_item, null);
            holder = new RangeViewHolder();
            holder.typeText = view.findViewById(R.id.tv);
            holder.line = view.findViewById(R.id.v);
            view.setTag(holder);
        } else {
            holder = (RangeViewHolder) view.getTag();
        }

        // Every map must hold a non-null "type" value, since toString is called on it directly.
        // Any object type works, because only its string form is shown.
        holder.typeText.setText(this.items.get(i).get("type").toString());

        return view;
    }

    class RangeViewHolder {
        public TextView typeText;
        View line;
    }
}
