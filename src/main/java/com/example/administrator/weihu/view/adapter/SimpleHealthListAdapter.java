/*
 * Fills a ListView of health articles from string-keyed maps, showing title, comment count, heat,
 * a summary line and a thumbnail on each row. A row layout is inflated only when no recycled view
 * is offered. Its child views are found once and kept in a holder stored as the view's tag, so
 * later calls only rebind text and restart the image load.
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
 * 健康列表数据源适配器
 */

public class SimpleHealthListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;

    public SimpleHealthListAdapter(List<Map<String, Object>> items, Context context) {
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
        // The row id is the position itself, so it names a list slot rather than a specific
        // article.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final SimpleHealthViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.all_health_listview_item, null);
            holder = new SimpleHealthViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.commentTv = (TextView) convertView.findViewById(R.id.comment_tv);
            holder.heatTv = (TextView) convertView.findViewById(R.id.heat_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.text_img);
            convertView.setTag(holder);
        } else {
            holder = (SimpleHealthViewHolder) convertView.getTag();
        }
        // Each map must carry non-null "title", "comment", "heat", "source", "brief" and "img"
        // values, since all are converted with toString.
        holder.titleTv.setText(items.get(position).get("title").toString());
        holder.commentTv.setText(items.get(position).get("comment").toString());
        holder.heatTv.setText(items.get(position).get("heat").toString());

        // The content line shows the source when it is non-empty and otherwise falls back to the
        // brief. For example, source "" with brief "Sleep tips" shows "Sleep tips".
        if (items.get(position).get("source").toString().equals("")) {
            holder.contentTv.setText(items.get(position).get("brief").toString());
        } else {
            holder.contentTv.setText(items.get(position).get("source").toString());
        }


        // The placeholder covers the thumbnail while it loads, and DiskCacheStrategy.ALL stores
        // both the original and the processed image on disk.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.healthinfopreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The URL gets a fixed width-250 processing style suffix. Loading into the holder's view
        // supersedes any request still running for a recycled row.
        Glide.with(context)
                .load(items.get(position).get("img").toString() + "?x-oss-process=style/width_250")
                .apply(requestOptions)
                .into(holder.imageView);

        return convertView;

    }

    /**
     * Keeps the row's child views so the lookups by id happen once per inflated row.
     */
    class SimpleHealthViewHolder {
        public TextView titleTv;
        public TextView commentTv;
        public TextView contentTv;
        public TextView heatTv;
        ImageView imageView;
    }
}
