/*
 * Feeds a RecyclerView with rows built from HotUnsolveAdvisoryEntity objects: a title, a content
 * text and an image that is shown or removed for each entity. onCreateViewHolder inflates the row
 * and caches its three views in the holder. onBindViewHolder hands off to bindHolder, which fills
 * those views and, when a listener is registered, sends clicks on the whole row to it. The
 * listener is read at bind time, so it reaches only rows bound after it is set.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.HotUnsolveAdvisoryEntity;

import java.util.List;

/**
 * Shows one row per HotUnsolveAdvisoryEntity. The constructor keeps the caller's list object itself,
 * so the caller must call the notify methods after changing it.
 */
public class HotUnsolveAdvisoryAdapter2 extends RecyclerView.Adapter<HotUnsolveAdvisoryAdapter2.HotUnsolveViewHolder> {
    private LayoutInflater inflater;
    int selectedPosition = -1;
    private List<HotUnsolveAdvisoryEntity> items;
    private Context context;
    /**
     * Null until setOnItemClickListener is called. While it is null, bindHolder attaches no click
     * handler.
     */
    private OnAdvisoryItemClickListener itemClickListener;

    // 声明一个接口
    public interface OnAdvisoryItemClickListener {
        void onItemClick(View v, int position);
    }

    // 写一个公共的方法
    public void setOnItemClickListener(OnAdvisoryItemClickListener listener) {
        itemClickListener = listener;
    }

    public HotUnsolveAdvisoryAdapter2(Context context, List<HotUnsolveAdvisoryEntity> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One row per entity, with no extra header or footer cell.
        return items.size();
    }

    @Override
    public HotUnsolveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建一个View
        View v = inflater.inflate(com.example.administrator.weihu.R.layout.hot_unsolve_advisory_recy_item, parent, false);
        // 创建一个ViewHolder
        HotUnsolveViewHolder holder = new HotUnsolveViewHolder(v);
        // The views are found once here, so bindHolder never searches the layout again when the
        // holder is reused.
        holder.titleImage = (ImageView) v.findViewById(com.example.administrator.weihu.R.id.title_img);
        holder.titleView = (TextView) v.findViewById(com.example.administrator.weihu.R.id.title_tv);
        holder.contentView = (TextView) v.findViewById(com.example.administrator.weihu.R.id.content_tv);
        return holder;
    }

    @Override
    public void onBindViewHolder(HotUnsolveViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(HotUnsolveViewHolder holder, final int position) {
        // 绑定数据到 ViewHolder 上
        if (position < items.size()) {
            // getTitleImg is a flag: true shows the title image, and false removes it with GONE so
            // it takes no space. Both branches set visibility because a recycled holder may carry
            // the other state.
            if(items.get(position).getTitleImg()){
                holder.titleImage.setVisibility(View.VISIBLE);
            }else{
                holder.titleImage.setVisibility(View.GONE);
            }
            holder.titleView.setText(items.get(position).getTitle());
            holder.contentView.setText(items.get(position).getContent());
        }
        //给每个item添加点击事件
        if (itemClickListener != null) {
            // The position captured at bind time is passed to the listener unchanged, together
            // with the row's root view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public static class HotUnsolveViewHolder extends RecyclerView.ViewHolder {
        ImageView titleImage;
        TextView titleView;
        TextView contentView;

        public HotUnsolveViewHolder(View view) {
            super(view);
        }
    }
}
