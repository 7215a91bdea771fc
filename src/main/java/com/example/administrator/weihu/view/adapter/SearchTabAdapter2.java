/*
 * Binds a list of tab labels to a RecyclerView and draws one of them in the selected style. Until
 * setSelectedIndex is first called, the adapter is in default mode and highlights position 0.
 * After that it highlights selectedIndex, and nothing switches it back to default mode. A tab
 * click listener, if set before binding, is attached to each row and receives the row view and its
 * position.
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

public class SearchTabAdapter2 extends RecyclerView.Adapter<SearchTabAdapter2.SearchTabViewHolder> {
    private LayoutInflater inflater;
    private List<String> tabs;
    private Context context;

    private OnTabClickListener itemClickListener;
    /**
     * Starts at -1 but is read only after setSelectedIndex has turned default mode off.
     */
    int selectedIndex = -1;
    private boolean defaultStyle = true;


    public SearchTabAdapter2(Context context, List<String> tabs) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.tabs = tabs;
    }



    @Override
    public int getItemCount() {
        return tabs.size();
    }


    public static class SearchTabViewHolder extends RecyclerView.ViewHolder {
        TextView tabTv;
        public SearchTabViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public SearchTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.search_tab_recy, parent, false);
        SearchTabViewHolder holder = new SearchTabViewHolder(view);
        holder.tabTv = (TextView) view.findViewById(R.id.tv);

        return holder;
    }

    @Override
    public void onBindViewHolder(final SearchTabViewHolder holder, final int position) {
        holder.tabTv.setText(tabs.get(position).toString());
        //默认状态设置第一个被选中
        if (defaultStyle) {
            // The selected tab gets white text at size 16 on the filled blue background, and the
            // others get grey text at 15 on the bordered white background. setTextSize with a
            // plain float takes scaled pixels.
            if (position == 0) {
                holder.tabTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.tabTv.setTextSize(16);
                holder.tabTv.setBackground(context.getResources().getDrawable(R.drawable.title_blue_blue_circle));
            } else {
                holder.tabTv.setTextColor(context.getResources().getColor(R.color.greytext));
                holder.tabTv.setTextSize(15);
                holder.tabTv.setBackground(context.getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
            }
        } else {
            // After setSelectedIndex(2), only position 2 takes the selected style. An index
            // outside the list leaves every tab unselected.
            if (selectedIndex == position) {
                holder.tabTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.tabTv.setTextSize(16);
                holder.tabTv.setBackground(context.getResources().getDrawable(R.drawable.title_blue_blue_circle));
            } else {
                holder.tabTv.setTextColor(context.getResources().getColor(R.color.greytext));
                holder.tabTv.setTextSize(15);
                holder.tabTv.setBackground(context.getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
            }
        }
        // Attached only when a listener is set at bind time, so rows bound before
        // setOnTabClickListener stay unclickable until they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onTabClick(holder.itemView, position);
                }
            });
        }
    }


    public interface OnTabClickListener {
        void onTabClick(View view, int position);
    }

    public void setOnTabClickListener(OnTabClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only stores the index and leaves default mode; the caller has to refresh the adapter before
     * rows already on screen are restyled.
     */
    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        defaultStyle = false;//更改配置
    }
}
