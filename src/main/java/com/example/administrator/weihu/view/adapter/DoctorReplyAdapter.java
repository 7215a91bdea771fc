/*
 * Binds a list of DoctorReplyEntity replies to rows. Each row shows the replier's avatar, the
 * time, the topic title, the reply body, an optional thumbnail and a line describing what was
 * replied to. getView recycles rows through a ReplyViewHolder in the row tag, then works through
 * the item in a fixed order: avatar, time and title, body by content type, thumbnail, reply label,
 * divider. The userType field is overwritten on every getView call and only carries the current
 * row's type into the avatar branch.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.model.bean.DoctorReplyEntity;

import java.util.List;

public class DoctorReplyAdapter extends BaseAdapter {
    private List<DoctorReplyEntity> dataList;
    private Context context;
    private LayoutInflater inflater;
    private int userType = -1;

    public DoctorReplyAdapter(List<DoctorReplyEntity> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        // Views are looked up only when a row is first inflated. A recycled row reuses the holder
        // saved in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.doctor_reply_listview_item, null);
            holder = new ReplyViewHolder();
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.topicTitleTv = (TextView) convertView.findViewById(R.id.topic_title);
            holder.replyTv = (TextView) convertView.findViewById(R.id.reply_tv);
            holder.durationTv = (TextView) convertView.findViewById(R.id.duration_tv);

            holder.userImg = (ImageView) convertView.findViewById(R.id.user_img);
            holder.surfacePlot = (ImageView) convertView.findViewById(R.id.surface_plot);
            holder.contentImg = (ImageView) convertView.findViewById(R.id.content_img);
            holder.voiceRe = (RelativeLayout) convertView.findViewById(R.id.voice_re);
            holder.divider = (View) convertView.findViewById(R.id.v);

            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        //头像显示
        userType = dataList.get(position).getUserType();

        RequestOptions userOptions = new RequestOptions().placeholder(R.mipmap.userimgpreloadsix)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // An empty URL picks a bundled icon by user type: type 2 gets the default picture, types
        // 1, 3 and 4 get the doctor fallback, and any other value, including -1, gets the service
        // icon. The Glide request bound to the view is cleared first, so it cannot overwrite that
        // icon.
        if (dataList.get(position).getUserImg().equals("")) {
            Glide.with(context).clear(holder.userImg);
            if (userType == 2) {
                holder.userImg.setImageResource(R.mipmap.toux);
            } else if (userType == 1 || userType == 3 || userType == 4) {
                holder.userImg.setImageResource(R.mipmap.nodoctoricon);
            } else {
                holder.userImg.setImageResource(R.mipmap.service);
            }
        } else {
            // URLs from either of the two listed hosts load as they are. Other URLs get the
            // width_100 style query appended before loading.
            if (dataList.get(position).getUserImg().contains("http://thirdqq.qlogo.cn") ||
                    dataList.get(position).getUserImg().contains("http://thirdwx.qlogo.cn")) {
                Glide.with(context).load(dataList.get(position).getUserImg())
                        .apply(userOptions)
                        .into(holder.userImg);
            } else {
                Glide.with(context).load(dataList.get(position).getUserImg() + "?x-oss-process=style/width_100")
                        .apply(userOptions)
                        .into(holder.userImg);
            }
        }

        holder.timeTv.setText(dataList.get(position).getTime());
        holder.topicTitleTv.setText(dataList.get(position).getTitle());


        //正文
        if (dataList.get(position).getContentType() == 3) {
            holder.contentTv.setVisibility(View.GONE);
            holder.contentImg.setVisibility(View.VISIBLE);
            holder.voiceRe.setVisibility(View.GONE);
            RequestOptions imgOptions = new RequestOptions().placeholder(R.mipmap.healthinfopreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(dataList.get(position).getContent() + "?x-oss-process=style/width_750")
                    .apply(imgOptions)
                    .into(holder.contentImg);
        } else if (dataList.get(position).getContentType() == 1) {
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.contentImg.setVisibility(View.GONE);
            holder.voiceRe.setVisibility(View.GONE);
            holder.contentTv.setText(dataList.get(position).getContent());
        } else if (dataList.get(position).getContentType() == 4) {
            holder.contentTv.setVisibility(View.GONE);
            holder.contentImg.setVisibility(View.GONE);
            holder.voiceRe.setVisibility(View.VISIBLE);
        }


        // Only the first thumbnail URL is used. URLs on the listed video host load unchanged, and
        // all others get the width_100 style query.
        RequestOptions imgOptions = new RequestOptions().placeholder(R.mipmap.bagpreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (dataList.get(position).getSurfacePlot().size() > 0) {
            holder.surfacePlot.setVisibility(View.VISIBLE);
            if (dataList.get(position).getSurfacePlot().get(0).contains("http://video.media.example")) {
                Glide.with(context).load(dataList.get(position).getSurfacePlot().get(0))
                        .apply(imgOptions)
                        .into(holder.surfacePlot);
            } else {
                Glide.with(context).load(dataList.get(position).getSurfacePlot().get(0) + "?x-oss-process=style/width_100")
                        .apply(imgOptions)
                        .into(holder.surfacePlot);
            }

        } else {
            holder.surfacePlot.setVisibility(View.GONE);
        }

        // Skip place 1 labels the reply by target type. Any other skip place is labelled as a
        // reply to a comment.
        if (dataList.get(position).getSkipPlace() == 1) {
            if (dataList.get(position).getTragetType() == 1) {
                // The span starts after the four-character prefix and stops before the
                // three-character suffix, so only the name is coloured. For a three-character name
                // the text has 4 + 3 + 3 = 10 characters, and the span runs from index 4 up to,
                // but not including, 7.
                SpannableString sp = new SpannableString("我回复了" + dataList.get(position).getToContentName() + "的帖子");
                sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lightblue)), 4, sp.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.replyTv.setText(sp);
            } else if (dataList.get(position).getTragetType() == 2) {
                holder.replyTv.setText("我回复了视频");
            } else if (dataList.get(position).getTragetType() == 3) {
                holder.replyTv.setText("我回复了文章");
            } else if (dataList.get(position).getTragetType() == 4) {
                holder.replyTv.setText("我回复了周刊");
            } else if (dataList.get(position).getTragetType() == 5) {
                // This suffix is four characters long, so the end offset is length - 4. A
                // two-character name gives 4 + 2 + 4 = 10 characters and a span from 4 up to 6.
                SpannableString sp = new SpannableString("我回复了" + dataList.get(position).getToContentName() + "的小视频");
                sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lightblue)), 4, sp.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.replyTv.setText(sp);
            }
        } else {
            // Built the same way as the post case: a three-character suffix, so the span ends at
            // length - 3.
            SpannableString sp = new SpannableString("我回复了" + dataList.get(position).getToContentName() + "的评论");
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lightblue)), 4, sp.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.replyTv.setText(sp);
        }

        // Only the last row hides its divider. INVISIBLE keeps the divider's space, so that row's
        // height stays the same.
        if (dataList.size() > 0) {
            if (dataList.size() - 1 == position) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds one row's child views, so recycled rows skip the findViewById lookups.
     */
    class ReplyViewHolder {
        public TextView timeTv;
        public TextView contentTv;
        public TextView topicTitleTv;
        public TextView replyTv;
        public TextView durationTv;
        ImageView userImg;
        ImageView surfacePlot;
        ImageView contentImg;
        RelativeLayout voiceRe;
        View divider;
    }
}
