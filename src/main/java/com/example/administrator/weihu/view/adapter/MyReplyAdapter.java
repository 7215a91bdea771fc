/*
 * Feeds a ListView with a user's reply records. getView inflates or reuses a row and caches its
 * child views in a ViewHolder kept as the row tag. It then fills the row from the entity at that
 * position: avatar, sex icon, time, title, content, first video cover, a reply caption, selection
 * icon and divider. The caller drives edit mode through setSelectStates, which supplies per-row
 * Boolean flags, and setSelectionHidden, which toggles the selection column. Both values are read
 * only when rows are bound again. The entity list is held by reference, so changes the caller
 * makes to it show on the next bind.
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
import com.example.administrator.weihu.model.bean.MyReplyEntity;

import java.util.ArrayList;
import java.util.List;

public class MyReplyAdapter extends BaseAdapter
{
    /**
     * Shared with the caller, not copied; every position passed to getView must be a valid index
     * into it.
     */
    private List<MyReplyEntity> data;
    private Context context;
    private LayoutInflater inflater;
    private String placeholder = "";
    /**
     * Per-row flags indexed like data; while it is empty, getView leaves the selection icon
     * untouched.
     */
    private ArrayList<Boolean> selectStates = new ArrayList<>();
    /**
     * True hides the selection column on every row; rows start hidden.
     */
    private Boolean selectionHidden = true;
    private int selectedIndex = -1;
    private Boolean editable = true;
    /**
     * Overwritten on every bind with the current row's user type, so it only has meaning inside
     * getView.
     */
    private int userType = -1;
    public MyReplyAdapter(List<MyReplyEntity> data, Context context)
    {
        super();
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so an id follows the slot, not the record, when the list
        // changes.
        return arg0;
    }

    /**
     * Kept by reference; when non-empty it must have at least as many entries as data, because
     * getView reads it by position.
     */
    public void setSelectStates(ArrayList<Boolean> selectStates){
        this.selectStates = selectStates;
    }

    public void setSelectionHidden(Boolean selectionHidden){
        this.selectionHidden = selectionHidden;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyReplyAdapter.ViewHolder holder;

        // A null convertView means there is no recycled row, so a new one is inflated and its
        // children are looked up once; storing the holder as the tag lets later binds skip
        // findViewById.
        if (convertView == null){
            convertView = this.inflater.inflate(R.layout.my_reply_listview_item, null);
            holder = new MyReplyAdapter.ViewHolder();
            holder.timeTv = (TextView) convertView
                    .findViewById(R.id.time_tv);
            holder.contentTv = (TextView) convertView
                    .findViewById(R.id.content_tv);
            holder.topicTitle = (TextView) convertView
                    .findViewById(R.id.topic_title);
            holder.replyTv = (TextView) convertView
                    .findViewById(R.id.reply_tv);
            holder.durationTv = (TextView) convertView
                    .findViewById(R.id.duration_tv);
            holder.selectImg = (ImageView) convertView
                    .findViewById(R.id.select_img);
            holder.userImg = (ImageView) convertView
                    .findViewById(R.id.user_img);
            holder.surfacePlot = (ImageView) convertView
                    .findViewById(R.id.surface_plot);
            holder.contentImg = (ImageView) convertView
                    .findViewById(R.id.content_img);
            holder.sexImg = (ImageView) convertView
                    .findViewById(R.id.sex_img);
            holder.selectRe = (RelativeLayout) convertView
                    .findViewById(R.id.select_re);
            holder.voiceRe = (RelativeLayout) convertView
                    .findViewById(R.id.voice_re);
            holder.divider = (View) convertView.findViewById(R.id.v);
            convertView.setTag(holder);
        }else{
            holder=(MyReplyAdapter.ViewHolder)convertView.getTag();
        }
        userType = data.get(position).getUserType();
        // Avatar options: a placeholder while loading, a circular crop, and disk caching of both
        // the source and the transformed image.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.userimgpreloadsix)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // For an empty avatar URL, any pending Glide request on this reused view is cleared first
        // so a late load for an earlier row cannot replace the fallback. The default icon is then
        // chosen by user type: 2; then 1, 3 or 4; and any other value, including -1.
        if (data.get(position).getUserImg().equals("")){
            Glide.with(context).clear(holder.userImg);
            if(userType == 2){
                holder.userImg.setImageResource(R.mipmap.toux);
            }else if (userType == 1 || userType == 3 ||userType == 4){
                holder.userImg.setImageResource(R.mipmap.nodoctoricon);
            }else {
                holder.userImg.setImageResource(R.mipmap.service);
            }
        }else{
            if(!data.get(position).getUserImg().equals(holder.userImg.getTag())){
                // URLs from the two listed avatar hosts load unchanged; any other URL gets a
                // width-style query suffix appended so a resized image is requested.
                if(data.get(position).getUserImg().contains("http://thirdwx.qlogo.cn")
                        ||data.get(position).getUserImg().contains("http://thirdqq.qlogo.cn")){
                    Glide.with(context)
                            .load(data.get(position).getUserImg())
                            .apply(myOptions)
                            .into(holder.userImg);
                }else {
                    Glide.with(context)
                            .load(data.get(position).getUserImg()+"?x-oss-process=style/width_100")
                            .apply(myOptions)
                            .into(holder.userImg);
                }
                // Records the loaded URL as a keyed tag under R.id.user_img.
                holder.userImg.setTag(R.id.user_img,data.get(position).getUserImg());
            }
        }
        // Sex values 1 and 2 each show an icon; any other value hides it so a recycled row does
        // not keep the previous icon.
        if(data.get(position).getSex()==1){
            holder.sexImg.setVisibility(View.VISIBLE);
            holder.sexImg.setImageResource(R.mipmap.mansex);
        }else if (data.get(position).getSex()==2){
            holder.sexImg.setVisibility(View.VISIBLE);
            holder.sexImg.setImageResource(R.mipmap.womansex);
        }else {
            holder.sexImg.setVisibility(View.GONE);
        }
        holder.timeTv.setText(data.get(position).getTime());
        holder.topicTitle.setText(data.get(position).getTitle());
        // Content type 3 treats the content string as an image URL, 1 shows it as text, and 4
        // shows only the voice block; other types leave these three views as the reused row had
        // them.
        if(data.get(position).getContentType()==3){
            holder.contentTv.setVisibility(View.GONE);
            holder.contentImg.setVisibility(View.VISIBLE);
            holder.voiceRe.setVisibility(View.GONE);
            RequestOptions mreplyaudio = new RequestOptions()
                    .placeholder(R.mipmap.healthinfopreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Addresses on the listed video host are used as-is; any other address gets the
            // width_375 style suffix.
            if(data.get(position).getContent().contains("http://video.media-host.example")){
                 Glide.with(context)
                .load(data.get(position).getContent())
                        .apply(mreplyaudio)
                        .into(holder.contentImg);
            }else{
                 Glide.with(context)
                            .load(data.get(position).getContent()+"?x-oss-process=style/width_375")
                         .apply(mreplyaudio)
                    .into(holder.contentImg);
            }

        }else if(data.get(position).getContentType()==1){
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.contentImg.setVisibility(View.GONE);
            holder.voiceRe.setVisibility(View.GONE);
            holder.contentTv.setText(data.get(position).getContent());
        }else if(data.get(position).getContentType()==4){
            holder.contentTv.setVisibility(View.GONE);
            holder.contentImg.setVisibility(View.GONE);
            holder.voiceRe.setVisibility(View.VISIBLE);
        }
        //视屏截图
        RequestOptions myvideoOptions = new RequestOptions()
                .placeholder(R.mipmap.bagpreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only the first cover URL is shown; an empty list hides the cover view.
        if (data.get(position).getSurfacePlot().size() > 0){
            holder.surfacePlot.setVisibility(View.VISIBLE);
            if(data.get(position).getSurfacePlot().get(0).contains("http://video.media-host.example")){
                Glide.with(context)
                        .load(data.get(position).getSurfacePlot().get(0))
                        .apply(myvideoOptions)
                        .into(holder.surfacePlot);
            }else{
                Glide.with(context)
                        .load(data.get(position).getSurfacePlot().get(0)+"?x-oss-process=style/width_100")
                        .apply(myvideoOptions)
                        .into(holder.surfacePlot);
            }

        }else {
            holder.surfacePlot.setVisibility(View.GONE);
        }

        // Skip place 1 picks the caption by target type (1 to 5); target types outside 1 to 5
        // leave the previous text. Any other skip place gets the comment caption.
        if(data.get(position).getSkipPlace()==1){
            if(data.get(position).getTragetType()==1){
                // The colour span starts after the 4-character prefix 我回复了 and stops before the
                // 3-character suffix, so only the name is highlighted: for a name abc the string
                // has 10 characters and the span covers indices 4 to 7.
                SpannableString  spannableString = new SpannableString("我回复了"+data.get(position).getToContentName()+"的帖子");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.lightblue));
                spannableString.setSpan(foregroundColorSpan, 4,spannableString.length()-3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.replyTv.setText(spannableString);
            }else if(data.get(position).getTragetType()==2){
                holder.replyTv.setText("我回复了视频");
            }else if(data.get(position).getTragetType()==3){
                holder.replyTv.setText("我回复了文章");
            }else if(data.get(position).getTragetType()==4){
                holder.replyTv.setText("我回复了周刊");
            }else if(data.get(position).getTragetType()==5){
                SpannableString  spannableString = new SpannableString("我回复了"+data.get(position).getToContentName()+"的视频");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.lightblue));
                spannableString.setSpan(foregroundColorSpan, 4,spannableString.length()-3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.replyTv.setText(spannableString);
            }
        }else {
            // Same span arithmetic as above: the suffix 的评论 is also 3 characters long.
            SpannableString  spannableString = new SpannableString("我回复了"+data.get(position).getToContentName()+"的评论");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.lightblue));
            spannableString.setSpan(foregroundColorSpan, 4,spannableString.length()-3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.replyTv.setText(spannableString);
        }
        // With flags present, true shows the grey circle and false the blue one; with an empty
        // list the icon is not touched.
        if(selectStates.size()>0){
            if(selectStates.get(position)){
                holder.selectImg.setImageResource(R.mipmap.greycircle);
            }else{
                holder.selectImg.setImageResource(R.mipmap.blue_select);
            }
        }
        if(selectionHidden){
            holder.selectRe.setVisibility(View.GONE);
        }else {
            holder.selectRe.setVisibility(View.VISIBLE);
        }

        // Only the last row hides its divider; INVISIBLE keeps the divider's space so every row
        // has the same height.
        if(data.size()>0){
            if(data.size()-1==position){
                holder.divider.setVisibility(View.INVISIBLE);
            }else{
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Child views of one row, found once at inflation and reached again through the row tag.
     */
    class ViewHolder{
        public TextView timeTv;
        public TextView contentTv;
        public TextView topicTitle;
        public TextView replyTv;
        public TextView durationTv;
        ImageView selectImg;
        ImageView userImg;
        ImageView surfacePlot;
        ImageView contentImg;
        ImageView sexImg;
        RelativeLayout selectRe;
        RelativeLayout voiceRe;
        View divider;
    }

}
