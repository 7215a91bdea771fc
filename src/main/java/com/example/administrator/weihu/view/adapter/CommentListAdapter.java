/*
 * Binds a list of comment entities into RecyclerView rows of one layout. Each row shows author
 * badges, the comment body as text, image or voice bubble, an avatar, an origin line and the like
 * state. onCreateViewHolder and onBindViewHolder only delegate: createHolder looks up every child
 * view once, and bindHolder rewrites the whole row for a position. Like state and like counts come
 * from a separate list of maps, given through setData and indexed by the same position as the
 * comments. Taps on the like icon and on the author area go to two listeners shared by all rows,
 * which tell rows apart by the position stored in each view's tag.
 */
package com.example.administrator.weihu.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.model.bean.CommentDetailsListEntity;
import com.example.administrator.weihu.model.customview.ResizableImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder>{

    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener likeClickListener;
    private View.OnClickListener userClickListener;
    private List<CommentDetailsListEntity> comments;
    /**
     * Set from the bound row at the start of each bindHolder and read again later in that same
     * call for the avatar fallback and the official-account styling, so it holds the type of
     * whichever row was bound last.
     */
    private int currentUserType = -1;
    /**
     * Like data kept parallel to comments. It is empty by default, and then bindHolder leaves the
     * like icon and count as the holder already has them.
     */
    private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

    /**
     * Keeps the given comment list itself, so later changes to it show once the caller notifies
     * the adapter. The third argument becomes the like-icon listener and the fourth the
     * author-area listener.
     */
    public CommentListAdapter(List<CommentDetailsListEntity> comments, Context context, View.OnClickListener onClickListener,
                              View.OnClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.comments = comments;
        this.context = context;
        this.likeClickListener = onClickListener;
        this.userClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(CommentViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    /**
     * Swaps in a new like-state list without notifying the RecyclerView, so the caller must
     * request a refresh before rows already on screen change.
     */
    public void setData(List<Map<String, Object>> dataList)
    {
        this.dataList = dataList;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public CommentViewHolder(View itemView) {
            super(itemView);
        }
        public TextView userNameText;
        public TextView levelText;
        public TextView userTypeText;
        public TextView stomaTypeText;
        public TextView timeText;
        public TextView titleText;
        public TextView durationText;
        public TextView commentText;
        public TextView likeCountText;
        public TextView locationText;
        public TextView stomaCertifyText;
        ImageView userImage;
        ImageView likeImage;
        ResizableImageView contentImage;
        LinearLayout contentLayout;
        LinearLayout userLayout;
        LinearLayout stomaLayout;
        LinearLayout locationLayout;
        View bottomView;
        RelativeLayout voiceLayout;
        ImageView sexImage;
    }

    /**
     * Inflates the row with the parent for its layout params but without attaching it, as
     * RecyclerView requires, and caches every child view in the holder so binding does no lookups.
     * The view-type argument is ignored because all rows share one layout.
     */
    public CommentViewHolder createHolder(ViewGroup viewGroup, int i) {
        View convertView = inflater.inflate(R.layout.topic_details_comment_listview_item, viewGroup, false);
        CommentViewHolder h = new CommentViewHolder(convertView);

        h.userNameText = (TextView) convertView.findViewById(R.id.user_tv);
        h.levelText = (TextView) convertView.findViewById(R.id.level_tv);
        h.userTypeText = (TextView) convertView.findViewById(R.id.type_tv);
        h.stomaTypeText = (TextView) convertView.findViewById(R.id.stoma_type);
        h.timeText = (TextView) convertView.findViewById(R.id.time_tv);
        h.titleText = (TextView) convertView.findViewById(R.id.title_tv);
        h.durationText = (TextView) convertView.findViewById(R.id.duration_tv);
        h.commentText = (TextView) convertView.findViewById(R.id.comment_tv);
        h.likeCountText = (TextView) convertView.findViewById(R.id.like_tv);
        h.stomaCertifyText = (TextView) convertView.findViewById(R.id.stomatype_tv);
        h.locationText = (TextView) convertView.findViewById(R.id.location_tv);
        h.contentImage = (ResizableImageView) convertView.findViewById(R.id.content_img);
        h.userImage = (ImageView) convertView.findViewById(R.id.user_img);
        h.likeImage = (ImageView) convertView.findViewById(R.id.like_img);
        h.sexImage = (ImageView)convertView.findViewById(R.id.sex_img);
        h.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_ll);
        h.userLayout = (LinearLayout) convertView.findViewById(R.id.user_ll);
        h.stomaLayout = (LinearLayout) convertView.findViewById(R.id.stoma_ll);
        h.locationLayout = (LinearLayout)convertView.findViewById(R.id.location_ll);
        h.bottomView = (View)convertView.findViewById(R.id.bottom_v);
        h.voiceLayout = (RelativeLayout)convertView.findViewById(R.id.voice_re);
        return h;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindHolder(final CommentViewHolder holder, final int position) {
        ScreenUtil.init(context);
        // scale multiplies the base widths of the voice bubble further down.
        final float scale = ScreenUtil.getDensity();
        currentUserType = comments.get(position).getUserType();
        // Holders are recycled, so each user-type branch sets the visibility of the level text,
        // the certification area and the sex icon again instead of relying on layout defaults.
        if(currentUserType == 2){
            holder.levelText.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.VISIBLE);
            holder.userTypeText.setText(comments.get(position).getUserIdentity());
            holder.sexImage.setVisibility(View.GONE);
            // A LengthFilter also trims text passed to setText, so here a 10-character name shows
            // only its first 6 characters. The other branches raise the cap to 15.
            holder.userNameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            // The certification label is hidden when its name is empty. Like every entity string
            // compared with equals in this method, it must not be null.
            if(comments.get(position).getStomaCertifyName().equals("")){
                holder.stomaCertifyText.setVisibility(View.GONE);
            }else {
                holder.stomaCertifyText.setVisibility(View.VISIBLE);
                holder.stomaCertifyText.setText(comments.get(position).getStomaCertifyName());
            }
        }else if(currentUserType == 1 || currentUserType == 3 || currentUserType == 4){
            holder.levelText.setVisibility(View.VISIBLE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.sexImage.setVisibility(View.VISIBLE);
            holder.userNameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            holder.levelText.setText("LV " + comments.get(position).getUserIdentity());
            // A sex value of 1 or 2 selects one of two icons, and any other value hides the icon
            // this branch just made visible.
            if(comments.get(position).getSex() ==1){
                holder.sexImage.setImageResource(R.mipmap.mansex);
            }else if(comments.get(position).getSex() ==2){
                holder.sexImage.setImageResource(R.mipmap.womansex);
            }else {
                holder.sexImage.setVisibility(View.GONE);
            }
        }
        else {
            holder.levelText.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.sexImage.setVisibility(View.GONE);
            holder.userNameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }

        // The content type decides which one of title text, content image and voice bubble is
        // shown. Each branch sets all three, so a recycled row does not keep the previous row's
        // body.
        if (comments.get(position).getContentType() == 1) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.contentImage.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);
            holder.titleText.setText(comments.get(position).getCommentContent());
        } else if (comments.get(position).getContentType() == 3) {
            holder.titleText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.voiceLayout.setVisibility(View.GONE);
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.healthinfopreload).diskCacheStrategy(DiskCacheStrategy.ALL);
            // An empty content URL loads the placeholder drawable itself, so the image view still
            // gets a Glide request that replaces any earlier one on this recycled view.
            if (comments.get(position).getCommentContent().equals("")) {
                Glide.with(context).load(R.mipmap.healthinfopreload).apply(options).into(holder.contentImage);
            } else {
                Glide.with(context).load(comments.get(position).getCommentContent()).apply(options).into(holder.contentImage);
            }
        }else if(comments.get(position).getContentType() == 4){
            holder.titleText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.VISIBLE);
            // voice bubble width grows with the recording length
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.voiceLayout.getLayoutParams();
            // Up to 5 seconds gives a width of 100, under 60 seconds adds 0.6 per second, and
            // anything longer gives 133, each multiplied by scale. For example, 30 seconds gives
            // 100 + 0.6 × 30 = 118, which is 236 pixels when scale is 2.
            if(comments.get(position).getRecordTime() <=5){
                layoutParams.width = (int)(100 * scale);
            }else if(comments.get(position).getRecordTime()>5 && comments.get(position).getRecordTime()<60){
                layoutParams.width = (int)(((double)100 + (double)0.6 * comments.get(position).getRecordTime()) * scale);
            }else {
                layoutParams.width = (int)(133 * scale);
            }
            holder.voiceLayout.setLayoutParams(layoutParams);

            // A zero record time leaves the duration blank. Otherwise the seconds are followed by
            // a double-quote mark, so 30 shows as 30".
            if(comments.get(position).getRecordTime() == 0){
                holder.durationText.setText("");
            }else {
                holder.durationText.setText(comments.get(position).getRecordTime() + "\"");
            }
        }

        // The avatar request uses a placeholder while loading, full disk caching and the
        // CircleTransform built with this context.
        RequestOptions options2 = new RequestOptions().placeholder(R.mipmap.userimgpreloadsix).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context));
        if(comments.get(position).getUserImg().equals("")){
            // Clearing first cancels any avatar load still pending for this recycled view, which
            // could otherwise overwrite the fallback drawable set next. The fallback picks a
            // drawable by the same user-type groups as above.
            Glide.with(context).clear(holder.userImage);
            if(currentUserType == 2){
                holder.userImage.setImageResource(R.mipmap.toux);
            }else if(currentUserType == 1 || currentUserType == 3 || currentUserType == 4){
                holder.userImage.setImageResource(R.mipmap.nodoctoricon);
            }else {
                holder.userImage.setImageResource(R.mipmap.service);
            }
        }else {
            // WeChat/QQ avatars are loaded without the OSS resize style
            if(comments.get(position).getUserImg().contains("http://thirdwx.qlogo.cn")||comments.get(position).getUserImg().contains("http://thirdqq.qlogo.cn")){
                Glide.with(context).load(comments.get(position).getUserImg()).apply(options2).into(holder.userImage);
            }else {
                // Every other avatar URL gets an x-oss-process style query with width_100 appended
                // before loading.
                Glide.with(context).load(comments.get(position).getUserImg()+"?x-oss-process=style/width_100").apply(options2).into(holder.userImage);
            }
        }

        // An empty user name falls back to a fixed placeholder text.
        if(comments.get(position).getUserName().equals("")){
            holder.userNameText.setText("昵称");
        }else {
            holder.userNameText.setText(comments.get(position).getUserName());
        }

        // User types 0, 6 and 7 get a fixed label in place of profile details, no location and a
        // red name. Every other type resets the name to the normal text colour, again because
        // holders are reused.
        if(currentUserType == 0 || currentUserType == 6 || currentUserType == 7){
            holder.stomaTypeText.setText("官方账号");
            holder.locationLayout.setVisibility(View.GONE);
            holder.userNameText.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            holder.userNameText.setTextColor(context.getResources().getColor(R.color.textblack));
            // For these three fixed userInfoOne values only userInfoOne is shown, and userInfoTwo
            // is ignored. In every branch a trailing "  |  " separator is added only when the city
            // is non-empty and the location layout is shown. For example, infoOne A, infoTwo B and
            // a city give "A  |  B  |  ".
            if(comments.get(position).getUserInfoOne().equals("未造口") ||
                    comments.get(position).getUserInfoOne().equals("造口服务志愿者") ||
                    comments.get(position).getUserInfoOne().equals("社会其他人士")){
                if(comments.get(position).getCity().equals("")){
                    holder.locationLayout.setVisibility(View.GONE);
                    holder.stomaTypeText.setText(comments.get(position).getUserInfoOne());
                }else {
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    holder.stomaTypeText.setText(comments.get(position).getUserInfoOne() + "  |  ");
                }
            }else {
                if(comments.get(position).getUserInfoTwo().equals("")){
                    if(comments.get(position).getCity().equals("")){
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.stomaTypeText.setText(comments.get(position).getUserInfoOne());
                    }else {
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.stomaTypeText.setText(comments.get(position).getUserInfoOne() + "  |  ");
                    }
                }else {
                    if(comments.get(position).getCity().equals("")){
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.stomaTypeText.setText(comments.get(position).getUserInfoOne() + "  |  " + comments.get(position).getUserInfoTwo());
                    }else {
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.stomaTypeText.setText(comments.get(position).getUserInfoOne() + "  |  " + comments.get(position).getUserInfoTwo()+"  |  ");
                    }
                }
            }
        }

        holder.timeText.setText(comments.get(position).getTime());
        holder.commentText.setText(comments.get(position).getCommentNum() + "");
        holder.locationText.setText(comments.get(position).getCity());

        // The bottom divider is hidden only on the last row. Because it is set on every bind, a
        // row that stops being last shows the divider again once it is rebound.
        if(position ==comments.size()-1){
            holder.bottomView.setVisibility(View.GONE);
        }else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        // When like data is present it must hold a map for every comment position. Each map needs
        // a "state" value, whose text is read by Boolean.valueOf (only "true" in any case gives
        // the liked icon), and a "num" value shown as the count.
        if (dataList.size() > 0) {
            if (Boolean.valueOf(dataList.get(position).get("state").toString())) {
                holder.likeImage.setImageResource(R.mipmap.blue_like_nocircle);
            } else {
                holder.likeImage.setImageResource(R.mipmap.black_comment_like);
            }
            holder.likeCountText.setText(dataList.get(position).get("num") + "");
        }

        // The shared listeners receive only the clicked view, so the row position is stored in its
        // tag. The tag is reset on each bind because the view may now show a different row.
        holder.likeImage.setOnClickListener(likeClickListener);
        holder.likeImage.setTag(position);

        holder.userLayout.setOnClickListener(userClickListener);
        holder.userLayout.setTag(position);

        // The row tap handler is attached only when a listener was set before this row was bound.
        // It reports the position captured at bind time.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * Callback for a tap on a whole comment row. It receives the row's item view and the position
     * the row had when it was bound.
     */
    public interface OnCommentItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnCommentItemClickListener itemClickListener;

    public void setOnItemClickListener(OnCommentItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
