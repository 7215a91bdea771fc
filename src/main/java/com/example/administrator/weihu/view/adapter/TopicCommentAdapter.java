/*
 * Renders the comments on a topic. Each row shows the commenter's avatar, name, level or badge,
 * profile line and location, then the comment body as text, an image or a voice bar, and finally a
 * time, a comment count and the like state. bindHolder reads a CommentDetailsListEntity by
 * position, plus a parallel states list, set through setStates, that holds each row's like flag
 * and count. Clicks on the like image and the user area go to two listeners passed to the
 * constructor; the row position is stored as each view's tag. Clicks on the whole row go to the
 * optional item listener.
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

public class TopicCommentAdapter extends RecyclerView.Adapter<TopicCommentAdapter.TopicCommentViewHolder> {
    private LayoutInflater inflater;
    private List<CommentDetailsListEntity> comments;
    private Context context;
    private TopicCommentAdapter.TopicCommentClickListener itemClickListener;
    /**
     * Overwritten at the start of each bindHolder call and read again later in the same call for
     * the avatar and the name colour. It therefore only ever holds the type of the row bound most
     * recently.
     */
    private int userType = -1;
    /**
     * Parallel to comments by index. It starts empty, so setStates must supply at least one map
     * per comment before any row binds; otherwise states.get(position) throws.
     */
    private List<Map<String, Object>> states = new ArrayList<>();
    /**
     * One listener shared by every row's like image. bindHolder stores the row position as that
     * image's tag, and the tag is the only per-row data that arrives with the clicked view.
     */
    private View.OnClickListener likeClickListener;
    private View.OnClickListener userClickListener;

    // 声明一个接口
    public interface TopicCommentClickListener {
        void onItemClick(View v, int position);
    }

    // 写一个公共的方法
    public void setOnItemClickListener(TopicCommentClickListener listener) {
        itemClickListener = listener;
    }

    public TopicCommentAdapter(List<CommentDetailsListEntity> data, Context c, View.OnClickListener likeClick, View.OnClickListener userClick) {
        inflater = LayoutInflater.from(c);
        comments = data;
        context = c;
        likeClickListener = likeClick;
        userClickListener = userClick;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Replaces the list reference without notifying the RecyclerView. The caller must call a
     * notify method for rows already bound to show the new like states.
     */
    public void setStates(List<Map<String, Object>> states) {
        this.states = states;
    }

    @Override
    public TopicCommentAdapter.TopicCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建一个View
        View v = inflater.inflate(R.layout.topic_details_comment_listview_item, parent, false);
        // 创建一个ViewHolder
        TopicCommentAdapter.TopicCommentViewHolder holder = new TopicCommentAdapter.TopicCommentViewHolder(v);
        // All twenty-one child views are looked up once per inflated row and kept in the holder
        // for reuse.
        holder.userName = (TextView) v.findViewById(R.id.user_tv);
        holder.levelText = (TextView) v.findViewById(R.id.level_tv);
        holder.typeText = (TextView) v.findViewById(R.id.type_tv);
        holder.stomaTypeText= (TextView) v.findViewById(R.id.stoma_type);
        holder.timeText = (TextView) v.findViewById(R.id.time_tv);
        holder.titleText = (TextView) v.findViewById(R.id.title_tv);
        holder.durationText = (TextView) v.findViewById(R.id.duration_tv);
        holder.commentText = (TextView) v.findViewById(R.id.comment_tv);
        holder.likeCountText = (TextView) v.findViewById(R.id.like_tv);
        holder.stomaCertifyText = (TextView) v.findViewById(R.id.stomatype_tv);
        holder.locationText = (TextView) v.findViewById(R.id.location_tv);
        holder.contentImage = (ResizableImageView) v.findViewById(R.id.content_img);
        holder.userImage = (ImageView) v.findViewById(R.id.user_img);
        holder.likeImage = (ImageView) v.findViewById(R.id.like_img);
        holder.sexImage = (ImageView) v.findViewById(R.id.sex_img);
        holder.contentLayout = (LinearLayout) v.findViewById(R.id.content_ll);
        holder.userLayout = (LinearLayout) v.findViewById(R.id.user_ll);
        holder.stomaLayout = (LinearLayout) v.findViewById(R.id.stoma_ll);
        holder.locationLayout = (LinearLayout) v.findViewById(R.id.location_ll);
        holder.bottomView = (View) v.findViewById(R.id.bottom_v);
        holder.voiceLayout = (RelativeLayout) v.findViewById(R.id.voice_re);
        return holder;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onBindViewHolder(TopicCommentAdapter.TopicCommentViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindHolder(TopicCommentAdapter.TopicCommentViewHolder holder, final int position) {
        float scaleDensity;
        // ScreenUtil is initialised on every bind. The factor returned by getDensity multiplies
        // the voice bar widths below.
        ScreenUtil.init(context);
        scaleDensity = ScreenUtil.getDensity();
        // 绑定数据到 ViewHolder 上
        userType = comments.get(position).getUserType();
        // Type 2 shows the badge area and the identity text instead of a level and a sex icon, and
        // caps the name at 6 characters. Types 1, 3 and 4 show "LV " plus the identity, for
        // example "LV 5", with a 15-character cap. All other types hide the level, the badge and
        // the sex icon.
        if (userType == 2) {
            holder.levelText.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.VISIBLE);
            holder.typeText.setText(comments.get(position).getUserIdentity());
            holder.sexImage.setVisibility(View.GONE);
            //控制用户昵称最大长度
            holder.userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            // getStomaCertifyName must not return null, because equals is called on it.
            if (comments.get(position).getStomaCertifyName().equals("")) {
                //认证名称为空时不显示
                holder.stomaCertifyText.setVisibility(View.GONE);
            } else {
                holder.stomaCertifyText.setVisibility(View.VISIBLE);
                holder.stomaCertifyText.setText(comments.get(position).getStomaCertifyName());
            }
        } else if (userType == 1 | userType == 3 | userType == 4) {
            holder.levelText.setVisibility(View.VISIBLE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.sexImage.setVisibility(View.VISIBLE);
            holder.userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            holder.levelText.setText("LV " + comments.get(position).getUserIdentity());
            // Sex 1 and 2 pick the male and female icons. Any other value hides the icon that the
            // line above had just made visible.
            if ((comments.get(position).getSex()) == 1) {
                holder.sexImage.setImageResource(R.mipmap.mansex);
            } else if ((comments.get(position).getSex()) == 2) {
                holder.sexImage.setImageResource(R.mipmap.womansex);
            } else {
                holder.sexImage.setVisibility(View.GONE);
            }
        } else {//游客或客服
            holder.levelText.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.sexImage.setVisibility(View.GONE);
            holder.userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
        // contentType picks one of three bodies: 1 is text, 3 is an image and 4 is voice. Any
        // other value changes none of the three body views, so they keep whatever the recycled
        // holder last showed.
        if (comments.get(position).getContentType() == 1) {
            //纯文字回答样式：内容显示在title上，隐藏图片和语音部分
            holder.titleText.setVisibility(View.VISIBLE);
            holder.contentImage.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);
            holder.titleText.setText(comments.get(position).getCommentContent());
        } else if (comments.get(position).getContentType() == 3) {
            //带图片回答样式：隐藏标题文字，图片部分显示图片
            holder.titleText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.voiceLayout.setVisibility(View.GONE);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.healthinfopreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // An empty content address loads the placeholder resource itself. That way a Glide
            // request still fills the image view instead of leaving an old picture in it.
            if(comments.get(position).getCommentContent().equals(""))
            {//显示默认图片
                Glide.with(context).load(R.mipmap.healthinfopreload).apply(options).into(holder.contentImage);
            }else{//显示请求的图片
                Glide.with(context).load(comments.get(position).getCommentContent()).apply(options).into(holder.contentImage);
            }
        } else if (comments.get(position).getContentType() == 4) {
            //语音样式：隐藏标题文字和图片，显示语音部分
            holder.titleText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.VISIBLE);
            //根据录制时长控制语音布局宽度
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.voiceLayout.getLayoutParams();
            // Worked widths with a factor of 2: 3 seconds gives 100×2 = 200 px; 30 seconds gives
            // (100 + 0.6×30)×2 = 236 px; 59 seconds gives 135.4×2, which the cast cuts to 270 px;
            // 60 seconds or more gives 133×2 = 266 px.
            if (comments.get(position).getRecordTime() <= 5) {
                linearParams.width = (int) (100 * scaleDensity);
            } else if (comments.get(position).getRecordTime() > 5 && comments.get(position).getRecordTime() <60) {
                linearParams.width = (int) (scaleDensity * (100.0 + 0.6 * comments.get(position).getRecordTime()));
            } else {
                linearParams.width = (int) (133 * scaleDensity);
            }
            // Setting the params back makes the view lay itself out again with the new width.
            // Changing the fields of the returned object alone does not request a layout.
            holder.voiceLayout.setLayoutParams(linearParams);
            // A zero duration shows no label. Any other value shows the seconds followed by a
            // double quote, for example 12".
            if (comments.get(position).getRecordTime() == 0) {
                holder.durationText.setText("");
            } else {
                holder.durationText.setText(comments.get(position).getRecordTime() + "\"");
            }
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.userimgpreloadsix)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        options.transform(new CircleTransform(context));
        // getUserImg must not return null, because equals and contains are called on it.
        if (comments.get(position).getUserImg().equals("")) {//显示默认头像
            // Clearing first cancels any Glide load still aimed at this recycled view, so that
            // load cannot later replace the default avatar set just below.
            Glide.with(context).clear(holder.userImage);
            // The default avatars follow the same grouping as the identity block above: type 2,
            // then types 1, 3 and 4, then every other type.
            if (userType == 2) {
                holder.userImage.setImageResource(R.mipmap.toux);
            } else if (userType == 1 | userType == 3 | userType == 4) {
                holder.userImage.setImageResource(R.mipmap.nodoctoricon);
            } else {
                holder.userImage.setImageResource(R.mipmap.service);
            }
        } else {//使用第三方头像或自有头像
            // Avatars whose address contains either of the two third-party host strings checked
            // here load as given. Every other address gets a fixed style query string appended
            // before loading.
            if (comments.get(position).getUserImg().contains("http://thirdwx.qlogo.cn") | comments.get(position).getUserImg().contains("http://thirdqq.qlogo.cn")) {
                //如果地址包含微信或QQ关键字，则使用源图像地址
                Glide.with(context).load(comments.get(position).getUserImg()).apply(options).into(holder.userImage);
            } else {
                Glide.with(context).load(comments.get(position).getUserImg() + "?x-oss-process=style/width_100").apply(options).into(holder.userImage);
            }
        }
        // An empty name falls back to the fixed 昵称 label.
        if (comments.get(position).getUserName().equals("")) {
            holder.userName.setText("昵称");
        } else {
            holder.userName.setText(comments.get(position).getUserName());
        }
        //根据用户类型显示相应的用户类型和地址等信息
        if (userType == 0 | userType == 6 | userType == 7) {
            holder.stomaTypeText.setText("官方账号");
            holder.locationLayout.setVisibility(View.GONE);
            //官方账号红色显示
            holder.userName.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            //其它类型的用户黑色显示
            holder.userName.setTextColor(context.getResources().getColor(R.color.textblack));
            //判断用户身份信息
            if (comments.get(position).getUserInfoOne().equals("未造口")||comments.get(position).getUserInfoOne().equals("造口服务志愿者")||comments.get(position).getUserInfoOne().equals("社会其他人士")) {
                //只显示第一项用户信息，地址为空时隐藏地址
                if (comments.get(position).getCity().equals("")) {
                    // For these three first-item values the second item is never shown. The "  |
                    // " separator is appended only when a city follows, and the city itself
                    // appears in the separate location view.
                    holder.locationLayout.setVisibility(View.GONE);
                    holder.stomaTypeText.setText(comments.get(position).getUserInfoOne());
                } else {
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    holder.stomaTypeText.setText(comments.get(position).getUserInfoOne()+"  |  ");
                }
            } else {
                //显示第一项与第二项用户信息
                if (comments.get(position).getUserInfoTwo().equals("")) {
                    //第二项信息为空，则判断地址是否为空
                    if (comments.get(position).getCity().equals("")) {
                        holder.locationLayout.setVisibility(View.GONE);
                        // With only the first item and no city the line is that item alone. With a
                        // city it ends in "  |  ", which leads into the location view.
                        holder.stomaTypeText.setText(comments.get(position).getUserInfoOne());
                    }else{
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.stomaTypeText.setText(comments.get(position).getUserInfoOne() +"  |  ");
                    }
                } else {
                    //第二项信息不为空，则判断地址
                    if(comments.get(position).getCity().equals("")){
                        // With both items filled and no city, the line reads A  |  B. With a city
                        // it becomes A  |  B  |  followed by the city in its own view.
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.stomaTypeText.setText(comments.get(position).getUserInfoOne() + "  |  " + comments.get(position).getUserInfoTwo());
                    }else{
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.stomaTypeText.setText(comments.get(position).getUserInfoOne() + "  |  " + comments.get(position).getUserInfoTwo()+"  |  ");
                    }
                }
            }
        }
        // The time, comment count and city are set on every row. The city text is filled in even
        // when its layout is hidden.
        holder.timeText.setText(comments.get(position).getTime());
        holder.commentText.setText(comments.get(position).getCommentNum()+"");
        holder.locationText.setText(comments.get(position).getCity());
        //判断是否底部显示
        if (position == (comments.size()-1)) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        //判断点赞图像点赞状态
        if (Boolean.valueOf(states.get(position).get("state").toString())) {
            holder.likeImage.setImageResource(R.mipmap.blue_like_nocircle);
        } else {
            holder.likeImage.setImageResource(R.mipmap.black_comment_like);
        }
        holder.likeCountText.setText(states.get(position).get("num") + "");
        //点赞监听
        holder.likeImage.setOnClickListener(likeClickListener);
        // The tag is refreshed on every bind, so a recycled view always reports its current row to
        // the shared listener.
        holder.likeImage.setTag(position);
        //用户信息点击监听
        holder.userLayout.setOnClickListener(userClickListener);
        // Same scheme as the like image: the shared user listener finds the row through this tag.
        holder.userLayout.setTag(position);
        //给每个item添加点击事件
        if (itemClickListener != null) {
            // Attached only while an item listener is set. The handler passes the position from
            // bind time and the holder's root view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });

        }
    }

    public static class TopicCommentViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public TextView levelText;
        public TextView typeText;
        public TextView stomaTypeText;
        public TextView locationText;
        public TextView timeText;
        public TextView titleText;
        public TextView durationText;
        public TextView commentText;
        public TextView likeCountText;
        public TextView stomaCertifyText;
        ImageView userImage;
        ImageView likeImage;
        ImageView sexImage;
        ResizableImageView contentImage;
        LinearLayout contentLayout;
        LinearLayout userLayout;
        LinearLayout stomaLayout;
        LinearLayout locationLayout;
        RelativeLayout voiceLayout;
        View bottomView;

        public TopicCommentViewHolder(View view) {
            super(view);
        }
    }
}
