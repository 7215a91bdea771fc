/*
 * Lists picked pictures in a RecyclerView, followed by one add cell. Clicks on any cell go to an
 * optional listener along with the position. bindHolder loads each map's "img" value with Glide
 * and shows a fixed add picture in the final position. Unlike the topic image adapters, this one
 * has no text label, and the value is handed to Glide as it is.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;

import java.util.ArrayList;
import java.util.Map;

public class VideoInputPicsAdapter extends RecyclerView.Adapter<VideoInputPicsAdapter.VideoInputPicViewHolder> {
    private LayoutInflater inflater;
    int selectedPosition = -1;
    private Context context;
    /**
     * The caller's list, held by reference. Each map's "img" value goes straight to Glide's load,
     * so any type that method accepts works, such as a path string or a Uri.
     */
    private ArrayList<Map<String, Object>> items;
    private VideoInputPicClickListener itemClickListener;
    // 声明一个接口
    public interface VideoInputPicClickListener {
        void onItemClick(View v, int position);
    }

    // 写一个公共的方法
    public void setOnItemClickListener(VideoInputPicClickListener listener) {
        itemClickListener = listener;
    }

    public VideoInputPicsAdapter(Context c, ArrayList<Map<String, Object>> list) {
        inflater = LayoutInflater.from(c);
        items = list;
        context = c;
    }

    @Override
    public int getItemCount() {
        // One cell beyond the list, for the add button. For example, 2 pictures give 3 cells:
        // positions 0 and 1 load images and position 2 shows addpic.
        return items.size()+1;
    }

    @Override
    public VideoInputPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建一个View
        View v = inflater.inflate(R.layout.video_details_input_pics_item, parent, false);
        // 创建一个ViewHolder
        VideoInputPicViewHolder holder = new VideoInputPicViewHolder(v);
        // The image is the only view bound, and it is found once per inflated cell.
        holder.imageView = (ImageView) v.findViewById(R.id.img);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoInputPicViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(VideoInputPicViewHolder holder, final int position) {
        // 绑定数据到 ViewHolder 上
        if(position<items.size()){
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // The placeholder shows until Glide delivers the image. Disk caching of both source
            // and decoded data avoids loading it again when cells rebind.
            Glide.with(context).load(items.get(position).get("img")).apply(options).into(holder.imageView);
        }else{
            holder.imageView.setImageResource(R.mipmap.addpic);
        }
        //给每个item添加点击事件
        if (itemClickListener != null) {
            // Set only while a listener exists. It reports the add cell and the image cells alike,
            // leaving the listener to compare the position with the list size.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public static class VideoInputPicViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public VideoInputPicViewHolder(View view) {
            super(view);
        }
    }
}
