/*
 * Fills a weekly list's rows from maps keyed "num", "title" and "img", reusing row views through a
 * tagged holder. Each row shows its number and title. An empty "img" shows a local placeholder;
 * otherwise Glide loads a 375-wide rendition of the image with rounded corners.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

public class WeeklyListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String emptyText = "";
    private List<Map<String, Object>> items;

    //自定义ViewHolder
    class WeeklyListViewHolder {
        public TextView title;
        public TextView num;
        ImageView image;
    }

    //构造方法传数据
    public WeeklyListAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    //getCount,getItem,getItemId 都是adapter必须实现的方法
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    //getView方法中完成实图的变更
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Filled from the tag on reused rows, so each row runs findViewById only once.
        WeeklyListViewHolder holder;
        //如果view没有被实例化，加载item的布局xml文件，并实例化其中的控件
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.weekly_list_listview_item, null);
            holder = new WeeklyListViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);
            holder.num = (TextView) convertView.findViewById(R.id.num_tv);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            //保存布局中加载的控件，以便重复利用，提升效率
            convertView.setTag(holder);
        } else {
            holder = (WeeklyListViewHolder) convertView.getTag();
        }
        //获取item中指定的资源
        holder.num.setText(items.get(position).get("num").toString());
        holder.title.setText(items.get(position).get("title").toString());
        //循环加载图片
        if (items.get(position).get("img").toString().equals("")) {
            // Set straight from resources, so rows without an image make no network request.
            holder.image.setImageResource(R.mipmap.place_holder341_140);
        } else {
            //圆角图片
            RoundedCorners roundedCorners = new RoundedCorners(10);
            //通过RequestOptions扩展功能
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.place_holder341_140)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Rounds the corners with radius 10 as a bitmap transform.
            RequestOptions transformOptions = RequestOptions.bitmapTransform(roundedCorners);
            // The style parameter asks for a 375-wide rendition; into() replaces any earlier
            // request on this ImageView, so a recycled row does not show the previous row's image
            // once it loads.
            Glide.with(context).load(items.get(position).get("img") + "?x-oss-process=style/width_375")
                    .apply(transformOptions)
                    .into(holder.image);
        }
        return convertView;
    }
}
