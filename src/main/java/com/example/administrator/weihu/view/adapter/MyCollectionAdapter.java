/*
 * Binds the user's collected entries to list rows. Each inflated row holds four content blocks,
 * and getView shows exactly one of them, chosen by the entry's target type, then fills its texts
 * and loads its first image with Glide. Rows reuse their child views through a
 * CollectionViewHolder kept in the view tag, so each binding pass has to reset the visibility and
 * content it depends on. A selection column is driven by two values set from outside: per-position
 * flags from setSelectedFlags and a hide switch from setHideSelect. Rows only pick up new values
 * on their next getView.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.RoundedCornersTransform;
import com.example.administrator.weihu.model.bean.MyCollectionEntity;

import java.util.ArrayList;
import java.util.List;

//我的收藏
public class MyCollectionAdapter extends BaseAdapter {

    /**
     * Backing list, kept by reference. The count, the item lookup and every binding read it
     * directly, so the caller's changes appear once the list redraws.
     */
    private List<MyCollectionEntity>collections;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Per-position selection flags, empty until setSelectedFlags is called. getView reads them
     * only when the list is non-empty, and then it must have an entry for every position shown, or
     * get throws.
     */
    private ArrayList<Boolean> selectedFlags = new ArrayList<>();
    private String placeholder = "";

    private int selectedPosition = -1;
    /**
     * Starts true, so the selection column stays hidden until setHideSelect(false) is passed.
     */
    private Boolean hideSelect = true;

    public MyCollectionAdapter(List<MyCollectionEntity>collections,Context context) {
        super();
        this.collections = collections;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public Object getItem(int position) {
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an entry's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionViewHolder viewHolder;
        // On first use of a row, inflate the item layout once and cache all its child views in a
        // holder stored in the view tag. A recycled convertView skips these lookups and reads the
        // holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_collection_listview_item, null);
            viewHolder = new CollectionViewHolder();

            viewHolder.healthTitle = (TextView)convertView.findViewById(R.id.health_title);
            viewHolder.healthSource = (TextView)convertView.findViewById(R.id.fromtype_health);
            viewHolder.healthComment = (TextView)convertView.findViewById(R.id.comment_health);
            viewHolder.healthHeat = (TextView)convertView.findViewById(R.id.heat_health);
            viewHolder.topicTitle = (TextView)convertView.findViewById(R.id.title_tv);
            viewHolder.topicContent = (TextView)convertView.findViewById(R.id.content_tv);
            viewHolder.topicSource = (TextView)convertView.findViewById(R.id.fromtype_topic);
            viewHolder.topicComment = (TextView)convertView.findViewById(R.id.comment_topic);
            viewHolder.topicHeat = (TextView)convertView.findViewById(R.id.heat_topic);

            viewHolder.smallVideoTitle = (TextView)convertView.findViewById(R.id.small_video_title);
            viewHolder.smallVideoComment = (TextView)convertView.findViewById(R.id.comment_small);
            viewHolder.smallVideoHeat = (TextView)convertView.findViewById(R.id.heat_small);
            viewHolder.smallVideoSource = (TextView)convertView.findViewById(R.id.from_small);
            viewHolder.videoTitle = (TextView)convertView.findViewById(R.id.title_video);
            viewHolder.videoSource = (TextView)convertView.findViewById(R.id.from_video);
            viewHolder.videoComment = (TextView)convertView.findViewById(R.id.comment_video);
            viewHolder.videoHeat = (TextView)convertView.findViewById(R.id.heat_video);

            viewHolder.selectImage = (ImageView)convertView.findViewById(R.id.select_img);
            viewHolder.healthImage = (ImageView)convertView.findViewById(R.id.health_img);
            viewHolder.smallVideoImage = (ImageView)convertView.findViewById(R.id.small_video_img);
            viewHolder.videoImage = (ImageView)convertView.findViewById(R.id.video_img);

            viewHolder.healthLayout = (RelativeLayout)convertView.findViewById(R.id.health_re);
            viewHolder.selectLayout = (RelativeLayout)convertView.findViewById(R.id.select_re);
            viewHolder.videoLayout = (RelativeLayout)convertView.findViewById(R.id.video_re);

            viewHolder.topicLayout = (LinearLayout)convertView.findViewById(R.id.topic_ll);
            viewHolder.smallVideoLayout = (LinearLayout)convertView.findViewById(R.id.small_video_ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CollectionViewHolder) convertView.getTag();
        }

        /**
         * targetType : 1-话题 2-视频 3-健康 5-小视频
         */
        if(collections.get(position).getTargetType() == 1)
        {
            // Each type branch sets the visibility of all four blocks, because a recycled row may
            // still show the block of the type it last displayed. An entry whose type matches none
            // of 1, 2, 3 or 5 leaves the row exactly as it was.
            viewHolder.topicLayout.setVisibility(View.VISIBLE);
            viewHolder.videoLayout.setVisibility(View.GONE);
            viewHolder.healthLayout.setVisibility(View.GONE);
            viewHolder.smallVideoLayout.setVisibility(View.GONE);

            viewHolder.topicTitle.setText(collections.get(position).getTitle());
            viewHolder.topicContent.setText(collections.get(position).getContent());
            viewHolder.topicSource.setText(collections.get(position).getFromType());
            // Appending an empty string turns the reply and heat counts into text before they
            // reach setText.
            viewHolder.topicComment.setText(collections.get(position).getReplyNum()+"");
            viewHolder.topicHeat.setText(collections.get(position).getHotNum()+"");
        }else if(collections.get(position).getTargetType() == 2)//视频
        {
            viewHolder.topicLayout.setVisibility(View.GONE);
            viewHolder.videoLayout.setVisibility(View.VISIBLE);
            viewHolder.healthLayout.setVisibility(View.GONE);
            viewHolder.smallVideoLayout.setVisibility(View.GONE);

            // Only the first image is used. With an empty list no load is started, and the image
            // view keeps whatever it already holds.
            if (collections.get(position).getImgs().size() > 0) {
                RequestOptions options = new RequestOptions()//定义一个图片加载策略
                        .placeholder(R.mipmap.videolistpreload)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存所有版本的图片
                // Video covers pass 8 to RoundedCornersTransform and health covers pass 5. The
                // transform is added to the same options object, so it applies together with the
                // placeholder and the cache strategy.
                RoundedCornersTransform transformation = new RoundedCornersTransform(context,8);
                options.transform( transformation);
                // Images on the video server load unchanged. Any other URL gets a width_250 style
                // query appended, e.g. a.jpg becomes a.jpg?x-oss-process=style/width_250.
                if(collections.get(position).getImgs().get(0).contains("http://video.mediahost.example")) {//视频服务器上的图片
                    Glide.with(context)
                            .load(collections.get(position).getImgs().get(0))
                            .apply(options)
                            .into(viewHolder.videoImage);
                }else{
                    Glide.with(context)
                            .load(collections.get(position).getImgs().get(0)+"?x-oss-process=style/width_250")
                            .apply(options)
                            .into(viewHolder.videoImage);
                }
            }

            viewHolder.videoTitle.setText(collections.get(position).getTitle());
            // Video and small-video rows prefix the source with a '来自：' label, while topic and
            // health rows show the bare source.
            viewHolder.videoSource.setText("来自："+collections.get(position).getFromType());
            viewHolder.videoComment.setText(collections.get(position).getReplyNum()+"");
            viewHolder.videoHeat.setText(collections.get(position).getHotNum()+"");
        } else if(collections.get(position).getTargetType() == 3)
        {
            viewHolder.topicLayout.setVisibility(View.GONE);
            viewHolder.videoLayout.setVisibility(View.GONE);
            viewHolder.healthLayout.setVisibility(View.VISIBLE);
            viewHolder.smallVideoLayout.setVisibility(View.GONE);

            if (collections.get(position).getImgs().size() > 0) {
                RequestOptions options = new RequestOptions()//定义一个图片加载策略
                        .placeholder(R.mipmap.bagpreload)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存所有版本的图片
                RoundedCornersTransform transformation = new RoundedCornersTransform(context,5);
                options.transform( transformation);
                // Health images always take the width_250 suffix, with no video-server check.
                Glide.with(context)
                        .load(collections.get(position).getImgs().get(0)+"?x-oss-process=style/width_250")
                        .apply(options)
                        .into(viewHolder.healthImage);
            }

            viewHolder.healthTitle.setText(collections.get(position).getTitle());
            viewHolder.healthSource.setText(collections.get(position).getFromType());
            viewHolder.healthComment.setText(collections.get(position).getReplyNum()+"");
            viewHolder.healthHeat.setText(collections.get(position).getHotNum()+"");
        }else if(collections.get(position).getTargetType() == 5)
        {
            viewHolder.topicLayout.setVisibility(View.GONE);
            viewHolder.videoLayout.setVisibility(View.GONE);
            viewHolder.healthLayout.setVisibility(View.GONE);
            viewHolder.smallVideoLayout.setVisibility(View.VISIBLE);

            // Unlike the video and health branches, no rounded-corner transform is added here, and
            // the options are built even when no image will load.
            RequestOptions options = new RequestOptions()//定义一个图片加载策略
                    .placeholder(R.mipmap.healthinfopreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存所有版本的图片

            // With an empty image list the load is skipped, as for types 2 and 3.
            // Non-host images use the larger width_750 style.
            if(collections.get(position).getImgs().size() > 0 && collections.get(position).getImgs().get(0).contains("http://video.mediahost.example")) {//视频服务器上的图片
                Glide.with(context)
                        .load(collections.get(position).getImgs().get(0))
                        .apply(options)
                        .into(viewHolder.smallVideoImage);
            }else if (collections.get(position).getImgs().size() > 0) {
                Glide.with(context)
                        .load(collections.get(position).getImgs().get(0)+"?x-oss-process=style/width_750")
                        .apply(options)
                        .into(viewHolder.smallVideoImage);
            }

            viewHolder.smallVideoTitle.setText(collections.get(position).getTitle());
            viewHolder.smallVideoComment.setText(collections.get(position).getReplyNum()+"");
            viewHolder.smallVideoHeat.setText(collections.get(position).getHotNum()+"");
            viewHolder.smallVideoSource.setText("来自："+collections.get(position).getFromType());
        }

        // A true flag shows the greycircle image and a false flag the blue_select image. With no
        // flags set, the icon keeps whatever the layout or an earlier binding gave it.
        if(selectedFlags.size()>0)
        {
            if(selectedFlags.get(position))
            {
                viewHolder.selectImage.setImageResource(R.mipmap.greycircle);
            }else
            {
                viewHolder.selectImage.setImageResource(R.mipmap.blue_select);
            }
        }

        // Applied on every binding, so a change to hideSelect reaches recycled rows too once they
        // are redrawn.
        if(hideSelect)
        {
            viewHolder.selectLayout.setVisibility(View.GONE);
        }else{
            viewHolder.selectLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setSelectedFlags(ArrayList<Boolean> selectedFlags) {
        // Stores the caller's list itself rather than a copy, so the caller's later edits are seen
        // by getView without calling this again.
        this.selectedFlags = selectedFlags;
    }

    public void setHideSelect(Boolean hideSelect) {
        // getView unboxes this Boolean, so passing null makes the next row binding throw.
        this.hideSelect = hideSelect;
    }

    /**
     * Holds references to every child view of one inflated row, covering all four content blocks
     * plus the selection column, so rebinding a recycled row needs no findViewById calls.
     */
    class CollectionViewHolder {
        RelativeLayout healthLayout,selectLayout,videoLayout;
        LinearLayout topicLayout,smallVideoLayout;
        public TextView healthTitle,healthSource,healthComment,healthHeat,topicTitle,topicContent,topicSource,topicComment,topicHeat,videoTitle,
                videoSource,videoComment,videoHeat,smallVideoTitle,smallVideoComment,smallVideoHeat,smallVideoSource;
        ImageView selectImage,healthImage,smallVideoImage,videoImage;
    }
}
