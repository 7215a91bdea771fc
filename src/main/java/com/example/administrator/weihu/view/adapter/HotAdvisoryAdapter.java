/*
 * Lists answered consultations in a RecyclerView, one HotAdvisoryEntity per row. createHolder
 * inflates the row and caches its views in an AdvisoryViewHolder, and bindHolder fills them with
 * the answerer's circular avatar, name, type, optional stoma badge, hospital and clinic line,
 * title and a fixed status label. Glide requests go through the context returned by
 * WHApplication.getAppContext instead of the adapter's own context. A row click is forwarded to
 * OnItemClickListener with its bind-time position, but only when a listener is present at bind
 * time.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.HotAdvisoryEntity;
import com.example.administrator.weihu.view.activity.WHApplication;

import java.util.List;

public class HotAdvisoryAdapter extends RecyclerView.Adapter<HotAdvisoryAdapter.AdvisoryViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<HotAdvisoryEntity> items;
    int selectedPosition = -1;
    private OnItemClickListener listener;

    public HotAdvisoryAdapter(Context context, List<HotAdvisoryEntity> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AdvisoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    /**
     * Inflates with attachToRoot false so that RecyclerView can attach the row, and looks up every
     * child view once for reuse across binds.
     */
    public AdvisoryViewHolder createHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.hot_advisory_recy_item, viewGroup, false);
        AdvisoryViewHolder holder = new AdvisoryViewHolder(view);

        holder.userImg = (ImageView) view.findViewById(R.id.user_img);
        holder.titleImg = (ImageView) view.findViewById(R.id.title_img);
        holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
        holder.docTypeTv = (TextView) view.findViewById(R.id.doc_type);
        holder.stomaTypeTv = (TextView) view.findViewById(R.id.stoma_type);
        holder.stateTv = (TextView) view.findViewById(R.id.state_tv);
        holder.hospitalTv = (TextView) view.findViewById(R.id.hospital_tv);
        holder.titleTv = (TextView) view.findViewById(R.id.title_tv);
        return holder;

    }

    @Override
    public void onBindViewHolder(AdvisoryViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);

    }

    public void bindHolder(final AdvisoryViewHolder holder, final int position) {
        // Binding is skipped for a position past the end of items, but the click wiring below
        // still runs.
        if (position < items.size()) {
            // A MultiTransformation wrapping only CircleCrop gives a circular avatar, shown over
            // the preload drawable until the image loads.
            MultiTransformation<Bitmap> transformation = new MultiTransformation<Bitmap>(new CircleCrop());
            RequestOptions options = new RequestOptions().bitmapTransform(transformation).placeholder(R.mipmap.userimgpreloadsix);
            // An empty icon gets the local toux drawable. The clear call first cancels any load
            // left over from the recycled row, so a late result cannot replace it.
            if (items.get(position).getIcon().equals("")) {
                Glide.with(WHApplication.getAppContext()).clear(holder.userImg);
                holder.userImg.setImageResource(R.mipmap.toux);

            } else {
                // Icons from the two hosts tested here are loaded unchanged, while any other URL
                // gets the width_100 style query appended.
                if (items.get(position).getIcon().contains("http://thirdwx.qlogo.cn") || items.get(position).getIcon().contains("http://thirdqq.qlogo.cn")) {
                    Glide.with(WHApplication.getAppContext()).load(items.get(position).getIcon()).apply(options).into(holder.userImg);
                } else {
                    Glide.with(WHApplication.getAppContext()).load(items.get(position).getIcon() + "?x-oss-process=style/width_100").apply(options).into(holder.userImg);
                }
            }
            holder.nameTv.setText(items.get(position).getName());
            holder.docTypeTv.setText(items.get(position).getDocType());
            // The badge is hidden when the stoma type is empty, and its text is set in both cases.
            if (items.get(position).getStomaType().equals("")) {
                holder.stomaTypeTv.setVisibility(View.GONE);
            } else {
                holder.stomaTypeTv.setVisibility(View.VISIBLE);
            }
            holder.stomaTypeTv.setText(items.get(position).getStomaType());
            // With a clinic the line reads hospital, a spaced bar and then the clinic, for example
            // "City Hospital  |  Surgery". Without a clinic it shows only the hospital.
            if (items.get(position).getClinic().equals("")) {
                holder.hospitalTv.setText(items.get(position).getHospital());
            } else {
                holder.hospitalTv.setText(items.get(position).getHospital() + "  |  " + items.get(position).getClinic());
            }
            // getTitleImg decides whether the title image is shown, and it is set in both branches
            // because holders are reused.
            if (items.get(position).getTitleImg()) {
                holder.titleImg.setVisibility(View.VISIBLE);
            } else {
                holder.titleImg.setVisibility(View.GONE);
            }
            holder.titleTv.setText(items.get(position).getTitle());
            holder.stateTv.setText("解答了咨询");
        }
        // The click listener is attached only if the listener is already set when the row is
        // bound, and it reports the position captured at that time.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(((AdvisoryViewHolder) holder).itemView, position);
                }
            });

        }
    }

    public static class AdvisoryViewHolder extends RecyclerView.ViewHolder {
        ImageView userImg;
        ImageView titleImg;
        TextView nameTv;
        TextView docTypeTv;
        TextView stomaTypeTv;
        TextView stateTv;
        TextView hospitalTv;
        TextView titleTv;

        public AdvisoryViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
