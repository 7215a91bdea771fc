/*
 * Lists exchangeable store goods in a RecyclerView, each with a name, an exchange count, a points
 * price and a square image. Items marked as on promotion show the discounted price, with the
 * regular price struck through beside it. On every bind, the image is resized to half of the
 * screen width minus a fixed margin. Clicks go to the optional listener along with the position
 * captured at bind time.
 */
package com.example.administrator.weihu.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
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

/**
 * 我的积分兑换界面列表
 */

public class MineIntegralAdapter extends RecyclerView.Adapter<MineIntegralAdapter.MineIntegralViewHolder> {

    private LayoutInflater inflater;
    private List<Map<String, Object>> items;
    private OnIntegralItemClickListener listener;
    private Context context;

    public interface OnIntegralItemClickListener {
        void onItemClick(View view, int index);
    }

    public void setOnItemClickListener(OnIntegralItemClickListener listener) {
        this.listener = listener;
    }

    public MineIntegralAdapter(Context context, List<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MineIntegralAdapter.MineIntegralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onBindViewHolder(MineIntegralAdapter.MineIntegralViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public MineIntegralViewHolder buildHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.mine_integral_recy_item, parent, false);
        MineIntegralViewHolder holder = new MineIntegralViewHolder(view);
        holder.titleTv = (TextView) view.findViewById(R.id.title_tv);
        holder.contentTv = (TextView) view.findViewById(R.id.content_tv);
        holder.exchangeNumTv = (TextView) view.findViewById(R.id.exchange_num);
        holder.originalTv = (TextView) view.findViewById(R.id.original_tv);
        holder.imageView=(ImageView)view.findViewById(R.id.img);

        return holder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindHolder(final MineIntegralViewHolder holder, final int position) {
        // The maps need non-null "expendCount", "name", "activity" and "price" values for
        // toString. "discountprice" and "img" are joined by string concatenation instead, so they
        // are converted with String.valueOf.
        holder.exchangeNumTv.setText(items.get(position).get("expendCount").toString() + "兑换");
        holder.titleTv.setText(items.get(position).get("name").toString());
        // "activity" is compared as text, so only the exact string "true" selects the promotion
        // layout. For example, price 500 and discountprice 400 shows "400积分" with a struck-through
        // "500".
        if (items.get(position).get("activity").toString().equals("true")){
            holder.originalTv.setVisibility(View.VISIBLE);
            holder.contentTv.setText(items.get(position).get("discountprice") + "积分");
            holder.originalTv.setText(items.get(position).get("price").toString());
            // The strike-through is set on the original-price view's paint and is not cleared
            // again; the non-promotion branch hides that view instead.
            holder.originalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            // GONE removes the original-price view from the layout, so a recycled promotion row
            // shows only the regular price.
            holder.originalTv.setVisibility(View.GONE);
            holder.contentTv.setText(items.get(position).get("price").toString() + "积分");
        }
        // The screen metrics are read through ScreenUtil after init is called with the context,
        // before the width and density getters are used below.
        ScreenUtil.init(context);
        ViewGroup.LayoutParams para;
        para = holder.imageView.getLayoutParams();
        // Width and height use the same expression, which makes the image square. With a screen
        // width of 1080 and a density of 3, 1080 − 3×46 = 942, and integer division by 2 gives
        // 471.
        para.height=(int)(ScreenUtil.getScreenWidth()-(ScreenUtil.getDensity()*46))/2;
        para.width=(int)(ScreenUtil.getScreenWidth()-(ScreenUtil.getDensity()*46))/2;
        holder.imageView.setLayoutParams(para);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.healthinfopreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The image URL gets a query suffix that selects a width-375 processing style. The
        // placeholder and full disk caching match the health list adapters.
        Glide.with(context)
                .load((items.get(position).get("img") + "?x-oss-process=style/width_375"))
                .apply(requestOptions)
                .into(holder.imageView);

        // A click handler is attached only if a listener was already set when this row was bound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }


    }

    public static class MineIntegralViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public TextView contentTv;
        public TextView exchangeNumTv;
        public TextView originalTv;
        ImageView imageView;

        public MineIntegralViewHolder(View view) {
            super(view);
        }
    }
}
