/*
 * Lists LoveAngelEntity records as doctor cards in a RecyclerView. onCreateViewHolder inflates
 * each row and caches its views. onBindViewHolder fills the avatar, name, doctor type, hospital
 * with clinic, stoma type and intro from the entity at that position, with fixed defaults for an
 * empty avatar or intro. Row clicks go to an optional listener together with the position.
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
import com.example.administrator.weihu.model.bean.LoveAngelEntity;

import java.util.List;

public class LoveAngelAdapter extends RecyclerView.Adapter<LoveAngelAdapter.LoveAngelViewHolder> {

    private LayoutInflater inflater;
    private List<LoveAngelEntity> doctors;
    private Context context;
    private OnItemClickListener itemClickListener;
    int selectedPosition = -1;

    public LoveAngelAdapter(Context context, List<LoveAngelEntity> doctors) {
        inflater = LayoutInflater.from(context);
        this.doctors = doctors;
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    @Override
    public LoveAngelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.love_angel_recy_item, parent, false);
        LoveAngelViewHolder holder = new LoveAngelViewHolder(v);

        holder.avatarView = (ImageView) v.findViewById(R.id.user_img);
        holder.nameView = (TextView) v.findViewById(R.id.name_tv);
        holder.docTypeView = (TextView) v.findViewById(R.id.doc_type);
        holder.stomaTypeView = (TextView) v.findViewById(R.id.stoma_type);
        holder.hospitalView = (TextView) v.findViewById(R.id.hospital_tv);
        holder.introView = (TextView) v.findViewById(R.id.intro_tv);

        return holder;
    }

    @Override
    public void onBindViewHolder(final LoveAngelViewHolder holder, final int position) {

        // The guard covers only the field filling. The click listener below is attached for any
        // position.
        if (position < doctors.size()) {
            // Avatars are cropped to a circle and show a placeholder while loading.
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<Bitmap>(new CircleCrop());
            RequestOptions options = new RequestOptions();
            options = RequestOptions.bitmapTransform(multiTransformation)
                    .placeholder(R.mipmap.userimgpreloadsix);
            // getUserImg, getIntro and getClinic must not return null, since equals is called on
            // them. For an empty avatar, any pending Glide load on the reused view is cleared
            // first. That keeps an earlier request from finishing later and replacing the default
            // image set next.
            if (doctors.get(position).getUserImg().equals("")) {
                Glide.with(context).clear(holder.avatarView);
                holder.avatarView.setImageResource(R.mipmap.toux);
            } else {
                // URLs containing either of the two listed third-party hosts are loaded unchanged.
                // All others get a width-100 style query appended.
                if (doctors.get(position).getUserImg().contains("http://thirdqq.qlogo.cn") || doctors.get(position).getUserImg().contains("http://thirdwx.qlogo.cn")) {
                    Glide.with(context)
                            .load(doctors.get(position).getUserImg())
                            .apply(options)
                            .into(holder.avatarView);
                } else {
                    Glide.with(context)
                            .load(doctors.get(position).getUserImg() + "?x-oss-process=style/width_100")
                            .apply(options)
                            .into(holder.avatarView);
                }
            }
            // An empty intro falls back to a fixed line describing a clinical worker who cares for
            // patients' health.
            if (doctors.get(position).getIntro().equals("")) {
                holder.introView.setText("临床工作者，关爱患者健康");
            } else {
                holder.introView.setText(doctors.get(position).getIntro());
            }

            holder.nameView.setText(doctors.get(position).getName());
            holder.docTypeView.setText(doctors.get(position).getDocType());
            // The clinic is joined after the hospital with " , " only when non-empty. For example,
            // hospital "A" and clinic "B" show "A , B", while an empty clinic shows just "A".
            if (doctors.get(position).getClinic().equals("")) {
                holder.hospitalView.setText(doctors.get(position).getHosptial());
            } else {
                holder.hospitalView.setText(doctors.get(position).getHosptial() + " , " + doctors.get(position).getClinic());
            }
            holder.stomaTypeView.setText(doctors.get(position).getStomaType());
        }

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the row is bound, so the listener gets that index,
                    // not a later adapter position.
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class LoveAngelViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView introView;
        TextView docTypeView;
        TextView stomaTypeView;
        TextView hospitalView;
        ImageView avatarView;

        public LoveAngelViewHolder(View itemView) {
            super(itemView);

        }
    }

}
