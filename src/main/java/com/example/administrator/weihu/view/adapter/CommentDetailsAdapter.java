/*
 * Binds a list of comment entities to RecyclerView rows that all use one item layout.
 * onCreateViewHolder inflates the row and caches every child view in a CommentViewHolder.
 * onBindViewHolder then sets the author header by user type, the body by content type (text, image
 * or voice), the avatar, the tag line, the like state, and the position tags that the shared click
 * listeners read. Like state comes from a separate list given through setLikeInfoList and indexed
 * by the same position as the comments, so both lists must keep the same length and order. The
 * userType field is overwritten on every bind and only holds the row currently being bound.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentDetailsAdapter extends RecyclerView.Adapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Scratch value for the row being bound; it is -1 only until the first bind.
     */
    private int userType = -1;
    /**
     * Shared listeners for the whole list; each clicked view carries its row position as its tag,
     * set during binding.
     */
    private View.OnClickListener contentClickListener;
    private View.OnClickListener userClickListener;
    private View.OnClickListener commentImageClickListener;
    private View.OnClickListener likeClickListener;
    private View.OnClickListener voiceClickListener;
    /**
     * One map per comment, read with the key "state" (a boolean as text) and the key "num" (the
     * like count). It starts empty, so it must be filled through setLikeInfoList before any row is
     * bound.
     */
    private List<Map<String, Object>> likeInfoList = new ArrayList<>();

    private List<CommentDetailsListEntity> comments;

    public CommentDetailsAdapter(List<CommentDetailsListEntity> comments,
                                 Context context,
                                 View.OnClickListener commentImageClickListener,
                                 View.OnClickListener likeClickListener,
                                 View.OnClickListener userClickListener,
                                 View.OnClickListener contentClickListener,
                                 View.OnClickListener voiceClickListener){
        this.comments = comments;
        this.context = context;
        this.commentImageClickListener = commentImageClickListener;
        this.likeClickListener = likeClickListener;
        this.userClickListener = userClickListener;
        this.contentClickListener = contentClickListener;
        this.voiceClickListener = voiceClickListener;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Only replaces the list reference and does not notify the adapter, so call a notify method
     * afterwards for rows to redraw.
     */
    public void setLikeInfoList(List<Map<String, Object>> likeInfoList){
        this.likeInfoList = likeInfoList;
    }

    /**
     * Inflates the row against parent without attaching it, as RecyclerView requires, and looks up
     * each child once so that binding never searches the view tree.
     */
    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.comment_details_listview_item, parent, false);
        CommentViewHolder holder = new CommentViewHolder(view);
        holder.userNameView = (TextView) view.findViewById(R.id.user_tv);
        holder.levelView = (TextView) view.findViewById(R.id.level_tv);
        holder.typeView = (TextView) view.findViewById(R.id.type_tv);
        holder.stomaTypeView = (TextView) view.findViewById(R.id.stoma_type);
        holder.timeView = (TextView) view.findViewById(R.id.time_tv);
        holder.contentView = (TextView) view.findViewById(R.id.content_tv);
        holder.commentView = (TextView) view.findViewById(R.id.comment_tv);
        holder.likeCountView = (TextView) view.findViewById(R.id.like_tv);
        holder.replyView = (TextView) view.findViewById(R.id.reply_tv);
        holder.stomaTypeTagView = (TextView) view.findViewById(R.id.stomatype_tv);
        holder.durationView = (TextView) view.findViewById(R.id.duration_tv);
        holder.locationView = (TextView) view.findViewById(R.id.location_tv);
        holder.contentImageView = (ImageView) view.findViewById(R.id.content_img);
        holder.userImageView = (ImageView) view.findViewById(R.id.user_img);
        holder.commentImageView = (ImageView) view.findViewById(R.id.comment_img);
        holder.likeImageView = (ImageView) view.findViewById(R.id.like_img);
        holder.sexImageView = (ImageView) view.findViewById(R.id.sex_img);
        holder.userLayout = (LinearLayout) view.findViewById(R.id.user_ll);
        holder.contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
        holder.stomaLayout = (LinearLayout) view.findViewById(R.id.stoma_ll);
        holder.locationLayout = (LinearLayout) view.findViewById(R.id.location_ll);
        holder.bottomView = (View) view.findViewById(R.id.bottom_v);
        holder.voiceLayout = (RelativeLayout) view.findViewById(R.id.voice_re);
        return holder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindCommentViewHolder(final CommentViewHolder holder, final int position) {
        // Density is read on every bind and is used only to scale the voice bubble width below.
        ScreenUtil.init(context);
        float scale = ScreenUtil.getDensity();
        // Kept in the field so the avatar and name sections further down branch on the same type.
        userType = comments.get(position).getUserType();
        if(userType == 2){//造口用户
            holder.levelView.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.VISIBLE);
            holder.typeView.setText(comments.get(position).getUserIdentity());
            holder.sexImageView.setVisibility(View.GONE);
            // TextView applies its filters inside setText, so the user name set later in this
            // method is cut to 6 characters for this type and to 15 for the others; the filter has
            // to be set before that setText.
            holder.userNameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            // An empty certification name hides the tag instead of showing an empty label.
            if(comments.get(position).getStomaCertifyName().equals("")){
                holder.stomaTypeTagView.setVisibility(View.GONE);
            }else{
                holder.stomaTypeTagView.setVisibility(View.VISIBLE);
                holder.stomaTypeTagView.setText(comments.get(position).getStomaCertifyName());
            }
        }else if(userType == 1 || userType == 3 || userType == 4){
            holder.levelView.setVisibility(View.VISIBLE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.sexImageView.setVisibility(View.VISIBLE);
            holder.userNameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            // The level reads "LV " plus the identity value, e.g. identity 3 gives "LV 3".
            holder.levelView.setText("LV "+comments.get(position).getUserIdentity());
            // Values 1 and 2 pick the two sex icons; any other value hides the icon that was made
            // visible above.
            if(comments.get(position).getSex() == 1){//男
                holder.sexImageView.setImageResource(R.mipmap.mansex);
            }else if(comments.get(position).getSex() == 2){
                holder.sexImageView.setImageResource(R.mipmap.womansex);
            }else{
                holder.sexImageView.setVisibility(View.GONE);
            }
        }else{//其他用户
            holder.levelView.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.sexImageView.setVisibility(View.GONE);
            holder.userNameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
        // Type 1 is plain text. When the replied-to user is the thread's first user, the text
        // stands alone; otherwise it gets the 回复 prefix and the target's name, e.g. "回复<name>:
        // ok".
        if(comments.get(position).getContentType() == 1){
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentImageView.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);
            holder.replyView.setVisibility(View.GONE);
            if(comments.get(position).getFirstUserId() == comments.get(position).getToReplyUserId()){
                holder.contentView.setText(comments.get(position).getCommentContent());
            }else{
                holder.contentView.setText("回复"+comments.get(position).getToReplyName()+": "
                        +comments.get(position).getCommentContent());
            }
        }else if(comments.get(position).getContentType() == 3){
            // Type 3 holds an image URL in the comment content. The reply prefix goes in the
            // separate replyView, which is shown only when replying to someone other than the
            // first user.
            holder.contentView.setVisibility(View.GONE);
            holder.contentImageView.setVisibility(View.VISIBLE);
            holder.voiceLayout.setVisibility(View.GONE);
            if(comments.get(position).getFirstUserId() == comments.get(position).getToReplyUserId()){
                holder.replyView.setVisibility(View.GONE);
            }else{
                holder.replyView.setVisibility(View.VISIBLE);
            }
            holder.replyView.setText("回复"+comments.get(position).getToReplyName()+": ");
            RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.healthinfopreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // An empty URL loads the placeholder image itself, so the view shows that placeholder
            // instead of a URL result.
            if(comments.get(position).getCommentContent().equals("")){
                Glide.with(context)
                        .load(R.mipmap.healthinfopreload)
                        .apply(requestOptions)
                        .into(holder.contentImageView);
            }else{
                Glide.with(context)
                        .load(comments.get(position).getCommentContent())
                        .apply(requestOptions)
                        .into(holder.contentImageView);
            }
        }else if(comments.get(position).getContentType() == 4){//语音
            // Type 4 is a voice clip: only the voice bubble is shown, and the reply prefix follows
            // the same rule as for images.
            holder.contentView.setVisibility(View.GONE);
            holder.contentImageView.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.VISIBLE);
            if(comments.get(position).getFirstUserId() == comments.get(position).getToReplyUserId()){
                holder.replyView.setVisibility(View.GONE);
            }else{
                holder.replyView.setVisibility(View.VISIBLE);
            }
            holder.replyView.setText("回复"+comments.get(position).getToReplyName()+": ");
            // The bubble grows with the recording time. Up to 5 it is 100 units wide, between 5
            // and 60 it is 100 plus 0.4 per unit of time, and from 60 on it is 133, each
            // multiplied by the density and truncated to int. Example: 30 at density 2 gives (100
            // + 12) × 2 = 224 px.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.voiceLayout.getLayoutParams();
            if(comments.get(position).getRecordTime() <= 5){
                layoutParams.width = (int)(100*scale);
            }else if(comments.get(position).getRecordTime() > 5 && comments.get(position).getRecordTime() < 60){
                layoutParams.width = (int)((100+comments.get(position).getRecordTime()*0.4)*scale);
            }else{
                layoutParams.width = (int)(133*scale);
            }
            holder.voiceLayout.setLayoutParams(layoutParams);
            // The duration gets a trailing double quote, e.g. 30 becomes 30".
            holder.durationView.setText(comments.get(position).getRecordTime()+"\"");
        }

        // Avatar options: a circular crop, a placeholder while loading, and disk caching of both
        // the original and the transformed image.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.userimgpreloadsix)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if(comments.get(position).getUserImg().equals("")){
            // Cancels any Glide load still aimed at this reused view, so it cannot overwrite the
            // local default icon set next.
            Glide.with(context).clear(holder.userImageView);
            // The default avatar follows the same user-type groups as the header: type 2, types 1,
            // 3 and 4, and everything else.
            if(userType == 2){
                holder.userImageView.setImageResource(R.mipmap.toux);
            }else if(userType == 1 || userType == 3 || userType == 4){
                holder.userImageView.setImageResource(R.mipmap.nodoctoricon);
            }else{
                holder.userImageView.setImageResource(R.mipmap.service);
            }
        }else{
            // Avatars on the two listed hosts are loaded as given. Every other URL gets the
            // x-oss-process style parameter appended, e.g. "a.jpg" becomes
            // "a.jpg?x-oss-process=style/width_100".
            if (comments.get(position).getUserImg().contains("http://thirdwx.qlogo.cn") ||
                    comments.get(position).getUserImg().contains("http://thirdqq.qlogo.cn")){
                Glide.with(context)
                        .load(comments.get(position).getUserImg())
                        .apply(requestOptions)
                        .into(holder.userImageView);
            }else{
                Glide.with(context)
                        .load(comments.get(position).getUserImg() + "?x-oss-process=style/width_100")
                        .apply(requestOptions)
                        .into(holder.userImageView);
            }
        }
        // An empty name shows the 昵称 placeholder. Otherwise types 0, 6 and 7 get red name and
        // tag-line text, and all other types get black and grey.
        if(comments.get(position).getUserName().equals("")){
            holder.userNameView.setText("昵称");
        }else{
            if(userType == 0 || userType == 6 || userType == 7){//官方人员
                holder.userNameView.setTextColor(context.getResources().getColor(R.color.red));
                holder.stomaTypeView.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                holder.userNameView.setTextColor(context.getResources().getColor(R.color.textblack));
                holder.stomaTypeView.setTextColor(context.getResources().getColor(R.color.textgrey));
            }
            holder.userNameView.setText(comments.get(position).getUserName());
        }
        // Types 0, 6 and 7 replace the tag line with 官方账号 and always hide the location.
        if(userType == 0 || userType == 6 || userType == 7){//官方账号
            holder.stomaTypeView.setText("官方账号");
            holder.locationLayout.setVisibility(View.GONE);
        }else{
            // For other users the tag line joins the info values with "  |  " and ends with a
            // trailing separator whenever a city is shown, because the location view follows it.
            // The three listed identities show only info one; the rest add info two when it is
            // non-empty. Example: info one A, info two B and a city give "A  |  B  |  " followed
            // by the city.
            if(comments.get(position).getUserInfoOne().equals("未造口") ||
                    comments.get(position).getUserInfoOne().equals("造口服务志愿者") ||
                    comments.get(position).getUserInfoOne().equals("社会其他人士")){
                if(comments.get(position).getCity().equals("")){
                    holder.locationLayout.setVisibility(View.GONE);
                    holder.stomaTypeView.setText(comments.get(position).getUserInfoOne());
                }else{
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    holder.stomaTypeView.setText(comments.get(position).getUserInfoOne()+"  |  ");
                }
            }else{
                if(comments.get(position).getUserInfoTwo().equals("")){
                    if(comments.get(position).getCity().equals("")){
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.stomaTypeView.setText(comments.get(position).getUserInfoOne());
                    }else{
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.stomaTypeView.setText(comments.get(position).getUserInfoOne()+
                                "  |  ");
                    }
                }else{
                    if(comments.get(position).getCity().equals("")){
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.stomaTypeView.setText(comments.get(position).getUserInfoOne()+
                                "  |  "+comments.get(position).getUserInfoTwo());
                    }else{
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.stomaTypeView.setText(comments.get(position).getUserInfoOne()+
                                "  |  "+
                                comments.get(position).getUserInfoTwo()+
                                "  |  ");
                    }
                }
            }
        }
        holder.timeView.setText(comments.get(position).getTime());
        // The bottom spacer is hidden only on the last row of a list with more than 4 comments.
        // With 5 comments, row 4 hides it; with 3 comments, row 2 keeps it.
        if(position == comments.size()-1){
            if(comments.size() > 4){
                holder.bottomView.setVisibility(View.GONE);
            }else{
                holder.bottomView.setVisibility(View.VISIBLE);
            }
        }else{
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        // Boolean.valueOf is true only for the text "true" in any letter case, so any other stored
        // state shows the unliked icon.
        if(Boolean.valueOf(likeInfoList.get(position).get("state").toString())){
            holder.likeImageView.setImageResource(R.mipmap.blue_like_nocircle);
        }else{
            holder.likeImageView.setImageResource(R.mipmap.black_like_nocircle);
        }
        // Concatenating with an empty string turns the stored count into text, so a missing count
        // shows as "null".
        holder.likeCountView.setText(""+likeInfoList.get(position).get("num"));
        holder.locationView.setText(comments.get(position).getCity());

        //设置监听器
        holder.commentImageView.setOnClickListener(commentImageClickListener);
        // The bind-time position is stored in the tag so the shared listeners can tell which row
        // was clicked.
        holder.commentImageView.setTag(position);
        holder.likeImageView.setOnClickListener(likeClickListener);
        holder.likeImageView.setTag(position);
        holder.userLayout.setOnClickListener(userClickListener);
        holder.userLayout.setTag(position);
        holder.contentLayout.setOnClickListener(contentClickListener);
        holder.contentLayout.setTag(position);
        holder.voiceLayout.setOnClickListener(voiceClickListener);
        holder.voiceLayout.setTag(position);

        // The closure captures the bind-time position; it is attached only when a listener exists.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout and holder.
        return createCommentViewHolder(parent, viewType);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CommentViewHolder instances.
        bindCommentViewHolder((CommentViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    private CommentItemClickListener itemClickListener;
    /**
     * Row click callback that receives the row view and its bind-time position.
     */
    public interface CommentItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Plain holder whose fields are all assigned by createCommentViewHolder right after
     * construction.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder{
        public TextView userNameView, levelView, typeView, stomaTypeView, timeView, contentView,
                commentView, likeCountView, stomaTypeTagView, durationView, locationView, replyView;
        LinearLayout userLayout, contentLayout, stomaLayout, locationLayout;
        RelativeLayout voiceLayout;
        ImageView contentImageView, userImageView, commentImageView, likeImageView, sexImageView;
        View bottomView;
        public CommentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
