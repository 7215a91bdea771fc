/*
 * Binds comment entities into rows of a topic-details comment list. Each row shows the author's
 * avatar, name, badges and profile line, plus a text, image or voice body. Like state and like
 * counts come from a separate list of maps set through setData and are read by the same position
 * as the comments, so both lists have to line up. Taps on the like icon and on the user area go to
 * the two listeners passed to the constructor, which learn the row from the position stored as the
 * view's tag. Whole-row taps go to the optional OnItemClickListener.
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

public class TopicCommentAdapter2 extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private List<CommentDetailsListEntity> comments;
    /**
     * Overwritten at the start of every bindItem call with that row's user type. It is read again
     * later in the same call for the avatar fallback and the name styling. Between binds it only
     * reflects the last row bound.
     */
    private int currentUserType = -1;
    private View.OnClickListener likeClickListener;
    private View.OnClickListener commentClickListener;
    /**
     * Holds one map per comment position. Each map has a "state" value, whose string form is
     * parsed as a boolean, and a "num" value shown as the like count. The list starts empty, so
     * rows must not be bound before setData supplies entries.
     */
    private List<Map<String, Object>> dataList=new ArrayList<>();
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        bindItem(viewHolder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createCommentHolder(parent, viewType);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    private OnItemClickListener onItemClickListener;

    // 构造器
    public TopicCommentAdapter2(List<CommentDetailsListEntity> comments, Context context,
                                View.OnClickListener likeClickListener,View.OnClickListener commentClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
        this.context = context;
        this.likeClickListener=likeClickListener;
        this.commentClickListener=commentClickListener;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so bound rows pick up the
     * change only once they are rebound. The new list needs at least as many entries as the
     * comments list, because bindItem indexes it by comment position.
     */
    public void setData(List<Map<String,Object>> data){
        this.dataList=data;
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by createCommentHolder right after construction; a holder built any other way has
         * all these views null.
         */
        public TextView userName, level, userType, time, title, duration, commentText,likeCount,infoText,stomaTypeText;
        public TextView location;
        ImageView userImg,likeImg,sexImg;
        ResizableImageView contentImg;
        LinearLayout contentLayout,userLayout,stomaLayout,locationLayout;
        RelativeLayout voiceLayout;
        View bottomView;

        public CommentViewHolder(View v) {
            super(v);
        }
    }

    public CommentViewHolder createCommentHolder(ViewGroup parent, final int viewType) {

        View view = inflater.inflate(R.layout.topic_details_comment_listview_item, parent, false);

        CommentViewHolder commentHolder = new CommentViewHolder(view);
        commentHolder.userName = (TextView) view.findViewById(R.id.user_tv);
        commentHolder.level = (TextView) view.findViewById(R.id.level_tv);
        commentHolder.userType = (TextView) view.findViewById(R.id.type_tv);
        commentHolder.infoText =(TextView)view.findViewById(R.id.stoma_type);
        commentHolder.time = (TextView) view.findViewById(R.id.time_tv);
        commentHolder.title = (TextView) view.findViewById(R.id.title_tv);
        commentHolder.duration = (TextView) view.findViewById(R.id.duration_tv);
        commentHolder.commentText = (TextView) view.findViewById(R.id.comment_tv);
        commentHolder.likeCount=(TextView)view.findViewById(R.id.like_tv);
        commentHolder.stomaTypeText=(TextView) view.findViewById(R.id.stomatype_tv);
        commentHolder.location=(TextView)view.findViewById(R.id.location_tv);

        commentHolder.contentImg = (ResizableImageView) view.findViewById(R.id.content_img);
        commentHolder.userImg=(ImageView) view.findViewById(R.id.user_img);
        commentHolder.likeImg=(ImageView)view.findViewById(R.id.like_img);
        commentHolder.sexImg=(ImageView)view.findViewById(R.id.sex_img);

        commentHolder.contentLayout=(LinearLayout)view.findViewById(R.id.content_ll);
        commentHolder.userLayout=(LinearLayout) view.findViewById(R.id.user_ll);
        commentHolder.stomaLayout=(LinearLayout)view.findViewById(R.id.stoma_ll);
        commentHolder.locationLayout=(LinearLayout)view.findViewById(R.id.location_ll);
        commentHolder.bottomView=view.findViewById(R.id.bottom_v);
        commentHolder.voiceLayout = (RelativeLayout) view.findViewById(R.id.voice_re);

        return commentHolder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindItem(final CommentViewHolder holder, final int position) {
        // Density is read again on every bind. It is used only to turn the voice bubble width into
        // pixels.
        ScreenUtil.init(context);
        float scale = ScreenUtil.getDensity();
        currentUserType=comments.get(position).getUserType();

        // User type 2 shows the stoma badge area and the identity text and caps the name at 6
        // characters. Types 1, 3 and 4 show a level badge and a sex icon and allow 15 characters.
        // Every other type hides all three and also allows 15. Each branch sets the visibility of
        // the level, the stoma area and the sex icon, so a recycled row does not keep another
        // author's badges.
        if(currentUserType==2){
            holder.level.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.VISIBLE);
            holder.userType.setText(comments.get(position).getUserIdentity());
            holder.sexImg.setVisibility(View.GONE);
            holder.userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            // An empty certification name hides its text view, and a non-empty one shows it with
            // that name.
            if(comments.get(position).getStomaCertifyName().equals("")){
                holder.stomaTypeText.setVisibility(View.GONE);
            }else{
                holder.stomaTypeText.setVisibility(View.VISIBLE);
                holder.stomaTypeText.setText(comments.get(position).getStomaCertifyName());
            }
        }else if(currentUserType==1||currentUserType==3||currentUserType==4){
            holder.level.setVisibility(View.VISIBLE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.sexImg.setVisibility(View.VISIBLE);
            holder.userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            // The identity value is shown here after a level prefix. For example, an identity of 3
            // reads "LV 3".
            holder.level.setText("LV "+comments.get(position).getUserIdentity());

            // Sex 1 and 2 pick the two icons. Any other value hides the icon that was just made
            // visible above.
            if(comments.get(position).getSex()==1){
                holder.sexImg.setImageResource(com.example.administrator.weihu.R.mipmap.mansex);
            }else if(comments.get(position).getSex()==2){
                holder.sexImg.setImageResource(com.example.administrator.weihu.R.mipmap.womansex);
            }else{
                holder.sexImg.setVisibility(View.GONE);
            }
        } else{
            holder.level.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.sexImg.setVisibility(View.GONE);
            holder.userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }

        // Content type 1 shows getCommentContent as text, type 3 treats it as an image URL, and
        // type 4 is a voice clip. Each of these branches shows its own view and hides the other
        // two.
        if(comments.get(position).getContentType()==1){
            holder.title.setVisibility(View.VISIBLE);
            holder.contentImg.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);
            holder.title.setText(comments.get(position).getCommentContent());
        }else if(comments.get(position).getContentType()==3){
            holder.title.setVisibility(View.GONE);
            holder.contentImg.setVisibility(View.VISIBLE);
            holder.voiceLayout.setVisibility(View.GONE);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.healthinfopreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // An empty image string loads the placeholder resource itself instead of a URL, so the
            // view still displays an image.
            if(comments.get(position).getCommentContent().equals("")){
                Glide.with(context).load(R.mipmap.healthinfopreload)
                        .apply(options).into(holder.contentImg);
            }else{
                Glide.with(context)
                        .load(comments.get(position).getCommentContent())
                        .apply(options)
                        .into(holder.contentImg);
            }
        }else if(comments.get(position).getContentType()==4){
            holder.title.setVisibility(View.GONE);
            holder.contentImg.setVisibility(View.GONE);

            holder.voiceLayout.setVisibility(View.VISIBLE);

            // The existing layout params are changed in place and set back. This needs the voice
            // area's parent to be a LinearLayout, or the cast fails.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.voiceLayout.getLayoutParams();

            // voice bubble width grows with the recording length between 5 and 60 seconds
            if (comments.get(position).getRecordTime() <= 5) {
                params.width = (int) (100 * scale);
            } else if (comments.get(position).getRecordTime() > 5 && comments.get(position).getRecordTime() < 60) {
                // Example: a 30-second clip at density 2 gives 2 * (100 + 0.6 * 30) = 236 pixels.
                // Clips of 5 seconds or less get 100 * density, and clips of 60 seconds or more
                // get 133 * density.
                params.width = (int) (scale * (100 + 0.6 * comments.get(position).getRecordTime()));
            } else {
                params.width = (int) (133 * scale);
            }
            holder.voiceLayout.setLayoutParams(params);
            // A zero length shows no duration text. Any other length is shown as the seconds
            // followed by a double-quote mark.
            if (comments.get(position).getRecordTime() == 0) {
                holder.duration.setText("");
            } else {
                holder.duration.setText(comments.get(position).getRecordTime() + "\"");
            }
        }

        // Avatars are cropped by CircleTransform and show a placeholder while loading.
        RequestOptions options1 = new RequestOptions()
                .placeholder(R.mipmap.userimgpreloadsix)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context));

        if(comments.get(position).getUserImg().equals("")){
            // Clearing first cancels any Glide load still pending for this recycled view, so that
            // load cannot later replace the fallback icon set below. The fallback follows the same
            // user-type grouping as the badges above.
            Glide.with(context).clear(holder.userImg);
            if(currentUserType==2){
                holder.userImg.setImageResource(R.mipmap.toux);
            }else if(currentUserType==1||currentUserType==3||currentUserType==4){
                holder.userImg.setImageResource(R.mipmap.nodoctoricon);
            }else{
                holder.userImg.setImageResource(R.mipmap.service);
            }
        }else{
            // Avatar URLs containing either of the two checked third-party hosts are loaded
            // unchanged. All other avatar URLs get a fixed style query appended before loading.
            if (comments.get(position).getUserImg().contains("http://thirdqq.qlogo.cn")
                    ||comments.get(position).getUserImg().contains("http://thirdwx.qlogo.cn")){
                Glide.with(context)
                        .load(comments.get(position).getUserImg())
                        .apply(options1)
                        .into(holder.userImg);
            }else{
                Glide.with(context)
                        .load(comments.get(position).getUserImg()+"?x-oss-process=style/width_100")
                        .apply(options1)
                        .into(holder.userImg);
            }
        }

        // An empty name falls back to a fixed placeholder label.
        if(comments.get(position).getUserName().equals("")){
            holder.userName.setText("昵称");
        }else{
            holder.userName.setText(comments.get(position).getUserName());
        }

        // Types 0, 6 and 7 get a fixed label, a red name and label, and no location row. Every
        // other type sets both colours back, which a recycled row may have turned red.
        if(currentUserType==0||currentUserType==6||currentUserType==7){
            holder.infoText.setText("官方账号");
            holder.locationLayout.setVisibility(View.GONE);
            holder.userName.setTextColor(context.getResources().getColor(R.color.red));
            holder.infoText.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            holder.userName.setTextColor(context.getResources().getColor(R.color.textblack));
            holder.infoText.setTextColor(context.getResources().getColor(R.color.textgrey));
            // For the three listed first-info values, only that value is shown. For any other
            // value, a non-empty second value is appended after a separator. When the city is
            // non-empty, a trailing separator is added and the location row, filled with the city
            // below, is shown. Example: values A and B with city C give "A  |  B  |  " followed by
            // the location row showing C.
            if(comments.get(position).getUserInfoOne().equals("未造口")||comments.get(position).getUserInfoOne().equals("造口服务志愿者")
                    ||comments.get(position).getUserInfoOne().equals("社会其他人士")){
                if(comments.get(position).getCity().equals("")){
                    holder.locationLayout.setVisibility(View.GONE);
                    holder.infoText.setText(comments.get(position).getUserInfoOne());
                }else{
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    holder.infoText.setText(comments.get(position).getUserInfoOne()+"  |  ");
                }
            }else{
                if(comments.get(position).getUserInfoTwo().equals("")){
                    if(comments.get(position).getCity().equals("")){
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.infoText.setText(comments.get(position).getUserInfoOne());
                    }else{
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.infoText.setText(comments.get(position).getUserInfoOne()+"  |  ");
                    }
                }else{
                    if(comments.get(position).getCity().equals("")){
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.infoText.setText(comments.get(position).getUserInfoOne()+"  |  "
                                +comments.get(position).getUserInfoTwo());
                    }else{
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.infoText.setText(comments.get(position).getUserInfoOne()+"  |  "
                                +comments.get(position).getUserInfoTwo()+"  |  ");
                    }
                }
            }
        }

        holder.time.setText(comments.get(position).getTime());
        holder.commentText.setText(comments.get(position).getCommentNum()+"");
        // The city text is set on every row; the location layout visibility chosen above decides
        // whether it is seen.
        holder.location.setText(comments.get(position).getCity());

        // The bottom divider view is hidden on the last row only.
        if(position==comments.size()-1){
            holder.bottomView.setVisibility(View.GONE);
        }else{
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        // Boolean.valueOf is true only for the string "true", ignoring case, so any other state
        // string, such as "1", shows the unliked icon. A map without a "state" key throws when
        // toString is called on the missing value.
        if (Boolean.valueOf(dataList.get(position).get("state").toString())) {
            holder.likeImg.setImageResource(R.mipmap.blue_like_nocircle);
        } else {
            holder.likeImg.setImageResource(R.mipmap.black_comment_like);
        }

        holder.likeCount.setText(dataList.get(position).get("num")+ "");

        // Both shared listeners identify the row through the Integer tag set here. The tag is
        // rewritten on every bind, so a recycled holder reports its current position.
        holder.likeImg.setOnClickListener(likeClickListener);
        holder.likeImg.setTag(position);
        holder.userLayout.setOnClickListener(commentClickListener);
        holder.userLayout.setTag(position);

        // Row taps are wired only when a listener was set before this bind. The anonymous listener
        // keeps the position given to this call.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }
}
