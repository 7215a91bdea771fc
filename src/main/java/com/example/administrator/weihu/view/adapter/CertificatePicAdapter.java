/*
 * Feeds a RecyclerView with one picture cell per map in the caller's list, followed by one
 * trailing cell that shows an add-picture icon. The constructor keeps the caller's list rather
 * than a copy, so picture cells follow that list whenever the adapter is refreshed.
 * onCreateViewHolder inflates each cell and caches its ImageView in the holder. onBindViewHolder
 * then loads the map's image address through Glide, or shows the add icon when the position lies
 * past the list. Clicks on either kind of cell go to the one listener given to
 * setOnItemClickListener.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.weihu.R;

import java.util.ArrayList;
import java.util.Map;

public class CertificatePicAdapter extends
        RecyclerView.Adapter<CertificatePicAdapter.PicViewHolder> {
    int selectedPosition = -1;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    /**
     * Each map must hold an "img" entry whose toString is the picture address.
     */
    private ArrayList<Map<String, Object>> data;
    private Context context;

    public static class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public PicViewHolder(View itemView) {
            super(itemView);
        }
    }

    public CertificatePicAdapter(Context context,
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

    // One extra slot at the end for the "add picture" item
    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public CertificatePicAdapter.PicViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {
        // attachToRoot is false because the RecyclerView attaches the cell itself. The parent is
        // still passed so the cell's layout params are resolved against it.
        View view = inflater.inflate(R.layout.activity_stoma_doctor_certificate_pic_item,
                parent, false);
        CertificatePicAdapter.PicViewHolder holder = new CertificatePicAdapter.PicViewHolder(view);
        holder.image = (ImageView) view
                .findViewById(R.id.img);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CertificatePicAdapter.PicViewHolder holder, final int position) {
        // Positions 0 to size-1 are pictures and position size is the add slot. With three
        // pictures getItemCount is 4, so position 3 takes the else branch.
        if (position < data.size()) {
            Map map = data.get(position);
            // The placeholder shows while loading. DiskCacheStrategy.ALL keeps both the fetched
            // data and the decoded result on disk, so a rebound cell does not fetch it again.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            // A missing "img" entry makes toString throw here.
            com.bumptech.glide.Glide.with(context).load(map.get("img").toString()).apply(options).into(holder.image);
        } else {
            holder.image.setImageResource(R.mipmap.addpic);
        }

        // The listener is read at bind time, so cells bound before setOnItemClickListener get no
        // click handler until they are bound again. The position reported is the one captured at
        // that bind.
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
