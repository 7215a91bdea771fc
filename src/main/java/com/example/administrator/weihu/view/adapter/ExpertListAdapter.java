/*
 * Binds expert maps to a RecyclerView, each row showing an avatar loaded with CircleTransform, a
 * name and a hospital, and reports row clicks through OnItemClickListener. onCreateViewHolder and
 * onBindViewHolder forward to createExpertViewHolder and bindExpertViewHolder, which read the keys
 * img, name and hospital from the map at that position.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;

import java.util.ArrayList;
import java.util.Map;

public class ExpertListAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private ArrayList<Map<String, Object>> items;
    private Context context;
    private OnItemClickListener itemClickListener;

    int selectedPosition = -1;


    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);

    }

    /**
     * 静态类，基于RecyclerView的ViewHolder
     */
    public static class ExpertViewHolder extends RecyclerView.ViewHolder{
        TextView nameTextView;
        TextView hospitalTextView;
        ImageView imageView;

        public ExpertViewHolder(View itemView) {
            super(itemView);
        }

    }



    /**
     * 构造函数
     */
    public ExpertListAdapter(Context context, ArrayList<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Set this before rows bind, since each bind checks for the listener once.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 返回行数
     * @return item数目
     */
    @Override
    public int getItemCount () {
        return items.size();

    }

    /**
     * 创建ExpertViewHolder
     * @param parent 最外层的ViewGroup
     * @param viewType view类型
     * @return 返回的ExpertViewHolder
     */
    public ExpertViewHolder createExpertViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false applies the parent's layout params but leaves attaching the view to
        // the RecyclerView.
        View view = inflater.inflate(R.layout.expert_list_listview_item, parent, false);
        ExpertViewHolder holder = new ExpertViewHolder(view);
        holder.imageView = (ImageView) view.findViewById(R.id.user_img);
        holder.nameTextView = (TextView) view.findViewById(R.id.name_tv);
        holder.hospitalTextView = (TextView) view.findViewById(R.id.hospital_tv);

        return holder;
    }

    /**
     * 重写create
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createExpertViewHolder(parent, viewType);
    }

    /**
     * 绑定ExpertViewHolder
     * @param holder 绑定什么ExpertViewHolder
     * @param position 绑定第几个数据
     */
    public void bindExpertViewHolder(final ExpertViewHolder holder, final int position) {
        // Positions at or past the list size skip the data binding and keep what the holder showed
        // before, but the click handler below is still attached.
        if (position < items.size()) {

            Map<String, Object> item = items.get(position);
            // Options combine the placeholder, CircleTransform and disk caching of both the source
            // and the transformed images.
            RequestOptions options = new RequestOptions()//圆形图片
                    .placeholder(R.mipmap.userimgpreloadsix)
                    .transform(new CircleTransform(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // An empty img loads the local default avatar through the same options, so it gets the
            // same transform and placeholder; loading into the view replaces any earlier request
            // on it.
            if (item.get("img").toString().equals("")) {
                Glide.with(context).load(R.mipmap.toux).apply(options).into(holder.imageView);
            } else {
                Glide.with(context).load(item.get("img").toString()).apply(options).into(holder.imageView);

            }
            holder.nameTextView.setText(item.get("name").toString());
            holder.hospitalTextView.setText(item.get("hospital").toString());

        }
        // Attached only when a listener was set before binding; the reported position is the one
        // captured at bind time.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }


    /**
     * 重写bind
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindExpertViewHolder((ExpertViewHolder)holder, position);
    }

}
