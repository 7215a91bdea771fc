/*
 * Shows exchange records in a ListView, each row map giving an image URL, name, integral cost,
 * time, quantity and status code. getView reuses a RecordViewHolder kept in the row's tag, loads
 * the image with a width style appended, fills the texts, then maps the status to a label and a
 * color. Keys img, name, time and status must be non-null.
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

import java.util.List;
import java.util.Map;

public class ExchangeRecordAdapter extends BaseAdapter {
    private List<Map<String,Object>> items;
    private Context context;
    private LayoutInflater inflater;
    private String placeholderText = "";
    private String emptyText = "";


    public ExchangeRecordAdapter(List<Map<String,Object>> items,Context context){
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
        RecordViewHolder holder;
        if(convertView==null){
            // Built once per new row view; recycled rows take the holder back from the tag.
            convertView = inflater.inflate(R.layout.exchange_record_listview_item,null);
            holder = new RecordViewHolder();
            holder.titleTextView =(TextView)convertView.findViewById(R.id.title_tv);
            holder.costTextView =(TextView)convertView.findViewById(R.id.cost_integral);
            holder.dateTextView =(TextView)convertView.findViewById(R.id.date_tv);
            holder.stateTextView =(TextView)convertView.findViewById(R.id.state_tip);
            holder.numTextView =(TextView)convertView.findViewById(R.id.num_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        }
        else{
            holder = (RecordViewHolder) convertView.getTag();
        }
        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.healthinfopreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Example: img x.jpg loads x.jpg?x-oss-process=style/width_250, with the placeholder until
        // it arrives and all variants cached on disk.
        Glide.with(context).load(items.get(position).get("img").toString()+"?x-oss-process=style/width_250").apply(options).into(holder.imageView);

        holder.titleTextView.setText(items.get(position).get("name").toString());
        // integral and num are concatenated, not converted with toString, so integral 100 and num
        // 2 give 价格: 100积分 and 数量X2.
        holder.costTextView.setText("价格: "+items.get(position).get("integral")+"积分");
        holder.dateTextView.setText(items.get(position).get("time").toString());
        holder.numTextView.setText("数量X"+items.get(position).get("num"));
        //订单状态 1 待处理 2 已完成 3 已取消
        if(items.get(position).get("status").equals("1")) {
            holder.stateTextView.setText("待处理");
            holder.stateTextView.setTextColor(context.getResources().getColor(R.color.midyellow_text));
        }
        else if(items.get(position).get("status").equals("2")){
            holder.stateTextView.setText("已完成");
            holder.stateTextView.setTextColor(context.getResources().getColor(R.color.midred_text));
        }
        else if(items.get(position).get("status").equals("3")){
            holder.stateTextView.setText("已取消");
            holder.stateTextView.setTextColor(context.getResources().getColor(R.color.midred_text));
        }

        return convertView;
    }

    class RecordViewHolder{
        public TextView titleTextView ;
        public TextView costTextView;
        public TextView dateTextView;
        public TextView stateTextView;
        public TextView numTextView;
        ImageView imageView;
    }
}
