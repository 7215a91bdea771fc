/*
 * Fills a RecyclerView with ranking entries from the fourth onward, pairing row position p with
 * list index p+3 and showing rank p+4, avatar, sex icon, name and count. onCreateViewHolder and
 * onBindViewHolder hand off to createItemViewHolder and bindItem. Tapping the avatar records a
 * navigation entry in one of two shared singleton stores, chosen by the entry's user type, and
 * then starts the matching profile activity. The row itself forwards taps to an optional listener
 * with the row position.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.RankingEntity;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private RankingClickListener listener;
    private Context context;
    private ArrayList<RankingEntity> rankings;
    int selectedPosition = -1;
    private DataCache controller;
    UserEntity currentUser;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RankingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Reads the current user from the DataCache singleton under the key "userEntity". The cast
     * assumes whatever is stored there is a UserEntity.
     */
    public RankingAdapter(Context context, ArrayList<RankingEntity> rankings) {
        inflater = LayoutInflater.from(context);
        this.rankings = rankings;
        this.context = context;
        controller=DataCache.getInstance(this.context);
        currentUser = (UserEntity) controller.getAsObject("userEntity");
    }

    //    减三用于不列出前三名
    @Override
    public int getItemCount() {
        // The list needs at least three entries for the count to be non-negative. With 10 entries
        // this yields 7 rows, positions 0 to 6.
        return this.rankings.size() - 3;
    }

    /**
     * Inflates with attachToRoot false so RecyclerView can add the view itself. The six child
     * views are cached in the holder so binding does no lookups.
     */
    public RankingViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ranking_recy_item, parent, false);
        RankingViewHolder viewHolder = new RankingViewHolder(view);
        viewHolder.userImage = (ImageView) view.findViewById(R.id.user_img);
        viewHolder.sexImage = (ImageView) view.findViewById(R.id.sex_img);
        viewHolder.commentImage = (ImageView) view.findViewById(R.id.comment_img);
        viewHolder.rankText = (TextView) view.findViewById(R.id.rank_num);
        viewHolder.nameText = (TextView) view.findViewById(R.id.name_tv);
        viewHolder.numText = (TextView) view.findViewById(R.id.num_tv);
        return viewHolder;
    }


    public void bindItem(final RankingViewHolder holder, final int position) {
        //      当position<counts时，填充图片
        if(this.rankings.size()>3) {
            if (rankings.get(position).getType().equals("hot")) {
                holder.commentImage.setImageResource(R.mipmap.black_comment_comments);
            } else {
                holder.commentImage.setImageResource(R.mipmap.black_comment_like);
            }
            // Row position p shows the entry at index p+3 and is ranked p+4, so position 0
            // displays list index 3 as rank 4.
            holder.rankText.setText(position + 4 + "");
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.userimgpreloadsix)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestOptions circleOptions = RequestOptions.bitmapTransform(new CircleCrop());
            // An empty icon string means there is no remote avatar. Clearing any pending Glide
            // request first stops a load started for the holder's previous entry from overwriting
            // the local image set below.
            if (rankings.get(position+3).getIcon().equals("")) {
                Glide.with(context).clear(holder.userImage);
                // The fallback image is chosen by user type: 2 gets one icon, 0, 6 and 7 share a
                // second, and every other type gets the third.
                if (rankings.get(position+3).getUserType() == 2) {
                    holder.userImage.setImageResource(R.mipmap.toux);
                } else {
                    if(rankings.get(position+3).getUserType() == 0 ||rankings.get(position+3).getUserType() == 6 ||rankings.get(position+3).getUserType() == 7) {
                        holder.userImage.setImageResource(R.mipmap.service);
                    }else{
                        holder.userImage.setImageResource(R.mipmap.nodoctoricon);
                    }
                }
            } else {
                // Icons from the two third-party avatar hosts tested here are loaded as given. Any
                // other URL gets a style query suffix appended before loading, and both cases are
                // cropped to a circle.
                if(rankings.get(position+3).getIcon().contains("http://thirdqq.qlogo.cn")||rankings.get(position+3).getIcon().contains("http://thirdwx.qlogo.cn")){
                    Glide.with(context).load(rankings.get(position+3).getIcon()).apply(circleOptions).into(holder.userImage);
                }else {
                    Glide.with(context).load(rankings.get(position+3).getIcon()+"?x-oss-process=style/width_100").apply(circleOptions).into(holder.userImage);
                }
            }
            // Sex "1" and "2" each select an icon and force the view visible again, since a
            // recycled holder may have hidden it. Any other value hides it.
            if (rankings.get(position+3).getSex().equals("1")) {
                holder.sexImage.setVisibility(View.VISIBLE);
                holder.sexImage.setImageResource(R.mipmap.mansex);
            } else if (rankings.get(position+3).getSex().equals("2")) {
                holder.sexImage.setVisibility(View.VISIBLE);
                holder.sexImage.setImageResource(R.mipmap.womansex);
            } else {
                holder.sexImage.setVisibility(View.GONE);
            }
            holder.nameText.setText(rankings.get(position+3).getName());
            holder.numText.setText(rankings.get(position+3).getCommentNum()+"");
            // A new listener is attached on every bind so the captured position matches the entry
            // now shown.
            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 2 opens the expert profile and every other type opens the personal
                    // homepage. In both paths a bean with a fixed source label, an empty id and
                    // the entry's user id as a string is appended to the store's list and written
                    // back before startActivity.
                    if(rankings.get(position+3).getUserType()==2){
                        List<ExpertHomeSkipBean> list = ExpertHomeCache.getInstance().getItems();
                        ExpertHomeSkipBean bean = new ExpertHomeSkipBean();
                        bean.setFrom("排行榜");
                        bean.setId("");
                        bean.setUserId(rankings.get(position+3).getUserId()+"");
                        list.add(bean);
                        ExpertHomeCache.getInstance().setItems(list);
                        context.startActivity(new Intent(context, ExpertPersonalHomePageActivity.class));
                    }else{
                        List<PatientHomeSkipBean> list = PatientHomeSkipStore.getInstance().getItems();
                        PatientHomeSkipBean bean = new PatientHomeSkipBean();
                        bean.setFrom("排行榜");
                        bean.setId("");
                        bean.setUserId(rankings.get(position+3).getUserId()+"");
                        list.add(bean);
                        PatientHomeSkipStore.getInstance().setItems(list);
                        context.startActivity(new Intent(context, PersonalHomepageActivity.class));
                    }
                }
            });
        }
        // The listener is attached only if it exists at bind time. It receives the row position,
        // not the list index; add 3 to reach the entry in rankings.
        if(listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    //    内部类，用于对控件进行映射
    public static class RankingViewHolder extends RecyclerView.ViewHolder {
        /**
         * These child views are filled in by createItemViewHolder, not by the constructor.
         */
        ImageView userImage;
        ImageView sexImage;
        ImageView commentImage;
        TextView rankText;
        TextView nameText;
        TextView numText;
        public RankingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback for taps on a whole row; position is the adapter position captured at bind time.
     */
    public interface RankingClickListener {
        void onItemClick(View view, int position);
    }
}
