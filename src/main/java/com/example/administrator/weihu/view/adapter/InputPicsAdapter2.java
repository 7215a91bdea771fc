/*
 * Backs a picture picker grid: each map in the list shows one chosen image, and one extra trailing
 * cell shows an add icon with a hint. Clicks on any cell, the add cell included, go to a single
 * OnPicClickListener with the cell position. The caller can tell the add cell apart because its
 * position equals the list size.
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

public class InputPicsAdapter2 extends RecyclerView.Adapter<InputPicsAdapter2.PicViewHolder> {


    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Map<String, Object>> dataList;
    int selectedIndex = -1;
    private OnPicClickListener listener;

    public InputPicsAdapter2(Context context, ArrayList<Map<String, Object>> dataList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // The +1 is the add cell; with 2 pictures there are 3 cells, at positions 0 and 1 for
        // images and 2 for the add icon.
        return this.dataList.size() + 1;
    }
    /**
     * ViewHolder内部类，缓存优化
     */
    public static class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView imageIv;//默认是加号图片，添加后的图片在这里
        TextView tipTv;
        public PicViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PicViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.topic_details_input_pics_item, parent, false);
        PicViewHolder holder = new PicViewHolder(view);
        holder.imageIv = (ImageView) view.findViewById(R.id.img);
        holder.tipTv = (TextView) view.findViewById(R.id.tv);

        return holder;
    }

    /**
     * 类似于getView
     */
    @Override
    public void onBindViewHolder(InputPicsAdapter2.PicViewHolder holder, int position) {
        bindHolder(holder, position);

    }

    /**
     * The image and add branches each set the hint's visibility, so a recycled cell never keeps
     * the wrong state.
     */
    public void bindHolder(final InputPicsAdapter2.PicViewHolder holder, final int position) {
        if (position<this.dataList.size()) {
            Map<String, Object> hmap = this.dataList.get(position);

            RequestOptions options = new RequestOptions().placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Every map needs a non-null "img" entry; its toString() is what Glide loads.
            Glide.with(this.context).load(hmap.get("img").toString()).apply(options).into(holder.imageIv);

            holder.tipTv.setVisibility(View.GONE);
        } else {//最后一项要显示加号图片
            // Position equals the list size here, so this is the trailing add cell.
            holder.imageIv.setImageResource(R.mipmap.add_pic);
            holder.tipTv.setVisibility(View.VISIBLE);
        }

        // 如果设置了回调，则设置点击事件
        if (listener != null) {
            // A listener set after cells are bound only reaches cells bound later.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    /**
     * 设置Item点击监听
     * @param listener
     */
    public void setOnItemClickListener(OnPicClickListener listener) {
        // Set this before the list is first shown, so that every cell gets it.
        this.listener = listener;
    }
    /**
     * 点击事件，激活接口
     */
    public interface OnPicClickListener {
        void onItemClick(View view, int position);
    }
}
