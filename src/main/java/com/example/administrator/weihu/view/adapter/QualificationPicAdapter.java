/*
 * Shows uploaded qualification pictures in a RecyclerView, followed by one extra add-picture cell.
 * getItemCount reports one more than the item list. bindPicViewHolder loads an item's "img"
 * address for positions inside the list and shows the add icon for the final position. Every cell
 * passes clicks, together with its position, to the listener set through setOnItemClickListener.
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

public class QualificationPicAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Map<String, Object>> items;

    public QualificationPicAdapter(Context context, ArrayList<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;

    /**
     * Set the listener before cells are bound. Cells bound while it is null get no click handler
     * until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

    // 获得集合的长度
    @Override
    public int getItemCount() {
        // The extra slot is the add-picture cell. For example, 2 pictures give 3 cells with
        // position 2 showing the add icon, and an empty list still gives that one cell.
        return items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one kind of holder is ever created, so the cast to PicViewHolder in
        // onBindViewHolder always matches.
        return createPicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicViewHolder((PicViewHolder) holder, position);
    }


    int selectedPosition = -1;

    public PicViewHolder createPicViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_personal_info_upload_qualification_pic_item, parent, false);
        // 初始化viewholder
        PicViewHolder holder = new PicViewHolder(view);
        holder.imageView = (ImageView) view
                .findViewById(R.id.img);
        //返回 viewholder
        return holder;
    }

    // 给viewholder加载数据
    public void bindPicViewHolder(final PicViewHolder holder, final int position) {

        // Positions below the list size are pictures, and the one remaining position is the add
        // cell.
        if (position < items.size()) {
            Map<String, Object> entity = items.get(position);

            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // The value under "img" is passed as a string, so a map without that key throws a
            // NullPointerException at toString.
            Glide.with(this.context).load(entity.get("img").toString()).apply(options).into(holder.imageView);
        } else {

            holder.imageView.setImageResource(R.mipmap.addpic);
        }

        //如果设置了监听器，则设置监听器
        if (itemClickListener != null) {
            // The position is captured at bind time, so after items are inserted or removed a cell
            // reports its old position until it is bound again. The listener receives the whole
            // cell view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView,
                            position);// 为了方便处理，将position和view传出去
                }
            });

        }
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;                    // 图片

        public PicViewHolder(View convertView) {
            super(convertView);
        }
    }


}
