/*
 * Lists topic images in a RecyclerView with one extra add tile after the last image, reading each
 * image location from a map's "img" entry. Holders cache the image and label views once, at
 * creation. bindItem either loads an image or shows the add tile, and forwards taps to a listener
 * when one is set.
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

public class TopicImageAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private TopicImageClickListener listener;
    private Context context;
    private ArrayList<Map<String, Object>> items;
    int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TopicImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public TopicImageAdapter(Context context, ArrayList<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    /**
     * Must be set before rows are bound. The listener check runs at bind time, so rows bound
     * earlier get no click handler until they are rebound.
     */
    public void setItemClickListener(TopicImageClickListener listener) {
        this.listener = listener;
    }

    //    加一用于填充添加按钮
    @Override
    public int getItemCount() {
        // An empty list still yields one row: the add tile at position 0.
        return this.items.size() + 1;
    }

    public TopicImageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_release_topic_item, parent, false);
        TopicImageViewHolder viewHolder = new TopicImageViewHolder(view);
        viewHolder.image = (ImageView) view.findViewById(R.id.img);
        viewHolder.label = (TextView) view.findViewById(R.id.tv);
        return viewHolder;
    }


    public void bindItem(final TopicImageViewHolder holder, final int position) {
        //      当position<counts时，填充图片
        if (position < this.items.size()) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Loads the string form of "img" with a placeholder and with every variant cached on
            // disk. A missing "img" key throws when toString is called.
            Glide.with(context).load(this.items.get(position).get("img").toString()).apply(options).into(holder.image);
            // Label visibility is set in both branches, since a recycled holder may have shown the
            // add tile before.
            holder.label.setVisibility(View.GONE);
        } else {
//            否则，填充添加图片
            holder.image.setImageResource(R.mipmap.add_pic);
            holder.label.setVisibility(View.VISIBLE);
        }
        // Taps report the bound position; a value equal to items.size() means the add tile.
        if(this.listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    //    内部类，用于对控件进行映射
    public static class TopicImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;

        public TopicImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface TopicImageClickListener {
        void onItemClick(View view, int position);
    }
}
