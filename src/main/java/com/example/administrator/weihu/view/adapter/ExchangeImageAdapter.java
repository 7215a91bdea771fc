/*
 * Feeds a RecyclerView with one image per row map, loading the map's img URL with a width style
 * appended, a placeholder and full disk caching. onCreateViewHolder, onBindViewHolder and
 * onViewRecycled delegate to createImageViewHolder, bindImageViewHolder and
 * recycleImageViewHolder, and the last cancels the row's image load before the holder is reused.
 * Each map needs a non-null img value.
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

public class ExchangeImageAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private ArrayList<Map<String, Object>> items;
    private Context context;
    private OnItemClickListener itemClickListener;

    int selectedPosition = -1;

    private String imageUrl = "";

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * 静态类，基于RecyclerView的ViewHolder
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder{
        /**
         * Filled by createImageViewHolder right after construction, not by the constructor.
         */
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 构造函数
     */
    public ExchangeImageAdapter(Context context, ArrayList<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    /**
     * 返回行数
     * @return item数目
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 创建ImageViewHolder
     * @param parent 最外层的ViewGroup
     * @param viewType view类型
     * @return 返回的ImageViewHolder
     */
    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.exchange_details_img_recy_item, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        holder.imageView = view.findViewById(R.id.img);
        return holder;
    }

    /**
     * 重写create
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    /**
     * 绑定ImageViewHolder
     * @param holder 绑定什么ImageViewHolder
     * @param position 绑定第几个数据
     */
    public void bindImageViewHolder(ImageViewHolder holder, final int position) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.bagpreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // imageUrl is overwritten on every bind, so it holds only the most recently bound row's
        // URL. Example: img a.png loads a.png?x-oss-process=style/width_750.
        imageUrl = items.get(position).get("img").toString()+"?x-oss-process=style/width_750";
        Glide.with(context).load(imageUrl).apply(options).into(holder.imageView);
        // The click handler is attached only when a listener exists at bind time, and it reports
        // the position captured then.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * 重写bind
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageViewHolder((ImageViewHolder)holder, position);
    }


    /**
     * 回收的时候，清除holder绑定的glide
     * @param holder 要清除的holder
     */
    public void recycleImageViewHolder(ImageViewHolder holder) {
        if(holder != null) {
            // Clearing stops an unfinished load from landing in the image after the holder is
            // rebound to another row; a null holder skips it, but the super call still runs.
            Glide.with(context).clear(holder.imageView);
        }
        super.onViewRecycled(holder);
    }

    /**
     * 重写回收
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleImageViewHolder((ImageViewHolder)holder);
    }

}
