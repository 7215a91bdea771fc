/*
 * Builds the rows of a video list from maps keyed "comment", "hot", "url", "title", "thumbs" and
 * "itemId". Each getView reuses or inflates a row and fills the comment and heat counts. It sizes
 * the player to 16:9 of the screen width minus a side margin, sets up the player with the video
 * and share data, and loads its thumbnail with Glide. It then attaches the five click listeners
 * passed to the constructor and tags each clickable view with its row position, so one listener
 * shared by all rows can read which row was tapped.
 */
package com.example.administrator.weihu.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.model.customview.JZVideoPlayerStandardShowShareAfterAutoComplete;

import java.util.List;
import java.util.Map;

public class VideoListAdapter3 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;
    private View.OnClickListener wechatGroupListener;
    private View.OnClickListener wechatListener;
    private View.OnClickListener qqListener;
    private View.OnClickListener qzoneListener;
    private View.OnClickListener bottomListener;
    /**
     * Overwritten on every getView, so these fields hold only the values of the row bound most
     * recently.
     */
    private String url = "";
    private String title = "";
    private String thumbUrl = "";
    private String itemId = "";
    private String shareUrl = "";

    //自定义ViewHolder
    class VideoListViewHolder {
        public TextView title;
        public TextView comment;
        public TextView heat;
        public TextView wechatGroupButton;
        public TextView wechatButton;
        public TextView qqButton;
        public TextView qzoneButton;
        RelativeLayout bottomLayout;
        JZVideoPlayerStandardShowShareAfterAutoComplete videoPlayer;
    }

    //构造方法传数据
    public VideoListAdapter3(List<Map<String, Object>> items, Context context, View.OnClickListener o1v, View.OnClickListener o2v, View.OnClickListener o3v, View.OnClickListener o4v, View.OnClickListener o5v) {
        this.items = items;
        this.context = context;
        this.wechatGroupListener = o1v;
        this.wechatListener = o2v;
        this.qqListener = o3v;
        this.qzoneListener = o4v;
        this.bottomListener = o5v;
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
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoListViewHolder holder;
        //如果view没有被实例化，加载item的布局xml文件，并实例化其中的控件
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_videolist_listview_item, null);
            holder = new VideoListViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);
            holder.comment = (TextView) convertView.findViewById(R.id.comment_tv);
            holder.heat = (TextView) convertView.findViewById(R.id.heat_tv);
            holder.videoPlayer = (JZVideoPlayerStandardShowShareAfterAutoComplete) convertView.findViewById(R.id.videoplayer);
            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_re);
            holder.wechatButton = (TextView) convertView.findViewById(R.id.wechat);
            holder.qqButton = (TextView) convertView.findViewById(R.id.qq);
            holder.qzoneButton = (TextView) convertView.findViewById(R.id.qzon);
            holder.wechatGroupButton = (TextView) convertView.findViewById(R.id.wechatgroup);
            //保存布局中加载的控件，以便重复利用，提升效率
            convertView.setTag(holder);
        } else {
            holder = (VideoListViewHolder) convertView.getTag();
        }
        //获取item中指定的资源
        holder.comment.setText(items.get(position).get("comment").toString());
        holder.heat.setText(items.get(position).get("hot").toString());
        //直接获取item中指定的资源内容
        url = items.get(position).get("url").toString();
        title = items.get(position).get("title").toString();
        // Thumbnail addresses that contain the fixed host string are used unchanged; any other
        // address gets an image-processing style parameter appended that asks for a 750-wide
        // rendition.
        if (items.get(position).get("thumbs").toString().contains("http://video.app.example")) {
            thumbUrl = items.get(position).get("thumbs").toString();
        } else {
            thumbUrl = items.get(position).get("thumbs").toString() + "?x-oss-process=style/width_750";
        }
        itemId = items.get(position).get("itemId").toString();
        // The share link is built from the item id alone.
        shareUrl = "http://prod.m.app.example/#videoDetail?videoId=" + itemId;

        //设置视频高度
        ScreenUtil.init(context);
        ViewGroup.LayoutParams layoutParams = holder.videoPlayer.getLayoutParams();
        // Width minus 36 dp, times 9/16; e.g. 1080 px at density 3 gives (1080 - 108) * 0.5625 =
        // 546.75, truncated to 546.
        layoutParams.height = (int)((ScreenUtil.getScreenWidth() - 36* ScreenUtil.getDensity())*0.5625);
        holder.videoPlayer.setLayoutParams(layoutParams);

        //设置视频播放器
        if(!url.equals("")) {
            holder.videoPlayer.setUp(url, title, 1);
        }
        // Share data and the thumbnail are set on every bind, even when the url is empty.
        holder.videoPlayer.setShareInfo(itemId, thumbUrl, title, "");
        Glide.with(convertView.getContext()).load(thumbUrl).into(holder.videoPlayer.thumbImageView);
        //记录当前item下标
        holder.videoPlayer.positionInList = position;

        //设置微信朋友圈监听
        holder.wechatGroupButton.setOnClickListener(wechatGroupListener);
        // The tag carries the row position for the shared listener, and each bind rewrites it
        // because recycled views move between rows.
        holder.wechatGroupButton.setTag(position);
        //设置微信好友监听
        holder.wechatButton.setOnClickListener(wechatListener);
        holder.wechatButton.setTag(position);
        //设置QQ监听
        holder.qqButton.setOnClickListener(qqListener);
        holder.qqButton.setTag(position);
        //设置QQ空间监听
        holder.qzoneButton.setOnClickListener(qzoneListener);
        holder.qzoneButton.setTag(position);
        //设置底部监听
        holder.bottomLayout.setOnClickListener(bottomListener);
        holder.bottomLayout.setTag(position);
        return convertView;
    }
}
