/*
 * Feeds a RecyclerView with one cell per map, each showing a circular avatar, a sex badge and a
 * medal for the first three ranks. onBindViewHolder reads the map's "userType", "icon", "sex" and
 * "rank" entries and picks the images from them. It writes to the ImageViews that
 * onCreateViewHolder found and stored in the holder. The list is the caller's own and getItemCount
 * follows its size. Cell clicks go to the listener given to setOnItemClickListener, with the
 * position captured at bind time.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;

import java.util.ArrayList;
import java.util.Map;

public class TalentRecyclerAdapter extends RecyclerView.Adapter<TalentRecyclerAdapter.ViewHolder> {
    int selectedPosition = -1;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    private ArrayList<Map<String, Object>> data;
    private Context context;
    /**
     * Holds the type string of the cell bound last. Only onBindViewHolder reads it.
     */
    private String userType = "";

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView rankImage;
        ImageView sexImage;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public TalentRecyclerAdapter(Context context,
                                 ArrayList<Map<String, Object>> data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = inflater.inflate(R.layout.talent_list_recy_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.avatar = (ImageView) view
                .findViewById(R.id.img);
        holder.rankImage = (ImageView) view
                .findViewById(R.id.rank_img);
        holder.sexImage = (ImageView) view
                .findViewById(R.id.sex_img);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Inside this block every map must hold all four keys, since toString on a missing entry
        // throws.
        if (data.size() > 0) {
            userType = data.get(position).get("userType").toString();
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .transform(new CircleTransform(this.context))
                    .placeholder(R.mipmap.userimgpreloadsix);
            // With no icon, the fallback is picked by type string. "-1", "1", "3" and "4" share
            // one icon, "2" gets another, and "0", "6" and "7" a third. Any other string starts no
            // load, so a recycled cell keeps its previous avatar.
            if (data.get(position).get("icon").toString().equals("")) {
                if (userType.equals("-1") || userType.equals("1")
                        || userType.equals("3") || userType.equals("4")) {
                    com.bumptech.glide.Glide.with(this.context).load(Integer.valueOf(R.mipmap.nodoctoricon)).apply(options).into(holder.avatar);
                } else if (userType.equals("2")) {
                    com.bumptech.glide.Glide.with(this.context).load(Integer.valueOf(R.mipmap.toux)).apply(options).into(holder.avatar);
                } else if (userType.equals("0") || userType.equals("6")
                        || userType.equals("7")) {
                    com.bumptech.glide.Glide.with(this.context).load(Integer.valueOf(R.mipmap.service)).apply(options).into(holder.avatar);
                }
            } else {
                // Third-party login avatars are loaded as is; own images get the resize style
                if (data.get(position).get("icon").toString().contains("http://thirdwx.qlogo.cn") ||
                        data.get(position).get("icon").toString().contains("http://thirdqq.qlogo.cn")) {
                    com.bumptech.glide.Glide.with(this.context).load(data.get(position).get("icon")).apply(options).into(holder.avatar);
                } else {
                    // A query string is appended that asks the image host for a styled copy. For
                    // example "a.jpg" becomes "a.jpg?x-oss-process=style/width_100".
                    com.bumptech.glide.Glide.with(this.context).load(data.get(position).get("icon") + "?x-oss-process=style/width_100").apply(options).into(holder.avatar);
                }
            }

            // The sex entry must parse as an int. 1 and 2 show a badge, any other number hides it,
            // and non-numeric text makes parseInt throw.
            if (Integer.parseInt(data.get(position).get("sex").toString()) == 1) {
                holder.sexImage.setVisibility(View.VISIBLE);
                holder.sexImage.setImageResource(R.mipmap.mansex);
            } else if (Integer.parseInt(data.get(position).get("sex").toString()) == 2) {
                holder.sexImage.setVisibility(View.VISIBLE);
                holder.sexImage.setImageResource(R.mipmap.womansex);
            } else {
                holder.sexImage.setVisibility(View.GONE);
            }

            // The rank entry must be a String for these matches. "0", "1" and "2" each show their
            // own medal, and any other value hides it.
            if (data.get(position).get("rank").equals("0")) {
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankImage.setImageResource(R.mipmap.first_bottom);
            } else if (data.get(position).get("rank").equals("1")) {
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankImage.setImageResource(R.mipmap.second_place_bottom);
            } else if (data.get(position).get("rank").equals("2")) {
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankImage.setImageResource(R.mipmap.three_place_bottom);
            } else {
                holder.rankImage.setVisibility(View.GONE);
            }
        }

        // Set only when a listener exists at bind time. The position given to the listener is the
        // one captured when this cell was bound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }
}
