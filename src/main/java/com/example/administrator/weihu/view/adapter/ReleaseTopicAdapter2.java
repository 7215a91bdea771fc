/*
 * Shows a list of picked images in a RecyclerView, plus one extra cell after them that acts as an
 * add button. Every cell uses the same layout. bindHolder loads each map's "img" value with Glide
 * into the image cells, and gives the extra cell a fixed add picture with its text label shown.
 * Clicks on any cell, the add cell included, go to the registered listener with the cell's
 * position, so the listener tells the add cell apart by comparing that position to the list size.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;

import java.util.ArrayList;
import java.util.Map;

public class ReleaseTopicAdapter2 extends RecyclerView.Adapter<ReleaseTopicAdapter2.ReleaseTopicViewHolder> {
    private LayoutInflater inflater;
    int selectedPosition = -1;
    private Context context;
    /**
     * Held by reference. Each map needs a non-null "img" entry, since bindHolder calls toString on
     * it.
     */
    private ArrayList<Map<String, Object>> items;
    private ReleaseTopicClickListener itemClickListener;

    // 声明一个接口
    public interface ReleaseTopicClickListener {
        void onItemClick(View v, int position);
    }

    // 写一个公共的方法
    public void setOnItemClickListener(ReleaseTopicClickListener listener) {
        this.itemClickListener = listener;
    }

    public ReleaseTopicAdapter2(Context context, ArrayList<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add cell. With 3 images the count is 4, and position 3 binds as
        // the add cell. An empty list still yields one add cell, at position 0.
        return items.size()+1;
    }

    @Override
    public ReleaseTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建一个View
        View v = inflater.inflate(R.layout.activity_release_topic_item, parent, false);
        // 创建一个ViewHolder
        ReleaseTopicViewHolder holder = new ReleaseTopicViewHolder(v);
        holder.imageView = (ImageView)v.findViewById(R.id.img);
        holder.textView = (TextView)v.findViewById(R.id.tv);
        return holder;
    }

    @Override
    public void onBindViewHolder(ReleaseTopicViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ReleaseTopicViewHolder holder, final int position) {
        // 绑定数据到 ViewHolder 上
        if(position<items.size()){
            // The placeholder shows while Glide loads. DiskCacheStrategy.ALL keeps both the source
            // and the decoded image on disk, so rebinding a cell does not fetch the image again.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(items.get(position).get("img").toString()).apply(options).into(holder.imageView);
            // The text label belongs only to the add cell, so image cells hide it. Both branches
            // set it because holders are recycled between the two kinds of cell.
            holder.textView.setVisibility(View.GONE);
        }else{
            holder.imageView.setImageResource(R.mipmap.add_pic);
            holder.textView.setVisibility(View.VISIBLE);
        }

        //给每个item添加点击事件
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    public static class ReleaseTopicViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public ReleaseTopicViewHolder(View view) {
            super(view);
        }
    }
}
