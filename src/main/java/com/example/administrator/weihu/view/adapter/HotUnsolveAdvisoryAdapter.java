/*
 * Feeds a RecyclerView with HotUnsolveAdvisoryEntity rows, each showing a title, a content text
 * and an image that is shown or hidden by the entity's getTitleImg flag. onCreateViewHolder
 * inflates one row layout and caches its three views in a HotUnsolveAdvisoryViewHolder.
 * onBindViewHolder casts the holder back and fills it from the list, which is held by reference,
 * so the caller's changes appear once the adapter is notified. A click listener set before binding
 * is attached at bind time and reports the bound position.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.HotUnsolveAdvisoryEntity;

import java.util.List;

public class HotUnsolveAdvisoryAdapter extends
        RecyclerView.Adapter {
    
    int selectedPosition = -1;
    private LayoutInflater inflater;
    private List<HotUnsolveAdvisoryEntity> data;
    private Context context;


    /**
     * The cast holds because createItemViewHolder is the only place holders are made for this
     * adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((HotUnsolveAdvisoryViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                
            int viewType) {
        return createItemViewHolder(parent,viewType);
    }


    public HotUnsolveAdvisoryAdapter(Context context,
            List<HotUnsolveAdvisoryEntity> deliciousModels) {
        this.inflater = LayoutInflater.from(context);
        this.data = deliciousModels;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Child views are looked up once here so each bind avoids findViewById; attachToRoot is false
     * because RecyclerView adds the row itself.
     */
    public HotUnsolveAdvisoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(
                R.layout.hot_unsolve_advisory_recy_item, parent, false);

        HotUnsolveAdvisoryViewHolder viewHolder = new HotUnsolveAdvisoryViewHolder(itemView);
        viewHolder.image = (ImageView) itemView.findViewById(R.id.title_img);
        viewHolder.titleText = (TextView) itemView.findViewById(R.id.title_tv);
        viewHolder.contentText = (TextView) itemView.findViewById(R.id.content_tv);

        return viewHolder;
    }

    /**
     * Rows are recycled, so both visibility branches must run on every bind; otherwise an image
     * hidden for one entity would stay hidden for the next.
     */
    public void bindViewHolder(final HotUnsolveAdvisoryViewHolder holder, final int position) {
        // A position at or past the list size leaves the row unfilled, but the click handler below
        // is still wired.
        if (position < data.size()) {
            if (data.get(position).getTitleImg()){
                holder.image.setVisibility(View.VISIBLE);
            }else{
                holder.image.setVisibility(View.GONE);
            }

            holder.titleText.setText(data.get(position).getTitle());
            holder.contentText.setText(data.get(position).getContent());

        }



            // 如果设置了回调，则设置点击事件
            if (listener != null) {
                // The listener is read at bind time, so setting it later affects only rows bound
                // afterwards, and the captured position is the one from this bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(holder.itemView, position);
                    }
                });


            }
        }

    /**
     * Fields are package-private and filled by createItemViewHolder rather than by this
     * constructor.
     */
    public static class HotUnsolveAdvisoryViewHolder extends RecyclerView.ViewHolder {
        public HotUnsolveAdvisoryViewHolder(View itemView) {
            super(itemView);
        }

        ImageView image;
        TextView titleText;
        TextView contentText;

    }
}
