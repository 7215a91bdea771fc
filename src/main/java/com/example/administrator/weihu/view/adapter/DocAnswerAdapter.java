/*
 * Binds a list of row maps to a ListView of answered-consultation rows: avatar, name, job title,
 * an optional stoma type label, hospital with clinic, a title with an optional image marker and a
 * fixed status text. getView inflates a row once, keeps its views in a DocAnswerViewHolder stored
 * as the view's tag, and on each call resets every view from the map at that position, so a reused
 * row shows only its new row. Keys icon, name, jobTitle, stomaType, clinic, hosName, existImage
 * and title must be non-null, since each is read with equals or toString.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

public class DocAnswerAdapter extends BaseAdapter {
    private List<Map<String,Object>> items;
    private Context context;
    private LayoutInflater inflater;
    private String placeholderText = "";

    public DocAnswerAdapter(List<Map<String,Object>> items,Context context){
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
        DocAnswerViewHolder holder;
        if(convertView==null){
            // With a null parent the root's layout_ attributes get no parent to apply to; the
            // holder set as the tag lets later calls skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.doc_answer_listview_item,null);
            holder = new DocAnswerViewHolder();
            holder.userImageView =(ImageView)convertView.findViewById(R.id.user_img);
            holder.titleImageView =(ImageView)convertView.findViewById(R.id.title_img);
            holder.nameTextView = (TextView)convertView.findViewById(R.id.name_tv);
            holder.docTypeTextView =(TextView)convertView.findViewById(R.id.doc_type);
            holder.stomaTypeTextView =(TextView)convertView.findViewById(R.id.stoma_type);
            holder.stateTextView =(TextView)convertView.findViewById(R.id.state_tv);
            holder.hospitalTextView =(TextView)convertView.findViewById(R.id.hospital_tv);
            holder.titleTextView =(TextView)convertView.findViewById(R.id.title_tv);
            convertView.setTag(holder);
        }
        else{
            holder = (DocAnswerViewHolder) convertView.getTag();
        }
        // The single CircleCrop gives the round avatar; the options are rebuilt on every getView
        // call.
        Transformation<Bitmap> transformation = new MultiTransformation<>(new CircleCrop());
        RequestOptions options = new RequestOptions().bitmapTransform(transformation)//圆形图片
                .placeholder(R.mipmap.userimgpreloadsix);
        // An empty icon shows the local default avatar; clear cancels any load still pending on
        // this reused ImageView so it cannot replace the default afterwards.
        if(items.get(position).get("icon").equals("")){
            Glide.with(context).clear(holder.userImageView);
            holder.userImageView.setImageResource(R.mipmap.toux);
        }
        else{
            // URLs containing either listed host load as given; any other URL gets a fixed style
            // query appended, e.g. a.jpg becomes a.jpg?x-oss-process=style/width_100.
            if(items.get(position).get("icon").toString().contains("http://thirdqq.qlogo.cn")||items.get(position).get("icon").toString().contains("http://thirdwx.qlogo.cn")){
                Glide.with(context).load(items.get(position).get("icon")).apply(options).into(holder.userImageView);
            }else{
                Glide.with(context).load(items.get(position).get("icon")+"?x-oss-process=style/width_100").apply(options).into(holder.userImageView);
            }
        }
        holder.nameTextView.setText(items.get(position).get("name").toString());
        holder.docTypeTextView.setText(items.get(position).get("jobTitle").toString());
        // The label is hidden when empty, but its text is still set below, so a reused row gets
        // both its visibility and its text reset.
        if(items.get(position).get("stomaType").toString().equals("")){
            holder.stomaTypeTextView.setVisibility(View.GONE);
        }
        else{
            holder.stomaTypeTextView.setVisibility(View.VISIBLE);
        }
        holder.stomaTypeTextView.setText(items.get(position).get("stomaType").toString());
        // Example: hosName A with clinic B shows "A  |  B"; an empty clinic shows only "A".
        if(items.get(position).get("clinic").toString().equals("")){
            holder.hospitalTextView.setText(items.get(position).get("hosName").toString());
        }
        else{
            holder.hospitalTextView.setText(items.get(position).get("hosName").toString()+"  |  "+items.get(position).get("clinic").toString());
        }

        //title_img
        if(Boolean.parseBoolean(items.get(position).get("existImage").toString()) == true){
            holder.titleImageView.setVisibility(View.VISIBLE);
        }
        else{
            holder.titleImageView.setVisibility(View.GONE);
        }
        holder.titleTextView.setText(items.get(position).get("title").toString());
        // Every row shows the same status text, meaning answered the consultation.
        holder.stateTextView.setText("解答了咨询");
        return convertView;
    }

    class DocAnswerViewHolder{
        public ImageView userImageView ;
        public ImageView titleImageView ;
        TextView nameTextView;
        TextView docTypeTextView;
        TextView stomaTypeTextView;
        TextView stateTextView;
        TextView hospitalTextView;
        TextView titleTextView;
    }
}
