/*
 * Displays a list of image maps in a RecyclerView, one ResizableImageView row per map. An empty
 * "img" string shows the local placeholder. Any other value is loaded through Glide as a URL, with
 * a fixed style query appended. Row taps go to the optional OnItemClickListener with the bound
 * position.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.ResizableImageView;

import java.util.ArrayList;
import java.util.Map;

public class PicShowAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<Map<String, Object>> data;
    private PicShowAdapter.OnItemClickListener listener;// 自定义item监听
    private LayoutInflater inflater;
    int selectedPosition = -1;//选中的位置

    public PicShowAdapter(Context context,
                           ArrayList<Map<String, Object>> data) {

        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    // 用于设置item监听
    public void setOnItemClickListener(PicShowAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {

        ResizableImageView image;

        public PicViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PicViewHolder holder = (PicViewHolder) viewHolder;
        bindItem(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createPicViewHolder(viewGroup, position);
    }

    @Override
    public int getItemCount() {
        // One row per map, with no extra tiles.
        return data.size();
    }

    public PicShowAdapter.PicViewHolder createPicViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_advisory_details_show_pic_item, parent, false);
        final PicShowAdapter.PicViewHolder holder = new PicShowAdapter.PicViewHolder(view);

        holder.image = (ResizableImageView) view.findViewById(R.id.img);

        return holder;
    }

    public void bindItem(final PicShowAdapter.PicViewHolder holder, final int position) {
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.bagpreload).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        // toString means every map needs an "img" entry; a missing one throws here.
        if(data.get(position).get("img").toString().equals("")) {
            // The empty case sets the placeholder directly, so Glide is never asked to load an
            // empty URL.
            holder.image.setImageResource(R.mipmap.bagpreload);
        }
        else {
            // For example, "a.jpg" is requested as "a.jpg?x-oss-process=style/width_750". The
            // placeholder and caching of every version on disk come from requestOptions.
            com.bumptech.glide.Glide.with(context).load(data.get(position).get("img").toString() + "?x-oss-process=style/width_750").apply(requestOptions).into(holder.image);
        }

        // 如果设置了监听器，则小心监听
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });

        }
    }

    /**
     * 自定义item监听器,监听RecyclerView的item事件
     */
    public interface OnItemClickListener {

        /**
         * Gets the tapped row's view and the position captured at bind time.
         */
        public void onItemClick(View view, int position);

    }
}
