/*
 * Binds a list of SmallVideoDetailsEntity records to RecyclerView rows. Each row has a VideoView,
 * a cover image, an avatar, name fields and action controls. inflateViewHolder looks up a row's
 * views once and attaches the seven click listeners passed to the constructor. bindItem then fills
 * the row from the entity at its position, choosing visibility and images by the row's user type
 * and the current user's type. It calls playVideo, whose MediaPlayer callbacks autoplay and loop
 * the clip, resize it to the screen and fade the cover. The current user is read from DataCache
 * once, at construction.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsEntity;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.example.administrator.weihu.view.activity.my.PersonalHomepageActivity;

import java.util.List;

/**
 * Description:小视频详情适配器
 */

public class SmallVideoDetailsAdapter extends RecyclerView.Adapter<SmallVideoDetailsAdapter.SmallVideoViewHolder> {
    private Context context;
    private List<SmallVideoDetailsEntity> entities;
    private LayoutInflater inflater;
    /**
     * The seven shared listeners are owned by the caller. Every row gets the same instances, so a
     * listener must work out which row was clicked from the clicked view itself.
     */
    private   View.OnClickListener zanClickListener;
    private   View.OnClickListener commentClickListener;
    private   View.OnClickListener storeClickListener;
    private   View.OnClickListener shareClickListener;
    private   View.OnClickListener attentionClickListener;
    private   View.OnClickListener writeClickListener;
    private   View.OnClickListener privateClickListener;

    /**
     * These four sizes are shared by all rows. Each video's size callback overwrites them, so they
     * hold only the most recent computation and are not per-row state.
     */
    private float screenWidth ;
    private float screenHeight;
    private float videoWidth;
    private float videoHeight;
    int lastPosition = -1;
    /**
     * Only consulted in bindItem. The shown code never assigns it, so it stays null unless set
     * elsewhere, and rows then get no item-click handler.
     */
    private ItemClickListener itemClickListener;
    private DataCache objectCache;
    /**
     * A snapshot of the cached "userEntity" object taken in the constructor. It may be null;
     * bindItem then skips the follow and private-message visibility logic entirely.
     */
    UserEntity currentUser;

    /**
     * Stores the list by reference, so the caller's later edits to it show up on the next bind or
     * notify. It also reads the current user once from the DataCache singleton. A user who changes
     * after construction is not seen until a new adapter is built.
     */
    public SmallVideoDetailsAdapter(Context context, List<SmallVideoDetailsEntity> entities,
                                    View.OnClickListener zanClickListener, View.OnClickListener commentClickListener,
                                    View.OnClickListener storeClickListener, View.OnClickListener shareClickListener,
                                    View.OnClickListener attentionClickListener, View.OnClickListener writeClickListener, View.OnClickListener privateClickListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.entities = entities;
        this.zanClickListener=zanClickListener;
        this.commentClickListener=commentClickListener;
        this.storeClickListener=storeClickListener;
        this.shareClickListener=shareClickListener;
        this.attentionClickListener=attentionClickListener;
        this.writeClickListener=writeClickListener;
        this.privateClickListener=privateClickListener;

        objectCache = DataCache.getInstance(this.context);
        currentUser = (UserEntity) objectCache.getAsObject("userEntity");

    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null; row count follows the live list.
        return entities.size();
    }

