/*
 * Binds a list of HotAdvisoryEntity records to RecyclerView rows from the hot_advisory_recy_item
 * layout. Each row shows the entry's avatar, name, doctor type, stoma type, hospital and clinic,
 * an optional title image and its title. onCreateViewHolder inflates a row and looks up its child
 * views once, caching them in the holder. onBindViewHolder then fills those cached views for a
 * position, so binding never searches the view tree again. The adapter keeps the caller's list by
 * reference, so changes to it appear only after the caller notifies the adapter.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.HotAdvisoryEntity;

import java.util.List;

public class HotAdvisoryAdapter2 extends RecyclerView.Adapter<HotAdvisoryAdapter2.HotAdvisoryViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<HotAdvisoryEntity> advisories;
    int  selectedIndex = -1;
    private HotAdvisoryClickListener itemClickListener;

    public HotAdvisoryAdapter2(Context context, List<HotAdvisoryEntity> advisories) {
        inflater = LayoutInflater.from(context);
        this.advisories = advisories;
        this.context = context;
    }

    /**
     * Set this before rows are bound. bindHotAdvisoryItem attaches a click handler only when a
     * listener exists, so rows bound earlier get one only when they are bound again.
     */
    public void setOnItemClickListener(HotAdvisoryClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return advisories.size();
    }

    @Override
    public HotAdvisoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHotAdvisoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HotAdvisoryViewHolder holder, int position) {
        bindHotAdvisoryItem(holder, position);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row to its parent itself.
     */
    public HotAdvisoryViewHolder createHotAdvisoryViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.hot_advisory_recy_item, parent, false);
        HotAdvisoryViewHolder viewHolder = new HotAdvisoryViewHolder((itemView));
        viewHolder.userImage = itemView.findViewById(R.id.user_img);
        viewHolder.titleImage =  itemView.findViewById(R.id.title_img);
        viewHolder.nameText =  itemView.findViewById(R.id.name_tv);
        viewHolder.docTypeText =  itemView.findViewById(R.id.doc_type);
        viewHolder.stomaTypeText =  itemView.findViewById(R.id.stoma_type);
        viewHolder.stateText =  itemView.findViewById(R.id.state_tv);
        viewHolder.hospitalText =  itemView.findViewById(R.id.hospital_tv);
        viewHolder.titleText =  itemView.findViewById(R.id.title_tv);

        return viewHolder;
    }

    public void bindHotAdvisoryItem(final HotAdvisoryViewHolder holder, final int position) {
        // This guard skips filling views for a position past the list end, but the click handler
        // below is still attached in that case.
        if(position<advisories.size()){
            // Circle-crops the avatar and shows a placeholder while the image loads.
            MultiTransformation<Bitmap> mGlideCircleWithBorder = new MultiTransformation<Bitmap>(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
            RequestOptions options = new RequestOptions();
            RequestOptions requestOptions = RequestOptions.bitmapTransform(mGlideCircleWithBorder).placeholder(R.mipmap.userimgpreloadsix);
            // With an empty icon, clearing the Glide request first stops an earlier load started
            // for this recycled row from later overwriting the default avatar.
            if (advisories.get(position).getIcon().equals("")) {
                Glide.with(context).clear(holder.userImage);
                holder.userImage.setImageResource(R.mipmap.toux);
            } else if (advisories.get(position).getIcon().contains("http://thirdwx.qlogo.cn") || advisories.get(position).getIcon().contains("http://thirdqq.qlogo.cn")) {//三方登录头像
                Glide.with(context).load(advisories.get(position).getIcon()).apply(requestOptions).into(holder.userImage);
            } else {
                // Icons containing either of the two hosts checked above are loaded as given.
                // Every other icon URL gets a style query suffix appended before loading.
                Glide.with(context).load(advisories.get(position).getIcon() + "?x-oss-process=style/width_100").apply(requestOptions).into(
                    holder.userImage
                );
            }

            holder.nameText.setText(advisories.get(position).getName());

            holder.docTypeText.setText(advisories.get(position).getDocType());

            // The stoma type label is hidden when empty and shown otherwise. Both branches are
            // needed because a recycled holder may still carry the other visibility.
            if (advisories.get(position).getStomaType().equals("")) {
                holder.stomaTypeText.setVisibility(View.GONE);
            } else {
                holder.stomaTypeText.setVisibility(View.VISIBLE);
            }
            holder.stomaTypeText.setText(advisories.get(position).getStomaType());

            // For example, hospital "A" with clinic "B" shows "A  |  B", while an empty clinic
            // shows just "A".
            if (advisories.get(position).getClinic().equals("")) {
                holder.hospitalText.setText(advisories.get(position).getHospital());
            } else {
                holder.hospitalText.setText(advisories.get(position).getHospital() + "  |  " + advisories.get(position).getClinic());
            }

            // getTitleImg is a boolean flag here. Setting the visibility in both branches keeps a
            // recycled row from showing a stale image.
            if (advisories.get(position).getTitleImg()) {
                holder.titleImage.setVisibility(View.VISIBLE);
            } else {
                holder.titleImage.setVisibility(View.GONE);
            }

            holder.titleText.setText(advisories.get(position).getTitle());
            holder.stateText.setText("解答了咨询");
        }

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound, not one looked up at
                    // click time.
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public static class HotAdvisoryViewHolder extends RecyclerView.ViewHolder {
        ImageView userImage, titleImage;
        TextView nameText, docTypeText, stomaTypeText, stateText, hospitalText, titleText;

        public HotAdvisoryViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface HotAdvisoryClickListener {
        void onItemClick(View view, int position);
    }

}
