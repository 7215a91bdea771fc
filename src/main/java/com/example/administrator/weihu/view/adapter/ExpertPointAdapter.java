/*
 * Shows expert-opinion entries in a RecyclerView with the same row layout, holder fields and
 * binding rules as AdvisoryDoctorAdapter. It differs in the thumbnail placeholder and in the
 * labels it records. createItemHolder caches the row's child views on the holder once per
 * inflation, and bindItemHolder fills them per position. A background tap logs analytics, pushes a
 * skip record tagged "专家观点" onto the TopicDetailCache singleton and opens TopicDetailsActivity.
 * That screen gets the entry id only through the cache, not the Intent.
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
 * 专家观点
 */

public class ExpertPointAdapter extends RecyclerView.Adapter<ExpertPointAdapter.ExpertPointViewHolder> {
    //数据信息
    private List<AdvisoryDoctorTalkListEntity> expertPoints;
    /**
     * Needed by Glide, CircleTransform, analytics and startActivity. The Intent has no
     * FLAG_ACTIVITY_NEW_TASK, so an Activity context is expected.
     */
    private Context context;
    private LayoutInflater inflater;
    int selectedPosition = -1;

    //点击事件监听
    private OnItemClickListener itemClickListener;

    //ViewHolder
    public static class ExpertPointViewHolder extends RecyclerView.ViewHolder {
        /**
         * All view references are assigned in createItemHolder after construction; the constructor
         * only passes the row to the superclass.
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
        public ExpertPointViewHolder(View itemView) {
            super(itemView);
        }
    }

    //Adapter构造函数
    public ExpertPointAdapter(Context ctx,List<AdvisoryDoctorTalkListEntity> items){
        this.inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        // Stored by reference, so entries the caller later adds or removes change what
        // getItemCount and later binds see.
        this.expertPoints = items;
    }

    //Item条数
    @Override
    public int getItemCount() {
        // The list must not be null; its current size is returned on every call.
        return this.expertPoints.size();
    }

    @Override
    public ExpertPointAdapter.ExpertPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ExpertPointAdapter.ExpertPointViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    //创建ViewHolder
    public ExpertPointViewHolder createItemHolder(ViewGroup parent, int viewType){
        // Not attached to parent, because RecyclerView attaches the row; the parent is passed only
        // so layout parameters are built.
        final View view=inflater.inflate(R.layout.expert_point_recy_item,parent,false);
        final ExpertPointViewHolder holder=new ExpertPointViewHolder(view);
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
    public void bindItemHolder(final ExpertPointViewHolder holder, final int position){
        // Each bind resets every text and visibility for this position, because a recycled holder
        // still carries the previous entry's state.
        holder.contentView.setText(expertPoints.get(position).getContent());
        holder.titleView.setText(expertPoints.get(position).getTitle());
        holder.userNameView.setText(expertPoints.get(position).getUserName());
        // The "" prefix makes a String; handing setText an int would make it look up a string
        // resource by that number.
        holder.commentView.setText(""+expertPoints.get(position).getReplyNum());
        holder.heatView.setText(""+expertPoints.get(position).getHotNum());

        // A null certification name would throw here. An empty name hides the badge entirely with
        // GONE, and a non-empty one is shown as its text.
        if(!expertPoints.get(position).getStomaCertifyName().equals("")){
            holder.stomaTypeView.setVisibility(View.VISIBLE);
            holder.stomaTypeView.setText(expertPoints.get(position).getStomaCertifyName());
        }else{
            holder.stomaTypeView.setVisibility(View.GONE);
        }

        //用户头像设置
        RequestOptions options=new RequestOptions().placeholder(R.mipmap.userimgsmallpreload).transform(new CircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Avatar order: userType -1 uses the preload image. If userImg is empty, userType 2 gets
        // toux and every other type gets nodoctoricon. If userImg is not empty, it is loaded. Each
        // request uses a placeholder, circle cropping and full disk caching.
        if(expertPoints.get(position).getUserType()==-1){
            Glide.with(context).load(R.mipmap.userimgsmallpreload).apply(options).into(holder.userImageView);
        }else{
            if(expertPoints.get(position).getUserImg().toString().equals("")){
                if(expertPoints.get(position).getUserType()==2){
                    Glide.with(context).load(R.mipmap.toux).apply(options).into(holder.userImageView);
                }else{
                    Glide.with(context).load(R.mipmap.nodoctoricon).apply(options).into(holder.userImageView);
                }
            }else{
                Glide.with(context).load(expertPoints.get(position).getUserImg()).apply(options).into(holder.userImageView);
            }
        }

        //图片设置
        RequestOptions imgOptions=new RequestOptions().placeholder(R.mipmap.bagpreload).diskCacheStrategy(DiskCacheStrategy.ALL);
        // No images hides the pic row with GONE. One or two images mark the unused slots INVISIBLE
        // so the used slots keep their places. Three or more load only the first three. For
        // example, 1 image loads imgone and hides imgtwo and imgthree.
        if(expertPoints.get(position).getImgs().size()>0){
            holder.picLayout.setVisibility(View.VISIBLE);
            if(expertPoints.get(position).getImgs().size()>=3){
                holder.imageOneView.setVisibility(View.VISIBLE);
                holder.imageTwoView.setVisibility(View.VISIBLE);
                holder.imageThreeView.setVisibility(View.VISIBLE);
                Glide.with(context).load(expertPoints.get(position).getImgs().get(0)).apply(imgOptions).into(holder.imageOneView);
                Glide.with(context).load(expertPoints.get(position).getImgs().get(1)).apply(imgOptions).into(holder.imageTwoView);
                Glide.with(context).load(expertPoints.get(position).getImgs().get(2)).apply(imgOptions).into(holder.imageThreeView);
            }else if(expertPoints.get(position).getImgs().size()==2){
                holder.imageOneView.setVisibility(View.VISIBLE);
                holder.imageTwoView.setVisibility(View.VISIBLE);
                holder.imageThreeView.setVisibility(View.INVISIBLE);
                Glide.with(context).load(expertPoints.get(position).getImgs().get(0)).apply(imgOptions).into(holder.imageOneView);
                Glide.with(context).load(expertPoints.get(position).getImgs().get(1)).apply(imgOptions).into(holder.imageTwoView);
            }else if(expertPoints.get(position).getImgs().size()==1){
                holder.imageOneView.setVisibility(View.VISIBLE);
                holder.imageTwoView.setVisibility(View.INVISIBLE);
                holder.imageThreeView.setVisibility(View.INVISIBLE);
                Glide.with(context).load(expertPoints.get(position).getImgs().get(0)).apply(imgOptions).into(holder.imageOneView);
            }

        }else {
            holder.picLayout.setVisibility(View.GONE);

        }
        // The final entry's divider is hidden but keeps its space. With 3 entries, only position 2
        // hides it.
        if(position==expertPoints.size()-1){
            holder.divider.setVisibility(View.INVISIBLE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event "20007" is recorded with type "专家观点" and a count of 1 per tap.
                Map<String, String> map = new HashMap<String, String>();
                map.put("type","专家观点");
                MobclickAgent.onEventValue(context, "20007", map,1);

                // The cached list is mutated and then stored back. Each tap appends a new record
                // with from "专家观点", the item id as a string and an empty forId, so records pile up
                // with repeated taps.
                List<TopicDetailSkipBean> items= TopicDetailCache.getInstance().getItems();
                TopicDetailSkipBean bean=new TopicDetailSkipBean();
                bean.setFrom("专家观点");
                bean.setId(""+expertPoints.get(position).getItemId());
                bean.setForId("");
                items.add(bean);
                TopicDetailCache.getInstance().setItems(items);

                // No extras are put on the Intent; the detail screen relies on the record appended
                // above.
                Intent intent = new Intent(context, TopicDetailsActivity.class);
                context.startActivity(intent);
            }
        });

        //点击监听
        if (itemClickListener!=null){
            // The callback is wired only if itemClickListener is already non-null when this row is
            // bound.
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
         * Called with the tapped row view and the position captured at bind time.
         */
        void onItemClick(View view, int position);
    }
}
