/*
 * Shows a RecyclerView grid of picked images followed by one trailing add tile, taking image
 * locations from the "img" entry of each map. createItemViewHolder inflates the tile and caches
 * its image and label. bindItem fills either an image or the add tile, and an optional click
 * listener receives the tapped position.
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

public class ReleaseTopicPicAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private ReleaseTopicClickListener listener;
    private Context context;
    private ArrayList<Map<String, Object>> items;
    int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ReleaseTopicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ReleaseTopicPicAdapter(Context context, ArrayList<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Takes effect only on rows bound afterwards. Rows already on screen have no click handler
     * until they are rebound.
     */
    public void setItemClickListener(ReleaseTopicClickListener listener) {
        this.listener = listener;
    }

    //    加一用于填充添加按钮
    @Override
    public int getItemCount() {
        // With 3 images this returns 4: positions 0 to 2 are images and position 3 is the add
        // tile.
        return this.items.size() + 1;
    }

    public ReleaseTopicViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_release_topic_item, parent, false);
        ReleaseTopicViewHolder viewHolder = new ReleaseTopicViewHolder(view);
        viewHolder.image = (ImageView) view.findViewById(R.id.img);
        viewHolder.label = (TextView) view.findViewById(R.id.tv);
        return viewHolder;
    }


    public void bindItem(final ReleaseTopicViewHolder holder, final int position) {
        //      当position<counts时，填充图片
        if (position < this.items.size()) {
            // Image rows load the string form of "img" through Glide, with a placeholder and full
            // disk caching. Each image map must hold a non-null "img".
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(this.items.get(position).get("img").toString()).apply(options).into(holder.image);
            // The label is hidden here and shown for the add tile. It is set in both branches
            // because a holder can be recycled between the two kinds of row.
            holder.label.setVisibility(View.GONE);
        } else {
//            否则，填充添加图片
            holder.image.setImageResource(R.mipmap.add_pic);
            holder.label.setVisibility(View.VISIBLE);
        }
        // The position handed to the listener equals items.size() exactly when the add tile was
        // tapped.
        if(listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    //    内部类，用于对控件进行映射
    public static class ReleaseTopicViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;

        public ReleaseTopicViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ReleaseTopicClickListener {
        void onItemClick(View view, int position);
    }
}
