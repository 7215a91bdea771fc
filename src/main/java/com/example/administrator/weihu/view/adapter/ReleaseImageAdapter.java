/*
 * Supplies a RecyclerView with the picked images followed by one extra tile for adding another
 * picture. Each map in the list holds its image source under the key img. The adapter reports one
 * more item than the list holds, and the position equal to the list size binds the add tile. A
 * callback set through setItemClickListener receives the tapped view and its position, but only
 * rows bound after it is set get it.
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

//RecyclerView列表适配器
public class ReleaseImageAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each map's img value is converted with toString, so a missing or null value throws when that
     * row binds.
     */
    private ArrayList<Map<String,Object>> items;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    int selectedPosition = -1;

    /**
     * 构造方法
     *
     * @param context Context对象
     * @param items   数据源
     */
    public ReleaseImageAdapter(Context context, ArrayList<Map<String,Object>> items) {
        super();
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    /**
     * 创建ViewHolder
     *
     * @param parent   ViewGroup对象
     * @param viewType int对象
     */
    public ReleaseImageAdapter.ImageHolder createImageHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.activity_release_topic_item, parent, false);
        ImageHolder holder = new ImageHolder(v);
        holder.image = (ImageView) v.findViewById(R.id.img);
        holder.label = (TextView) v.findViewById(R.id.tv);
        return holder;
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder   Holder对象
     * @param position int对象
     */
    public void bindViewHolder(final ImageHolder holder, final int position) {
        // Positions below the list size are images. E.g. with 3 items getItemCount is 4, and
        // position 3 shows the add_pic tile with its label visible.
        if ((position) < items.size())
        {
            RequestOptions options = new RequestOptions()//定义一个图片加载策略
                    .placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存所有版本的图片
            Glide.with(context)
                    .load(items.get(position).get("img").toString())
                    .apply(options)
                    .into(holder.image);
            // The label is hidden on image tiles because a recycled holder may come from the add
            // tile, where it was shown.
            holder.label.setVisibility(View.GONE);
        } else {
            holder.image.setImageResource(R.mipmap.add_pic);
            holder.label.setVisibility(View.VISIBLE);
        }

        // The listener is attached only if it was set before binding, and the click handler
        // reports the position this row was bound at, not its current one.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReleaseImageAdapter.ImageHolder imageHolder = (ReleaseImageAdapter.ImageHolder) holder;
        bindViewHolder(imageHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReleaseImageAdapter.ImageHolder holder = createImageHolder(parent, viewType);
        return holder;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the add tile, so an empty list still shows one tile at position 0.
        return items.size() + 1;
    }

    public void setItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;

        public ImageHolder(View v) {
            super(v);
        }
    }
}
