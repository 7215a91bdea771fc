/*
 * Binds a list of reply entries to ListView rows. getView inflates the row layout only for a fresh
 * view, keeps its child views in a ReplyViewHolder stored as the view's tag, and then refills
 * every field from the entry at that position. Avatar, cover and content images load through Glide
 * with placeholders and full disk caching. The sex icon, cover, content area and unread dot switch
 * visibility from entry fields. The list is held by reference and read live by getCount and
 * getItem, so changes to it only show after the adapter is notified.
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
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.model.bean.ReplyEntity;

import java.util.List;

public class ReplyListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ReplyEntity> replies;
    private Context context;
    private int selectedIndex = -1;
    private String keyword = "";
    /**
     * Overwritten with the current entry's user type on every getView call, so it carries nothing
     * from one row to the next.
     */
    private int userType = -1;

    /**
     * The list must be non-null, since getCount and getItem call it directly without a check.
     */
    public ReplyListAdapter(List<ReplyEntity> replies, Context context) {

        this.replies = replies;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ReplyViewHolder holder;
        // Only a fresh row inflates the layout and looks up its children; a recycled row reuses
        // the holder from its tag, which is why every field below is reset on each call instead of
        // only when it has a value.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.reply_listview_item, null);
            holder = new ReplyViewHolder();
            holder.dotTv = (TextView) convertView.findViewById(R.id.dot_tv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.stateTv = (TextView) convertView.findViewById(R.id.state_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.durationTv = (TextView) convertView.findViewById(R.id.duration_tv);
            holder.docTypeTv = (TextView) convertView.findViewById(R.id.doc_type);
            holder.userImg = (ImageView) convertView.findViewById(R.id.user_img);
            holder.coverImg = (ImageView) convertView.findViewById(R.id.surface_plot);
            holder.contentImg = (ImageView) convertView.findViewById(R.id.content_img);
            holder.sexImg = (ImageView) convertView.findViewById(R.id.sex_img);
            holder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.voice_re);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        userType = replies.get(position).getUserType();
        // Avatar requests apply a circular transform, and DiskCacheStrategy.ALL keeps both the
        // source and the transformed image on disk.
        RequestOptions userOptions = new RequestOptions()
                .placeholder(R.mipmap.userimgpreloadsix)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // An empty avatar URL picks a bundled icon by user type: 2, then 1/3/4, then 0/6/7. Any
        // other type leaves the icon empty. A null URL throws.
        if(replies.get(position).getUserImg().equals("")){
            // Cancels any Glide load still bound to a recycled avatar view so it cannot later
            // overwrite the fallback icon, then clears the old image so an unmatched user type
            // shows nothing.
            Glide.with(context).clear(holder.userImg);
            holder.userImg.setImageDrawable(null);
            if (userType == 2) {
                holder.userImg.setImageResource(R.mipmap.toux);
            } else if (userType == 1 || userType == 3 || userType == 4) {
                holder.userImg.setImageResource(R.mipmap.nodoctoricon);
            } else if (userType == 0 || userType == 6 || userType == 7) {
                holder.userImg.setImageResource(R.mipmap.service);
            }
        }else{
           // Avatar URLs containing either of the two fixed hosts load unchanged; any other URL
           // gets a style query suffix, so a stored a.jpg is requested as
           // a.jpg?x-oss-process=style/width_100.
           if(replies.get(position).getUserImg().contains("http://thirdqq.qlogo.cn")||
                   replies.get(position).getUserImg().contains("http://thirdwx.qlogo.cn")){
               Glide.with(context)
                       .load(replies.get(position).getUserImg())
                       .apply(userOptions)
                       .into(holder.userImg);
           }else{
               Glide.with(context)
                       .load(replies.get(position).getUserImg()+"?x-oss-process=style/width_100")
                       .apply(userOptions)
                       .into(holder.userImg);
           }

        }
        //设置性别
        if (replies.get(position).getSex() == 1) {
            //男
            holder.sexImg.setVisibility(View.VISIBLE);
            holder.sexImg.setImageResource(R.mipmap.mansex);
        } else if (replies.get(position).getSex() == 2) {
            //女
            holder.sexImg.setVisibility(View.VISIBLE);
            holder.sexImg.setImageResource(R.mipmap.womansex);
        } else {
            // Any sex value other than 1 or 2 hides the icon, so a recycled row never keeps a
            // stale one.
            holder.sexImg.setVisibility(View.GONE);
        }

        // An empty user name shows a fixed placeholder label instead; the name must be non-null
        // because equals is called on it.
        if (replies.get(position).getUserName().equals("")) {
            holder.nameTv.setText("昵称");
        } else {
            holder.nameTv.setText(replies.get(position).getUserName());
        }
        holder.stateTv.setText(replies.get(position).getType());
        holder.timeTv.setText(replies.get(position).getTime());
        holder.titleTv.setText(replies.get(position).getTitle());
        //文章类型
        holder.docTypeTv.setText(replies.get(position).getDocType());
        //设置封面图
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.bagpreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only the first image in the entry's list becomes the cover, and an empty list hides the
        // cover view. A URL on the fixed media host loads unchanged; any other gets a style query
        // suffix.
        if (replies.get(position).getImg().size() > 0) {
            holder.coverImg.setVisibility(View.VISIBLE);
            if (replies.get(position).getImg().get(0).contains("http://video.media-host.example")) {
                Glide.with(context)
                        .load(replies.get(position).getImg().get(0))
                        .apply(options)
                        .into(holder.coverImg);
            } else {
                Glide.with(context)
                        .load(replies.get(position).getImg().get(0) + "?x-oss-process=style/width_100")
                        .apply(options)
                        .into(holder.coverImg);
            }

        } else {
            holder.coverImg.setVisibility(View.GONE);
        }
        //设置内容或内容图
        if (replies.get(position).getContentType().equals("1")) {
            //文字
            holder.contentTv.setVisibility(View.VISIBLE);
            // Content type "1" shows the content as text and hides the image and voice views, type
            // "3" treats the content string as an image URL, and type "4" shows only the voice
            // layout.
            holder.contentImg.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);
            holder.contentTv.setText(replies.get(position).getContent());
        } else if (replies.get(position).getContentType().equals("3")) {
            //内容图
            holder.contentTv.setVisibility(View.GONE);
            holder.contentImg.setVisibility(View.VISIBLE);
            holder.voiceLayout.setVisibility(View.GONE);
            // Content images use their own placeholder and a wider style suffix than avatars and
            // covers; URLs on the fixed media host again load unchanged.
            RequestOptions options2 = new RequestOptions()
                    .placeholder(R.mipmap.healthinfopreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            if (replies.get(position).getContent().contains("http://video.media-host.example")) {
                Glide.with(context)
                        .load(replies.get(position).getContent())
                        .apply(options2)
                        .into(holder.contentImg);
            } else {
                Glide.with(context)
                        .load(replies.get(position).getContent() + "?x-oss-process=style/width_375")
                        .apply(options2)
                        .into(holder.contentImg);
            }
        } else if (replies.get(position).getContentType().equals("4")) {
            //语音
            holder.contentTv.setVisibility(View.GONE);
            holder.contentImg.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.VISIBLE);
        }
        //已读未读
        if (replies.get(position).getReadFlag().equals("1")) {
            // A read flag of "1" hides the unread dot; any other value, including empty, shows it.
            holder.dotTv.setVisibility(View.GONE);
        } else {
            holder.dotTv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so that each findViewById lookup happens once per inflated row
     * rather than on every bind.
     */
    class ReplyViewHolder {
        public TextView dotTv;//圆点
        public TextView nameTv;//用户名
        public TextView stateTv;//状态
        public TextView timeTv;//时间
        public TextView contentTv;//内容
        public TextView titleTv;//标题
        public TextView durationTv;//时长
        public TextView docTypeTv;//类型
        ImageView userImg;//用户头像
        ImageView coverImg;//封面
        ImageView contentImg;//内容图
        ImageView sexImg;//性别
        RelativeLayout voiceLayout;//语音

    }
}
