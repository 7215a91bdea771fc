/*
 * Binds a list of forum posts to RecyclerView rows, one post per row, each with author info,
 * counters, an optional follow button and either up to three picture thumbnails or one video
 * cover. Rows are inflated once in createHolder and refilled in bindHolder on every bind, so each
 * visual choice is set both ways to clear leftovers from a recycled row. Follow state comes from a
 * separate list of maps, supplied through setData and indexed by the same position as the post
 * list. The logged-in user is read from DataCache when the adapter is built. Clicks go to two
 * shared listeners that read the row's position from the clicked view's tag.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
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
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.RoundCornerTransform;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.model.bean.BbsListEntity;
import com.example.administrator.weihu.model.bean.UserEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类似微博的listview  adapter
 */

public class BbsListAdapter extends RecyclerView.Adapter<BbsListAdapter.BbsViewHolder> {

    private DataCache userCacheManager;
    private LayoutInflater inflater;
    private Context context;
    private List<BbsListEntity> bbsList;
    private View.OnClickListener bgClickListener;//内容
    private View.OnClickListener stickClickListener;//关注
    int selectedPosition = -1;
    private BbsListAdapter.OnItemClickListener itemClickListener;
    /**
     * Holds the user type of the post currently being bound; bindHolder overwrites it on each
     * call, so it only means something during a bind.
     */
    private int userType = -3;
    /**
     * Indexed by the same position as bbsList, so whenever it is non-empty it needs an entry with
     * a "state" key for every post position.
     */
    private List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
    /**
     * Read from the cache only once, in the constructor; a user cached later is not seen by this
     * adapter.
     */
    UserEntity currentUser;
    /**
     * Only replaces the reference; visible rows keep their old follow state until the caller
     * triggers a rebind.
     */
    public void setData(List<Map<String,Object>> data) {
        this.data = data;
    }
    /**
     * The list is kept by reference, so callers change bbsList in place and then notify the
     * adapter.
     */
    public BbsListAdapter(Context context, List<BbsListEntity> bbsList, View.OnClickListener bgClickListener, View.OnClickListener stickClickListener) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.bbsList = bbsList;
            this.bgClickListener = bgClickListener;
            this.stickClickListener = stickClickListener;
        userCacheManager = DataCache.getInstance(this.context);
        // Yields null when nothing is cached under "userEntity", and bindHolder then leaves the
        // follow view unchanged.
        currentUser = (UserEntity) userCacheManager.getAsObject("userEntity");
    }

    @Override
    public int getItemCount() {
        // One row per post; the follow-state list is not counted.
        return this.bbsList.size();
    }

    /**
     * ViewHolder内部类，缓存优化
     */
    public static class BbsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Plain view references; createHolder fills them once so that binding needs no view
         * lookups.
         */
        LinearLayout bgLayout, picLayout,picAllLayout;// 背景
        TextView titleTv, contentTv, userTv;// 标题、内容、用户昵称
        TextView commentTv, heatTv, stomaTypeTv, stickTv, essenceTv, attentionTv, locationTv, typeTv,jobTypeTv;//评论数、热度、标签、置顶、
        ImageView  userImg, imgOne, imgTwo, imgThree,locationImg,videoImg,sexImg;// 用户头像、图片
        RelativeLayout videoLayout;
        public BbsViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public BbsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Each view type gets the same layout, so viewType is ignored.
     */
    public BbsViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bbs_listview_item, parent, false);
        BbsViewHolder holder = new BbsViewHolder(view);
        holder.titleTv = (TextView) view.findViewById(R.id.title_tv);
        holder.contentTv = (TextView) view.findViewById(R.id.content_tv);
        holder.userTv = (TextView) view.findViewById(R.id.user_tv);
        holder.commentTv = (TextView) view.findViewById(R.id.coment_tv);
        holder.heatTv = (TextView) view.findViewById(R.id.heat_tv);
        holder.stomaTypeTv = (TextView) view.findViewById(R.id.stomatype_tv);
        holder.stickTv = (TextView) view.findViewById(R.id.stick_tv);
        holder.essenceTv = (TextView) view.findViewById(R.id.essence_tv);
        holder.attentionTv = (TextView) view.findViewById(R.id.attention_tv);
        holder.locationTv = (TextView) view.findViewById(R.id.location_tv);
        holder.typeTv = (TextView) view.findViewById(R.id.type_tv);//type=2时显示
        holder.jobTypeTv = (TextView) view.findViewById(R.id.job_type);

        holder.userImg = (ImageView) view.findViewById(R.id.user_img);
        holder.imgOne = (ImageView) view.findViewById(R.id.imgone);
        holder.imgTwo = (ImageView) view.findViewById(R.id.imgtwo);
        holder.imgThree = (ImageView) view.findViewById(R.id.imgthree);
        holder.locationImg = (ImageView) view.findViewById(R.id.location_img);
        holder.videoImg = (ImageView) view.findViewById(R.id.video_img);//视频图片

        holder.sexImg = (ImageView) view.findViewById(R.id.sex_img);//性别

        holder.bgLayout = (LinearLayout) view.findViewById(R.id.bg_ll);
        holder.picLayout = (LinearLayout) view.findViewById(R.id.pic_ll);
        holder.picAllLayout = (LinearLayout) view.findViewById(R.id.pic_all_ll);
        holder.videoLayout = (RelativeLayout) view.findViewById(R.id.video_re);//视频图片
        return holder;
    }

    /**
     * 类似于getView
     */
    @Override
    public void onBindViewHolder(BbsViewHolder holder, int position) {
        bindHolder(holder, position);

    }

    /**
     * Reads every value from bbsList.get(position) and picks visibility, colours and images from
     * the post's user type, sex, follow state and post type, in that order. Post type 1 shows the
     * picture block and type 2 shows the video block.
     */
    public void bindHolder(final BbsViewHolder holder, int position) {
        // Corner radius is 5 times the value from ScreenUtil.getDensity, e.g. 10 when that value
        // is 2.0; only the video cover uses it.
        RoundCornerTransform roundCornerTransform = new RoundCornerTransform(context, 5 * ScreenUtil.getDensity());
        // The pin icon is hidden for an empty city and shown otherwise; a null city would throw
        // here.
        if(bbsList.get(position).getCity().equals("")){
            holder.locationImg.setVisibility(View.GONE);
        }else{
            holder.locationImg.setVisibility(View.VISIBLE);
        }
        holder.locationTv.setText(bbsList.get(position).getCity());//用户所在城市
        userType = bbsList.get(position).getUserType();

        // User type 2 shows the job label and, when not empty, the stoma label, and caps the name
        // at 6 characters; every other type hides both labels and allows 15.
        if (userType==2) {
            holder.jobTypeTv.setVisibility(View.VISIBLE);
            holder.jobTypeTv.setText(bbsList.get(position).getJobType());
            if(bbsList.get(position).getStomaDocType().equals("")){
                holder.stomaTypeTv.setVisibility(View.GONE);
            }else {
                holder.stomaTypeTv.setVisibility(View.VISIBLE);
                holder.stomaTypeTv.setText(bbsList.get(position).getStomaDocType());
            }
            // A TextView applies its filters inside setText, so this must run before the name is
            // set; a 10-character name here shows only its first 6.
            holder.userTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else {
            holder.stomaTypeTv.setVisibility(View.GONE);
            holder.jobTypeTv.setVisibility(View.GONE);
            holder.userTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
        // User types 0, 6 and 7 colour both the name and the title red; all others use the normal
        // text colour.
        if(userType==0||userType==7||userType==6){
            holder.userTv.setTextColor(context.getResources().getColor(R.color.red));
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            holder.userTv.setTextColor(context.getResources().getColor(R.color.textblack));
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.textblack));
        }

        // The "" concatenations turn the numeric counts into text; setText with a bare int would
        // be read as a string resource ID.
        holder.userTv.setText(bbsList.get(position).getUserName());//用户昵称
        holder.commentTv.setText(bbsList.get(position).getReplyNum() + "");//评论数量
        holder.heatTv.setText(bbsList.get(position).getHotNum() + "");//热度

        //加载圆形头像
        RequestOptions requestOption = new RequestOptions()
                .placeholder(R.mipmap.userimgsmallpreload)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // User type -1 always gets the placeholder avatar, whatever image URL the post has.
        if(userType==-1){
            Glide.with(context).load(R.mipmap.userimgsmallpreload).apply(requestOption).into(holder.userImg);
        }else{
            // With no avatar URL, the pending Glide request is cleared first so that a late load
            // from a recycled row cannot overwrite the local icon. The icon is picked by user
            // type: 2, then 1/3/4, then all others.
            if (bbsList.get(position).getUserImg().equals("")) {
                Glide.with(context).clear(holder.userImg);
                if(userType==2){
                    holder.userImg.setImageResource(R.mipmap.toux);
                }else if (userType==1||userType==3||userType==4){
                    holder.userImg.setImageResource(R.mipmap.nodoctoricon);
                }else{
                    holder.userImg.setImageResource(R.mipmap.service);
                }
            }else {
                // Avatars from the two third-party login hosts are loaded as given; any other URL
                // gets the width_100 style suffix appended.
                if (bbsList.get(position).getUserImg().contains("http://thirdqq.qlogo.cn")||bbsList.get(position).getUserImg().contains("http://thirdwx.qlogo.cn"))
                {
                    Glide.with(context).load(bbsList.get(position).getUserImg()).apply(requestOption).into(holder.userImg);//第三方登录头像直接加载原图
                }else{
                    Glide.with(context).load(bbsList.get(position).getUserImg()+"?x-oss-process=style/width_100").apply(requestOption).into(holder.userImg);
                }

            }
        }

        // Sex 1 and 2 pick the two icons; any other value hides the icon.
        if (bbsList.get(position).getSex()==1){
            holder.sexImg.setVisibility(View.VISIBLE);
            holder.sexImg.setImageResource(R.mipmap.mansex);

        }else if(bbsList.get(position).getSex()==2){
            holder.sexImg.setVisibility(View.VISIBLE);
            holder.sexImg.setImageResource(R.mipmap.womansex);
        }else{
            holder.sexImg.setVisibility(View.GONE);
        }

        RequestOptions requestOption1 = new RequestOptions()
                .placeholder(R.mipmap.bagpreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The follow view is only updated when follow data exists and a user is cached; otherwise
        // this block leaves it as it was.
        if(data.size()>0){
            if(currentUser!=null){
                // The user's own posts get no follow button.
                if(currentUser.getUserId()==bbsList.get(position).getUserId()){
                    holder.attentionTv.setVisibility(View.GONE);
                }else {
                    holder.attentionTv.setVisibility(View.VISIBLE);
                    // Boolean.valueOf is true only for the text "true" in any case, so any other
                    // state value shows the unfollowed look.
                    if (Boolean.valueOf(data.get(position).get("state").toString())) {
                        holder.attentionTv.setText("已关注");
                        holder.attentionTv.setBackground(context.getResources().getDrawable(R.drawable.white_ground_lightgrey_border_radius_17));
                        holder.attentionTv.setTextColor(context.getResources().getColor(R.color.textgrey));
                    }
                    else{
                        holder.attentionTv.setText("关注");
                        holder.attentionTv.setBackground(context.getResources().getDrawable(R.drawable.white_ground_blue_border_radius_17));
                        holder.attentionTv.setTextColor(context.getResources().getColor(R.color.lightblue));
                    }

                }
            }

        }
        // Picture post: the video block is hidden and the picture block is shown, with thumbnails
        // loaded with the width_250 style suffix.
        if (bbsList.get(position).getType() == 1) {
            holder.picAllLayout.setVisibility(View.VISIBLE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.typeTv.setVisibility(View.GONE);
            // An empty image list hides the whole thumbnail row.
            if(bbsList.get(position).getImgs().size()>0){
                holder.picLayout.setVisibility(View.VISIBLE);
                // Four or more images still show only the first three.
                if (bbsList.get(position).getImgs().size() >= 3) {
                    holder.imgOne.setVisibility(View.VISIBLE);
                    holder.imgTwo.setVisibility(View.VISIBLE);
                    holder.imgThree.setVisibility(View.VISIBLE);
                    Glide.with(context).load(bbsList.get(position).getImgs().get(0)+"?x-oss-process=style/width_250").apply(requestOption1).into(holder.imgOne);
                    Glide.with(context).load(bbsList.get(position).getImgs().get(1)+"?x-oss-process=style/width_250").apply(requestOption1).into(holder.imgTwo);
                    Glide.with(context).load(bbsList.get(position).getImgs().get(2)+"?x-oss-process=style/width_250").apply(requestOption1).into(holder.imgThree);
                } else if (bbsList.get(position).getImgs().size() == 2) {
                    holder.imgOne.setVisibility(View.VISIBLE);
                    holder.imgTwo.setVisibility(View.VISIBLE);
                    holder.imgThree.setVisibility(View.INVISIBLE);
                    Glide.with(context).load(bbsList.get(position).getImgs().get(0)+"?x-oss-process=style/width_250").apply(requestOption1).into(holder.imgOne);
                    Glide.with(context).load(bbsList.get(position).getImgs().get(1)+"?x-oss-process=style/width_250").apply(requestOption1).into(holder.imgTwo);
                } else if (bbsList.get(position).getImgs().size() == 1) {
                    holder.imgOne.setVisibility(View.VISIBLE);
                    holder.imgTwo.setVisibility(View.INVISIBLE);
                    holder.imgThree.setVisibility(View.INVISIBLE);
                    Glide.with(context).load(bbsList.get(position).getImgs().get(0)+"?x-oss-process=style/width_250").apply(requestOption1).into(holder.imgOne);
                }
            }else{
                holder.picLayout.setVisibility(View.GONE);
            }

            // Any non-zero top value shows the pinned badge, and likewise point for the
            // highlighted badge below.
            if (bbsList.get(position).getTop()==0) {
                holder.stickTv.setVisibility(View.GONE);
            } else {
                holder.stickTv.setVisibility(View.VISIBLE);
            }

            if (bbsList.get(position).getPoint()==0) {
                holder.essenceTv.setVisibility(View.GONE);
            } else {
                holder.essenceTv.setVisibility(View.VISIBLE);
            }
            holder.contentTv.setText(bbsList.get(position).getContent());//帖子内容。
            holder.titleTv.setText(bbsList.get(position).getTitle());
        } else if (bbsList.get(position).getType() == 2) {
            holder.picAllLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.typeTv.setVisibility(View.VISIBLE);
            if (bbsList.get(position).getTitle().equals("")){
                holder.typeTv.setText("我分享了一个视频，快来看看吧！");
            }else {
            holder.typeTv.setText(bbsList.get(position).getTitle());
            }


            RequestOptions requestOption2 = new RequestOptions()
                    .placeholder(R.mipmap.healthinfopreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // The rounded-corner transform is applied to the cover together with the placeholder
            // and the disk-cache setting.
            requestOption2.transform(roundCornerTransform);

            // Needs at least one entry in getImgs(). A URL on the video host is loaded as is; any
            // other URL gets the width_750 style suffix.
            if(bbsList.get(position).getImgs().get(0).contains("http://video.media-host.example")){
                Glide.with(context).load(bbsList.get(position).getImgs().get(0)).apply(requestOption2).into(holder.videoImg);
            }else{
                Glide.with(context).load(bbsList.get(position).getImgs().get(0)+"?x-oss-process=style/width_750").apply(requestOption2).into(holder.videoImg);
            }


        }
        // The position goes into the tag because one listener object is shared by every row and
        // can only tell rows apart through the clicked view.
        holder.attentionTv.setOnClickListener(stickClickListener);
        holder.attentionTv.setTag(position);
        holder.bgLayout.setOnClickListener(bgClickListener);
        holder.bgLayout.setTag(position);

        // 如果设置了回调，则设置点击事件
        if (itemClickListener != null) {
            // Only set when an item listener exists; the position captured is the one from this
            // bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }
    /**
     * 设置Item点击监听
     */
    public interface OnItemClickListener {
        /**
         * Receives the row's root view and the adapter position it was bound at.
         */
        void onItemClick(View view, int position);
    }

}