    @Override
    public SmallVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to inflateViewHolder, so all view lookup and listener wiring happen once per
        // created holder rather than on every bind.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onBindViewHolder(SmallVideoDetailsAdapter.SmallVideoViewHolder holder, int position) {
        // All per-position work lives in bindItem, which is rerun each time a recycled holder is
        // reused for a new position.
        bindItem(holder, position);
    }


    /**
     * Plain holder whose fields are filled by inflateViewHolder right after construction. The
     * constructor itself sets nothing, so a holder built elsewhere would have all fields null.
     */
    public static class SmallVideoViewHolder extends RecyclerView.ViewHolder {
        TextView zanText;
        TextView commentText;
        TextView nameText;
        TextView attentionText;
        TextView titleText;
        TextView docNameText;
        TextView docTypeText;
        TextView docStomaText;
        VideoView videoView;
        ImageView zanImage;
        ImageView commentImage;
        ImageView storeImage;
        ImageView shareImage;
        ImageView userImage;
        ImageView surfaceImage;
        ImageView playImage;
        ImageView sexImage;
        RelativeLayout  writeLayout;
        LinearLayout zanLayout;
        LinearLayout  commentLayout;
        LinearLayout  privateLayout;

        public SmallVideoViewHolder(View view) {
            super(view);
        }

    }

    /**
     * Called when an item of the list is clicked.
     */
    public interface ItemClickListener {
        /**
         * Receives the row's root view and the position that was bound when the handler was
         * attached.
         */
        void onItemClick(View view, int position);
    }

    /**
     * Inflates the row layout without attaching it to the parent, as RecyclerView requires. It
     * caches every child view in the holder and wires the seven shared listeners.
     */
    public SmallVideoViewHolder inflateViewHolder(ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(R.layout.small_video_details_recy_item, parent, false);
        final SmallVideoViewHolder viewHolder = new SmallVideoViewHolder(view);
        viewHolder.zanText = (TextView) view.findViewById(R.id.zan_tv);
        viewHolder.commentText = (TextView) view.findViewById(R.id.comment_tv);
        viewHolder.nameText = (TextView) view.findViewById(R.id.name_tv);
        viewHolder.attentionText = (TextView) view.findViewById(R.id.attention_tv);
        viewHolder.titleText = (TextView) view.findViewById(R.id.title_tv);
        viewHolder.docNameText = (TextView) view.findViewById(R.id.name_doc);
        viewHolder.docTypeText = (TextView) view.findViewById(R.id.doc_type);
        viewHolder.docStomaText = (TextView) view.findViewById(R.id.doc_stoma);
        viewHolder.videoView = (VideoView) view.findViewById(R.id.video_view);
        viewHolder.zanImage = (ImageView) view.findViewById(R.id.zan_img);
        viewHolder.commentImage = (ImageView) view.findViewById(R.id.comment_img);
        viewHolder.storeImage = (ImageView) view.findViewById(R.id.store_img);
        viewHolder.shareImage = (ImageView) view.findViewById(R.id.share_img);
        viewHolder.userImage = (ImageView) view.findViewById(R.id.user_img);
        viewHolder.surfaceImage = (ImageView) view.findViewById(R.id.surface_img);
        viewHolder.playImage = (ImageView) view.findViewById(R.id.img_play);
        viewHolder.sexImage = (ImageView) view.findViewById(R.id.sex_img);
        viewHolder.writeLayout = (RelativeLayout) view.findViewById(R.id.write_re);
        viewHolder.zanLayout = (LinearLayout) view.findViewById(R.id.zan_ll);
        viewHolder.commentLayout= (LinearLayout) view.findViewById(R.id.comment_ll);
        viewHolder.privateLayout= (LinearLayout) view.findViewById(R.id.private_ll);


        // Each clickable control gets its listener plus a tag holding the viewType argument. The
        // listener and tag are set here once per holder, not per bind, so they do not change when
        // the holder is recycled.
        viewHolder.zanLayout.setOnClickListener(zanClickListener);
        viewHolder.zanLayout.setTag(viewType);

        viewHolder.commentLayout.setOnClickListener(commentClickListener);
        viewHolder.commentLayout.setTag(viewType);

        viewHolder.storeImage.setOnClickListener(storeClickListener);
        viewHolder.storeImage.setTag(viewType);

        viewHolder.shareImage.setOnClickListener(shareClickListener);
        viewHolder.shareImage.setTag(viewType);

        viewHolder.attentionText.setOnClickListener(attentionClickListener);
        viewHolder.attentionText.setTag(viewType);

        viewHolder.writeLayout.setOnClickListener(writeClickListener);
        viewHolder.writeLayout.setTag(viewType);

        viewHolder.privateLayout.setOnClickListener(privateClickListener);
        viewHolder.privateLayout.setTag(viewType);

        return viewHolder;
    }

    /**
     * Fills every view of a holder from entities.get(position). Views are recycled, so every
     * branch sets both the shown and hidden states. Skipping an else branch would leave the
     * previous row's state visible.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void  bindItem(final SmallVideoDetailsAdapter.SmallVideoViewHolder holder, final int position) {
        try {
            // Visibility rules for the follow button and private-message area. Own video: both
            // hidden. Otherwise follow is shown, and the private area depends on the current
            // user's type: 2 shows it only for type-2 authors; -1 always shows it; any other type
            // shows it except for type-2 authors.
            if(currentUser!=null){
                // User ids are compared with ==. For example, current user 15 viewing a video by
                // user 15 hides both controls.
                if(currentUser.getUserId()==entities.get(position).getUserId()){
                    holder.attentionText.setVisibility(View.GONE);
                    holder.privateLayout.setVisibility(View.GONE);//私信图标

                }else {
                    holder.attentionText.setVisibility(View.VISIBLE);
                    // Example: a current user of type 2 viewing a type-0 author's video gets the
                    // private area hidden; the same user viewing a type-2 author sees it.
                    if(currentUser.getUserType()==2){
                        if(entities.get(position).getUserType()==2){
                            holder.privateLayout.setVisibility(View.VISIBLE);//私信图标,显示
                        }else{
                            holder.privateLayout.setVisibility(View.GONE);
                        }

                    }else if(currentUser.getUserType()==-1){
                        // Type -1 shows the private area regardless of the author's type.
                        holder.privateLayout.setVisibility(View.VISIBLE);

                    }else {
                        // Reached for any current-user type other than 2 or -1, for example 0.
                        // Such a user sees the private area for every author except type 2.
                        if(entities.get(position).getUserType()==2){
                            holder.privateLayout.setVisibility(View.GONE);//专家不显示
                        }else{
                            holder.privateLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // failures while setting visibility are ignored
        }
        // Everything from here runs outside the try block, so an exception in the title or image
        // code is not swallowed.
        holder.titleText.setText(entities.get(position).getTitle());
        RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.userimgpreloadsix)//等待时的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//此处参数为枚举
        // The only options applied to avatars below. The placeholder options just above are built
        // but not passed to any Glide call.
        RequestOptions optionsCircle = RequestOptions.bitmapTransform(new CircleCrop());//设置头像圆角

        //用户头像
        if (entities.get(position).getUserType()==0||entities.get(position).getUserType()==6||entities.get(position).getUserType()==7) {
            // Author types 0, 6 and 7 share one avatar path. An empty URL clears any pending Glide
            // load into the recycled view before setting a fixed drawable. Without the clear, an
            // earlier request could still finish and overwrite the drawable.
            if (entities.get(position).getUserImg().equals("")) {
                Glide.with(context).clear(holder.userImage);
                holder.userImage.setImageResource(R.mipmap.service);
            } else {
                // URLs containing either listed prefix are loaded unchanged. All other URLs get a
                // fixed query suffix appended before loading; both are cropped to a circle.
                if(entities.get(position).getUserImg().contains("http://thirdqq.qlogo.cn")||entities.get(position).getUserImg().contains("http://thirdwx.qlogo.cn")){
                    Glide.with(context)
                            .load(entities.get(position).getUserImg())
                            .apply(optionsCircle)
                            .into(holder.userImage);
                }else{
                    Glide.with(context)
                            .load(entities.get(position).getUserImg()+"?x-oss-process=style/width_100")
                            .apply(optionsCircle)
                            .into(holder.userImage);
                }
            }
        } else {
            // The same logic for all other author types, except for the fallback drawable. Type 2
            // gets one fallback image, and any remaining type gets another.
            if (entities.get(position).getUserImg().equals("")) {
                Glide.with(context).clear(holder.userImage);
                if(entities.get(position).getUserType()==2){
                    holder.userImage.setImageResource(R.mipmap.toux);
                }else{
                    holder.userImage.setImageResource(R.mipmap.nodoctoricon);
                }

            } else {
                if(entities.get(position).getUserImg().contains("http://thirdqq.qlogo.cn")||entities.get(position).getUserImg().contains("http://thirdwx.qlogo.cn")){
                    Glide.with(context)
                            .load(entities.get(position).getUserImg())
                            .apply(optionsCircle)
                            .into(holder.userImage);
                }else{
                    Glide.with(context)
                            .load(entities.get(position).getUserImg()+"?x-oss-process=style/width_100")
                            .apply(optionsCircle)
                            .into(holder.userImage);
                }
            }
        }

        //姓名  专家：名字 + infoOne + infoTwo

        if(entities.get(position).getUserType()==2){
            // Type-2 authors show three separate text fields (name, infoOne, infoTwo) and hide the
            // single name field. Other types do the reverse, so exactly one of the two name
            // layouts is visible per row.
            holder.docNameText.setVisibility(View.VISIBLE);
            holder.docTypeText.setVisibility(View.VISIBLE);
            holder.docStomaText.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.GONE);
            holder.docNameText.setText(entities.get(position).getName());
            holder.docTypeText.setText(entities.get(position).getInfoOne());
            holder.docStomaText.setText(entities.get(position).getInfoTwo());
        }else{
            holder.docNameText.setVisibility(View.GONE);
            holder.docTypeText.setVisibility(View.GONE);
            holder.docStomaText.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(entities.get(position).getName());
        }

        //点赞状态
        if(entities.get(position).isZanFlag()){//点赞
            // Like, follow and collect flags each pick between two states per bind. The reset on
            // the false branch matters because holders are recycled.
            holder.zanImage.setImageResource(R.mipmap.blue_zan);
        }else{//未点赞
            holder.zanImage.setImageResource(R.mipmap.white_zan);
        }

        //点赞数量
        holder.zanText.setText(entities.get(position).getZanNum()+"");


        //评论数量
        holder.commentText.setText(entities.get(position).getCommentNum()+"");

        //播放视频
        if(!entities.get(position).getUrl().equals("")){
            // Playback setup only runs for a non-empty URL. A recycled holder bound to an entity
            // with an empty URL keeps whatever listeners and video the VideoView already had.
            playVideo(holder.videoView,entities.get(position).getUrl(),holder.surfaceImage,holder.playImage);
        }

        //封面
        RequestOptions options1 = new RequestOptions()
                .placeholder(R.mipmap.place_holder165_210)//等待时的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL);//此处参数为枚举
        // The cover is loaded for every row whether or not there is a video. playVideo's info
        // callback fades this image out once the player reports an info event.
        Glide.with(context)
                .load(entities.get(position).getVideoSurfacePlot())
                .apply(options1)
                .into( holder.surfaceImage);



        //关注状态  true已关注  false 关注
        if(entities.get(position).isAttentionFlag()){//已关注
            // The follow button's text, colour and border all switch together on isAttentionFlag.
            holder.attentionText.setBackground(context.getResources().getDrawable(R.drawable.transparentground_greybordercircle_20));
            holder.attentionText.setTextColor(context.getResources().getColor(R.color.textgrey));
            holder.attentionText.setText("已关注");
        }else {//未关注
            holder.attentionText.setBackground(context.getResources().getDrawable(R.drawable.transparentground_bluebordercircle_20));
            holder.attentionText.setTextColor(context.getResources().getColor(R.color.lightblue));
            holder.attentionText.setText("关注");
        }


        //收藏状态  true已收藏  false 收藏
        if(entities.get(position).isCollectFlag()){//已收藏
            holder.storeImage.setImageResource(R.mipmap.blue_collection);
        }else {//未收藏
            holder.storeImage.setImageResource(R.mipmap.white_collection);
        }

        //sex
        if(entities.get(position).getSex()==1){
            // Sex 1 and 2 map to two icons. Any other value, including 0, hides the icon so a
            // recycled row does not keep the previous one.
            holder.sexImage.setVisibility(View.VISIBLE);
            holder.sexImage.setImageResource(R.mipmap.mansex);
        }else if(entities.get(position).getSex()==2){
            holder.sexImage.setVisibility(View.VISIBLE);
            holder.sexImage.setImageResource(R.mipmap.womansex);
        }else{
            holder.sexImage.setVisibility(View.GONE);
        }


        //播放
        holder.playImage.setOnClickListener(new View.OnClickListener() {
            // Written on each tap, but the toggle decision reads videoView.isPlaying() instead.
            boolean playing = true;
            @Override
            public void onClick(View view) {
                // Toggles on the player's actual state. Pausing fades the play icon in (alpha 1),
                // and resuming fades it out (alpha 0). The icon stays in the layout either way,
                // only its opacity changes.
                if (holder.videoView.isPlaying()){
                    holder.playImage.animate().alpha(1).start();
                    holder.videoView.pause();
                    playing=false;
                }else {
                    holder.playImage.animate().alpha(0).start();
                    holder.videoView.start();
                    playing=true;
                }
            }
        });


        //查看他人主页
        holder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's home page. Type-2 authors go to
                // ExpertPersonalHomePageActivity through ExpertHomeCache, and all others go to
                // PersonalHomepageActivity through PatientHomeSkipStore. position is captured at
                // bind time, so the entity read is the one at that index when clicked.
                if(entities.get(position).getUserType()==2){
                    // Takes the store's current list, appends a bean with a fixed from-label, an
                    // empty id and the author's id as a string, then writes the list back before
                    // startActivity. Each tap adds one more entry to that list.
                    List<ExpertHomeSkipBean> list = ExpertHomeCache.getInstance().getItems();
                    ExpertHomeSkipBean expertHomeSkipBean = new ExpertHomeSkipBean();
                    expertHomeSkipBean.setFrom("小视频详情");
                    expertHomeSkipBean.setId("");
                    expertHomeSkipBean.setUserId(entities.get(position).getUserId()+"");
                    list.add(expertHomeSkipBean);
                    ExpertHomeCache.getInstance().setItems(list);
                    context.startActivity(new Intent(context, ExpertPersonalHomePageActivity.class));

                }else{
                    // Same push-then-start sequence as the expert branch, using the patient-side
                    // store and bean type.
                    List<PatientHomeSkipBean> list = PatientHomeSkipStore.getInstance().getItems();
                    PatientHomeSkipBean patientHomeSkipBean = new PatientHomeSkipBean();
                    patientHomeSkipBean.setFrom("小视频详情");
                    patientHomeSkipBean.setId("");
                    patientHomeSkipBean.setUserId(entities.get(position).getUserId()+"");
                    list.add(patientHomeSkipBean);
                    PatientHomeSkipStore.getInstance().setItems(list);
                    context.startActivity(new Intent(context, PersonalHomepageActivity.class));
                }
            }
        });


        // The item-click handler is attached only when a listener exists at bind time. It is not
        // removed otherwise, so a recycled holder can keep a handler from an earlier bind.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Passes the position captured when this row was bound.
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void playVideo(VideoView videoView,String url,ImageView surfaceImage,ImageView playImage) {
        // Sets all four player callbacks before setVideoURI. VideoView can begin preparing as soon
        // as the URI is set, and these must already be in place by then. Preparing triggers
        // immediate start, so videos autoplay.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Fits the video inside the screen while keeping its aspect ratio. Example: screen
                // 1080x1920 with video 1920x1080 gives widthScale 0.5625 and heightScale about
                // 1.778. The else branch runs: scaledHeight 607.5, so the view becomes 1080 wide
                // and 607 high after the int cast.
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int videowidth, int videoheight) {
                        // Reads the screen size again on every callback, so a rotation between
                        // videos is picked up.
                        ScreenUtil.init(context);
                        ViewGroup.LayoutParams param = videoView.getLayoutParams();
                        screenWidth = ScreenUtil.getScreenWidth();
                        screenHeight = ScreenUtil.getScreenHeight();
                        // Screen sizes are floats, so these divisions keep fractions instead of
                        // truncating to zero.
                        float widthScale = screenWidth / videowidth;
                        float heightScale = screenHeight / videoheight;
                        // fit the video into the screen, keeping its aspect ratio
                        if (widthScale > heightScale) {
                            // Chosen when height is the tighter fit: the view takes full screen
                            // height and width scales by heightScale, capped at screen width.
                            // Example: screen 1920x1080 and video 1080x1920 give scales 1.778 and
                            // 0.5625. The result is width 607.5 and height 1080.
                            float scaledWidth = videowidth * heightScale;
                            videoHeight = screenHeight;
                            if (scaledWidth > screenWidth) {
                                videoWidth = screenWidth;
                            } else {
                                videoWidth = scaledWidth;
                            }
                        } else {
                            // Also taken when both scales are equal. For example, a 720x1280 video
                            // on a 1080x1920 screen gives scaledHeight exactly 1920, which is not
                            // greater than the screen, so height is 1920.
                            float scaledHeight = widthScale * videoheight;
                            videoWidth = screenWidth;
                            if (scaledHeight > screenHeight) {
                                videoHeight = screenHeight;
                            } else {
                                videoHeight = scaledHeight;
                            }
                        }
                        // The casts truncate fractional pixels, for example 607.5 becomes 607.
                        // setLayoutParams then makes the view request a new layout with that size.
                        param.height = (int)videoHeight;
                        param.width = (int)videoWidth;
                        videoView.setLayoutParams(param);
                    }
                });
                // Starts as soon as the player is prepared; the size callback above may fire after
                // playback has begun.
                videoView.start();
            }
        });
        // Restarting on completion makes each clip loop until stopped or errored.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

        // Returning true marks the error as handled, so VideoView does not report completion. The
        // loop therefore ends, and stopVideo restores the cover and hides the play icon.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopVideo(videoView,surfaceImage,playImage);
                return true;
            }
        });

        // Any info event, not only the one for the first rendered frame, fades the cover out over
        // 200 ms. Returning false lets other info handling continue.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                surfaceImage.animate().alpha(0).setDuration(200).start();
                return false;
            }
        });
        try {
            // Parse or setup exceptions are only logged, leaving the row showing its cover image.
            videoView.setVideoURI(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Used only from the error callback. It releases the player and returns the row to its idle
     * look: cover fully visible and play icon transparent.
     */
    private void stopVideo(VideoView videoView,ImageView surfaceImage,ImageView playImage) {
        try {
            // After stopPlayback the VideoView needs a new setVideoURI before it can play again.
            // Tapping the play icon alone will not restart it.
            videoView.stopPlayback();
            surfaceImage.animate().alpha(1.0f).start();
            playImage.animate().alpha(0.0f).start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }



}
