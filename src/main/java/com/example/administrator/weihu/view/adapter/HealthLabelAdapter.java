/*
 * Shows a RecyclerView of labels, one per map in the given list, each taking its text from the
 * map's "label" value. onCreateViewHolder and onBindViewHolder delegate to two methods.
 * createHolder inflates the label item and caches its text view. bindHolder sets the text and,
 * when a listener is registered, adds a click handler that reports the row position.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.ArrayList;
import java.util.Map;

public class HealthLabelAdapter extends RecyclerView.Adapter<HealthLabelAdapter.LabelViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<Map<String, Object>> dataList;

    int selectedIndex = -1;

    /**
     * Keeps the caller's list itself, so after changing it the caller must notify the adapter.
     */
    public HealthLabelAdapter(Context context, ArrayList<Map<String, Object>> dataList) {
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        TextView labelText;
    }

    public LabelViewHolder createHolder(ViewGroup viewGroup, int i) {
        View convertView = inflater.inflate(R.layout.health_info_details_label_item, viewGroup, false);
        LabelViewHolder h = new LabelViewHolder(convertView);
        h.labelText = (TextView) convertView.findViewById(R.id.tv);
        return h;
    }

    public void bindHolder(final LabelViewHolder holder, final int position) {
        // The bounds check keeps the map lookup inside the list. The "label" value must be
        // non-null because toString is called on it.
        if (position < dataList.size()) {
            Map<String, Object> map = dataList.get(position);
            holder.labelText.setText(map.get("label").toString());
        }
        // A listener set after rows are bound reaches those rows only when they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public interface OnLabelItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnLabelItemClickListener itemClickListener;

    public void setOnItemClickListener(OnLabelItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
