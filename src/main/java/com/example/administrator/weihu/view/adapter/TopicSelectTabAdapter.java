/*
 * Renders a row of selectable topic tabs in a RecyclerView, each labelled by its map's "name"
 * entry, with one tab highlighted in blue and the rest grey. Until setSelectedPosition is first
 * called, the tab at position 0 is highlighted; after that, the stored position is. One fixed tab
 * name also reveals a tip label. Taps are forwarded to an optional listener with the row position,
 * and choosing the selection is left to the caller.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

public class TopicSelectTabAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private TabClickListener listener;
    private Context context;
    private List<Map<String, Object>> items;
    int selectedPosition = -1;
    /**
     * Stays false until setSelectedPosition runs, and nothing here resets it. The position-0
     * default therefore applies only before the first selection.
     */
    private boolean hasSelection = false;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TabViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public TopicSelectTabAdapter(Context context, List<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(TabClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value. Visible rows keep their old colours until they are rebound, for
     * example after notifyDataSetChanged. Passing -1 after this call leaves no tab highlighted.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.hasSelection = true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public TabViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.topic_select_tab_recy, parent, false);
        TabViewHolder viewHolder = new TabViewHolder(view);
        viewHolder.tabText = (TextView) view.findViewById(R.id.tv);
        viewHolder.tipText = (TextView) view.findViewById(R.id.tip_tv);
        return viewHolder;
    }


    public void bindItem(final TabViewHolder holder, final int position) {
        // Each map must hold a non-null "name". It is read twice: once for the text and once for
        // the tip check.
        holder.tabText.setText(items.get(position).get("name").toString());
        // The tip label is shown only for that one exact name and hidden otherwise, so a recycled
        // holder does not keep it.
        if(items.get(position).get("name").toString().equals("闲置转让")) {
            holder.tipText.setVisibility(View.VISIBLE);
        }else{
            holder.tipText.setVisibility(View.GONE);
        }
        // Both branches set colour and background for every row, highlighted or not, so recycled
        // holders never carry a stale style. Example: with no selection made, position 0 is blue;
        // after setSelectedPosition(2), only position 2 is.
        if(this.hasSelection) {
            if (this.selectedPosition == position) {
                holder.tabText.setTextColor(this.context.getResources().getColor(R.color.lightblue));
                holder.tabText.setBackground(this.context.getResources().getDrawable(R.drawable.white_ground_blue_border_radius_17));
            } else {
                holder.tabText.setTextColor(this.context.getResources().getColor(R.color.textgrey));
                holder.tabText.setBackground(this.context.getResources().getDrawable(R.drawable.white_ground_lightgrey_border_radius_17));
            }
        }else{
            if (position == 0) {
                holder.tabText.setTextColor(this.context.getResources().getColor(R.color.lightblue));
                holder.tabText.setBackground(this.context.getResources().getDrawable(R.drawable.white_ground_blue_border_radius_17));
            } else {
                holder.tabText.setTextColor(this.context.getResources().getColor(R.color.textgrey));
                holder.tabText.setBackground(this.context.getResources().getDrawable(R.drawable.white_ground_lightgrey_border_radius_17));
            }
        }
        // Attached only if the listener exists at bind time; the listener gets the position
        // captured here.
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
    public static class TabViewHolder extends RecyclerView.ViewHolder {
        TextView tabText;
        TextView tipText;

        public TabViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface TabClickListener {
        void onItemClick(View view, int position);
    }
}
