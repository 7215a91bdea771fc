/*
 * Fills a ListView with health info entities, using the same row layout as the map-based article
 * list and caching the child views in a holder kept in each row's tag. Getters supply the title
 * and the reply and hot counts. The content line shows the source or, when the source is empty,
 * the brief. Unlike the article list, it leaves the type text view untouched and requests the
 * image with a width_250 processing style appended to its URL.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.RoundedCornersTransform;
import com.example.administrator.weihu.model.bean.HealthInfoListEntity;

import java.util.List;

public class HealthInfoListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<HealthInfoListEntity> dataList;

    public HealthInfoListAdapter(List<HealthInfoListEntity> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view_convert, ViewGroup viewGroup) {

        HealthInfoViewHolder holder = null;
        // Only a missing convert view triggers inflation and child lookups. Recycled views reuse
        // the holder saved in their tag.
        if (view_convert == null) {
            view_convert = inflater.inflate(R.layout.all_health_listview_item, null);
            holder = new HealthInfoViewHolder();
            holder.titleText = (TextView) view_convert.findViewById(R.id.title_tv);
            holder.replyText = (TextView) view_convert.findViewById(R.id.comment_tv);
            holder.hotText = (TextView) view_convert.findViewById(R.id.heat_tv);
            holder.contentText = (TextView) view_convert.findViewById(R.id.content_tv);
            holder.imageView = (ImageView) view_convert.findViewById(R.id.text_img);
            view_convert.setTag(holder);
        } else {
            holder = (HealthInfoViewHolder) view_convert.getTag();
        }
        holder.titleText.setText(dataList.get(position).getTitle());
        // The counts are turned into strings with + "" so that setText treats them as text. A
        // plain int would be read as a string resource id.
        holder.replyText.setText(dataList.get(position).getReplyNum() + "");
        holder.hotText.setText(dataList.get(position).getHotNum() + "");
        if (dataList.get(position).getSource().equals("")) {
            holder.contentText.setText(dataList.get(position).getBrief());
        } else {
            holder.contentText.setText(dataList.get(position).getSource());
        }

        // The options are rebuilt on every bind: a placeholder, full disk caching and a
        // rounded-corners transform built with the argument 5.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.bagpreload).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RoundedCornersTransform(context, 5));
        Glide.with(context).load(dataList.get(position).getImg()+"?x-oss-process=style/width_250").apply(options).into(holder.imageView);
        return view_convert;
    }

    class HealthInfoViewHolder {
        public TextView titleText;
        public TextView replyText;
        public TextView hotText;
        public TextView contentText;
        ImageView imageView;
    }
}
