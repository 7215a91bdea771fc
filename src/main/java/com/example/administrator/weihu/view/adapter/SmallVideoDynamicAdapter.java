/*
 * Shows small video cards built from maps that hold "hot", "zan" and "img" entries. Each card
 * shows a play count, a like count and a rounded-corner cover image. onCreateViewHolder caches the
 * card's three views. bindDynamicItem sizes the cover from the screen width, fills in the counts,
 * starts the image load and attaches the optional click listener.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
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
import com.example.administrator.weihu.controller.RoundedCornersTransform;
import com.example.administrator.weihu.controller.ScreenUtil;

import java.util.List;
import java.util.Map;

public class SmallVideoDynamicAdapter extends RecyclerView.Adapter<SmallVideoDynamicAdapter.DynamicViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<Map<String, Object>> dataList;
    int  selectedIndex = -1;
    private DynamicItemClickListener itemClickListener;

    public SmallVideoDynamicAdapter(Context context, List<Map<String, Object>> dataList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(DynamicItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDynamicViewHolder(parent, viewType);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        bindDynamicItem(holder, position);
    }

    public DynamicViewHolder createDynamicViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.small_video_dynamic_recy_item, parent, false);
        DynamicViewHolder viewHolder = new DynamicViewHolder((itemView));
        viewHolder.numText = itemView.findViewById(R.id.num_tv);
        viewHolder.zanNumText = itemView.findViewById(R.id.zannum_tv);
        viewHolder.image = itemView.findViewById(R.id.img);

        return viewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindDynamicItem(final DynamicViewHolder holder, final int position) {
        // The cover height is worked out again on every bind as (screen width - density * 40) *
        // 1.3 / 3. For example, width 1080 and density 3 give (1080 - 120) * 1.3 / 3 = 416.
        ScreenUtil.init(context);
        float padding = ScreenUtil.getDensity();
        ViewGroup.LayoutParams params =holder.image.getLayoutParams();
        params.height = (int) ((ScreenUtil.getScreenWidth()-padding*40)*1.3/3);
        holder.image.setLayoutParams(params);

        // Each count is joined to fixed suffix text by string concatenation, so a missing key
        // shows as "null".
        holder.numText.setText(dataList.get(position).get("hot")+"次播放");
        holder.zanNumText.setText(dataList.get(position).get("zan")+"赞");

        // Covers get rounded corners with radius argument 8 and are cached on disk. "img" must be
        // present, because toString is called on it.
        RequestOptions requestOption=new RequestOptions().placeholder(R.mipmap.videolistpreload).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RoundedCornersTransform(context,8));
        if (dataList.get(position).get("img").toString().contains("http://video.mediahost.example")) {
            // URLs containing the video host checked here load as given. All others get a style
            // query suffix appended.
            Glide.with(context).load(dataList.get(position).get("img")).apply(requestOption).into(holder.image);
        } else {
            Glide.with(context).load(dataList.get(position).get("img")+"?x-oss-process=style/width_250").apply(requestOption).into(holder.image);
        }

        // The listener must be set before binding. The position it reports is the one captured
        // when the card was bound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public static class DynamicViewHolder extends RecyclerView.ViewHolder {
        TextView numText, zanNumText;
        ImageView image;
        public DynamicViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface DynamicItemClickListener {
        void onItemClick(View view, int position);
    }

}
