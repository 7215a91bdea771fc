/*
 * Binds replies to a small video (SmallVideoDetailsSecondaryListEntity) to RecyclerView rows. A
 * separate list of maps given through setData supplies each row's like state and count.
 * createCommentViewHolder inflates a row and caches its views. bindCommentItem then reads the
 * comment at a position and picks the user badge, text or image content, avatar, name colour,
 * profile line, time, divider and like icon. The like and comment icons share listeners passed to
 * the constructor and carry the row position as their tag, and tapping an avatar records a skip
 * bean in a shared store before opening a profile page.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsSecondaryListEntity;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.model.customview.ResizableImageView;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmallVideoCommentAdapter extends RecyclerView.Adapter<SmallVideoCommentAdapter.CommentViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<SmallVideoDetailsSecondaryListEntity> comments;
    int  selectedIndex = -1;
    private View.OnClickListener likeClickListener;
    private View.OnClickListener commentClickListener;
    private OnItemClickListener itemClickListener;
    private boolean enabled = true;
    /**
     * Matched to comments by index. Each map needs a "state" entry, whose string form is parsed as
     * a boolean, and a "num" entry, for every position that is bound. With the empty default list,
     * binding any row throws, so setData must supply a matching list before rows are shown.
     */
    private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    /**
     * Overwritten on every bind with the type of the row being bound. Between binds it only holds
     * the type of the last row bound.
     */
    private int userType = -1;

    /**
     * The two icon listeners are shared by all rows; they find the tapped row through the Integer
     * tag that bindCommentItem sets on each icon.
     */
    public SmallVideoCommentAdapter(Context context, List<SmallVideoDetailsSecondaryListEntity> comments,
                                    View.OnClickListener likeClickListener, View.OnClickListener commentClickListener) {
        this.context = context;
        this.comments = comments;
        this.likeClickListener = likeClickListener;
        this.commentClickListener = commentClickListener;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return comments.size() ;
    }

    /**
     * Replaces the list by reference without notifying the adapter. Call a notify method
     * afterwards so the rows are redrawn.
     */
    public void setData(List<Map<String, Object>> dataList){
        this.dataList = dataList;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        bindCommentItem(holder, position);
    }

    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.small_video_secondary_comment_listview_item, parent, false);
        CommentViewHolder viewHolder = new CommentViewHolder((itemView));
        viewHolder.userName =  itemView.findViewById(R.id.user_tv);
        viewHolder.levelText =  itemView.findViewById(R.id.level_tv);
        viewHolder.typeText =  itemView.findViewById(R.id.type_tv);
        viewHolder.stomaTypeView =  itemView.findViewById(R.id.stoma_type);
        viewHolder.locationText =  itemView.findViewById(R.id.location_tv);
        viewHolder.timeText =  itemView.findViewById(R.id.time_tv);
        viewHolder.titleText =  itemView.findViewById(R.id.title_tv);
        viewHolder.commentText =  itemView.findViewById(R.id.comment_tv);
        viewHolder.likeText =  itemView.findViewById(R.id.like_tv);
        viewHolder.stomaTypeText =  itemView.findViewById(R.id.stomatype_tv);
        viewHolder.replyText = itemView.findViewById(R.id.reply_tv);

        viewHolder.userImage =  itemView.findViewById(R.id.user_img);
        viewHolder.likeImage = itemView.findViewById(R.id.like_img);
        viewHolder.commentImage = itemView.findViewById(R.id.comment_img);
        viewHolder.contentImage = itemView.findViewById(R.id.content_img);
        viewHolder.contentLayout = itemView.findViewById(R.id.content_ll);
        viewHolder.userLayout = itemView.findViewById(R.id.user_ll);
        viewHolder.stomaLayout = itemView.findViewById(R.id.stoma_ll);
        viewHolder.locationLayout = itemView.findViewById(R.id.location_ll);
        viewHolder.bottomView = itemView.findViewById(R.id.bottom_v);

        return viewHolder;
    }

    public void bindCommentItem(final CommentViewHolder holder, final int position) {
        // User type 2 gets identity text and an optional certification label, with the name capped
        // at 6 characters by the length filter. Types 1, 3 and 4 get a level badge, for example
        // identity "5" shows "LV 5", with a 15-character cap. Any other type gets neither.
        userType = comments.get(position).getUserType();
        /**
         * 用户信息
         */
        if (userType == 2) {
            holder.levelText.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.VISIBLE);
            holder.userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

            holder.typeText.setText(comments.get(position).getUserIdentity());
            if (comments.get(position).getStomaCertifyName().equals("")) {
                holder.stomaTypeText.setVisibility(View.GONE);
            } else {
                holder.stomaTypeText.setVisibility(View.VISIBLE);
                holder.stomaTypeText.setText(comments.get(position).getStomaCertifyName());
            }
        } else  if (userType == 1 || userType == 3 || userType == 4) {
            holder.levelText.setVisibility(View.VISIBLE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            holder.levelText.setText("LV "+comments.get(position).getUserIdentity() );
        } else {
            holder.levelText.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }

        /**
         * 根据内容类型判断
         */
        if (comments.get(position).getContentType() == 1) {
            // Content type 1 is plain text, and type 3 is an image whose URL is held in the
            // comment content. Other content types change none of the title, image or reply views.
            holder.titleText.setVisibility(View.VISIBLE);
            holder.contentImage.setVisibility(View.GONE);
            holder.replyText.setVisibility(View.GONE);
            // When the reply target is the first user, the text is shown alone. Otherwise it gets
            // a fixed reply prefix followed by "<name>: <text>".
            if (comments.get(position).getFirstUserId() == comments.get(position).getToReplyUserId()) {
                holder.titleText.setText(comments.get(position).getCommentContent());
            } else {
                holder.titleText.setText("回复"+comments.get(position).getToReplyName() + ": " + comments.get(position).getCommentContent());
            }
        } else if (comments.get(position).getContentType() == 3) {
            holder.titleText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);

            if (comments.get(position).getFirstUserId() == comments.get(position).getToReplyUserId()) {
                // For image replies the reply prefix lives in its own view, shown only when the
                // target differs from the first user.
                holder.replyText.setVisibility(View.GONE);
            } else {
                holder.replyText.setVisibility(View.VISIBLE);
                holder.replyText.setText("回复"+comments.get(position).getToReplyName()+": ");
            }

            RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.healthinfopreload).diskCacheStrategy(DiskCacheStrategy.ALL);
            // An empty image URL loads the placeholder drawable itself, so the row still shows an
            // image.
            if (comments.get(position).getCommentContent().equals("")) {
                Glide.with(context).load(R.mipmap.healthinfopreload).apply(requestOptions).into(holder.contentImage);
            } else {
                Glide.with(context).load(comments.get(position).getCommentContent()).apply(requestOptions).into(holder.contentImage);
            }
        }

        /**
         * 用户头像
         */
        RequestOptions requestOp = new RequestOptions().placeholder(R.mipmap.userimgpreloadsix).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CircleTransform(context));
        // Avatars are circle-cropped. With no avatar URL, the default image depends on the user
        // type, using the same groups as the badge logic above.
        if (comments.get(position).getUserImg().equals("")) {
            if (userType==2) {
                Glide.with(context).load(R.mipmap.toux).apply(requestOp).into(holder.userImage);
            } else if (userType == 1 || userType == 3 || userType == 4) {
                Glide.with(context).load(R.mipmap.nodoctoricon).apply(requestOp).into(holder.userImage);
            } else {
                Glide.with(context).load(R.mipmap.service).apply(requestOp).into(holder.userImage);
            }
        } else {
            Glide.with(context).load(comments.get(position).getUserImg()).apply(requestOp).into(holder.userImage);
        }
        /**
         * 用户名
         */
        if (comments.get(position).getUserName().equals("")) {
            // An empty name falls back to a fixed placeholder label.
            holder.userName.setText("昵称");
        } else {
            holder.userName.setText(comments.get(position).getUserName());
        }
        /**
         * 造口类型
         */
        if (userType == 0 || userType == 6 || userType == 7) {
            // User types 0, 6 and 7 get a fixed label, a red label and a red name, and their
            // location is hidden.
            holder.stomaTypeView.setText("官方账号");
            holder.locationLayout.setVisibility(View.GONE);
            holder.stomaTypeView.setTextColor(context.getResources().getColor(R.color.red));
            holder.userName.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            // Colours are reset for every other type because a recycled row may still be red from
            // an official account.
            holder.userName.setTextColor(context.getResources().getColor(R.color.textblack));
            holder.stomaTypeView.setTextColor(context.getResources().getColor(R.color.textgrey));

            holder.locationText.setText(comments.get(position).getCity());

            // For the three first-info values listed here, only the first info is shown; any other
            // value also appends the second info after a separator. A trailing "  |  " is added
            // only when a city follows it, for example "A  |  B  |  " before the city view.
            if (comments.get(position).getUserInfoOne().equals("未造口")||comments.get(position).getUserInfoOne().equals("造口服务志愿者")||comments.get(position).getUserInfoOne().equals("社会其他人士")) {
                if (comments.get(position).getCity().equals("")) {
                    holder.locationLayout.setVisibility(View.GONE);
                    holder.stomaTypeView.setText(comments.get(position).getUserInfoOne());
                } else {
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    holder.stomaTypeView.setText(comments.get(position).getUserInfoOne()+"  |  ");
                }
            } else {
                if (comments.get(position).getCity().equals("")) {
                    holder.locationLayout.setVisibility(View.GONE);
                    holder.stomaTypeView.setText(comments.get(position).getUserInfoOne() + "  |  " + comments.get(position).getUserInfoTwo());
                } else {
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    holder.stomaTypeView.setText(comments.get(position).getUserInfoOne() + "  |  " + comments.get(position).getUserInfoTwo() + "  |  ");
                }
            }
        }
        /**
         * 时间
         */
        holder.timeText.setText(comments.get(position).getTime());

        // Hides the divider under the last row only. Both branches are needed because holders move
        // between positions.
        if (position == comments.size() - 1) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        /**
         * 点赞
         */
        if (Boolean.valueOf(dataList.get(position).get("state").toString())) {
            // Boolean.valueOf gives true only for the text "true" in any letter case, so any other
            // "state" value shows the unliked icon.
            holder.likeImage.setImageResource(R.mipmap.blue_like_nocircle);
        } else {
            holder.likeImage.setImageResource(R.mipmap.black_like_nocircle);
        }
        holder.likeText.setText(dataList.get(position).get("num")+"");

        // Reads the type from the comment itself rather than the userType field, which later binds
        // overwrite. Type 2 opens the expert home page and every other type opens the personal
        // home page. Each branch appends a bean with the user id and a source label to the store's
        // list and writes the list back before starting the activity.
        holder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(comments.get(position).getUserType()==2){
                    List<ExpertHomeSkipBean> homeSkipBeans =ExpertHomeCache.getInstance().getItems();
                    ExpertHomeSkipBean homeSkipBean = new ExpertHomeSkipBean();
                    homeSkipBean.setFrom("小视频详情");
                    homeSkipBean.setId("");
                    homeSkipBean.setUserId(comments.get(position).getUserId()+"");
                    homeSkipBeans.add(homeSkipBean);
                    ExpertHomeCache.getInstance().setItems(homeSkipBeans);
                    context.startActivity(new Intent(context,ExpertPersonalHomePageActivity.class));
                }else {
                    List<PatientHomeSkipBean> patientSkipBeans = PatientHomeSkipStore.getInstance().getItems();
                    PatientHomeSkipBean skipBean = new PatientHomeSkipBean();
                    skipBean.setFrom("小视频详情");
                    skipBean.setId("");
                    skipBean.setUserId(comments.get(position).getUserId()+"");
                    patientSkipBeans.add(skipBean);
                    PatientHomeSkipStore.getInstance().setItems(patientSkipBeans);
                    context.startActivity(new Intent(context, PersonalHomepageActivity.class));
                }
            }
        });

        // The Integer position tag tells the shared listener which row was tapped. It is reset on
        // every bind because holders are reused for other positions.
        holder.likeImage.setOnClickListener(likeClickListener);
        holder.likeImage.setTag(position);

        holder.commentImage.setOnClickListener(commentClickListener);
        holder.commentImage.setTag(position);

        // Attached only if a listener was set before this bind, and it reports the position
        // captured at bind time.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView userName, likeText, timeText, typeText, stomaTypeView;
        public TextView commentText, titleText, stomaTypeText, levelText, locationText, replyText;
        ImageView userImage, likeImage, commentImage;
        LinearLayout contentLayout, userLayout, stomaLayout, locationLayout;
        ResizableImageView contentImage;
        View bottomView;

        public CommentViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
