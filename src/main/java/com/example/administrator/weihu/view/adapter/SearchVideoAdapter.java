/*
 * Fills a video search result list, where each item is a map. Each row holds an embedded video
 * player, comment and heat counts, and a bottom area that opens the video detail screen. getView
 * reuses rows through a holder in the view tag, sets up the player with the video URL and a title
 * run through the keyword highlighter, and loads the thumbnail through Glide into the player's
 * thumb view. The two listeners passed to the constructor are shared by all rows and tell rows
 * apart by the position stored as each view's tag.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.VideoDetailSkipBean;
import com.example.administrator.weihu.model.customview.JZVideoPlayerStandardShowShareAfterAutoComplete;
import com.example.administrator.weihu.model.store.VideoDetailSkipStore;
import com.example.administrator.weihu.view.activity.video.VideoDetailsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchVideoAdapter extends BaseAdapter {
    private List<Map<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener wechatGroupListener;
    private View.OnClickListener wechatListener;
    /**
     * These four fields are rewritten from the current item on each getView call and hold nothing
     * between rows.
     */
    private String url = "";
    private String title = "";
    private String keyword = "";
    private String thumbUrl = "";


    public SearchVideoAdapter(List<Map<String, Object>> items, Context context, View.OnClickListener wechatGroupListener, View.OnClickListener wechatListener) {
        this.items = items;
        this.context = context;
        this.wechatGroupListener = wechatGroupListener;
        this.wechatListener = wechatListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchVideoAdapter.SearchVideoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_video_listview_item, null);
            holder = new SearchVideoAdapter.SearchVideoViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.commentTv = (TextView) convertView.findViewById(R.id.comment_tv);
            holder.heatTv = (TextView) convertView.findViewById(R.id.heat_tv);
            holder.wechatGroupTv = (TextView) convertView.findViewById(R.id.wechatgroup);
            holder.wechatTv = (TextView) convertView.findViewById(R.id.wechat);
            holder.videoPlayer = (JZVideoPlayerStandardShowShareAfterAutoComplete) convertView.findViewById(R.id.videoplayer);
            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_re);

            convertView.setTag(holder);
        } else {
            holder = (SearchVideoAdapter.SearchVideoViewHolder) convertView.getTag();
        }

        // Every key read here, and "itemId" in the click handler, must exist with a non-null
        // value, since toString is called on each directly.
        holder.commentTv.setText(items.get(position).get("comment").toString());
        holder.heatTv.setText(items.get(position).get("hot").toString());
        url = items.get(position).get("url").toString();
        title = items.get(position).get("title").toString();//标题
        // A thumbnail on the fixed media host loads unchanged; any other gets a style query
        // suffix.
        if (items.get(position).get("thumbs").toString().contains("http://video.media-host.example")) {
            thumbUrl = items.get(position).get("thumbs").toString();
        } else {
            thumbUrl = items.get(position).get("thumbs").toString() + "?x-oss-process=style/width_750";
        }
        keyword = items.get(position).get("keyword").toString();
        // The player is set up only when the item has a video URL. The highlighted HTML is turned
        // back into plain text by Html.fromHtml(...).toString(), so the player gets the title
        // without font markup.
        if (!url.equals("")) {
            holder.videoPlayer.setUp(url,
                    Html.fromHtml(highlightKeyword(title, keyword)).toString(), 1);
        }
        RequestOptions coverOptions = new RequestOptions()
                .placeholder(R.mipmap.videolistpreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The thumbnail load uses the row view's context rather than the adapter's context field.
        Glide.with(convertView.getContext())
                .load(thumbUrl)
                .apply(coverOptions)
                .into(holder.videoPlayer.thumbImageView);


        // Stores the row position on the player view itself; a recycled player gets its new
        // position on every bind.
        holder.videoPlayer.positionInList = position;

        holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap first logs an analytics event through MobclickAgent with a fixed type
                // label and a value of 1, then builds a detail record for this item.
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("type", "搜索-视频");
                MobclickAgent.onEventValue(context, "40003", map2, 1);

                List<VideoDetailSkipBean> list1 = VideoDetailSkipStore.getInstance().getItems();
                VideoDetailSkipBean bean = new VideoDetailSkipBean();
                bean.setFrom("搜索视频");
                bean.setId(items.get(position).get("itemId").toString());
                bean.setForId("");
                // The record is appended to the shared VideoDetailSkipStore list. The Intent below
                // carries no extras, so this record is the only place the item id is passed on.
                list1.add(bean);
                VideoDetailSkipStore.getInstance().setItems(list1);
                context.startActivity(new Intent(context, com.example.administrator.weihu.view.activity.video.VideoDetailsActivity.class));
            }
        });

        // The same listener objects serve every row; tagging each view with its position lets them
        // find the item that was tapped.
        holder.wechatGroupTv.setOnClickListener(wechatGroupListener);
        holder.wechatGroupTv.setTag(position);
        holder.wechatTv.setOnClickListener(wechatListener);
        holder.wechatTv.setTag(position);
        return convertView;
    }


    class SearchVideoViewHolder {
        public TextView titleTv;//标题
        public TextView commentTv;//评论数
        public TextView heatTv;//热度
        public TextView wechatGroupTv;//微信群
        public TextView wechatTv;//微信
        JZVideoPlayerStandardShowShareAfterAutoComplete videoPlayer;

        RelativeLayout bottomLayout;
    }

    /**
     * Wraps each case-insensitive literal match of the keyword in a font tag. An empty keyword
     * matches at every index and inserts empty tag pairs, which the caller's
     * Html.fromHtml(...).toString() strips again, so the title still reads unchanged.
     */
    public static String highlightKeyword(String content, String keyword) {
        String regex = "(?i)" + Pattern.quote(keyword);
        StringBuffer stringBuffer = new StringBuffer();
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(content);
        while (matcher.find()) {
            matcher.appendReplacement(stringBuffer,
                    Matcher.quoteReplacement("<font color=\"#ff0000\">"
                            + matcher.group() + "</font>"));
        }
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }
}
