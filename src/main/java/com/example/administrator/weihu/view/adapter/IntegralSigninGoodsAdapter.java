/*
 * Shows goods images from each map's "img" entry in a RecyclerView. On every bind it sizes the
 * image to a square derived from the screen width and loads it through Glide with a placeholder,
 * full disk caching and center crop. onCreateViewHolder inflates the row and caches its ImageView;
 * onBindViewHolder casts the holder and delegates to bindViewHolder. A listener passed to
 * setOnItemClickListener before binding receives the clicked view and its position.
 */
package com.example.administrator.weihu.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ScreenUtil;

import java.util.ArrayList;
import java.util.Map;

public class IntegralSigninGoodsAdapter extends RecyclerView.Adapter {
    private ArrayList<Map<String,Object>> goodsList;
    private Context context;

    int    selectedPosition=-1;
    private LayoutInflater inflater;


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only holder source.
        bindViewHolder((IntegralSigninGoodsViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,

                                         int viewType) {
        return createItemViewHolder(parent,viewType);
    }


    public IntegralSigninGoodsAdapter(Context context, ArrayList<Map<String,Object>> goodsList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public IntegralSigninGoodsViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(
                R.layout.integral_signin_goods_recy_item, parent, false);

        IntegralSigninGoodsViewHolder viewHolder = new IntegralSigninGoodsViewHolder(itemView);
        viewHolder.goodsImage = (ImageView) itemView.findViewById(R.id.img);

        return viewHolder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindViewHolder(final IntegralSigninGoodsViewHolder holder, final int position) {
        // ScreenUtil is initialised with the context before its width and density are read below.
        ScreenUtil.init(context);
        ViewGroup.LayoutParams params=holder.goodsImage.getLayoutParams();
        // The side length is (screen width minus 76 scaled by density), truncated to int, then
        // times 2 and integer-divided by 5. For example, a width of 1080 at density 3 gives 1080
        // minus 228, which is 852; 852 times 2 is 1704, and 1704 / 5 is 340 px. Height and width
        // use the same formula, so the image is square.
        params.height=(int) (ScreenUtil.getScreenWidth()-76* ScreenUtil.getDensity())*2/5;
        params.width=(int)(ScreenUtil.getScreenWidth()-76* ScreenUtil.getDensity())*2/5;
        holder.goodsImage.setLayoutParams(params);

        // The placeholder shows while loading, DiskCacheStrategy.ALL caches both the source and
        // the transformed image, and centerCrop fills the square without distortion.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.bagpreload).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).centerCrop();

        // A fixed processing-style query is appended to the URL, so the "img" value must not
        // already carry its own query string.
        com.bumptech.glide.Glide.with(context)
                .load(goodsList.get(position).get("img")+"?x-oss-process=style/width_250")
                .apply(options)
                .into(holder.goodsImage);

        // The handler captures the position from this bind and is attached only if a listener is
        // already set.
        if (itemClickListener != null) {
            // 如果设置了回调，则设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * The single ImageView is filled in by createItemViewHolder.
     */
    public static class IntegralSigninGoodsViewHolder extends RecyclerView.ViewHolder {
        public IntegralSigninGoodsViewHolder(View itemView) {
            super(itemView);
        }
        ImageView goodsImage;
    }
}
