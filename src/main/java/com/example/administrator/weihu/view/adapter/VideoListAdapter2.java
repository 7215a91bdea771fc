/*
 * ListView adapter for a video feed built from maps keyed by field name. getView reuses rows
 * through a holder and sets the comment and heat counts. It then prepares the embedded player with
 * the video URL and title, loads the thumbnail into the player's thumbnail view with Glide, and
 * records the row position on the player. Two share buttons and the bottom bar use listeners
 * passed in at construction, each tagged with the position.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.JZVideoPlayerStandardShowShareAfterAutoComplete;

import java.util.List;
import java.util.Map;

public class VideoListAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Map<String, Object>> items;
    private Context context;
    private View.OnClickListener wechatListener;
    private View.OnClickListener wechatGroupListener;
    private View.OnClickListener bottomListener;
    /**
     * All three are rewritten on every getView and used only within that call; they keep no state
     * between rows.
     */
    private String videoUrl = "";
    private String videoTitle = "";
    private String thumbUrl = "";

    public VideoListAdapter2(List<Map<String, Object>> items, Context context, View.OnClickListener wechatGroupListener, View.OnClickListener wechatListener, View.OnClickListener bottomListener) {
        this.items = items;
        this.context = context;
        this.wechatGroupListener = wechatGroupListener;
        this.wechatListener = wechatListener;
        this.bottomListener = bottomListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.label_video_listview_item, null);
            holder = new VideoViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.commentView = (TextView) convertView.findViewById(R.id.comment_tv);
            holder.heatView = (TextView) convertView.findViewById(R.id.heat_tv);
            holder.wechatView = (TextView) convertView.findViewById(R.id.wechat);
            holder.wechatGroupView = (TextView) convertView.findViewById(R.id.wechatgroup);
            holder.videoPlayer = (JZVideoPlayerStandardShowShareAfterAutoComplete) convertView.findViewById(R.id.videoplayer);
            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_re);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        // Each map needs non-null "comment", "hot", "url", "title" and "thumbs" values, since
        // toString is called on each.
        holder.commentView.setText(items.get(position).get("comment").toString());
        holder.heatView.setText(items.get(position).get("hot").toString());
        videoUrl = items.get(position).get("url").toString();
        videoTitle = items.get(position).get("title").toString();
        // thumbnails from the video host are used as they are, others get the OSS resize style
        if (items.get(position).get("thumbs").toString().contains("http://video.careapp.example")) {
            thumbUrl = items.get(position).get("thumbs").toString();
        } else {
            // For example, a thumbnail ending in "a.jpg" becomes
            // "a.jpg?x-oss-process=style/width_750".
            thumbUrl = items.get(position).get("thumbs").toString() + "?x-oss-process=style/width_750";
        }

        // An empty URL skips setUp, so a recycled player keeps the video it was last set up with.
        if (!videoUrl.equals("")) {
            holder.videoPlayer.setUp(videoUrl, videoTitle, 1);
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.videolistpreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Loads with the row view's context. The placeholder shows until the thumbnail arrives,
        // and disk caching is set to ALL.
        Glide.with(convertView.getContext())
                .load(thumbUrl)
                .apply(options)
                .into(holder.videoPlayer.thumbImageView);
        // Refreshed on every bind, so a reused player holds the row it now shows.
        holder.videoPlayer.positionInList = position;
        // The listeners are shared across rows; the tag set beside each one tells it which row was
        // tapped.
        holder.wechatGroupView.setOnClickListener(wechatGroupListener);
        holder.wechatGroupView.setTag(position);
        holder.wechatView.setOnClickListener(wechatListener);
        holder.wechatView.setTag(position);
        holder.bottomLayout.setOnClickListener(bottomListener);
        holder.bottomLayout.setTag(position);

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class VideoViewHolder {
        public TextView titleView;
        public TextView commentView;
        public TextView heatView;
        public TextView wechatView;
        public TextView wechatGroupView;
        JZVideoPlayerStandardShowShareAfterAutoComplete videoPlayer;
        RelativeLayout bottomLayout;
    }

}
