/*
 * Shows zone entries in a RecyclerView, one map per row, each with an image and an optional
 * "updated" marker. bindHolder loads the "img" URL with rounded corners and shows uploadImageView
 * when the map's "update" entry is the string true. setHideUpdate forces that marker off for every
 * row, and setOnItemClickListener sets the click callback. Both are read only during bindHolder,
 * so they affect only rows bound after the call.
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
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.RoundedCornersTransform;

import java.util.List;
import java.util.Map;

public class HotZoneAdapter extends RecyclerView.Adapter<HotZoneAdapter.ZoneViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;
    int selectedPosition = -1;
    private OnItemClickListener listener;
    private boolean hideUpdate = false;
    private String keyword = "";
    private String title = "";

    public HotZoneAdapter(Context context, List<Map<String, Object>> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * When true, the update marker is hidden on every row, whatever each row's "update" value is.
     * Already bound rows change only when they are rebound.
     */
    public void setHideUpdate(boolean bln) {
        hideUpdate = bln;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HotZoneAdapter.ZoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    /**
     * Inflates each row with attachToRoot false and caches its child views in the holder for
     * reuse.
     */
    public ZoneViewHolder createHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.home_hot_zone_recy_item, viewGroup, false);
        ZoneViewHolder holder = new ZoneViewHolder(view);

        holder.titleView = (TextView) view.findViewById(R.id.title_tv);
        holder.contentView = (TextView) view.findViewById(R.id.content_tv);
        holder.imageView = (ImageView) view.findViewById(R.id.img);
        holder.uploadImageView = (ImageView) view.findViewById(R.id.upload_img);
        return holder;

    }

    @Override
    public void onBindViewHolder(HotZoneAdapter.ZoneViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    public void bindHolder(final ZoneViewHolder holder, final int position) {
        // Zone images are rounded with radius 5 and show place_holder165_100 while loading.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.place_holder165_100).transform(new RoundedCornersTransform(context, 5));
        // An empty "img" value gets the videolistpreload drawable instead, and no Glide request is
        // made.
        if (items.get(position).get("img").equals("")) {
            holder.imageView.setImageResource(R.mipmap.videolistpreload);
        } else {
            Glide.with(context).load(items.get(position).get("img")).apply(options).into(holder.imageView);
        }

        if (hideUpdate) {
            holder.uploadImageView.setVisibility(View.GONE);
        } else {
            // The value is compared through toString, so either a Boolean true or the string
            // "true" shows the marker. Any other value hides it, and a missing "update" key would
            // throw.
            if (items.get(position).get("update").toString().equals("true")) {
                holder.uploadImageView.setVisibility(View.VISIBLE);
            } else {
                holder.uploadImageView.setVisibility(View.GONE);
            }
        }

        // The click listener is attached only when one is set at bind time, and it reports the
        // position captured then.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(((ZoneViewHolder) holder).itemView, position);
                }
            });

        }
    }

    public static class ZoneViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        ImageView imageView;
        ImageView uploadImageView;

        public ZoneViewHolder(View itemView) {
            super(itemView);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
