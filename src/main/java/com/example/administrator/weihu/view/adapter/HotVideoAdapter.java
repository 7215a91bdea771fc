/*
 * Shows video entries in a RecyclerView, one map per row with a "title" entry and an "img" entry.
 * bindHolder sets the title and loads the cover image with rounded corners, falling back to a
 * local drawable when the image URL is empty. setOnItemClickListener should be called before rows
 * are bound, because the click handler is attached only while binding.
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
import com.example.administrator.weihu.controller.RoundedCornersTransform;

import java.util.List;
import java.util.Map;

public class HotVideoAdapter extends RecyclerView.Adapter<HotVideoAdapter.VideoViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener listener;
    private List<Map<String, Object>> items;
    int selectedPosition = -1;
    private boolean selectable = true;

    public HotVideoAdapter(Context context, List<Map<String, Object>> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Affects only rows bound after this call, because handlers are attached in bindHolder.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HotVideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    /**
     * Inflates each row with attachToRoot false and caches its title and image views in the
     * holder.
     */
    public VideoViewHolder createHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.home_hot_video_recy_item, viewGroup, false);
        VideoViewHolder holder = new VideoViewHolder(view);

        holder.titleView = (TextView) view.findViewById(R.id.tv);
        holder.imageView = (ImageView) view.findViewById(R.id.img);
        return holder;

    }

    @Override
    public void onBindViewHolder(VideoViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);

    }

    public void bindHolder(final VideoViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).get("title").toString());

        // Covers use a rounded-corner radius of 8, show the preload drawable while loading and are
        // cached on disk in every form.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.videolistpreload).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RoundedCornersTransform(context, 8));
        // An empty "img" value shows the preload drawable directly and makes no Glide request.
        if (items.get(position).get("img").equals("")) {
            holder.imageView.setImageResource(R.mipmap.videolistpreload);
        } else {
            // URLs from the one video host tested here are loaded unchanged, while any other URL
            // gets the width_375 style query appended.
            if (items.get(position).get("img").toString().contains("http://video.media-host.example")){
                Glide.with(context).load(items.get(position).get("img")).apply(options).into(holder.imageView);
            }else {
                Glide.with(context).load(items.get(position).get("img") + "?x-oss-process=style/width_375").apply(options).into(holder.imageView);}
        }

        // The handler reports the position captured when the row was bound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(((VideoViewHolder) holder).itemView, position);
                }
            });

        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;

        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
