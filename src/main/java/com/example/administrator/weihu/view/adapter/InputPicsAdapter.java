/*
 * Shows picked images in a RecyclerView and always adds one extra tile at the end for adding a
 * picture. getItemCount reports one more than the data size. For real positions, bindItem loads
 * each map's "img" value with Glide; for the last position it shows the add icon. Taps on any
 * tile, including the add tile, go to the optional OnPicClickListener with the position.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.weihu.R;

import java.util.ArrayList;
import java.util.Map;

public class InputPicsAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<Map<String, Object>> data;
    private OnPicClickListener listener;// 自定义item监听
    private LayoutInflater inflater;
    int selectedPosition = -1;//选中的位置

    public InputPicsAdapter(Context context,
                      ArrayList<Map<String, Object>> data) {

        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    // 用于设置item监听
    public void setOnPicClickListener(OnPicClickListener listener) {
        this.listener = listener;
    }

    public static class InputPicViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public InputPicViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InputPicsAdapter.InputPicViewHolder holder = (InputPicsAdapter.InputPicViewHolder) viewHolder;
        bindItem(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createInputPicViewHolder(viewGroup, position);
    }

    // 末尾多出一项用于添加图片
    @Override
    public int getItemCount() {
        // With 3 images this returns 4, and position 3 is the add tile; an empty list still shows
        // that single tile.
        return data.size() + 1;
    }

    public InputPicViewHolder createInputPicViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_details_input_pics_item, parent, false);
        final InputPicViewHolder holder = new InputPicViewHolder(view);

        holder.image = (ImageView) view.findViewById(R.id.img);

        return holder;
    }

    public void bindItem(final InputPicViewHolder holder, final int position) {

        if(position < data.size())
        {
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.mipmap.bagpreload).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            // The "img" value is passed to Glide unchanged, so it may hold any source Glide can
            // load.
            com.bumptech.glide.Glide.with(context).load(data.get(position).get("img")).apply(requestOptions).into(holder.image);
        }
        else
        {
            // Setting the resource directly replaces whatever image a recycled holder was still
            // showing.
            holder.image.setImageResource(R.mipmap.addpic);
        }

        // 如果设置了监听器，则小心监听
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });

        }
    }

    /**
     * 自定义item监听器,监听RecyclerView的item事件
     */
    public interface OnPicClickListener {

        /**
         * The position equals the data size when the add tile was tapped.
         */
        public void onItemClick(View view, int position);

    }
}
