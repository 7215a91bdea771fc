/*
 * Feeds a RecyclerView with the picked images, followed by one trailing add tile.
 * onCreateViewHolder inflates an item with an image and a label. onBindViewHolder hands each
 * position to bindItem, which loads the picture at that index through Glide or, past the end of
 * the list, shows the add icon with its label. The caller-supplied OnItemClickListener receives
 * taps on every row, including the add tile, so the caller tells them apart by comparing the
 * position with the list size.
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

public class ReleaseTopicAdapter3 extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared with the caller rather than copied. Each map must hold a non-null value under "img",
     * whose string form is loaded as the picture.
     */
    private ArrayList<Map< String, Object >> images;
    int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        bindItem(viewHolder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createImageHolder(parent, viewType);

    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public ReleaseTopicAdapter3(Context context, ArrayList<Map< String, Object >> images) {
        this.inflater = LayoutInflater.from(context);
        this.images = images;
        this.context = context;
    }

    // one extra item at the end for the "add picture" button
    @Override
    public int getItemCount() {
        return images.size()+1;
    }

    /**
     * A plain field holder. createImageHolder fills both views right after construction, so a
     * holder built any other way has them null.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        ImageView image;

        public ImageViewHolder(View v) {
            super(v);

        }
    }

    public ImageViewHolder createImageHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.activity_release_topic_item, parent, false);
        ImageViewHolder imageHolder = new ImageViewHolder(view);

        imageHolder.image = (ImageView) view.findViewById(R.id.img);
        imageHolder.label = (TextView) view.findViewById(R.id.tv);

        return imageHolder;
    }

    public void bindItem(ImageViewHolder holder, final int position) {

        // Positions below images.size() are pictures, and the single extra position equals
        // images.size(). Example: with 3 images, positions 0 to 2 load pictures and position 3
        // shows the add tile. Both branches set the label visibility, so a recycled holder does
        // not keep the other state.
        if(position<images.size()){
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(images.get(position).get("img").toString())
                    .apply(options)
                    .into(holder.image);
            holder.label.setVisibility(View.GONE);
        }else{
            holder.image.setImageResource(R.mipmap.add_pic);
            holder.label.setVisibility(View.VISIBLE);
        }

        // The listener is read at bind time, so one set after rows are bound reaches only rows
        // bound afterwards. The anonymous listener keeps the position given to this call.
        if (this.onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }
}
