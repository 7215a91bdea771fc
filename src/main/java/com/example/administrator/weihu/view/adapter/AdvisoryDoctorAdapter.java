/*
 * Shows consultation-expert talk entries in a RecyclerView, one row per entry, using the
 * expert_point_recy_item layout. onCreateViewHolder hands off to createItemHolder, which looks up
 * the row's child views once and stores them on the holder. onBindViewHolder hands off to
 * bindItemHolder, which fills the text, avatar, up to three thumbnails and the divider for one
 * position. Tapping a row's background logs an analytics event, appends a skip record to the
 * TopicDetailCache singleton and starts TopicDetailsActivity. The topic id travels only through
 * that cache, because the Intent carries no extras.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.model.bean.AdvisoryDoctorTalkListEntity;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 咨询专家观点
 */

public class AdvisoryDoctorAdapter extends RecyclerView.Adapter<AdvisoryDoctorAdapter.AdvisoryDoctorViewHolder> {
    //数据信息
    private List<AdvisoryDoctorTalkListEntity> talks;
    /**
     * Used for Glide requests, the circle transform, analytics and starting the detail screen. The
     * Intent gets no FLAG_ACTIVITY_NEW_TASK, so this should be an Activity context.
     */
    private Context context;
    private LayoutInflater inflater;
    int selectedPosition = -1;

    //点击事件监听
    private OnItemClickListener itemClickListener;

    //ViewHolder
    public static class AdvisoryDoctorViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled by createItemHolder, not by the constructor, so a holder built
         * any other way has them all null.
         */
        TextView titleView;
        TextView contentView;
        TextView userNameView;
        TextView commentView;
        TextView heatView;
        TextView stomaTypeView;
        ImageView userImageView;
        ImageView imageOneView;
        ImageView imageTwoView;
        ImageView imageThreeView;
        LinearLayout backgroundLayout;
        LinearLayout picLayout;
        View divider;

