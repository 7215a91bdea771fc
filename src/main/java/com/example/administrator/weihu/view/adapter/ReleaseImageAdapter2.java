/*
 * Shows a RecyclerView of image entries followed by one extra trailing tile. getItemCount reports
 * one more item than imageList holds. For each real entry, bindReleaseViewHolder loads its "img"
 * value with Glide. The extra slot shows a fixed add picture with its label. Every slot, the extra
 * one included, reports clicks with its position through the optional ReleaseItemClickListener, so
 * a caller tells the extra tile apart by comparing the position with the list size.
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

public class ReleaseImageAdapter2 extends RecyclerView.Adapter{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Map<String, Object>> imageList;
    int selectedPosition = -1;
    private ReleaseItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReleaseViewHolder releaseViewHolder = (ReleaseViewHolder)holder;
        bindReleaseViewHolder(releaseViewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReleaseViewHolder releaseViewHolder = createReleaseViewHolder(parent,viewType);
        return releaseViewHolder;
    }



    /**
     * The click listener is attached while binding, so it applies only to rows bound after it is
     * set.
     */
    public void setOnItemClickListener( ReleaseItemClickListener listener){
        this.itemClickListener = listener ;
    }

    public  interface ReleaseItemClickListener {
        public void onItemClick(View view, int position);
    }


    public ReleaseImageAdapter2(Context context, ArrayList<Map<String, Object>> imageList){
        this.inflater = LayoutInflater.from(context);
        this.context=context;
        this.imageList = imageList;
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the trailing tile. With 3 images, positions 0 to 2 are images and
        // position 3 is the tile. An empty list still shows the tile.
        return imageList.size()+1;
    }

    public  static  class ReleaseViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView label;

        public ReleaseViewHolder(View itemView) {
            super(itemView);
        }


    }

    public ReleaseViewHolder createReleaseViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.activity_release_topic_item, parent,false);

        ReleaseViewHolder holder = new ReleaseViewHolder(v);
        holder.image = (ImageView) v.findViewById(R.id.img);
        holder.label = (TextView) v.findViewById(R.id.tv);

        return holder;
    }

    public void bindReleaseViewHolder(final ReleaseViewHolder holder, final int position) {
        // Real images hide the label and the extra tile shows it. Both branches set the label's
        // visibility because holders are reused.
        if (position<imageList.size()){
            RequestOptions options=new RequestOptions()
                    .placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // The "img" value must be non-null. Its text is loaded as given, with the placeholder
            // shown until the load finishes and every result cached on disk.
            Glide.with(context)
                    .load(imageList.get(position).get("img").toString())
                    .apply(options)
                    .into(holder.image);

            holder.label.setVisibility(View.GONE);
        }else {
            holder.image.setImageResource(R.mipmap.add_pic);
            holder.label.setVisibility(View.VISIBLE);

        }

        if(itemClickListener!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

}
