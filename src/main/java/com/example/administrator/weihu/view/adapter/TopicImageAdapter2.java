/*
 * Displays topic images in a RecyclerView, loading each entry's "img" value with Glide after
 * appending the width_750 style query. Each holder is created once and filled in
 * bindImageViewHolder. When RecyclerView recycles a holder, onViewRecycled goes through
 * clearImageViewHolder, which clears the holder's Glide request before the base method runs.
 * Clicks on any image go to the optional ImageItemClickListener along with the position.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;

import java.util.ArrayList;
import java.util.Map;

public class TopicImageAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Map<String, Object>> imageList;
    int selectedPosition = -1;
    /**
     * Overwritten on each bind, so it only holds the URL of the most recently bound image.
     */
    private String imageUrl="";
    private ImageItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder)holder;
        bindImageViewHolder(imageViewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageViewHolder imageViewHolder = createImageViewHolder(parent,viewType);
        return imageViewHolder;
    }

    @Override
    public void onViewRecycled( RecyclerView.ViewHolder holder) {
        ImageViewHolder viewHolder= (ImageViewHolder) holder;
        clearImageViewHolder(viewHolder);
    }
    public void setOnItemClickListener( ImageItemClickListener listener){
        this.itemClickListener = listener ;
    }

    public  interface ImageItemClickListener {
        public void onItemClick(View view, int position);
    }


    public TopicImageAdapter2(Context context, ArrayList<Map<String, Object>> imageList){
        this.inflater = LayoutInflater.from(context);
        this.imageList = imageList;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public  static  class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }


    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.topic_details_img_recy_item, parent,false);

        ImageViewHolder holder = new ImageViewHolder(v);
        holder.image = (ImageView) v.findViewById(R.id.img);

        return holder;
    }

    public void bindImageViewHolder(final ImageViewHolder holder, final int position) {
        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.bagpreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The "img" value must be non-null. For example, a value of x is loaded as
        // x?x-oss-process=style/width_750.
        imageUrl=imageList.get(position).get("img").toString()+"?x-oss-process=style/width_750";
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(holder.image);

        // Attached only when a listener is already set at bind time, with the position captured
        // from this bind.
        if(itemClickListener!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public void clearImageViewHolder(ImageViewHolder viewHolder) {
        // Clearing cancels any pending load for the view and releases what it showed, so a late
        // result cannot land in a holder rebound to another position.
        if (viewHolder!=null){
            Glide.with(context).clear(viewHolder.image);
        }
        // Runs even when the holder is null, after the clearing step.
        super.onViewRecycled(viewHolder);
    }

}
