/*
 * Fills a ListView of topics from string-keyed maps, showing a title, type, comment count, heat
 * and content text on each row, with a divider view beneath. Rows are inflated only when no
 * recycled view is offered, and their child views are cached in a holder kept as the view's tag.
 * The divider under the final row is hidden only when the list has more than four rows.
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

/**
 * 话题列表数据适配器
 */
public class TopicFooterListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;
    private ArrayList<Map<String, Object>> cachedItems = new ArrayList<>();
    private Context context;

    public TopicFooterListAdapter(List<Map<String, Object>> items, Context context) {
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


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final TopicFooterViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.all_topic_listview_item, null);
            holder = new TopicFooterViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.commentTv = (TextView) convertView.findViewById(R.id.comment_tv);
            holder.fromTypeTv = (TextView) convertView.findViewById(R.id.fromtype_tv);
            holder.heatTv = (TextView) convertView.findViewById(R.id.heat_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.dividerView = convertView.findViewById(R.id.bottom);
            convertView.setTag(holder);
        } else {
            holder = (TopicFooterViewHolder) convertView.getTag();
        }

        // Each map needs non-null "title", "type", "comment", "heat" and "content" values, since
        // each is converted with toString.
        holder.titleTv.setText(items.get(position).get("title").toString());
        holder.fromTypeTv.setText(items.get(position).get("type").toString());
        holder.commentTv.setText(items.get(position).get("comment").toString());
        holder.heatTv.setText(items.get(position).get("heat").toString());
        holder.contentTv.setText(items.get(position).get("content").toString());

        // The last row hides its divider only in longer lists. With 5 items, position 4 gets
        // INVISIBLE; with 3 items, position 2 keeps a visible divider.
        if (position == items.size() - 1) {
            if (items.size() > 4) {
                // INVISIBLE keeps the divider's space in the layout, so the row height stays the
                // same as the other rows.
                holder.dividerView.setVisibility(View.INVISIBLE);
            }else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

        } else {
            // Visibility is reset on every other row because a recycled view may come from a row
            // whose divider was hidden.
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;

    }

    /**
     * Caches the row's child views, including the divider, so lookups by id run once per inflated
     * row.
     */
    class TopicFooterViewHolder {
        public TextView titleTv;
        public TextView contentTv;
        public TextView fromTypeTv;
        public TextView commentTv;
        public TextView heatTv;
        View dividerView;
    }


}
