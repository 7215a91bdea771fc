/*
 * Shows search keyword tabs from a list of strings in a RecyclerView and gives one tab a
 * highlighted style. The first tab is highlighted until setSelectedPosition is called. From then
 * on, only the stored position is highlighted. Because styling is applied in bindHolder, a new
 * selection appears only when rows are rebound. Clicks reach the optional listener with the
 * position the row was bound at.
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

/**
 * 搜索界面的标签
 */

public class SearchTabAdapter extends RecyclerView.Adapter<SearchTabAdapter.SearchTabViewHolder> {

    private LayoutInflater inflater;
    /**
     * -1 matches no row, and it is only read once setSelectedPosition has switched off the default
     * style and replaced it.
     */
    int selectedPosition = -1; //要选中的位置
    /**
     * Starts true and is never set back, so position 0 is highlighted only before any selection is
     * made.
     */
    private boolean useDefaultStyle = true;
    private List<String> items;
    private OnSearchItemClickListener listener;
    private Context context;

    public interface OnSearchItemClickListener {
        void onItemClick(View view, int index);
    }

    @Override
    public SearchTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SearchTabAdapter.SearchTabViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public SearchTabAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * For example, setSelectedPosition(3) followed by a refresh highlights tab 3 and gives tab 0
     * the plain style. Passing a position beyond the list highlights no tab.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        useDefaultStyle = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public SearchTabViewHolder buildHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_tab_recy, parent, false);
        SearchTabViewHolder holder = new SearchTabViewHolder(view);
        holder.textView = (TextView) view.findViewById(R.id.tv);
        return holder;
    }

    public void bindHolder(final SearchTabViewHolder holder, final int position) {
        // Each list element must be non-null because toString is called on it.
        holder.textView.setText(items.get(position).toString());

        // Every branch sets text color, text size and background, so recycled holders never keep
        // an old highlight. Highlighted tabs get white 16sp text on the blue rounded background;
        // others get black 15sp text on the white bordered background.
        if (useDefaultStyle) {
            if (position == 0) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.white));
                holder.textView.setTextSize(16);
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.title_blue_blue_circle));
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.textblack));
                holder.textView.setTextSize(15);
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
            }
        } else {
            if (selectedPosition == position) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.white));
                holder.textView.setTextSize(16);
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.title_blue_blue_circle));
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.textblack));
                holder.textView.setTextSize(15);
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
            }
        }

        // A handler is attached only if a listener was already set at bind time, and it reports
        // the position captured then.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public static class SearchTabViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SearchTabViewHolder(View view) {
            super(view);
        }
    }
}
