/*
 * Shows one cell per picked image plus a final add-picture cell. getItemCount is one more than the
 * list size, and bindTopicViewHolder decides by position which kind of cell it is: it loads the
 * map's "img" value with Glide, or it shows the add icon and its label. Clicks on any cell,
 * including the add cell, go to the registered TopicItemClickListener with the bind-time position.
 * The receiver tells the two kinds apart by comparing that position with the list size.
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

public class TopicImageAdapter3 extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private ArrayList<Map<String, Object>> dataList;
    private Context context;
    /**
     * Not read anywhere in this adapter's binding.
     */
    int selectedPosition = -1;
    private TopicItemClickListener itemClickListener;

    public TopicImageAdapter3(Context context, ArrayList<Map<String, Object>> dataList){
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Must be set before rows are bound; rows bound earlier get no click handler until they are
     * bound again.
     */
    public void setItemClickListener(TopicItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add cell: 3 images give 4 cells, and position 3 is the add cell.
        // An empty list still shows the add cell alone.
        return dataList.size()+1;
    }

    public TopicImageViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_release_topic_item, parent, false);
        TopicImageViewHolder holder = new TopicImageViewHolder(view);
        holder.imageView = (ImageView) view.findViewById(R.id.img);
        holder.textView = (TextView) view.findViewById(R.id.tv);
        return holder;
    }

    public void bindTopicViewHolder(final TopicImageViewHolder holder, final int position) {
        // Positions below the list size are images; the position equal to the size is the add
        // cell.
        if(position < dataList.size()){
            RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // Every map must hold a non-null "img" value, because toString is called on it.
            Glide.with(context)
                    .load(dataList.get(position).get("img").toString())
                    .apply(requestOptions)
                    .into(holder.imageView);
            // The label is hidden on image cells and shown on the add cell, so a reused holder
            // never keeps the other kind's state.
            holder.textView.setVisibility(View.GONE);
        }else{
            holder.imageView.setImageResource(R.mipmap.add_pic);
            holder.textView.setVisibility(View.VISIBLE);
        }
        // The listener receives the position captured at bind time, not one looked up at click
        // time.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both cell kinds; viewType is ignored.
        return createTopicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TopicImageViewHolder instances.
        bindTopicViewHolder((TopicImageViewHolder) holder, position);
    }

    public static class TopicImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        public TopicImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Cell click callback that receives the cell view and its bind-time position.
     */
    public interface TopicItemClickListener {
        void onItemClick(View view, int position);
    }
}
