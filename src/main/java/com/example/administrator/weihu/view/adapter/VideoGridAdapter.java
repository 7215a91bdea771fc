/*
 * Fills a grid of videos from string-keyed maps, showing each video's title and cover image. Grid
 * cells are inflated only when no recycled view is offered, and their title and image views are
 * cached in a holder stored as the cell's tag. Covers hosted on the video domain are loaded
 * unchanged, while other covers get a width-375 processing style suffix. Both kinds of cover use
 * the same placeholder, caching and corner transform.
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
import com.example.administrator.weihu.controller.RoundedCornersTransform;

import java.util.List;
import java.util.Map;

/**
 * 视频列表界面的列表数据适配器
 */
public class VideoGridAdapter extends BaseAdapter {

    private Context context;
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;

    public VideoGridAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final VideoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.label_all_video_gridview_item, null);
            holder = new VideoViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        // The request options are built on every call and shared by both branches below, so the
        // placeholder, full disk caching and the RoundedCornersTransform apply whichever URL form
        // is used.
        RequestOptions requestOption = new RequestOptions()
                .placeholder(R.mipmap.videolistpreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCornersTransform(context, 8));
        //视频域名下的图片不加oss裁剪参数
        if (items.get(position).get("img").toString().contains("http://video.cdn.example")) {
            // The host check is a substring match on the URL text, so any URL containing the video
            // host is passed to Glide exactly as stored in the map.
            Glide.with(context)
                    .load(items.get(position).get("img"))
                    .apply(requestOption)
                    .into(holder.imageView);
        } else {
            // Concatenation converts the stored value with String.valueOf before the style suffix
            // is appended.
            Glide.with(context)
                    .load(items.get(position).get("img") + "?x-oss-process=style/width_375")
                    .apply(requestOption)
                    .into(holder.imageView);
        }
        // The title is converted with toString, so each map needs a non-null "title" as well as
        // the non-null "img" checked above.
        holder.titleTv.setText(items.get(position).get("title").toString());
        return convertView;
    }



    class VideoViewHolder {
        TextView titleTv;
        ImageView imageView;
    }
}
