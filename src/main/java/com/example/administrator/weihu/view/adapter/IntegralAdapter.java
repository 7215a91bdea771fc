/*
 * Shows points-shop items in a RecyclerView from a list of maps keyed by field name.
 * onCreateViewHolder inflates a row and caches its child views in the holder. onBindViewHolder
 * then chooses a discounted or normal price display, sizes the image to a square and loads it with
 * Glide. A click listener set before binding receives the row view and its position.
 */
package com.example.administrator.weihu.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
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
import com.example.administrator.weihu.controller.ScreenUtil;

import java.util.List;
import java.util.Map;

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.IntegralViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Each map needs non-null "activity", "price", "name" and "expendCount" values, since toString
     * is called on them. "discountprice" and "img" are only concatenated, so a missing one prints
     * as "null".
     */
    private List<Map<String, Object>> items;
    private OnItemClickListener itemClickListener;

    public IntegralAdapter(Context context, List<Map<String, Object>> items) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * The listener is attached during binding, so only rows bound after this call report clicks.
     */
    public void setItemClickListener(final OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public IntegralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.mine_integral_recy_item, parent, false);
        IntegralViewHolder holder = new IntegralViewHolder(v);

        holder.titleView = (TextView) v.findViewById(R.id.title_tv);
        holder.contentView = (TextView) v.findViewById(R.id.content_tv);
        holder.exchangeView = (TextView) v.findViewById(R.id.exchange_num);
        holder.originalPriceView = (TextView) v.findViewById(R.id.original_tv);
        holder.imageView = (ImageView) v.findViewById(R.id.img);

        return holder;
    }

    @TargetApi(17)
    @Override
    public void onBindViewHolder(final IntegralViewHolder holder, final int position) {

        // The value is compared as text, so both a Boolean true and the string "true" select the
        // discount layout.
        if (items.get(position).get("activity").toString().equals("true")) {
            holder.originalPriceView.setVisibility(View.VISIBLE);
            // Discounted rows show the discount price in points as the main figure and the
            // original price in a separate, struck-through view.
            holder.contentView.setText(items.get(position).get("discountprice") + "积分");
            holder.originalPriceView.setText(items.get(position).get("price").toString());
            holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Hiding the original-price view matters because holders are reused. A row recycled
            // from a discounted item would otherwise still show it.
            holder.originalPriceView.setVisibility(View.GONE);
            holder.contentView.setText(items.get(position).get("price").toString() + "积分");
        }

        holder.titleView.setText(items.get(position).get("name").toString());
        holder.exchangeView.setText(items.get(position).get("expendCount").toString() + "兑换");

        ScreenUtil.init(context);
        ViewGroup.LayoutParams imgParams = holder.imageView.getLayoutParams();
        // Width and height get the same side: screen width minus 46 density-scaled units, halved.
        // For example, a 1080-pixel screen at density 3 gives (1080 − 138) / 2 = 471 pixels.
        imgParams.height = (int) (ScreenUtil.getScreenWidth() - ScreenUtil.getDensity() * 46) / 2;
        imgParams.width = (int) (ScreenUtil.getScreenWidth() - ScreenUtil.getDensity() * 46) / 2;
        holder.imageView.setLayoutParams(imgParams);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.healthinfopreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // A fixed width style query is appended to the image URL. The placeholder shows until
        // loading ends, and disk caching is set to ALL.
        Glide.with(context)
                .load(items.get(position).get("img") + "?x-oss-process=style/width_375")
                .apply(options)
                .into(holder.imageView);

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured at bind time, so the reported index is the one the row
                    // had when it was last bound.
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class IntegralViewHolder extends RecyclerView.ViewHolder {

        public TextView contentView;
        public TextView titleView;
        public TextView originalPriceView;
        public TextView exchangeView;
        ImageView imageView;

        public IntegralViewHolder(View itemView) {
            super(itemView);

        }
    }
}
