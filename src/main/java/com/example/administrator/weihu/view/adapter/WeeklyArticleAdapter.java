/*
 * Binds weekly article cards into a RecyclerView from maps keyed "img", "title", "content",
 * "hotnum" and "commentnum". onCreateViewHolder inflates the card and caches its five views once.
 * onBindViewHolder picks a local placeholder for an empty image, or otherwise a resized,
 * rounded-corner image loaded through Glide, then fills the texts. When a listener has been set,
 * the click reports the card view and its bound position.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.Map;

public class WeeklyArticleAdapter extends RecyclerView.Adapter<WeeklyArticleAdapter.ArticleViewHolder> {
    private ArrayList<Map<String, Object>> items;
    private LayoutInflater inflater;
    private ArticleItemClickListener itemClickListener;
    int selectedIndex = -1;
    /**
     * Kept for Glide and for the rounded-corner transform, both of which need a context at bind
     * time.
     */
    private Context context;

    //自定义ViewHolder
    public static class ArticleViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView hotCount;
        TextView commentCount;
        TextView content;
        ImageView image;
        /**
         * The view fields are filled by onCreateViewHolder right after construction, not here.
         */
        public ArticleViewHolder(View itemView) {
            super(itemView);
        }
    }

    //构造方法传数据
    public WeeklyArticleAdapter(Context context, ArrayList<Map<String, Object>> items){
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    //为item设置监听
    public void setOnItemClickListener(ArticleItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    //创建自定义ItemClick事件监听接口
    public interface ArticleItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //创建与item绑定的viewHolder
    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.weihu_weekly_article_recy_item,parent, false);
        ArticleViewHolder viewHolder = new ArticleViewHolder(view);
        viewHolder.image = (ImageView) view.findViewById(R.id.img);
        viewHolder.title = (TextView) view.findViewById(R.id.title_tv);
        viewHolder.content = (TextView) view.findViewById(R.id.content_tv);
        viewHolder.hotCount = (TextView) view.findViewById(R.id.heat_tv);
        viewHolder.commentCount = (TextView) view.findViewById(R.id.comment_tv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        // Keeps the map lookups inside the list bounds; the click wiring below runs either way.
        if (position < items.size()) {
            // An empty "img" shows the local placeholder with no request. Otherwise Glide loads
            // the address with a 250-wide style parameter, shows the same placeholder meanwhile,
            // caches every stage on disk and rounds the corners with radius 8.
            if (items.get(position).get("img").toString().equals("")) {
                holder.image.setImageResource(R.mipmap.healthinfopreload);
            } else {
                //通过RequestOptions扩展功能
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.healthinfopreload)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new RoundedCornersTransform(context,8));
                //获取图片
                Glide.with(context)
                        .load(items.get(position).get("img") + "?x-oss-process=style/width_250")
                        .apply(options)
                        .into(holder.image);
            }
            // Each text key must hold a non-null value, or toString throws a NullPointerException.
            holder.title.setText(items.get(position).get("title").toString());
            holder.content.setText(items.get(position).get("content").toString());
            holder.hotCount.setText(items.get(position).get("hotnum").toString());
            holder.commentCount.setText(items.get(position).get("commentnum").toString());
        }
        if (itemClickListener != null) {
            // The index is fixed at bind time, so a click reports the position from the most
            // recent bind of this holder.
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
