/*
 * Shows work pictures in a RecyclerView, one per map, followed by a single add tile, loading each
 * picture from the map's "img" entry. Holders cache only the image view. bindItem loads a picture
 * or sets the add icon, then hooks up the optional click listener.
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

public class WorkPicAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private WorkPicClickListener listener;
    private Context context;
    private ArrayList<Map<String, Object>> items;
    int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WorkPicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WorkPicAdapter(Context context, ArrayList<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Checked at bind time only, so set it before the list is first bound; otherwise rows bound
     * earlier get no click handler.
     */
    public void setItemClickListener(WorkPicClickListener listener) {
        this.listener = listener;
    }

    //    加一用于填充添加按钮
    @Override
    public int getItemCount() {
        // With 4 pictures this returns 5, and position 4 is the add tile. An empty list shows only
        // that tile.
        return this.items.size() + 1;
    }

    public WorkPicViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_personal_info_upload_work_pic_item, parent, false);
        WorkPicViewHolder viewHolder = new WorkPicViewHolder(view);
        // Only the image view is cached. This holder has no label, so picture rows and the add
        // tile differ only in the image shown.
        viewHolder.image = (ImageView) view.findViewById(R.id.img);
        return viewHolder;
    }


    public void bindItem(final WorkPicViewHolder holder, final int position) {
        //      当position<counts时，填充图片
        if (position < this.items.size()) {
            // Raw Map access returns Object, and the string form of "img" is what gets loaded, so
            // each map needs a non-null "img".
            Map map = this.items.get(position);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(map.get("img").toString()).apply(options).into(holder.image);
        } else {
//            否则，填充添加图片
            holder.image.setImageResource(R.mipmap.addpic);
        }
        // The listener receives the bound position; position items.size() is the add tile.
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
    public static class WorkPicViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public WorkPicViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface WorkPicClickListener {
        void onItemClick(View view, int position);
    }
}
