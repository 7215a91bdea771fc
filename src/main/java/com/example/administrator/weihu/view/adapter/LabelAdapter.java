/*
 * Feeds a RecyclerView of text labels from a list of maps, reading each row's text from its
 * "label" key. onCreateViewHolder inflates one row layout and caches its TextView in the holder,
 * so onBindViewHolder only writes the text and, when a listener has been registered, wires a click
 * that reports the row view and its position. A listener set after rows are bound reaches only
 * rows bound later, because the click handler is attached during binding.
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

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {
    private ArrayList<Map<String, Object>> items;
    private LayoutInflater inflater;
    private LabelItemClickListener itemClickListener;
    int selectedIndex = -1;

    //自定义ViewHolder
    public static class LabelViewHolder extends RecyclerView.ViewHolder{
        /**
         * Looked up once in onCreateViewHolder, so binding a recycled holder needs no findViewById
         * call.
         */
        TextView label;
        public LabelViewHolder(View itemView) {
            super(itemView);
        }
    }

    //构造方法传数据
    public LabelAdapter(Context context, ArrayList<Map<String, Object>> items){
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    //为item设置监听
    public void setOnItemClickListener(LabelItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    //创建自定义ItemClick事件监听接口
    public interface LabelItemClickListener{
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //创建与item绑定的viewHolder
    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_details_label_item,parent, false);
        LabelViewHolder viewHolder = new LabelViewHolder(view);
        viewHolder.label = (TextView) view.findViewById(R.id.tv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        // Each map must hold a non-null "label" value, or toString throws a NullPointerException.
        if (position < items.size()) {
            Map<String,Object> map = items.get(position);
            holder.label.setText(map.get("label").toString());
        }
        if (itemClickListener != null) {
            // The index is fixed when the row is bound, so a click reports the position from the
            // most recent bind of that holder.
            final int pos = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }
}
