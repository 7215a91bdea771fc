/*
 * Binds a list of AttentionListEntity records into RecyclerView rows that all use one item layout.
 * Each row shows the author's avatar, name, sex badge, time, city, comment count and heat count,
 * plus a body section chosen by the entry's publish type. onCreateViewHolder hands off to
 * createItemViewHolder, which inflates the layout and caches every child view in an
 * AttentionViewHolder once. onBindViewHolder hands off to bindItemView, which reads the entity at
 * that position and sets text, visibility and Glide image loads. An optional listener set through
 * setOnItemClickListener receives the tapped row view and the position it was bound at.
 */
package com.example.administrator.weihu.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.AttentionListEntity;

import java.util.List;

public class AttentionListAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list is kept by reference, so getItemCount and every bind read it live; a
     * caller that changes it must notify the adapter.
     */
    private List<AttentionListEntity> attentionList;

    //添加Item点击监听
    private OnAttentionItemClickListener onItemClickListener;

    public AttentionListAdapter(Context context, List<AttentionListEntity> attentionList) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.attentionList = attentionList;
    }

    /**
     * 自定义条目监听事件
     */
    public interface OnAttentionItemClickListener {
        /**
         * Receives the tapped row's root view and the adapter position captured when that row was
         * last bound.
         */
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnAttentionItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        return attentionList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type is produced, so viewType is passed through and not used.
        RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);
        return holder;
    }

    //将布局文件与holder关联
    public AttentionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the view itself while the parent's layout
        // params still apply to it.
        View view = inflater.inflate(R.layout.attention_recy_item, parent, false);
        AttentionViewHolder perSubHolder = new AttentionViewHolder(view);
        // Each lookup runs once per holder rather than on every bind. Every id must exist in
        // attention_recy_item, or the field stays null and bindItemView fails on it.
        perSubHolder.typeTv = (TextView) view.findViewById(R.id.type_tv);
        perSubHolder.nameTv = (TextView) view.findViewById(R.id.name_tv);
        perSubHolder.timeTv = (TextView) view.findViewById(R.id.time_tv);
        perSubHolder.titleTv = (TextView) view.findViewById(R.id.title_tv);
        perSubHolder.contentTv = (TextView) view.findViewById(R.id.content_tv);
        perSubHolder.videoTitleTv = (TextView) view.findViewById(R.id.video_title);
        perSubHolder.locationTv = (TextView) view.findViewById(R.id.location_tv);
        perSubHolder.commentTv = (TextView) view.findViewById(R.id.comment_tv);
        perSubHolder.heatTv = (TextView) view.findViewById(R.id.heat_tv);

        perSubHolder.videoImg = (ImageView) view.findViewById(R.id.video_img);
        perSubHolder.userImg = (ImageView) view.findViewById(R.id.user_img);
        perSubHolder.imgOne = (ImageView) view.findViewById(R.id.imgone);
        perSubHolder.imgTwo = (ImageView) view.findViewById(R.id.imgtwo);
        perSubHolder.imgThree = (ImageView) view.findViewById(R.id.imgthree);
        perSubHolder.locationImg = (ImageView) view.findViewById(R.id.location_img);
        perSubHolder.sexImg = (ImageView) view.findViewById(R.id.sex_img);

        perSubHolder.topicLayout = (LinearLayout) view.findViewById(R.id.topic_ll);
        perSubHolder.picLayout = (LinearLayout) view.findViewById(R.id.pic_ll);
        perSubHolder.bottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_re);
        perSubHolder.videoLayout = (RelativeLayout) view.findViewById(R.id.video_re);

        perSubHolder.bottomDivider = view.findViewById(R.id.v_bottom);
        return perSubHolder;
    }

    /**
     * Plain cache of one row's child views. The constructor fills none of these fields;
     * createItemViewHolder sets them after construction.
     */
    public static class AttentionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public TextView typeTv;
        public TextView timeTv;
        public TextView titleTv;
        public TextView contentTv;
        public TextView videoTitleTv;
        public TextView locationTv;
        public TextView commentTv;
        public TextView heatTv;

        ImageView userImg;
        ImageView imgOne;
        ImageView imgTwo;
        ImageView imgThree;
        ImageView videoImg;
        ImageView locationImg;
        ImageView sexImg;

        LinearLayout topicLayout;
        LinearLayout picLayout;
        RelativeLayout videoLayout;
        RelativeLayout bottomLayout;

        View bottomDivider;

        public AttentionViewHolder(View itemView) {
            super(itemView);
        }
    }

    @TargetApi(17)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createItemViewHolder is the only holder factory in this adapter.
        bindItemView((AttentionListAdapter.AttentionViewHolder) holder, position);
    }

    @TargetApi(17)
    public void bindItemView(final AttentionViewHolder holder, final int position) {
        holder.nameTv.setText(attentionList.get(position).getName());

        com.bumptech.glide.request.RequestOptions options1 = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.userimgpreloadsix)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        // Circle-crops the avatar for every network icon load below.
        com.bumptech.glide.request.RequestOptions options2 = com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop());

        // User types 0, 6 and 7 get a red name and fall back to the service icon when the icon
        // string is empty. Every other type gets a black name and a fallback chosen further down.
        if (attentionList.get(position).getUserType() == 0 || attentionList.get(position).getUserType() == 6 || attentionList.get(position).getUserType() == 7) {
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.red));
            if (attentionList.get(position).getIcon().equals("")) {
                // Clearing first cancels any Glide request still pending for this recycled
                // ImageView, so it cannot later overwrite the local fallback image.
                com.bumptech.glide.Glide.with(context).clear(holder.userImg);
                holder.userImg.setImageResource(R.mipmap.service);
            } else {
                // An icon URL containing either listed host is loaded unchanged. Any other URL
                // gets the width_100 style query appended, e.g. "a.jpg" becomes
                // "a.jpg?x-oss-process=style/width_100".
                if (attentionList.get(position).getIcon().contains("http://thirdqq.qlogo.cn") || attentionList.get(position).getIcon().contains("http://thirdwx.qlogo.cn")) {
                    com.bumptech.glide.Glide.with(context)
                            .load(attentionList.get(position).getIcon())
                            .apply(options2)
                            .into(holder.userImg);
                } else {
                    com.bumptech.glide.Glide.with(context)
                            .load(attentionList.get(position).getIcon() + "?x-oss-process=style/width_100")
                            .apply(options2)
                            .into(holder.userImg);
                }
            }
        } else {
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.textblack));
            if (attentionList.get(position).getIcon().equals("")) {
                com.bumptech.glide.Glide.with(context).clear(holder.userImg);
                // With no icon, type 2 shows the toux image and every other non-red type shows
                // nodoctoricon.
                if (attentionList.get(position).getUserType() == 2) {
                    holder.userImg.setImageResource(R.mipmap.toux);
                } else {
                    holder.userImg.setImageResource(R.mipmap.nodoctoricon);
                }
            } else {
                if (attentionList.get(position).getIcon().contains("http://thirdwx.qlogo.cn") || attentionList.get(position).getIcon().contains("http://thirdqq.qlogo.cn")) {
                    com.bumptech.glide.Glide.with(context)
                            .load(attentionList.get(position).getIcon())
                            .apply(options2)
                            .into(holder.userImg);
                } else {
                    com.bumptech.glide.Glide.with(context)
                            .load(attentionList.get(position).getIcon() + "?x-oss-process=style/width_100")
                            .apply(options2)
                            .into(holder.userImg);
                }
            }
        }


        // Sex values 1 and 2 pick the badge image. Any other value hides it with GONE, so it takes
        // no space in the row.
        if (attentionList.get(position).getSex() == 1) {
            holder.sexImg.setVisibility(View.VISIBLE);
            holder.sexImg.setImageResource(R.mipmap.mansex);
        } else if (attentionList.get(position).getSex() == 2) {
            holder.sexImg.setVisibility(View.VISIBLE);
            holder.sexImg.setImageResource(R.mipmap.womansex);
        } else {
            holder.sexImg.setVisibility(View.GONE);
        }

        holder.timeTv.setText(attentionList.get(position).getTime());
        // An empty city hides only the pin image. The text is still set, so an empty city leaves
        // the label blank.
        if (attentionList.get(position).getCity().equals("")) {
            holder.locationImg.setVisibility(View.GONE);
        } else {
            holder.locationImg.setVisibility(View.VISIBLE);
        }
        holder.locationTv.setText(attentionList.get(position).getCity());

        // Concatenating with "" turns the counts into text; setText(int) would instead look up a
        // string resource id.
        holder.commentTv.setText(attentionList.get(position).getCommentNum() + "");
        holder.heatTv.setText(attentionList.get(position).getHotNum() + "");

        // Options for topic thumbnails: bagpreload shows while an image loads, and Glide caches
        // both the source and the transformed image on disk.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.bagpreload)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        // Publish type 2 uses the topic layout, labelled "发布了话题": title, content, an optional
        // three-slot picture row and the bottom bar.
        if (attentionList.get(position).getPublishType() == 2) {
            holder.topicLayout.setVisibility(View.VISIBLE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);

            holder.titleTv.setText(attentionList.get(position).getTitle());
            holder.contentTv.setText(attentionList.get(position).getContent());
            holder.typeTv.setText("发布了话题");
            // If the entry has three or more images, only the first three are shown. With two,
            // slot three is hidden; with one, slots two and three are hidden. INVISIBLE rather
            // than GONE keeps the empty slots' space in the row. An entry with no images hides the
            // whole picture row.
            if (attentionList.get(position).getImgs().size() > 0) {
                holder.picLayout.setVisibility(View.VISIBLE);
                if (attentionList.get(position).getImgs().size() >= 3) {
                    holder.imgOne.setVisibility(View.VISIBLE);
                    holder.imgTwo.setVisibility(View.VISIBLE);
                    holder.imgThree.setVisibility(View.VISIBLE);
                    // Every thumbnail URL gets the width_250 style suffix appended.
                    com.bumptech.glide.Glide.with(context)
                            .load(attentionList.get(position).getImgs().get(0) + "?x-oss-process=style/width_250")
                            .apply(options)
                            .into(holder.imgOne);
                    com.bumptech.glide.Glide.with(context)
                            .load(attentionList.get(position).getImgs().get(1) + "?x-oss-process=style/width_250")
                            .apply(options)
                            .into(holder.imgTwo);
                    com.bumptech.glide.Glide.with(context)
                            .load(attentionList.get(position).getImgs().get(2) + "?x-oss-process=style/width_250")
                            .apply(options)
                            .into(holder.imgThree);
                } else if (attentionList.get(position).getImgs().size() == 2) {
                    holder.imgOne.setVisibility(View.VISIBLE);
                    holder.imgTwo.setVisibility(View.VISIBLE);
                    holder.imgThree.setVisibility(View.INVISIBLE);
                    com.bumptech.glide.Glide.with(context)
                            .load(attentionList.get(position).getImgs().get(0) + "?x-oss-process=style/width_250")
                            .apply(options)
                            .into(holder.imgOne);
                    com.bumptech.glide.Glide.with(context)
                            .load(attentionList.get(position).getImgs().get(1) + "?x-oss-process=style/width_250")
                            .apply(options)
                            .into(holder.imgTwo);
                } else if (attentionList.get(position).getImgs().size() == 1) {
                    holder.imgOne.setVisibility(View.VISIBLE);
                    holder.imgTwo.setVisibility(View.INVISIBLE);
                    holder.imgThree.setVisibility(View.INVISIBLE);
                    com.bumptech.glide.Glide.with(context)
                            .load(attentionList.get(position).getImgs().get(0) + "?x-oss-process=style/width_250")
                            .apply(options)
                            .into(holder.imgOne);
                }
            } else {
                holder.picLayout.setVisibility(View.GONE);
            }
        } else if (attentionList.get(position).getPublishType() == 4) {
            holder.topicLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.VISIBLE);

            holder.typeTv.setText("分享了视频");
            com.bumptech.glide.request.RequestOptions options3 = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.mipmap.healthinfopreload)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            // A cover URL containing the listed video host is loaded as-is. Any other cover URL
            // gets the width_750 style suffix.
            if (attentionList.get(position).getImgs().get(0).contains("http://video.media-host.example")) {
                com.bumptech.glide.Glide.with(context)
                        .load(attentionList.get(position).getImgs().get(0))
                        .apply(options3)
                        .into(holder.videoImg);
            } else {
                com.bumptech.glide.Glide.with(context)
                        .load(attentionList.get(position).getImgs().get(0) + "?x-oss-process=style/width_750")
                        .apply(options3)
                        .into(holder.videoImg);
            }
            holder.videoTitleTv.setText(attentionList.get(position).getTitle());
        } else if (attentionList.get(position).getPublishType() == 3) {
            holder.topicLayout.setVisibility(View.VISIBLE);
            holder.picLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);

            holder.typeTv.setText("解答了咨询");
            holder.titleTv.setText(attentionList.get(position).getTitle());
            holder.contentTv.setText(attentionList.get(position).getContent());
        }

        // The last row hides its divider. For example, with 5 items only position 4 hides it, and
        // each other position turns it back on after recycling.
        if (position == attentionList.size() - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }

        // The captured position is the value at bind time. If items are inserted or removed
        // without a rebind, the position reported to the listener can be out of date.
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
