/*
 * Drives a RecyclerView of pictures attached to a topic input, with one add tile after the last
 * picture, using its own item layout. Each map's "img" entry gives a picture location that is
 * loaded through Glide. The position just past the end of the list shows the add image and its
 * label. Taps go to an optional listener with the row position.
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

public class TopicInputPicAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private TopicInputPicClickListener listener;
    private Context context;
    private ArrayList<Map<String, Object>> items;
    int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TopicInputPicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public TopicInputPicAdapter(Context context, ArrayList<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Read when rows are bound, not when they are tapped, so rows bound before this call stay
     * without a click handler until rebound.
     */
    public void setItemClickListener(TopicInputPicClickListener listener) {
        this.listener = listener;
    }

    //    加一用于填充添加按钮
    @Override
    public int getItemCount() {
        // For 2 pictures, positions 0 and 1 show them and position 2 is the add tile.
        return this.items.size() + 1;
    }

    public TopicInputPicViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.topic_details_input_pics_item, parent, false);
        TopicInputPicViewHolder viewHolder = new TopicInputPicViewHolder(view);
        viewHolder.image = (ImageView) view.findViewById(R.id.img);
        viewHolder.label = (TextView) view.findViewById(R.id.tv);
        return viewHolder;
    }


    public void bindItem(final TopicInputPicViewHolder holder, final int position) {
        //      当position<counts时，填充图片
        if (position < this.items.size()) {
            // The raw Map makes get("img") return Object. Its toString is loaded, so each map
            // needs a non-null "img".
            Map map = this.items.get(position);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(map.get("img").toString()).apply(options).into(holder.image);
            // Both branches set the label's visibility, because holders move between picture rows
            // and the add tile when recycled.
            holder.label.setVisibility(View.GONE);
        } else {
//            否则，填充添加图片
            holder.image.setImageResource(R.mipmap.add_pic);
            holder.label.setVisibility(View.VISIBLE);
        }
        // A new listener on every bind keeps the captured position current; position items.size()
        // marks the add tile.
        if(listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    //    内部类，用于对控件进行映射
    public static class TopicInputPicViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;

        public TopicInputPicViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface TopicInputPicClickListener {
        void onItemClick(View view, int position);
    }
}
