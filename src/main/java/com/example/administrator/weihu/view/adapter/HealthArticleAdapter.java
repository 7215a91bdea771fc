/*
 * Fills a ListView from a list of string-keyed maps, one article per map. A view holder is cached
 * in each inflated view's tag so that recycled views skip the child lookups. Each bind reads the
 * keys title, comment, heat, from, source, brief and img and calls toString on each value it uses,
 * so those keys must be present with non-null values. The image is loaded by Glide with a
 * placeholder, full disk caching and a rounded-corners transform.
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

import java.util.List;
import java.util.Map;

public class HealthArticleAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private int selectedIndex = -1;
    private List<Map<String,Object>> dataList;

    public HealthArticleAdapter(List<Map<String,Object>> objects, Context context) {
        this.dataList = objects;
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
        // Item ids are just the positions, so they do not follow an article when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view_convert, ViewGroup viewGroup) {

        ArticleViewHolder holder = null;
        // A null convert view means there is nothing to reuse, so a new row is inflated and its
        // holder is stored in the tag. Otherwise the holder saved earlier is read back.
        if (view_convert == null) {
            view_convert = inflater.inflate(R.layout.all_health_listview_item, null);
            holder = new ArticleViewHolder();
            holder.titleText = (TextView) view_convert.findViewById(R.id.title_tv);
            holder.commentText = (TextView) view_convert.findViewById(R.id.comment_tv);
            holder.heatText = (TextView) view_convert.findViewById(R.id.heat_tv);
            holder.typeText = (TextView)view_convert.findViewById(R.id.type_tv);
            holder.contentText = (TextView)view_convert.findViewById(R.id.content_tv);
            holder.imageView = (ImageView)view_convert.findViewById(R.id.text_img);
            view_convert.setTag(holder);
        } else {
            holder = (ArticleViewHolder)view_convert.getTag();
        }

        holder.titleText.setText(dataList.get(position).get("title").toString());
        holder.commentText.setText(dataList.get(position).get("comment").toString());
        holder.heatText.setText(dataList.get(position).get("heat").toString());
        holder.typeText.setVisibility(View.VISIBLE);
        holder.typeText.setText("来自：" + dataList.get(position).get("from").toString());
        // An empty source falls back to the brief, so the content line shows the source whenever
        // there is one.
        if(dataList.get(position).get("source").toString().equals("")){
            holder.contentText.setText(dataList.get(position).get("brief").toString());
        }else {
            holder.contentText.setText(dataList.get(position).get("source").toString());
        }

        RequestOptions options3 = new RequestOptions().placeholder(R.mipmap.bagpreload).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCornersTransform(context, 5));
        // The img value is loaded exactly as given, with no size query added.
        Glide.with(context).load(dataList.get(position).get("img").toString()).apply(options3).into(holder.imageView);

        return view_convert;
    }

    class ArticleViewHolder {
        public TextView titleText;
        public TextView commentText;
        public TextView typeText;
        public TextView heatText;
        public TextView contentText;
        ImageView imageView;
    }
}
