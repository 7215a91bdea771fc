/*
 * Supplies one image per cell to the grid nested in each DoctorTalkAdapter row, reading the URL
 * from the "img" key of each map. getView recycles cells through a TalkImgViewHolder and loads the
 * image with Glide, using a bundled picture when the URL is empty.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

public class DoctorTalkImgAdapter extends BaseAdapter {

    private List<Map<String, Object>> imgList;
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition = -1;

    public DoctorTalkImgAdapter(List<Map<String, Object>> dataList, Context context) {
        this.imgList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TalkImgViewHolder holder;
        // Inflation and the view lookup happen only for new cells. Recycled cells reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.doctor_talk_img_gridview_item, null);
            holder = new TalkImgViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(holder);
        } else {
            holder = (TalkImgViewHolder) convertView.getTag();
        }
        RequestOptions imgOptions = new RequestOptions().placeholder(R.mipmap.healthinfopreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Every map must hold an "img" entry, because toString is called on it directly. An empty
        // string loads the bundled preload picture through Glide, which also replaces any earlier
        // request on a recycled cell.
        if (imgList.get(position).get("img").toString().equals("")) {
            Glide.with(context).load(R.mipmap.healthinfopreload)
                    .apply(imgOptions)
                    .into(holder.img);
        } else {
            Glide.with(context).load(imgList.get(position).get("img").toString())
                    .apply(imgOptions)
                    .into(holder.img);
        }

        return convertView;
    }

    class TalkImgViewHolder {
        ImageView img;
    }


}
