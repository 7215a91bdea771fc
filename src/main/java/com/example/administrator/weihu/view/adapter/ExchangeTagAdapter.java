/*
 * Shows selectable tags in a RecyclerView, one per map holding a tag text and a state value.
 * bindTagViewHolder styles each tag from its state and from selectedPosition, and forwards clicks
 * to the listener with the bound position. setSelectedPosition only stores the index, so the
 * highlight changes on screen only when the affected rows are bound again.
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

/**
 * 标签适配器
 *
 */

public class ExchangeTagAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Map<String, Object>> items;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }


    /**
     * -1 matches no position, so no tag starts highlighted.
     */
    private int selectedPosition = -1;  // 选中的位置

    /**
     * 静态类，TextView的holder
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder{
        public TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 构造函数
     */
    public ExchangeTagAdapter(Context context, List<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Set this before rows bind: bindTagViewHolder attaches the click handler only if a listener
     * exists at bind time.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 返回行数
     * @return item数目
     */
    @Override
    public int getItemCount () {
        return items.size();
    }

    /**
     * 设置选中
     * @param position 被选中的位置
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public TextViewHolder createTagViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.exchange_details_recy_item, parent, false);
        final TextViewHolder holder = new TextViewHolder(view);
        holder.textView = view.findViewById(R.id.tv);
        return holder;
    }

    public void bindTagViewHolder(final TextViewHolder holder, final int position) {
        // 给标签的文本的赋值
        holder.textView.setText(items.get(position).get("tag").toString());
        // This first styling is then overwritten by one of the two branches below, which between
        // them cover every case.
        if(items.get(position).get("state").toString().equals("2")){
            holder.textView.setBackground(context.getResources().getDrawable(R.drawable.grey_ground_grey_border_radius_2));
            holder.textView.setTextColor(context.getResources().getColor(R.color.greytext));
        }
        else{
            holder.textView.setBackground(context.getResources().getDrawable(R.drawable.lightgrey_ground_lightgrey_border_radius_2));
            holder.textView.setTextColor(context.getResources().getColor(R.color.greytext));
        }
        // Outcome by case: state 2 always gets the grey background and grey text, selected or not;
        // any other state gets the light blue background and text when selected, and the light
        // grey background with grey text otherwise. Example: with selectedPosition 1, a tag at
        // position 1 with state 1 turns blue.
        if (position == selectedPosition) {
            if(items.get(position).get("state").toString().equals("2")){
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.grey_ground_grey_border_radius_2));
                holder.textView.setTextColor(context.getResources().getColor(R.color.greytext));
            }else{
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.label_lightblue_2_bg));
                holder.textView.setTextColor(context.getResources().getColor(R.color.lightblue));
            }

        }
        else{
            if(items.get(position).get("state").toString().equals("2")){
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.grey_ground_grey_border_radius_2));
                holder.textView.setTextColor(context.getResources().getColor(R.color.greytext));
            }else{
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.lightgrey_ground_lightgrey_border_radius_2));
                holder.textView.setTextColor(context.getResources().getColor(R.color.greytext));
            }

        }
        if (itemClickListener != null) {
            // position is captured when the row is bound, so the handler reports that index until
            // the row is bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View view){
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * 重写create
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    /**
     * 重写bind
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTagViewHolder((TextViewHolder)holder,position);
    }
}
