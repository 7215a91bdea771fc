/*
 * Shows a RecyclerView of comment entities, styling each row by its author's userType and its
 * contentType: plain text, a Glide-loaded image, or a voice bubble sized by recording length.
 * onCreateViewHolder inflates the row and caches its views, and onBindViewHolder hands each row to
 * bindCommentViewHolder, which fills every view from comments.get(position). Like icons and counts
 * come from the separate likeStates list, matched by the same position and supplied through
 * setLikeStates. Clicks on the like icon and on the user area go to the two listeners given to the
 * constructor, which read the row position from the view tag. Whole-row clicks go to the optional
 * CommentItemClickListener.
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

public class CommentListAdapter2 extends RecyclerView.Adapter{

    private List<CommentDetailsListEntity> comments;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set at the start of each bind and read again later in that same bind to choose badges,
     * avatars and name colour. It carries nothing from one bind to the next.
     */
    private int userType=-1;
    private View.OnClickListener likeClickListener;
    private View.OnClickListener userClickListener;
    /**
     * Starts empty, so the like views are left untouched until setLikeStates supplies a list. A
     * non-empty list needs an entry for every comment position, each with a "state" key and a
     * "num" key.
     */
    private List<Map<String, Object>> likeStates=new ArrayList<>();
    private CommentItemClickListener itemClickListener;


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentViewHolder = (CommentViewHolder)holder;
        bindCommentViewHolder(commentViewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommentViewHolder commentViewHolder = createCommentViewHolder(parent,viewType);
        return commentViewHolder;
    }



    /**
     * The row click listener is attached only during binding and only when this field is non-null,
     * so it applies to rows bound after it is set.
     */
    public void setOnItemClickListener( CommentItemClickListener listener){
        this.itemClickListener = listener ;
    }

    public  interface CommentItemClickListener {
        public void onItemClick(View view, int position);
    }

    public CommentListAdapter2(List<CommentDetailsListEntity> comments, Context context, View.OnClickListener likeClickListener, View.OnClickListener userClickListener){
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
        this.context=context;
        this.likeClickListener=likeClickListener;
        this.userClickListener=userClickListener;
    }



    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Only swaps the reference. Rows already bound keep their like views until they are bound
     * again.
     */
    public void setLikeStates(List<Map<String, Object>> likeStates){
        this.likeStates=likeStates;
    }

    public  static  class CommentViewHolder extends RecyclerView.ViewHolder {

        public TextView userTv;
        public TextView levelTv;
        public TextView typeTv;
        public TextView stomaType;
        public TextView timeTv;
        public TextView titleTv;
        public TextView durationTv;
        public TextView commentTv;
        public  TextView likeTv;
        public TextView stomaTypeTv;
        public TextView locationTv;
        ResizableImageView contentImg;
        ImageView userImg;
        ImageView likeImg;
        LinearLayout contentLayout;
        LinearLayout userLayout;
        LinearLayout stomaLayout;
        LinearLayout locationLayout;
        RelativeLayout voiceLayout;
        View bottomView;
        ImageView sexImg;


        public CommentViewHolder(View itemView) {
            super(itemView);
        }



    }


    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent with attachToRoot false, so the XML layout params apply
        // while RecyclerView adds the view itself.
        View v = inflater.inflate(R.layout.topic_details_comment_listview_item, parent,false);

        CommentViewHolder holder = new CommentViewHolder(v);
        holder.userTv=(TextView)v.findViewById(R.id.user_tv);
        holder.levelTv=(TextView)v.findViewById(R.id.level_tv);
        holder.typeTv=(TextView)v.findViewById(R.id.type_tv);
        holder.stomaType=(TextView)v.findViewById(R.id.stoma_type);
        holder.timeTv=(TextView)v.findViewById(R.id.time_tv);
        holder.titleTv=(TextView)v.findViewById(R.id.title_tv);
        holder.durationTv=(TextView)v.findViewById(R.id.duration_tv);
        holder.commentTv=(TextView)v.findViewById(R.id.comment_tv);
        holder.likeTv=(TextView)v.findViewById(R.id.like_tv);
        holder.stomaTypeTv=(TextView)v.findViewById(R.id.stomatype_tv);
        holder.locationTv=(TextView)v.findViewById(R.id.location_tv);
        holder.contentImg=(ResizableImageView) v.findViewById(R.id.content_img);
        holder.userImg= (ImageView) v.findViewById(R.id.user_img);
        holder.likeImg=(ImageView) v.findViewById(R.id.like_img);
        holder.sexImg=(ImageView) v.findViewById(R.id.sex_img);
        holder.contentLayout=(LinearLayout) v.findViewById(R.id.content_ll);
        holder.userLayout=(LinearLayout) v.findViewById(R.id.user_ll);
        holder.stomaLayout=(LinearLayout) v.findViewById(R.id.stoma_ll);
        holder.locationLayout=(LinearLayout) v.findViewById(R.id.location_ll);
        holder.bottomView=(View) v.findViewById(R.id.bottom_v);
        holder.voiceLayout=(RelativeLayout ) v.findViewById(R.id.voice_re);

        return holder;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindCommentViewHolder(final CommentViewHolder holder, final int position) {
        //获取设备参数
        ScreenUtil.init(context);
        // Density converts the voice bubble's dp widths into pixels below and is read after
        // ScreenUtil.init runs on every bind.
        final float density = ScreenUtil.getDensity();
        userType=comments.get(position).getUserType();

        // Type 2 shows the identity text and the certification layout in place of a level and sex
        // icon. Types 1, 3 and 4 show "LV " plus the identity value and a sex icon. Any other type
        // hides all three.
        if (userType==2){
            holder.levelTv.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.VISIBLE);
            holder.typeTv.setText(comments.get(position).getUserIdentity());
            holder.sexImg.setVisibility(View.GONE);

            // TextView applies its filters in setText, so the user name set further down is cut to
            // 6 characters for type 2 and to 15 for every other type. Every branch sets a filter
            // because a reused holder keeps the previous one.
            holder.userTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            if (comments.get(position).getStomaCertifyName().equals("")){
                holder.stomaTypeTv.setVisibility(View.GONE);
            }else {
                holder.stomaTypeTv.setVisibility(View.VISIBLE);
                holder.stomaTypeTv.setText(comments.get(position).getStomaCertifyName());
            }
        }else if (userType==1||userType==3||userType==4){
            holder.levelTv.setVisibility(View.VISIBLE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.sexImg.setVisibility(View.VISIBLE);

            holder.userTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            holder.levelTv.setText("LV "+comments.get(position).getUserIdentity());
            // Sex values 1 and 2 pick the two icons. Any other value hides the icon that was just
            // made visible.
            if (comments.get(position).getSex()==1){
                holder.sexImg.setImageResource(R.mipmap.mansex);
            }else if (comments.get(position).getSex()==2){
                holder.sexImg.setImageResource(R.mipmap.womansex);
            }else {
                holder.sexImg.setVisibility(View.GONE);
            }

        }else {
            holder.levelTv.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.sexImg.setVisibility(View.GONE);

            holder.userTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }



        // contentType 1 shows the content as text, 3 loads it as an image URL, and 4 shows a voice
        // bubble. Each of these branches sets the visibility of all three content views because
        // holders are reused.
        if (comments.get(position).getContentType()==1){
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.contentImg.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);
            holder.titleTv.setText(comments.get(position).getCommentContent());

        }else if (comments.get(position).getContentType()==3){
            holder.titleTv.setVisibility(View.GONE);
            holder.contentImg.setVisibility(View.VISIBLE);
            holder.voiceLayout.setVisibility(View.GONE);

            RequestOptions options=new RequestOptions()
                    .placeholder(R.mipmap.healthinfopreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);


            // An empty image URL loads the placeholder resource itself, so the image view still
            // shows a picture.
            if (comments.get(position).getCommentContent().equals("")){
                Glide.with(context)
                        .load(R.mipmap.healthinfopreload)
                        .apply(options).into(holder.contentImg);
            }else {
                Glide.with(context)
                        .load(comments.get(position).getCommentContent())
                        .apply(options).into(holder.contentImg);

            }
        }else if (comments.get(position).getContentType()==4){
            holder.titleTv.setVisibility(View.GONE);
            holder.contentImg.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.VISIBLE);

            //根据语音时长调整宽度
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) holder.voiceLayout.getLayoutParams();
            // Width is 100 dp up to 5 seconds, 100 plus 0.6 dp per second above 5 and below 60,
            // and 133 dp from 60 up, each multiplied by density. For example, 30 seconds at
            // density 2 gives (100 + 18) * 2 = 236 px.
            if (comments.get(position).getRecordTime()<=5){
                layoutParams.width=(int)(100*density);
            }else if (comments.get(position).getRecordTime()>5&&comments.get(position).getRecordTime()<60){
                layoutParams.width=(int)((100+comments.get(position).getRecordTime()*0.6)*density);
            }else {
                layoutParams.width=(int)(133*density);
            }
            holder.voiceLayout.setLayoutParams(layoutParams);

            // A length of zero shows no text. Otherwise the seconds are followed by a double-quote
            // mark, as in 30".
            if (comments.get(position).getRecordTime()==0){
                holder.durationTv.setText("");
            }else {
                holder.durationTv.setText(comments.get(position).getRecordTime()+"\"");
            }

        }



        //加载用户头像
        RequestOptions options1=new RequestOptions()
                .placeholder(R.mipmap.userimgpreloadsix)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context));

        if(comments.get(position).getUserImg().equals("")){
            // Clearing any Glide request still pending on this reused ImageView keeps an earlier
            // load from replacing the default icon set just below.
            Glide.with(context).clear(holder.userImg);
            if (userType==2){
                holder.userImg.setImageResource(R.mipmap.toux);
            }else if (userType==1||userType==3||userType==4){
                holder.userImg.setImageResource(R.mipmap.nodoctoricon);
            }else {
                holder.userImg.setImageResource(R.mipmap.service);
            }

        }else {
            // URLs containing either of the two fixed host prefixes are loaded unchanged. All
            // others get the width_100 style query appended before loading.
            if(comments.get(position).getUserImg().contains("http://thirdqq.qlogo.cn")
                    ||comments.get(position).getUserImg().contains("http://thirdwx.qlogo.cn")){
                Glide.with(context)
                        .load(comments.get(position).getUserImg())
                        .apply(options1).into(holder.userImg);
            }else {
                Glide.with(context)
                        .load(comments.get(position).getUserImg()+"?x-oss-process=style/width_100")
                        .apply(options1).into(holder.userImg);
            }
        }

        //当用户名为空时设置为昵称
        if (comments.get(position).getUserName().equals("")){
            holder.userTv.setText("昵称");
        }else {
            holder.userTv.setText(comments.get(position).getUserName());
        }

        //运营账号（运营账号类型：0或6或7）
        if (userType==0||userType==6||userType==7){
            holder.stomaType.setText("官方账号");
            holder.locationLayout.setVisibility(View.GONE);
            // These account types get a red name and no location. The else branch resets the
            // colour to black because holders are reused.
            holder.userTv.setTextColor(context.getResources().getColor(R.color.red));

        }else {
            holder.userTv.setTextColor(context.getResources().getColor(R.color.textblack));
            //身份不是造口服务志愿者的才显示职业、科室等
            if (comments.get(position).getUserInfoOne().equals("未造口")
                    ||comments.get(position).getUserInfoOne().equals("造口服务志愿者")
                    ||comments.get(position).getUserInfoOne().equals("社会其他人士")){
                // For these three identity labels only userInfoOne is shown. When a city is
                // present, the text ends in a separator and the location layout after it shows the
                // city.
                if (comments.get(position).getCity().equals("")){
                    holder.locationLayout.setVisibility(View.GONE);
                    holder.stomaType.setText(comments.get(position).getUserInfoOne());


                }else {
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    holder.stomaType.setText(comments.get(position).getUserInfoOne()+ "  |  " );
                }

            }else {
                // For other identities, userInfoTwo follows a separator when it is non-empty. For
                // example, "A", "B" and city "C" give "A  |  B  |  " followed by the location text
                // "C", and with no city the text is "A  |  B".
                if (comments.get(position).getUserInfoTwo().equals("")){
                    if (comments.get(position).getCity().equals("")){
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.stomaType.setText(comments.get(position).getUserInfoOne());


                    }else {
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.stomaType.setText(comments.get(position).getUserInfoOne() +"  |  ");

                    }

                }else {
                    if (comments.get(position).getCity().equals("")){
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.stomaType.setText(comments.get(position).getUserInfoOne() + "  |  " +comments.get(position).getUserInfoTwo());

                    }else {
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.stomaType.setText(comments.get(position).getUserInfoOne() + "  |  " +comments.get(position).getUserInfoTwo() + "  |  ");
                    }

                }
            }
        }



        holder.timeTv.setText(comments.get(position).getTime());
        // Concatenating with an empty string passes setText a CharSequence. A bare int would be
        // treated as a string resource id.
        holder.commentTv.setText(comments.get(position).getCommentNum()+"");
        holder.locationTv.setText(comments.get(position).getCity());

        // Only the last row hides its bottom view, using GONE so it takes no space. Every other
        // row sets it visible again.
        if (position==comments.size()-1){
            holder.bottomView.setVisibility(View.GONE);
        }else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        //设置点赞状态
        if (likeStates.size()>0){
            // Boolean.valueOf returns true only for the text "true", in any letter case. Any other
            // state value shows the unliked icon.
            if (Boolean.valueOf(likeStates.get(position).get("state").toString())) {
                holder.likeImg.setImageResource(R.mipmap.blue_like_nocircle);
            } else {
                holder.likeImg.setImageResource(R.mipmap.black_comment_like);
            }
            holder.likeTv.setText(likeStates.get(position).get("num")+"");
        }

        // One listener instance serves every row, so the position is stored as the view tag for
        // the listener to read back. The same is done for the user layout below.
        holder.likeImg.setOnClickListener(likeClickListener);
        holder.likeImg.setTag(position);

        holder.userLayout.setOnClickListener(userClickListener);
        holder.userLayout.setTag(position);

        if(itemClickListener!=null) {
            // A new listener is made on each bind. It captures this bind's position and passes it,
            // with the row view, to the adapter's listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

}
