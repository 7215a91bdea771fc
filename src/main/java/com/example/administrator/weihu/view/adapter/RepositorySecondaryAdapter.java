/*
 * Adapts a list of entries to a RecyclerView, where each row is either a plain text label or a
 * video card with a title, an episode count and a rounded cover image. onCreateViewHolder inflates
 * the row and stores its child views in the holder. onBindViewHolder picks the row form from the
 * entry's type and fills it. A listener set through setOnItemClickListener is attached to each row
 * at bind time and receives the row view and the position it was bound with.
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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.RoundedCornersTransform;
import com.example.administrator.weihu.model.bean.RepositorySencondaryListEntity;

import java.util.List;

public class RepositorySecondaryAdapter extends RecyclerView.Adapter<RepositorySecondaryAdapter.RepositoryChildViewHolder> {
    private LayoutInflater inflater;
    private List<RepositorySencondaryListEntity> items;
    private Context context;
    private OnItemClickListener itemClickListener;

    public RepositorySecondaryAdapter(Context context, List<RepositorySencondaryListEntity> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * The child view fields are assigned in onCreateViewHolder after construction, not in this
     * constructor.
     */
    public static class RepositoryChildViewHolder extends RecyclerView.ViewHolder {
        public TextView labelTv;//标签
        public  TextView titleTv;//标题
        public TextView countTv;//集数
        RelativeLayout videoLayout;//视频
        ImageView coverImg;//视频封面
        public RepositoryChildViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RepositoryChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached to it, so the root keeps its layout params
        // while RecyclerView adds the view itself.
        final View view = inflater.inflate(R.layout.repository_child_recy_item, parent, false);
        RepositoryChildViewHolder holder = new RepositoryChildViewHolder(view);
        holder.labelTv = (TextView) view.findViewById(R.id.tv);
        holder.titleTv = (TextView)view.findViewById(R.id.type_tv);
        holder.countTv = (TextView)view.findViewById(R.id.part_tv);
        holder.videoLayout = (RelativeLayout)view.findViewById(R.id.video_re);
        holder.coverImg= (ImageView)view.findViewById(R.id.img);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RepositoryChildViewHolder holder, final int position) {
        // Type "1" shows only the label text, and every other type, including empty, shows the
        // video card. Both branches set both visibilities because a holder can be recycled between
        // the two row forms.
        if(items.get(position).getType().equals("1")){
            holder.labelTv.setVisibility(View.VISIBLE);
            holder.videoLayout.setVisibility(View.GONE);
            holder.labelTv.setText(items.get(position).getTitle());

        }else{
            holder.labelTv.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.titleTv.setText(items.get(position).getTitle());
            // The count is followed by a fixed unit character, so a count of 12 shows as 12集.
            holder.countTv.setText(items.get(position).getCount()+"集");

            // Cover requests add a rounded-corners transform on top of the placeholder and full
            // disk caching.
            RequestOptions coverOptions = new RequestOptions()
                    .placeholder(R.mipmap.videolistpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new RoundedCornersTransform(context,10));
            // An empty cover URL shows the placeholder image directly without a Glide request. A
            // cover on the fixed media host loads unchanged; any other gets a style query suffix.
            if(items.get(position).getVideoImg().equals("")){
                holder.coverImg.setImageResource(R.mipmap.videolistpreload);
            }else{
                if(items.get(position).getVideoImg().contains("http://video.media-host.example")){
                    Glide.with(context)
                            .load(items.get(position).getVideoImg())
                            .apply(coverOptions)
                            .into(holder.coverImg);
                }else{
                    Glide.with(context)
                            .load(items.get(position).getVideoImg()+"?x-oss-process=style/width_250")
                            .apply(coverOptions)
                            .into(holder.coverImg);
                }

            }
        }

        // The click handler is attached only if a listener is already set at bind time, so a
        // listener set later reaches only rows bound after that.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Should be called before rows are bound so that every bound row responds to clicks.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
