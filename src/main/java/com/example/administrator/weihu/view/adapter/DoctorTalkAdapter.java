/*
 * Binds DoctorTalkListEntity posts to rows, each with text, an avatar, a nested grid of images and
 * a click target that opens the post's detail screen. For each row, getView wraps the item's image
 * URLs into single-key maps and hands them to a new DoctorTalkImgAdapter on the row's grid. It
 * then sets a click listener on the row background. The imgMaps and imgUrls fields are reused
 * across all getView calls. buildImgMaps only appends into imgMaps, so the caller clears it first,
 * and every grid adapter created here receives that same list instance.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.model.bean.DoctorTalkListEntity;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.customview.MyGridview;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorTalkAdapter extends BaseAdapter {
    private List<DoctorTalkListEntity> dataList;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Map<String, Object>> imgMaps = new ArrayList<>();
    private List<String> imgUrls = new ArrayList<>();
    private DoctorTalkImgAdapter imgAdapter;

    public DoctorTalkAdapter(List<DoctorTalkListEntity> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TalkViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.doctor_talk_listview_item, null);
            holder = new TalkViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.userTv = (TextView) convertView.findViewById(R.id.user_tv);
            holder.commentTv = (TextView) convertView.findViewById(R.id.coment_tv);
            holder.heatTv = (TextView) convertView.findViewById(R.id.heat_tv);

            holder.userImg = (ImageView) convertView.findViewById(R.id.user_img);
            holder.imgGrid = (MyGridview) convertView.findViewById(R.id.gridview);

            holder.bgLl = (LinearLayout) convertView.findViewById(R.id.bg_ll);
            convertView.setTag(holder);
        } else {
            holder = (TalkViewHolder) convertView.getTag();
        }

        holder.contentTv.setText(dataList.get(position).getContent());
        holder.titleTv.setText(dataList.get(position).getTitle());
        holder.userTv.setText(dataList.get(position).getUserName());
        // Concatenation turns the numbers into text. An int passed to setText would be taken as a
        // resource id.
        holder.commentTv.setText(dataList.get(position).getReplyNum()+"");
        holder.heatTv.setText(dataList.get(position).getHotNum()+"");

        //头像显示
        RequestOptions userOptions = new RequestOptions().placeholder(R.mipmap.userimgsmallpreload)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Every avatar branch goes through Glide, bundled icons included, so the circle transform
        // applies to them too and each new request replaces the earlier one on a recycled view.
        // Type -1 shows the placeholder. An empty URL shows the default picture for type 2 and the
        // doctor icon for any other type. Any other URL loads unchanged.
        if (dataList.get(position).getUserType() == -1) {
            Glide.with(context).load(R.mipmap.userimgsmallpreload)
                    .apply(userOptions)
                    .into(holder.userImg);
        } else {
            if (dataList.get(position).getUserImg().toString().equals("")) {
                if (dataList.get(position).getUserType() == 2) {
                    Glide.with(context).load(R.mipmap.toux)
                            .apply(userOptions)
                            .into(holder.userImg);
                } else {
                    Glide.with(context).load(R.mipmap.nodoctoricon)
                            .apply(userOptions)
                            .into(holder.userImg);
                }
            } else {
                Glide.with(context).load(dataList.get(position).getUserImg())
                        .apply(userOptions)
                        .into(holder.userImg);
            }
        }

        imgUrls = dataList.get(position).getImgs();
        // The clear must come before buildImgMaps, which only appends. Without it the grid would
        // also list the images of rows bound earlier.
        imgMaps.clear();
        buildImgMaps(imgUrls);
        imgAdapter = new DoctorTalkImgAdapter(imgMaps, context);
        holder.imgGrid.setAdapter(imgAdapter);
        // The listener is set again on every bind, so a recycled row always opens the item at the
        // position it now shows.
        holder.bgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends a new entry to the list held by TopicDetailCache and writes the list
                // back before starting TopicDetailsActivity. The entry carries the source label,
                // the item id as text and an empty forId.
                List<TopicDetailSkipBean> list = TopicDetailCache.getInstance().getItems();
                TopicDetailSkipBean bean = new TopicDetailSkipBean();
                bean.setFrom("社区");
                bean.setId(dataList.get(position).getItemId()+"");
                bean.setForId("");
                list.add(bean);
                TopicDetailCache.getInstance().setItems(list);
                context.startActivity(new Intent(context, TopicDetailsActivity.class));
            }
        });
        return convertView;
    }

    /**
     * Wraps each URL in a one-entry map under the key "img", which is the key DoctorTalkImgAdapter
     * reads. An empty URL list adds nothing. The method returns the shared imgMaps field itself.
     */
    private ArrayList<Map<String, Object>> buildImgMaps(List<String> imgUrls) {

        for(int i=0;i<imgUrls.size();i++){
            Map<String, Object> listem = new HashMap<String, Object>();
            listem.put("img", imgUrls.get(i));
            imgMaps.add(listem);
        }
        return imgMaps;
    }

    /**
     * Caches one row's child views, so a recycled row needs no new lookups.
     */
    class TalkViewHolder {
        public TextView titleTv;
        public TextView contentTv;
        public TextView userTv;
        public TextView commentTv;
        public TextView heatTv;
        ImageView userImg;
        MyGridview imgGrid;
        LinearLayout bgLl;
    }


}
