/*
 * Renders tab labels from maps keyed by "name", styles one of them as selected, and reports taps
 * through OnTabClickListener. Until setSelectedPosition is first called, position 0 is drawn as
 * selected; after that, only selectedPosition is. The adapter never changes the selection on its
 * own: only setSelectedPosition changes it.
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

public class BbsTabAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Map<String,Object>> items;

    /**
     * Starts at -1, which matches no position. It is not consulted while useDefaultStyle is true.
     */
    int selectedPosition=-1;
    /**
     * True until the first setSelectedPosition call and never set back, so the default highlight
     * on position 0 applies only before any explicit selection.
     */
    private boolean useDefaultStyle = true;

    public BbsTabAdapter(Context context, List<Map<String,Object>> items) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context=context;
        this.items=items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder =createItemViewHolder(parent, viewType);
        return holder;
    }

    public TabViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bbs_tab_recy, parent, false);
        TabViewHolder perSubHolder = new TabViewHolder(view);
        perSubHolder.titleTv= (TextView) view.findViewById(R.id.tv);
        return perSubHolder;
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        public TabViewHolder(View itemView) {
            super(itemView);
        }
    }

    //添加Item点击监听
    private OnTabClickListener onItemClickListener;
    /**
     * 自定义条目监听事件
     */
    public interface OnTabClickListener{
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnTabClickListener listener){
        this.onItemClickListener=listener;
    }
    /**
     * Only records the selection. Rows already on screen keep their old style until the caller
     * notifies the adapter so that they rebind.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition=position;
        useDefaultStyle=false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItemView((BbsTabAdapter.TabViewHolder)holder,position);
    }

    public void bindItemView(final TabViewHolder holder, final int position) {
        // Each map needs a non-null "name" value; calling toString on a missing key throws
        // NullPointerException.
        holder.titleTv.setText(items.get(position).get("name").toString());

        // A selected tab gets white 16sp text on the blue circle background, and an unselected tab
        // gets black 15sp text on the white bordered background. Both branches set colour, size
        // and background, so a recycled view never keeps a stale style.
        if(useDefaultStyle){//默认样式
            if(position==0){//选中
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.titleTv.setTextSize(16);
                holder.titleTv.setBackground(context.getResources().getDrawable(R.drawable.title_blue_blue_circle));
            }else{//未选中样式
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.textblack));
                holder.titleTv.setTextSize(15);
                holder.titleTv.setBackground(context.getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
            }
        }else{//正常
            // Example: after setSelectedPosition(2), position 2 is highlighted, and position 0
            // takes the unselected look on its next bind.
            if(this.selectedPosition==position){//选中
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.titleTv.setTextSize(16);
                holder.titleTv.setBackground(context.getResources().getDrawable(R.drawable.title_blue_blue_circle));
            }else{//未选中样式
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.textblack));
                holder.titleTv.setTextSize(15);
                holder.titleTv.setBackground(context.getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
            }
        }

        // The listener gets the position as it was bound, and it is attached only if it was set
        // before this bind.
        if(onItemClickListener!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

}
