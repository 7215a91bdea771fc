/*
 * Shows the replies in one consultation thread as RecyclerView rows, one
 * AdvisoryDetailsReplyListEntity per row. createHolder inflates the row layout and caches each
 * child view in a ReplyViewHolder, and bindHolder fills those views for a position. Each row gets
 * an avatar and a date, then either an expanded header (for user type 2) or only a name. Below
 * that it shows text, an image or a voice clip, chosen by the reply's content type. Images are
 * shown only when the user cached in DataCache at construction is allowed to see them. The two
 * click listeners passed in are shared by all rows, and each row tags its views with its position
 * so those listeners can tell rows apart.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.model.bean.AdvisoryDetailsReplyListEntity;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.customview.ResizableImageView;

import java.util.List;

public class AdvisoryDetailsAdapter extends RecyclerView.Adapter<AdvisoryDetailsAdapter.ReplyViewHolder> {
    private Context context;
    private View.OnClickListener contentClickListener;
    private View.OnClickListener voiceClickListener;
    private LayoutInflater inflater;
    private List<AdvisoryDetailsReplyListEntity> replies;
    private OnItemClickListener itemClickListener;
    private DataCache userController;
    /**
     * Read once in the constructor and never refreshed, so a different logged-in user is only seen
     * by a newly built adapter.
     */
    UserEntity user;

    public AdvisoryDetailsAdapter(List<AdvisoryDetailsReplyListEntity> replies, Context context, View.OnClickListener contentClickListener, View.OnClickListener voiceClickListener) {
        this.replies = replies;
        this.context = context;
        this.contentClickListener = contentClickListener;
        this.voiceClickListener = voiceClickListener;
        userController = DataCache.getInstance(context);
        // Image rows dereference this object, so a UserEntity should already be stored under
        // "userEntity" before any reply with content type "3" is bound.
        user = (UserEntity) userController.getAsObject("userEntity");
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself, and resolves
     * every child view once here so bindHolder never has to search the view tree again.
     */
    public ReplyViewHolder createHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.advisory_details_listview_item, viewGroup, false);
        ReplyViewHolder holder = new ReplyViewHolder(view);
        holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
        holder.typeTv = (TextView) view.findViewById(R.id.type_tv);
        holder.hospitalTv = (TextView) view.findViewById(R.id.hospital_tv);
        holder.clinicTv = (TextView) view.findViewById(R.id.clinic_tv);
        holder.dateTv = (TextView) view.findViewById(R.id.date_tv);
        holder.replyTv = (TextView) view.findViewById(R.id.reply_tv);
        holder.tipTv = (TextView) view.findViewById(R.id.tip_tv);
        holder.stomaTypeTv = (TextView) view.findViewById(R.id.stomatype_tv);
        holder.patientNameTv = (TextView) view.findViewById(R.id.patientName_tv);
        holder.docDurationTv = (TextView) view.findViewById(R.id.doc_duration_tv);
        holder.recordAnimView = view.findViewById(R.id.id_recoder_anim_doc);

        holder.userImg = (ImageView) view.findViewById(R.id.user_img);
        holder.contentImg = (ResizableImageView) view.findViewById(R.id.content_img);
        holder.replyView = view.findViewById(R.id.reply_v);
        holder.docLayout = (RelativeLayout) view.findViewById(R.id.doc_re);
        holder.contentLayout = (RelativeLayout) view.findViewById(R.id.content_re);
        holder.docVoiceLayout = (RelativeLayout) view.findViewById(R.id.doc_voice_re);
        holder.docContentLayout = (RelativeLayout) view.findViewById(R.id.doc_content_re);
        return holder;

    }

    @Override
    public void onBindViewHolder(ReplyViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);

    }

    /**
     * Called for each visible position and again whenever a recycled holder is reused, so every
     * view whose state depends on the reply has its visibility set explicitly in both branches.
     */
    public void bindHolder(final ReplyViewHolder holder, final int position) {
        // Avatar requests are cropped to a circle and cached on disk in both original and
        // transformed forms, with a preload drawable shown until the image arrives.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.userimgpreloadsix).transform(new CircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.ALL);
        // An empty avatar URL gets a local drawable, and getUserImg must not be null here.
        if (replies.get(position).getUserImg().equals("")) {
            // Cancels any load still pending from the row this holder showed before, which could
            // otherwise finish later and replace the local drawable.
            Glide.with(context).clear(holder.userImg);
            if (replies.get(position).getUserType() == 2) {
                holder.userImg.setImageResource(R.mipmap.toux);

            } else {
                holder.userImg.setImageResource(R.mipmap.nodoctoricon);
            }
        } else {
            // URLs from the two hosts tested here are loaded unchanged, while any other URL gets
            // the width_100 style query appended.
            if (replies.get(position).getUserImg().contains("http://thirdqq.qlogo.cn") || replies.get(position).getUserImg().contains("http://thirdwx.qlogo.cn")) {
                Glide.with(context).load(replies.get(position).getUserImg()).apply(options).into(holder.userImg);
            } else {
                Glide.with(context).load(replies.get(position).getUserImg() + "?x-oss-process=style/width_100").apply(options).into(holder.userImg);
            }
        }
        holder.dateTv.setText(replies.get(position).getTime());
        // User type 2 gets the expanded header with name, label, two info lines and an optional
        // certification badge, while every other type gets only patientNameTv.
        if (replies.get(position).getUserType() == 2) {
            holder.patientNameTv.setVisibility(View.GONE);
            holder.docLayout.setVisibility(View.VISIBLE);
            holder.tipTv.setVisibility(View.VISIBLE);
            holder.replyView.setVisibility(View.VISIBLE);
            holder.nameTv.setText(replies.get(position).getUserName());
            holder.typeTv.setText(replies.get(position).getUserLabel());
            holder.hospitalTv.setText(replies.get(position).getUserInfoOne());
            holder.clinicTv.setText(replies.get(position).getUserInfoTwo());
            // The certification badge is hidden when the name is empty, so rows without one leave
            // no blank gap.
            if (replies.get(position).getStomaCertifyName().equals("")) {
                holder.stomaTypeTv.setVisibility(View.GONE);
            } else {
                holder.stomaTypeTv.setVisibility(View.VISIBLE);
                holder.stomaTypeTv.setText(replies.get(position).getStomaCertifyName());
            }

            RequestOptions options3 = new RequestOptions().placeholder(R.mipmap.healthinfopreload).diskCacheStrategy(DiskCacheStrategy.ALL);
            // The content type selects one of three views: "1" shows text, "3" shows an image and
            // "4" shows the voice clip. Any other value leaves these views as the recycled holder
            // had them.
            if (replies.get(position).getContentType().equals("1")) {
                holder.replyTv.setVisibility(View.VISIBLE);
                holder.contentImg.setVisibility(View.GONE);
                holder.docVoiceLayout.setVisibility(View.GONE);
                holder.replyTv.setText(replies.get(position).getContent());
            } else if (replies.get(position).getContentType().equals("3")) {
                holder.replyTv.setVisibility(View.GONE);
                holder.contentImg.setVisibility(View.VISIBLE);
                holder.docVoiceLayout.setVisibility(View.GONE);
                // When replyFlag is true, the image is shown to the reply's creator or to a viewer
                // whose own user type is 2, 0, 6 or 7. Otherwise it is shown only to the creator
                // or to the replyUserId. Any other viewer gets the tipimg drawable instead. For
                // example, a viewer of type 1 who is neither the creator nor the reply user sees
                // tipimg.
                if (replies.get(position).isReplyFlag()) {
                    if (user.getUserId() == replies.get(position).getCreatorId() || user.getUserType() == 2 || user.getUserType() == 0 || user.getUserType() == 6 || user.getUserType() == 7) {
                        Glide.with(context).load(replies.get(position).getContent() + "?x-oss-process=style/width_750").apply(options3).into(holder.contentImg);
                    } else {
                        Glide.with(context).load(R.mipmap.tipimg).apply(options3).into(holder.contentImg);
                    }
                } else {
                    if (user.getUserId() == replies.get(position).getCreatorId() || user.getUserId() == replies.get(position).getReplyUserId()) {
                        Glide.with(context).load(replies.get(position).getContent() + "?x-oss-process=style/width_750").apply(options3).into(holder.contentImg);
                    } else {
                        Glide.with(context).load(R.mipmap.tipimg).apply(options3).into(holder.contentImg);
                    }
                }
            } else if (replies.get(position).getContentType().equals("4")) {
                holder.replyTv.setVisibility(View.GONE);
                holder.contentImg.setVisibility(View.GONE);
                holder.docVoiceLayout.setVisibility(View.VISIBLE);

            }
        } else {
            holder.tipTv.setVisibility(View.GONE);
            holder.replyView.setVisibility(View.GONE);
            holder.docLayout.setVisibility(View.GONE);
            holder.patientNameTv.setVisibility(View.VISIBLE);
            holder.patientNameTv.setText(replies.get(position).getUserName());
        }

        // This block runs for every row after the user-type branch, whatever the user type. For
        // type-2 rows it binds the content a second time, so the visibility, text and image
        // requests set here are the last ones applied. Its image loads use the content URL without
        // a width suffix.
        RequestOptions options2 = new RequestOptions().placeholder(R.mipmap.healthinfopreload).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (replies.get(position).getContentType().equals("1")) {
            holder.replyTv.setVisibility(View.VISIBLE);
            holder.contentImg.setVisibility(View.GONE);
            holder.docVoiceLayout.setVisibility(View.GONE);
            holder.replyTv.setText(replies.get(position).getContent());
        } else if (replies.get(position).getContentType().equals("3")) {
            holder.replyTv.setVisibility(View.GONE);
            holder.contentImg.setVisibility(View.VISIBLE);
            holder.docVoiceLayout.setVisibility(View.GONE);
            if (replies.get(position).isReplyFlag()) {
                if (user.getUserId() == replies.get(position).getCreatorId() || user.getUserType() == 2 || user.getUserType() == 0 || user.getUserType() == 6 || user.getUserType() == 7) {
                    Glide.with(context).load(replies.get(position).getContent()).apply(options2).into(holder.contentImg);
                } else {
                    Glide.with(context).load(R.mipmap.tipimg).apply(options2).into(holder.contentImg);
                }
            } else {
                // The same viewing rule as above. With replyFlag false only the creator and the
                // replyUserId see the real image.
                if (user.getUserId() == replies.get(position).getCreatorId() || user.getUserId() == replies.get(position).getReplyUserId()) {
                    Glide.with(context).load(replies.get(position).getContent()).apply(options2).into(holder.contentImg);
                } else {
                    Glide.with(context).load(R.mipmap.tipimg).apply(options2).into(holder.contentImg);
                }
            }
        } else if (replies.get(position).getContentType().equals("4")) {
            holder.replyTv.setVisibility(View.GONE);
            holder.contentImg.setVisibility(View.GONE);
            holder.docVoiceLayout.setVisibility(View.VISIBLE);
            // The duration is the number of seconds followed by a double quote, so a getSecond of
            // 12 shows as 12".
            holder.docDurationTv.setText(replies.get(position).getSecond() + "\"");
        }

        // Every row shares the same two listeners, and the position stored as a tag is how those
        // listeners find out which reply was tapped.
        holder.contentLayout.setOnClickListener(contentClickListener);
        holder.contentLayout.setTag(position);
        holder.docVoiceLayout.setOnClickListener(voiceClickListener);
        holder.docVoiceLayout.setTag(position);
        // The row click is wired only if itemClickListener is non-null when the row is bound. The
        // captured position is the one the row had at bind time.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(((ReplyViewHolder) holder).itemView, position);
                }
            });
        }


    }

    /**
     * Holds the row's child views so that rebinding a recycled row does not repeat any view
     * lookups.
     */
    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public TextView typeTv;
        public TextView hospitalTv;
        public TextView clinicTv;
        public TextView dateTv;
        public TextView replyTv;
        public TextView tipTv;
        public TextView patientNameTv;
        public TextView stomaTypeTv;
        public TextView docDurationTv;
        View recordAnimView;

        ImageView userImg;
        ResizableImageView contentImg;
        View replyView;
        RelativeLayout docLayout;
        RelativeLayout contentLayout;
        RelativeLayout docVoiceLayout;
        RelativeLayout docContentLayout;

        public ReplyViewHolder(View view) {
            super(view);

        }
    }

    /**
     * Receives the tapped row view and its adapter position at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
