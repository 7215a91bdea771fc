/*
 * Shows store category tabs in a RecyclerView, each with a name and an optional English subtitle,
 * and gives one tab a highlighted style. Until setSelectedPosition is first called, the tab at
 * position 0 is highlighted. After that, only the tab at the stored position is highlighted and
 * all others get the plain style. onCreateViewHolder and onBindViewHolder just delegate to
 * buildHolder and bindHolder. Clicks are reported through the optional listener with the position
 * the row was bound at.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

/**
 * 积分商城的标签列表
 */

public class IntegralStoreTabAdapter extends RecyclerView.Adapter<IntegralStoreTabAdapter.IntegralStoreViewHolder> {
    private LayoutInflater inflater;
    /**
     * The initial -1 matches no row, but it is only consulted after useDefaultStyle turns false,
     * by which time setSelectedPosition has replaced it.
     */
    int selectedPosition = -1; //要选中的位置
    /**
     * Starts true and is only ever set to false, so the first-tab default lasts only until the
     * first selection.
     */
    private boolean useDefaultStyle = true;
    private List<Map<String, Object>> items;
    private OnStoreItemClickListener listener;
    private Context context;

    /**
     * Called with the clicked row's root view and the adapter position captured when that row was
     * bound.
     */
    public interface OnStoreItemClickListener {
        void onItemClick(View view, int index);
    }

    @Override
    public IntegralStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(IntegralStoreTabAdapter.IntegralStoreViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public IntegralStoreTabAdapter(Context context, List<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnStoreItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores state. Styles are applied in bindHolder, so the tabs change look only when they
     * are rebound. For example, setSelectedPosition(2) followed by a refresh highlights tab 2 and
     * returns tab 0 to the plain style.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        useDefaultStyle = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public IntegralStoreViewHolder buildHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout parameters
        // while leaving the actual attaching to the RecyclerView.
        View view = inflater.inflate(R.layout.intergral_store_tab_recy, parent, false);
        IntegralStoreViewHolder holder = new IntegralStoreViewHolder(view);
        holder.titleTv = (TextView) view.findViewById(R.id.tv);
        holder.subtitleTv = (TextView) view.findViewById(R.id.eg_tv);
        holder.container = (LinearLayout) view.findViewById(R.id.ll);
        return holder;
    }

    /**
     * Each map must hold non-null "name" and "englishName" values, since both are converted with
     * toString.
     */
    public void bindHolder(final IntegralStoreViewHolder holder, final int position) {
        holder.titleTv.setText(items.get(position).get("name").toString());
        holder.subtitleTv.setText(items.get(position).get("englishName").toString());
        // An empty English name hides the subtitle with GONE so it takes no space. Both branches
        // set visibility because a recycled holder may still carry another tab's state.
        if (items.get(position).get("englishName").toString().equals("")){
            holder.subtitleTv.setVisibility(View.GONE);
        }else {
            holder.subtitleTv.setVisibility(View.VISIBLE);
        }


        // Every branch sets text color, text size and background, so a recycled holder never keeps
        // a previous tab's highlight. Highlighted tabs get white 14sp text on the blue rounded
        // background; the rest get black 13sp text on the white bordered background.
        if (useDefaultStyle) {
            if (position == 0) {
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.titleTv.setTextSize(14);
                holder.subtitleTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.subtitleTv.setTextSize(14);
                holder.container.setBackground(context.getResources().getDrawable(R.drawable.title_blue_blue_circle));
            } else {
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.textblack));
                holder.titleTv.setTextSize(13);
                holder.subtitleTv.setTextColor(context.getResources().getColor(R.color.textblack));
                holder.subtitleTv.setTextSize(13);
                holder.container.setBackground(context.getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
            }
        } else {
            if (selectedPosition == position) {
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.titleTv.setTextSize(14);
                holder.subtitleTv.setTextColor(context.getResources().getColor(R.color.white));
                holder.subtitleTv.setTextSize(14);
                holder.container.setBackground(context.getResources().getDrawable(R.drawable.title_blue_blue_circle));
            } else {
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.textblack));
                holder.titleTv.setTextSize(13);
                holder.subtitleTv.setTextColor(context.getResources().getColor(R.color.textblack));
                holder.subtitleTv.setTextSize(13);
                holder.container.setBackground(context.getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
            }
        }


        // A click handler is attached only if a listener was set before this bind, and it reports
        // the position as it was when the row was bound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public static class IntegralStoreViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView subtitleTv;
        LinearLayout container;

        public IntegralStoreViewHolder(View view) {
            super(view);
        }
    }
}
