/*
 * A ListView adapter that shows video topics from maps holding "title" and "image" entries. Each
 * row has a title, a rounded cover and a divider. getView inflates a row only when no recycled
 * view is passed in, and stores the row's view holder in the view's tag. Recycled rows then reuse
 * the views found earlier.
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
import com.example.administrator.weihu.controller.RoundedCornersTransform;

import java.util.List;
import java.util.Map;

public class VideoSpecialAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, Object>> dataList;
    private int selectedPosition = -1;
    private String titleText = "";
    private String subtitleText = "";
    private Context context;

    public VideoSpecialAdapter(List<Map<String, Object>> dataList, Context context) {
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
        // Item ids are just positions, so an id points to a different item once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoSpecialViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means layout_* attributes on the row's root element are
            // not applied.
            convertView = inflater.inflate(R.layout.video_special_listview_item, null);
            viewHolder = new VideoSpecialViewHolder();
            viewHolder.titleView = convertView.findViewById(R.id.title_tv);
            viewHolder.imageView = convertView.findViewById(R.id.img);
            viewHolder.dotView = convertView.findViewById(R.id.dot_img);
            viewHolder.bottomView = convertView.findViewById(R.id.bottom_v);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoSpecialViewHolder) convertView.getTag();
        }

        // Calls toString on "title" and "image", so both keys must be present for every row.
        viewHolder.titleView.setText(dataList.get(position).get("title").toString());

        RequestOptions requestOption=new RequestOptions().placeholder(R.mipmap.videolistpreload).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RoundedCornersTransform(context,8));
        // An empty image loads a local placeholder. A URL containing the host checked here loads
        // unchanged, and any other URL gets a style query suffix appended.
        if (dataList.get(position).get("image").toString().equals("")) {
            Glide.with(context).load(R.mipmap.healthinfopreload).apply(requestOption).into(viewHolder.imageView);
        } else if(dataList.get(position).get("image").toString().contains("http://video.mediahost.example")){
            Glide.with(context).load(dataList.get(position).get("image").toString()).apply(requestOption).into(viewHolder.imageView);
        }else {
            Glide.with(context).load(dataList.get(position).get("image").toString() + "?x-oss-process=style/width_250").apply(requestOption).into(viewHolder.imageView);
        }

         // Hides the divider on the last row only. The else branch restores it on recycled views.
         if (position==dataList.size()-1){
            viewHolder.bottomView.setVisibility(View.GONE);
         }else {
            viewHolder.bottomView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class VideoSpecialViewHolder {
        public TextView titleView;
        ImageView imageView, dotView;
        View bottomView;
    }
}