        //构造函数
        public AdvisoryDoctorViewHolder(View itemView) {
            super(itemView);
        }
    }

    //Adapter构造函数
    public AdvisoryDoctorAdapter(Context ctx, List<AdvisoryDoctorTalkListEntity> items){
        this.inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        // The caller's list is kept by reference, not copied, so later edits to it are what later
        // binds and getItemCount read.
        this.talks = items;
    }

    //Item条数
    @Override
    public int getItemCount() {
        // talks must not be null here; the count is re-read from the list on every call.
        return this.talks.size();
    }

    @Override
    public AdvisoryDoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AdvisoryDoctorViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    //创建ViewHolder
    public AdvisoryDoctorViewHolder createItemHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the root's layout_* attributes apply.
        final View view=inflater.inflate(R.layout.expert_point_recy_item,parent,false);
        final AdvisoryDoctorViewHolder holder=new AdvisoryDoctorViewHolder(view);
        holder.userImageView=(ImageView)view.findViewById(R.id.user_img);
        holder.imageOneView=(ImageView)view.findViewById(R.id.imgone);
        holder.imageTwoView=(ImageView)view.findViewById(R.id.imgtwo);
        holder.imageThreeView=(ImageView)view.findViewById(R.id.imgthree);
        holder.titleView=(TextView)view.findViewById(R.id.title_tv);
        holder.contentView=(TextView)view.findViewById(R.id.content_tv);
        holder.userNameView=(TextView) view.findViewById(R.id.user_tv);
        holder.stomaTypeView=(TextView)view.findViewById(R.id.stomatype_tv);
        holder.commentView=(TextView)view.findViewById(R.id.coment_tv);
        holder.heatView=(TextView)view.findViewById(R.id.heat_tv);
        holder.backgroundLayout = (LinearLayout) view.findViewById(R.id.bg_ll);
        holder.picLayout=(LinearLayout)view.findViewById(R.id.pic_ll);
        holder.divider=(View) view.findViewById(R.id.v);
        return holder;
    }

    //绑定ViewHolder数据
    public void bindItemHolder(final AdvisoryDoctorViewHolder holder, final int position){
        // Holders are recycled, so every bind sets each text and every visibility in both
        // branches; otherwise a row could keep values from an earlier entry.
        holder.contentView.setText(talks.get(position).getContent());
        holder.titleView.setText(talks.get(position).getTitle());
        holder.userNameView.setText(talks.get(position).getUserName());
        // Prefixing "" turns the count into a String; a plain int passed to setText would be read
        // as a string resource id.
        holder.commentView.setText(""+talks.get(position).getReplyNum());
        holder.heatView.setText(""+talks.get(position).getHotNum());

        // getStomaCertifyName must not be null. An empty name hides the badge with GONE so it
        // takes no space, and any other value shows it as the badge text.
        if(!talks.get(position).getStomaCertifyName().equals("")){
            holder.stomaTypeView.setVisibility(View.VISIBLE);
            holder.stomaTypeView.setText(talks.get(position).getStomaCertifyName());
        }else{
            holder.stomaTypeView.setVisibility(View.GONE);
        }

        //用户头像设置
        RequestOptions options=new RequestOptions().placeholder(R.mipmap.userimgsmallpreload).transform(new CircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.ALL);
        // The avatar is chosen in order. userType -1 shows the preload image. Otherwise an empty
        // userImg shows toux for userType 2 and nodoctoricon for any other type. Otherwise the
        // userImg address is loaded. All paths share options: a placeholder while loading, circle
        // cropping and disk caching of both the source and the transformed result.
        if(talks.get(position).getUserType()==-1){
            Glide.with(context).load(R.mipmap.userimgsmallpreload).apply(options).into(holder.userImageView);
        }else{
            if(talks.get(position).getUserImg().toString().equals("")){
                if(talks.get(position).getUserType()==2){
                    Glide.with(context).load(R.mipmap.toux).apply(options).into(holder.userImageView);
                }else{
                    Glide.with(context).load(R.mipmap.nodoctoricon).apply(options).into(holder.userImageView);
                }
            }else{
                Glide.with(context).load(talks.get(position).getUserImg()).apply(options).into(holder.userImageView);
            }
        }

        //图片设置
        RequestOptions imgOptions=new RequestOptions().placeholder(R.mipmap.healthinfopreload).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Thumbnails follow the image count. With 0, the whole pic row is GONE. With 1 or 2, the
        // unused slots are INVISIBLE so the shown ones keep their places. With 3 or more, only the
        // first three are loaded. For example, 2 images load imgone and imgtwo and hide imgthree.
        if(talks.get(position).getImgs().size()>0){
            holder.picLayout.setVisibility(View.VISIBLE);
            if(talks.get(position).getImgs().size()>=3){
                holder.imageOneView.setVisibility(View.VISIBLE);
                holder.imageTwoView.setVisibility(View.VISIBLE);
                holder.imageThreeView.setVisibility(View.VISIBLE);
                Glide.with(context).load(talks.get(position).getImgs().get(0)).apply(imgOptions).into(holder.imageOneView);
                Glide.with(context).load(talks.get(position).getImgs().get(1)).apply(imgOptions).into(holder.imageTwoView);
                Glide.with(context).load(talks.get(position).getImgs().get(2)).apply(imgOptions).into(holder.imageThreeView);
            }else if(talks.get(position).getImgs().size()==2){
                holder.imageOneView.setVisibility(View.VISIBLE);
                holder.imageTwoView.setVisibility(View.VISIBLE);
                holder.imageThreeView.setVisibility(View.INVISIBLE);
                Glide.with(context).load(talks.get(position).getImgs().get(0)).apply(imgOptions).into(holder.imageOneView);
                Glide.with(context).load(talks.get(position).getImgs().get(1)).apply(imgOptions).into(holder.imageTwoView);
            }else if(talks.get(position).getImgs().size()==1){
                holder.imageOneView.setVisibility(View.VISIBLE);
                holder.imageTwoView.setVisibility(View.INVISIBLE);
                holder.imageThreeView.setVisibility(View.INVISIBLE);
                Glide.with(context).load(talks.get(position).getImgs().get(0)).apply(imgOptions).into(holder.imageOneView);
            }

        }else {
            holder.picLayout.setVisibility(View.GONE);

        }
        // Only the last row hides its divider, and INVISIBLE keeps its height. For example, with 5
        // entries, position 4 has no divider.
        if(position==talks.size()-1){
            holder.divider.setVisibility(View.INVISIBLE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        //背景监听
        holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs event "20007" with a type attribute naming this list, counted once per tap.
                Map<String, String> map = new HashMap<String, String>();
                map.put("type","咨询专家观点");
                MobclickAgent.onEventValue(context, "20007", map,1);

                // The cache's list is changed in place and then set back. Every tap appends one
                // more record (from "咨询", the entry id as text, empty forId), so repeated taps
                // stack records.
                List<TopicDetailSkipBean> items= TopicDetailCache.getInstance().getItems();
                TopicDetailSkipBean bean=new TopicDetailSkipBean();
                bean.setFrom("咨询");
                bean.setId(""+talks.get(position).getItemId());
                bean.setForId("");
                items.add(bean);
                TopicDetailCache.getInstance().setItems(items);

                // The activity gets nothing through the Intent and has to read the record just
                // added to TopicDetailCache.
                Intent intent = new Intent(context, TopicDetailsActivity.class);
                context.startActivity(intent);

            }
        });

        //点击监听
        if (itemClickListener!=null){
            // itemClickListener is read only at bind time, so it must be set before rows are
            // bound; rows bound earlier keep their old listener state.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView,position);
                }
            });
        }
    }

    //条目点击监听接口
    public interface OnItemClickListener{
        /**
         * Receives the row view and the position captured when the row was bound.
         */
        void onItemClick(View view, int position);
    }
}
