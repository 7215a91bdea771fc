/*
 * Builds each list row as a video player with comment and heat counts and share buttons, reusing
 * rows through a holder stored in the view tag. Every call to getView reads one map from items and
 * overwrites the adapter-wide url, title, image, videoId and shareUrl fields before configuring
 * the player. The two share listeners passed to the constructor are shared by all rows, which tell
 * rows apart only by the position stored in each button's tag.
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
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.JZVideoPlayerStandardShowShareAfterAutoComplete;

import java.util.List;
import java.util.Map;

public class VideoListAdapter extends BaseAdapter{

    private List<Map<String, Object>> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared across all getView calls and overwritten per row, so they hold only the most recently
     * bound row's values.
     */
    private String url="",title="",image="",videoId="",shareUrl="";
    private View.OnClickListener wechatGroupClickListener,wechatClickListener;

    public VideoListAdapter(List<Map<String, Object>> items,
                                Context context,
                                View.OnClickListener wechatGroupClickListener,
                                View.OnClickListener wechatClickListener) {
        this.items=items;
        this.context=context;
        this.wechatGroupClickListener=wechatGroupClickListener;
        this.wechatClickListener=wechatClickListener;
        inflater=LayoutInflater.from(context);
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        VideoListHolder holder;
        if (view==null) {
            // Inflated with a null root, so layout_* attributes on the row's root element are not
            // applied.
            view= inflater.inflate(R.layout.video_videolist_listview_item,null);
            holder=new VideoListHolder();

            //获取view中的控件(例如textview)的引用
            holder.titleView=(TextView)view.findViewById(R.id.title_tv);
            holder.commentCountView=(TextView)view.findViewById(R.id.comment_tv);
            holder.heatCountView=(TextView)view.findViewById(R.id.heat_tv);
            holder.videoPlayer=(JZVideoPlayerStandardShowShareAfterAutoComplete)view.findViewById(R.id.videoplayer);
            holder.bottomLayout=(RelativeLayout) view.findViewById(R.id.bottom_re);
            holder.wechatView=(TextView)view.findViewById(R.id.wechat);
            holder.qqView=(TextView) view.findViewById(R.id.qq);
            holder.qzoneView=(TextView) view.findViewById(R.id.qzon);
            holder.wechatGroupView=(TextView)view.findViewById(R.id.wechatgroup);

            //view中绑定holder
            view.setTag(holder);
        } else {
            holder= (VideoListHolder) view.getTag();
        }

        //加载数据
        holder.commentCountView.setText(items.get(position).get("replycount").toString());
        holder.heatCountView.setText(items.get(position).get("hot").toString());

        //加载视频信息
        url=items.get(position).get("url").toString();
        title=items.get(position).get("title").toString();
        image=items.get(position).get("image").toString();
        videoId=items.get(position).get("videoid").toString();
        // The share address is the fixed page address with this row's videoId appended.
        shareUrl="http://prod.m.videoshare.example/#videoDetail?videoId="+videoId;

        //加载视频
        if(!url.equals(""))
            holder.videoPlayer.setUp(url, title, 1);
        // The player is set up only for a non-empty url, while share info and the thumbnail are
        // set for every row.
        holder.videoPlayer.setShareInfo(videoId,image,title,"");
        Glide.with(view.getContext())
                .load(image)
                .into(holder. videoPlayer.thumbImageView);

        //当前播放视频的position
        holder.videoPlayer.positionInList=position;

        // 设置分享按钮方法
        holder.wechatGroupView.setOnClickListener(wechatGroupClickListener);
        // The listener receives only the clicked view, so the row position is stored in its tag
        // for the listener to read back with getTag.
        holder.wechatGroupView.setTag(position);
        holder.wechatView.setOnClickListener(wechatClickListener);
        holder.wechatView.setTag(position);

        return view;
    }

    /**
     * Cached in the row's tag so findViewById runs once per inflated row.
     */
    class VideoListHolder {

        public TextView titleView;//文章标题
        public TextView commentCountView;//评论数
        public TextView heatCountView;//热度数
        public TextView wechatGroupView;//分享微信群
        public TextView wechatView;//分享微信
        public TextView qqView;//分享qq
        public TextView qzoneView;//分享qq空间
        JZVideoPlayerStandardShowShareAfterAutoComplete videoPlayer;//视频
        RelativeLayout bottomLayout;
    }
}
