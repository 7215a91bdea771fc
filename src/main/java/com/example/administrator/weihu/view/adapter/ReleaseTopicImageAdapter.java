/*
 * Binds a list of image maps to RecyclerView cells and appends one more cell that acts as an add
 * button. bindHolder compares the position with the list size. Positions inside the list load
 * their "img" value through Glide with a placeholder and hide the label. The final position gets
 * the fixed add picture with its label shown. A registered listener receives clicks on every cell,
 * with the position captured when the cell was bound.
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

public class ReleaseTopicImageAdapter extends RecyclerView.Adapter<ReleaseTopicImageAdapter.ReleaseTopicImageViewHolder> {
    private LayoutInflater inflater;
    int selectedPosition = -1;
    private Context context;
    /**
     * The caller's own list, not a copy. After adding or removing an image the caller must call a
     * notify method, or the add cell's position will not move.
     */
    private ArrayList<Map<String, Object>> items;
    private ReleaseTopicImageClickListener itemClickListener;

    // 声明一个接口
    public interface ReleaseTopicImageClickListener {
        void onItemClick(View v, int position);
    }

    // 写一个公共的方法
    public void setOnItemClickListener(ReleaseTopicImageClickListener listener) {
        // Only holders bound after this call get the listener, because bindHolder reads the field
        // at bind time.
        itemClickListener = listener;
    }

    public ReleaseTopicImageAdapter(Context context, ArrayList<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One more than the image count. For example, 0 images give a single add cell at position
        // 0.
        return items.size()+1;
    }

    @Override
    public ReleaseTopicImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建一个View
        View v = inflater.inflate(R.layout.activity_release_topic_item, parent, false);
        // 创建一个ViewHolder
        ReleaseTopicImageAdapter.ReleaseTopicImageViewHolder holder = new ReleaseTopicImageAdapter.ReleaseTopicImageViewHolder(v);
        holder.imageView = (ImageView) v.findViewById(R.id.img);
        holder.textView = (TextView) v.findViewById(R.id.tv);
        return holder;
    }

    @Override
    public void onBindViewHolder(ReleaseTopicImageViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ReleaseTopicImageAdapter.ReleaseTopicImageViewHolder holder, final int position) {
        // 绑定数据到 ViewHolder 上
        if(position<items.size()){
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // The "img" value is turned into a string before loading, so it must be non-null and
            // its string form must be something Glide can load, such as a path or address.
            Glide.with(context).load(items.get(position).get("img").toString()).apply(options).into(holder.imageView);
            holder.textView.setVisibility(View.GONE);
        }else{
            holder.imageView.setImageResource(R.mipmap.add_pic);
            // The add cell shows its label and image cells hide it. Both branches set it because a
            // recycled holder may have been either kind of cell.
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

    public static class ReleaseTopicImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public ReleaseTopicImageViewHolder(View view) {
            super(view);
        }
    }
}
