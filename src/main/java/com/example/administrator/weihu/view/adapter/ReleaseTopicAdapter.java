/*
 * Lays out the images chosen for a new topic in a RecyclerView, followed by one trailing cell that
 * shows an add-picture icon with its text. Each map's "img" value is loaded by Glide into the
 * cell's image view. The trailing cell gets a local drawable and shows its text. Taps on any cell,
 * including the trailing one, go to the single registered listener along with the cell position.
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

public class ReleaseTopicAdapter extends RecyclerView.Adapter<ReleaseTopicAdapter.TopicImageViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<Map<String, Object>> dataList;
    private Context context;
    int selectedIndex = -1;

    public ReleaseTopicAdapter(Context context, ArrayList<Map<String, Object>> dataList) {
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.context = context;
    }

    // one extra cell for the "add picture" button
    @Override
    public int getItemCount() {
        // With three images the count is 4: positions 0 to 2 are images and position 3 is the add
        // cell.
        return dataList.size() + 1;
    }

    @Override
    public TopicImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(TopicImageViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    public static class TopicImageViewHolder extends RecyclerView.ViewHolder {
        public TopicImageViewHolder(View itemView) {
            super(itemView);
        }
        ImageView image;
        TextView text;
    }

    public TopicImageViewHolder createHolder(ViewGroup viewGroup, int i) {
        View convertView = inflater.inflate(R.layout.activity_release_topic_item, viewGroup, false);
        TopicImageViewHolder h = new TopicImageViewHolder(convertView);
        h.image = (ImageView) convertView.findViewById(R.id.img);
        h.text = (TextView) convertView.findViewById(R.id.tv);
        return h;
    }

    public void bindHolder(final TopicImageViewHolder holder, final int position) {

        // Positions below the list size are images. The only other position is the add cell at
        // dataList.size(), which a click listener can compare against to tell the two apart.
        if (position < dataList.size()) {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.bagpreload).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(dataList.get(position).get("img").toString()).apply(options).into(holder.image);
            // The text view is hidden on image cells and shown again on the add cell, because
            // holders move between positions.
            holder.text.setVisibility(View.GONE);
        } else {
            holder.image.setImageResource(R.mipmap.add_pic);
            holder.text.setVisibility(View.VISIBLE);
        }
        // The handler is attached only if a listener was registered before this cell was bound. It
        // reports the position captured at bind time.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public interface OnTopicItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnTopicItemClickListener itemClickListener;

    public void setOnItemClickListener(OnTopicItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
