/*
 * Fills a vertical tab list with one row per tab entry. The row whose index equals
 * selectedPosition is drawn in the selected style, and all others in the normal style. getView
 * reuses recycled rows through a holder kept in the view tag and reloads the tab icon through
 * Glide on every call, choosing the selected or normal icon URL. setSelectedPosition only stores
 * the index, so the caller has to refresh the list for the new selection to appear.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.RepositoryTabListEntity;

import java.util.List;

public class RepositoryTabAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RepositoryTabListEntity.DataBean> tabs;
    private Context context;
    /**
     * Starts at 0 as an int default, so the first tab is drawn selected until another position is
     * set.
     */
    private int selectedPosition;//选中位置
    private int defaultPosition = -1;

    public RepositoryTabAdapter(List<RepositoryTabListEntity.DataBean> tabs, Context context) {
        this.tabs = tabs;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RepositoryTabViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.repository_parent_listview_item, null);
            holder = new RepositoryTabViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv);
            holder.iconImg = (ImageView) convertView.findViewById(R.id.img);
            holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.re);
            holder.indicator = convertView.findViewById(R.id.v);
            convertView.setTag(holder);
        } else {
            holder = (RepositoryTabViewHolder) convertView.getTag();
        }


        holder.titleTv.setText(tabs.get(position).getTitle());
        // Both icon loads share one placeholder and full disk caching.
        RequestOptions options0 = new RequestOptions()
                .placeholder(R.mipmap.userimgpreloadsix)
                .diskCacheStrategy(DiskCacheStrategy.ALL);


        // Each branch sets the background, text colour, icon and indicator together, so a recycled
        // row never keeps part of the other style.
        if (selectedPosition == position) {
            //选中
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.lightblue));
            Glide.with(context)
                    .load(tabs.get(position).getClickIcon())
                    .apply(options0)
                    .into(holder.iconImg);
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.repository_vertical_column_grey));
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.greytext));
            Glide.with(context)
                    .load(tabs.get(position).getIcon())
                    .apply(options0)
                    .into(holder.iconImg);
            holder.indicator.setVisibility(View.GONE);
        }

        return convertView;
    }

    class RepositoryTabViewHolder {
        public TextView titleTv;
        ImageView iconImg;
        RelativeLayout itemLayout;
        View indicator;
    }
}
