/*
 * Builds ListView rows summarising experts: avatar, user name, job title, hospital, clinic, an
 * introduction and an optional stoma certification label. getView reuses an
 * ExpertSummaryViewHolder from the row's tag and refills the row from the map at that position,
 * choosing a default avatar, a default intro text or a hidden label when the matching value is
 * empty. Keys userImg, userName, jobTitleName, hospitalName, clinic, intro and stomaCertifyName
 * must be non-null.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;

import java.util.List;
import java.util.Map;

public class ExpertSummaryAdapter extends BaseAdapter {
    private List<Map<String,Object>> items;
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition = -1;// 选中的位置

    public ExpertSummaryAdapter(List<Map<String,Object>> items, Context context){
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount(){
        return items.size();
    }
    @Override
    public Object getItem(int position){
        return items.get(position);
    }
    @Override
    public long getItemId(int position){
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExpertSummaryViewHolder holder;
        if(convertView==null){
            // The holder is built only for a new view and stored as its tag; later calls read it
            // back instead of searching the view tree again.
            convertView = inflater.inflate(R.layout.expert_lists_listview_item,null);
            holder = new ExpertSummaryViewHolder();
            holder.nameTextView = (TextView)convertView.findViewById(R.id.name_tv);
            holder.typeTextView = (TextView)convertView.findViewById(R.id.type_tv);
            holder.hospitalTextView = (TextView)convertView.findViewById(R.id.hospital_tv);
            holder.clinicTextView = (TextView)convertView.findViewById(R.id.clinic_tv);
            holder.contentTextView = (TextView)convertView.findViewById(R.id.content_tv);
            holder.stomaTypeTextView = (TextView)convertView.findViewById(R.id.stomatype_tv);
            holder.userImageView =(ImageView)convertView.findViewById(R.id.user_img);
            convertView.setTag(holder);

        }
        else{
            holder = (ExpertSummaryViewHolder) convertView.getTag();
        }
        // Rebuilt on each call: placeholder, CircleTransform and disk caching of all image
        // variants.
        RequestOptions options = new RequestOptions()//圆形图片
                .placeholder(R.mipmap.userimgpreloadsix)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // With no avatar URL, clear cancels any load still pending on this reused ImageView before
        // the default image is set, so the old request cannot overwrite it.
        if(items.get(position).get("userImg").toString().equals("")){
            Glide.with(context).clear(holder.userImageView);
            holder.userImageView.setImageResource(R.mipmap.toux);

        }
        else{
            // URLs containing either listed host are used unchanged; any other gets a width style
            // query, e.g. u.png becomes u.png?x-oss-process=style/width_100.
            if(items.get(position).get("userImg").toString().contains("http://thirdqq.qlogo.cn")||items.get(position).get("userImg").toString().contains("http://thirdwx.qlogo.cn")){
                Glide.with(context).load(items.get(position).get("userImg").toString()).apply(options).into(holder.userImageView);
            }else{
                Glide.with(context).load(items.get(position).get("userImg").toString()+"?x-oss-process=style/width_100").apply(options).into(holder.userImageView);
            }

        }
        holder.nameTextView.setText(items.get(position).get("userName").toString());
        holder.typeTextView.setText(items.get(position).get("jobTitleName").toString());

        holder.hospitalTextView.setText(items.get(position).get("hospitalName").toString());
        holder.clinicTextView.setText(items.get(position).get("clinic").toString());
        // An empty intro shows the fixed text 暂无, meaning none yet, instead of a blank line.
        if(items.get(position).get("intro").toString().equals("")){
            holder.contentTextView.setText("暂无");
        }
        else{
            holder.contentTextView.setText(items.get(position).get("intro").toString());
        }
        // When shown, the label gets both its visibility and its text from this row.
        if(items.get(position).get("stomaCertifyName").toString().equals("")){
            holder.stomaTypeTextView.setVisibility(View.GONE);
        }else{
            holder.stomaTypeTextView.setVisibility(View.VISIBLE);
            holder.stomaTypeTextView.setText(items.get(position).get("stomaCertifyName").toString());
        }
        return convertView;
    }

    class ExpertSummaryViewHolder{
        public TextView nameTextView ;
        public TextView typeTextView;
        public TextView hospitalTextView;
        public TextView clinicTextView;
        public TextView contentTextView;
        public TextView stomaTypeTextView;
        ImageView userImageView;

    }
}
