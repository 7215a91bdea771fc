/*
 * Fills a ListView of health articles from a list of string-keyed maps, showing a title, comment
 * count, heat, a summary line and a thumbnail on each row. getView inflates a row layout only when
 * no recycled view is offered, caches the row's child views in a holder stored as the view's tag,
 * and reads that holder back on later calls, so each call only rebinds data. The adapter keeps the
 * caller's list reference, so changes to that list appear after the caller refreshes the adapter.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

/**
 * 健康资讯列表的数据适配器，带图片
 */

public class HealthListAdapter2 extends BaseAdapter {
    private Context context;
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;

    public HealthListAdapter2(List<Map<String, Object>> items, Context context) {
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
        // The row id is simply the position, so an id identifies a slot in the list rather than a
        // particular article.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final HealthViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.all_health_listview_item, null);
            holder = new HealthViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.commentTv = (TextView) convertView.findViewById(R.id.comment_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.heatTv = (TextView) convertView.findViewById(R.id.heat_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.text_img);
            convertView.setTag(holder);
        } else {
            holder = (HealthViewHolder) convertView.getTag();
        }
        // Every row map must hold non-null "title", "comment", "heat", "source", "brief" and "img"
        // values, because each one is turned into text with toString.
        holder.titleTv.setText(items.get(position).get("title").toString());
        holder.commentTv.setText(items.get(position).get("comment").toString());
        holder.heatTv.setText(items.get(position).get("heat").toString());

        // An empty "source" falls back to the brief. For example, source "" and brief "Eat more
        // fiber" shows "Eat more fiber", while any non-empty source is shown instead of the brief.
        if (items.get(position).get("source").toString().equals("")) {
            holder.contentTv.setText(items.get(position).get("brief").toString());
        } else {
            holder.contentTv.setText(items.get(position).get("source").toString());
        }

        // The placeholder shows while the thumbnail loads, and DiskCacheStrategy.ALL keeps both
        // the downloaded and the transformed image on disk so scrolling back does not fetch again.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.healthinfopreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // A fixed query suffix selecting a width-250 processing style is appended to the image
        // URL. Loading into the holder's view replaces any earlier request still pending on that
        // recycled view.
        Glide.with(context)
                .load((items.get(position).get("img").toString() + "?x-oss-process=style/width_250"))
                .apply(requestOptions)
                .into(holder.imageView);

        return convertView;

    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated, not on
     * every scroll.
     */
    class HealthViewHolder {
        public TextView titleTv;
        public TextView commentTv;
        public TextView contentTv;
        public TextView heatTv;
        ImageView imageView;
    }
}
