/*
 * Binds comment entries to RecyclerView rows, one row per entry, showing avatar, name, identity
 * tags, location, time, text or image content, comment count and like state. Like state and count
 * come from a separate list of maps set through setData and read at the same index as the entry,
 * so that list needs an element at every row position before binding. Tapping the avatar appends a
 * skip bean to a shared store and starts a home page activity. The like icon is tagged with its
 * position and routed to the listener given to the constructor; row taps go to the optional
 * OnCommentClickListener.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsPrimaryListEntity;
import com.example.administrator.weihu.model.customview.ResizableImageView;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Optional; while it is null, bindItem attaches no row click handler.
     */
    private OnCommentClickListener listener;// 自定义item监听
    private List<SmallVideoDetailsPrimaryListEntity> entries;
    /**
     * One instance is shared by every like icon, which carries its row position as an Integer tag
     * set in bindItem.
     */
    private View.OnClickListener likeClickListener;
    private LayoutInflater inflater;
    private boolean enabled = true;
    /**
     * Overwritten with the current entry's type at the start of each bindItem call and read by the
     * branches in that call. The avatar click handler reads the type from the entry instead,
     * because this field changes as other rows bind.
     */
    private int userType = -1;
    /**
     * Per-row like data: each map's "state" value is parsed as a boolean and its "num" value is
     * shown as the like count.
     */
    private List<Map<String, Object>> data = new ArrayList<>();

    int selectedPosition = -1;//选中的位置

    /**
     * Replaces only the list reference; rows already on screen keep their old like state until
     * they are bound again.
     */
    public void setData(List<Map<String, Object>> data){this.data = data;}

    /**
     * The entries list is kept by reference, so getItemCount follows later changes to it. The
     * inflater is created once from the context.
     */
    public CommentAdapter(Context context, List<SmallVideoDetailsPrimaryListEntity> entrLies,
                          View.OnClickListener likeClickListener) {
        this.context = context;
        entries = entrLies;
        this.likeClickListener = likeClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    // 用于设置item监听
    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holder whose view fields createCommentViewHolder fills once per inflated row, so bindItem
     * never looks views up again.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public TextView userNameText;
        public TextView levelText;
        public TextView typeText;
        public TextView stomaTypeText;
        public TextView locationText;
        public TextView timeText;
        public TextView titleText;
        public TextView commentText;
        public TextView likeCountText;
        public TextView stomaCertText;
        ImageView userImage;
        ImageView likeImage;
        ResizableImageView contentImage;
        LinearLayout contentLayout;
        LinearLayout userLayout;
        LinearLayout stomaLayout;
        LinearLayout locationLayout;
        View bottomDivider;

        public CommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        bindItem(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createCommentViewHolder(viewGroup, position);
    }

    @Override
    public int getItemCount() {
        // Row count comes from entries alone, so the like-state list must be at least this long.
        return entries.size();
    }

    /**
     * Inflates the row without attaching it, because the RecyclerView attaches it itself, then
     * caches every child view in the holder.
     */
    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.topic_details_comment_listview_item, parent, false);
        final CommentViewHolder holder = new CommentViewHolder(view);

        holder.userNameText = (TextView) view.findViewById(R.id.user_tv);
        holder.levelText = (TextView) view.findViewById(R.id.level_tv);
        holder.typeText = (TextView) view.findViewById(R.id.type_tv);
        holder.stomaTypeText = (TextView) view.findViewById(R.id.stoma_type);
        holder.locationText = (TextView) view.findViewById(R.id.location_tv);
        holder.timeText = (TextView) view.findViewById(R.id.time_tv);
        holder.titleText = (TextView) view.findViewById(R.id.title_tv);
        holder.commentText = (TextView) view.findViewById(R.id.comment_tv);
        holder.likeCountText = (TextView) view.findViewById(R.id.like_tv);
        holder.stomaCertText = (TextView) view.findViewById(R.id.stomatype_tv);
        holder.userImage = (ImageView) view.findViewById(R.id.user_img);
        holder.likeImage = (ImageView) view.findViewById(R.id.like_img);
        holder.contentImage = (ResizableImageView) view.findViewById(R.id.content_img);
        holder.contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
        holder.userLayout = (LinearLayout) view.findViewById(R.id.user_ll);
        holder.stomaLayout = (LinearLayout) view.findViewById(R.id.stoma_ll);
        holder.locationLayout = (LinearLayout) view.findViewById(R.id.location_ll);
        holder.bottomDivider = (View) view.findViewById(R.id.bottom_v);

        return holder;
    }

    /**
     * Sets visibility, text and colour explicitly in every branch, because a recycled holder still
     * shows whatever the previous row left.
     */
    public void bindItem(final CommentViewHolder holder, final int position) {

        // Type 2 shows the identity text and an optional certification, and caps the displayed
        // name at 6 characters. Types 1, 3 and 4 show the identity as "LV " plus its value and
        // allow 15. Any other type hides both and allows 15.
        userType = entries.get(position).getUserType();
        if(userType == 2) {
            holder.levelText.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.VISIBLE);
            holder.userNameText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
            holder.typeText.setText(entries.get(position).getUserIdentity());
            // An empty certification name hides the label rather than showing a blank one.
            if(entries.get(position).getStomaCertifyName().equals("")) {
                holder.stomaCertText.setVisibility(View.GONE);
            }
            else {
                holder.stomaCertText.setVisibility(View.VISIBLE);
                holder.stomaCertText.setText(entries.get(position).getStomaCertifyName());
            }
        }
        else if(userType == 1 || userType == 3 || userType == 4) {
            holder.levelText.setVisibility(View.VISIBLE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.userNameText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
            holder.levelText.setText("LV " + entries.get(position).getUserIdentity());
        }
        else {
            holder.levelText.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.userNameText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
        }

        // Content type 1 shows the comment as text. Type 3 treats the comment as an image URL and
        // loads the placeholder when it is empty. Other content types change neither view.
        if(entries.get(position).getContentType() == 1) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.contentImage.setVisibility(View.GONE);
            holder.titleText.setText(entries.get(position).getCommentContent());
        }
        else if(entries.get(position).getContentType() == 3) {
            holder.titleText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.mipmap.healthinfopreload).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            if(entries.get(position).getCommentContent().equals("")) {
                com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.mipmap.healthinfopreload)).apply(requestOptions).into(holder.contentImage);
            }
            else {
                com.bumptech.glide.Glide.with(context).load(entries.get(position).getCommentContent()).apply(requestOptions).into(holder.contentImage);
            }
        }

        // Avatar requests are cropped with CircleTransform. With no image URL, the default picture
        // is picked by the same user-type groups used above.
        com.bumptech.glide.request.RequestOptions requestOptions = ((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.userimgpreloadsix).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                .transform(new CircleTransform(context));
        if(entries.get(position).getUserImg().equals("")) {
            if(userType == 2)
                com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.mipmap.toux)).apply(requestOptions).into(holder.userImage);
            else if(userType == 1 || userType == 3 || userType == 4)
                com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.mipmap.nodoctoricon)).apply(requestOptions).into(holder.userImage);
            else
                com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.mipmap.service)).apply(requestOptions).into(holder.userImage);
        }
        else {
            com.bumptech.glide.Glide.with(context).load(entries.get(position).getUserImg()).apply(requestOptions).into(holder.userImage);
        }

        // An empty name shows a fixed placeholder nickname.
        if(entries.get(position).getUserName().equals("")) {
            holder.userNameText.setText("昵称");
        }
        else {
            holder.userNameText.setText(entries.get(position).getUserName());
        }

        // Types 0, 6 and 7 get the official-account label, red text and no location row. Every
        // other user gets black and grey text, with the info values joined by "  |  ".
        if(userType == 0 || userType == 6 || userType == 7) {
            holder.stomaTypeText.setText("官方账号");
            holder.locationLayout.setVisibility(View.GONE);
            holder.stomaTypeText.setTextColor(context.getResources().getColor(R.color.red));
            holder.userNameText.setTextColor(context.getResources().getColor(R.color.red));
        }
        else {
            holder.userNameText.setTextColor(context.getResources().getColor(R.color.textblack));
            holder.stomaTypeText.setTextColor(context.getResources().getColor(R.color.textgrey));

            holder.locationText.setText(entries.get(position).getCity());
            // These three info values appear on their own, without the second info value. A
            // trailing separator is added only when a city follows. For example, a non-empty city
            // gives "<info one>  |  " in front of the now visible location row.
            if(entries.get(position).getUserInfoOne().equals("未造口")
                    || entries.get(position).getUserInfoOne().equals("造口服务志愿者")
                    || entries.get(position).getUserInfoOne().equals("社会其他人士")) {
                if(entries.get(position).getCity().equals("")) {
                    holder.locationLayout.setVisibility(View.GONE);
                    holder.stomaTypeText.setText(entries.get(position).getUserInfoOne());
                }
                else {
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    holder.stomaTypeText.setText(entries.get(position).getUserInfoOne() + "  |  ");
                }
            }
            else {
                if(entries.get(position).getCity().equals("")) {
                    holder.locationLayout.setVisibility(View.GONE);
                    holder.stomaTypeText.setText(entries.get(position).getUserInfoOne() + "  |  " + entries.get(position).getUserInfoTwo());
                }
                else {
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    holder.stomaTypeText.setText(entries.get(position).getUserInfoOne() + "  |  " + entries.get(position).getUserInfoTwo() + "  |  ");
                }
            }
        }

        holder.timeText.setText(entries.get(position).getTime());
        // Concatenating with "" turns the int into text; passing a bare int to setText would make
        // it look up a string resource with that id.
        holder.commentText.setText(entries.get(position).getCommentNum() + "");

        // The divider is hidden only under the last row.
        if(position == entries.size() - 1)
            holder.bottomDivider.setVisibility(View.GONE);
        else
            holder.bottomDivider.setVisibility(View.VISIBLE);

        // Boolean.valueOf counts only a case-insensitive "true" as liked; a missing "state" value
        // throws on toString.
        boolean isLiked = Boolean.valueOf(data.get(position).get("state").toString());
        if(isLiked) {
            holder.likeImage.setImageResource(R.mipmap.blue_like_nocircle);
        }
        else {
            holder.likeImage.setImageResource(R.mipmap.black_like_nocircle);
        }
        // Concatenation prints a missing count as "null" instead of throwing.
        holder.likeCountText.setText(data.get(position).get("num") + "");

        // The handler keeps the position it was bound with. It builds a skip bean with the user id
        // and a fixed source label, appends it to the store's list, writes the list back, and only
        // then starts the activity.
        holder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(entries.get(position).getUserType() == 2) { //跳转到专家主页
                    //缓存输入跳转到专家主页的数据
                    List<ExpertHomeSkipBean> expertHomeSkipBeans = ExpertHomeCache.getInstance().getItems();
                    ExpertHomeSkipBean expertHomeSkipBean = new ExpertHomeSkipBean();
                    expertHomeSkipBean.setFrom("小视频详情");
                    expertHomeSkipBean.setId("");
                    expertHomeSkipBean.setUserId(entries.get(position).getUserId() + "");
                    expertHomeSkipBeans.add(expertHomeSkipBean);
                    ExpertHomeCache.getInstance().setItems(expertHomeSkipBeans);

                    context.startActivity(new Intent(context, ExpertPersonalHomePageActivity.class));
                }
                else { //跳转到病友主页

                    List<PatientHomeSkipBean> patientHomeSkipBeans = PatientHomeSkipStore.getInstance().getItems();
                    PatientHomeSkipBean patientHomeSkipBean = new PatientHomeSkipBean();
                    patientHomeSkipBean.setFrom("小视频详情");
                    patientHomeSkipBean.setId("");
                    patientHomeSkipBean.setUserId(entries.get(position).getUserId() + "");
                    patientHomeSkipBeans.add(patientHomeSkipBean);
                    PatientHomeSkipStore.getInstance().setItems(patientHomeSkipBeans);

                    context.startActivity(new Intent(context, PersonalHomepageActivity.class));
                }
            }
        });

        // The tag is reset on every bind, so a recycled icon never keeps a previous row's
        // position.
        holder.likeImage.setOnClickListener(likeClickListener);
        holder.likeImage.setTag(position);

        // 如果设置了监听器，则小心监听
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });

        }
    }

    /**
     * 自定义item监听器,监听RecyclerView的item事件
     */
    public interface OnCommentClickListener {

        /**
         * Receives the tapped row's view and the position captured when that row was bound.
         */
        public void onItemClick(View view, int position);

    }
}
