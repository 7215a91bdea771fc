/*
 * Binds a list of DoctorPointEntity posts to list rows, reusing each row's inflated views through
 * a PointViewHolder kept in the row's tag. For each row, getView fills the text fields, then picks
 * an avatar source from the user type and image URL, then shows up to three cover images, and
 * finally hides the divider under the last row. Avatars and covers load asynchronously through
 * Glide. Every branch therefore sets or clears each view explicitly, so a recycled row does not
 * keep showing the previous item's data.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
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
import com.example.administrator.weihu.model.bean.DoctorPointEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the list passed to the constructor, not a copy, so changes the caller makes to
 * that list show up once notifyDataSetChanged is called.
 */
public class DoctorPointAdapter extends BaseAdapter {
    private List<DoctorPointEntity> dataList;
    private Context context;
    private LayoutInflater inflater;
    private String emptyText = "";
    private ArrayList<Boolean> checkedList = new ArrayList<>();
    private int selectedPosition = -1;
    private Boolean flag = true;

    public DoctorPointAdapter(List<DoctorPointEntity> dataList, Context context) {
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
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PointViewHolder holder;
        // A new row is inflated and its child views are looked up once. A recycled row skips the
        // lookups and takes the holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expert_point_recy_item, null);
            holder = new PointViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.userTv = (TextView) convertView.findViewById(R.id.user_tv);
            holder.commentTv = (TextView) convertView.findViewById(R.id.coment_tv);
            holder.heatTv = (TextView) convertView.findViewById(R.id.heat_tv);
            holder.stomaTypeTv = (TextView) convertView.findViewById(R.id.stomatype_tv);

            holder.userImg = (ImageView) convertView.findViewById(R.id.user_img);
            holder.imgOne = (ImageView) convertView.findViewById(R.id.imgone);
            holder.imgTwo = (ImageView) convertView.findViewById(R.id.imgtwo);
            holder.imgThree = (ImageView) convertView.findViewById(R.id.imgthree);
            holder.divider = (View) convertView.findViewById(R.id.v);

            holder.bgLl = (LinearLayout) convertView.findViewById(R.id.bg_ll);
            holder.picLl = (LinearLayout) convertView.findViewById(R.id.pic_ll);
            convertView.setTag(holder);
        } else {
            holder = (PointViewHolder) convertView.getTag();
        }

        holder.contentTv.setText(dataList.get(position).getContent());
        holder.titleTv.setText(dataList.get(position).getTitle());
        holder.userTv.setText(dataList.get(position).getUserName());
        // Concatenating with an empty string turns the counts into text. An int passed straight to
        // setText would be read as a string resource id.
        holder.commentTv.setText(dataList.get(position).getCommentNum() + "");
        holder.heatTv.setText(dataList.get(position).getHotNum() + "");

        // An empty certification name hides the label with GONE, so it takes no space. Any other
        // value shows the label, which also undoes a GONE left by a recycled row.
        if (!dataList.get(position).getStomaCertifyName().equals("")) {
            holder.stomaTypeTv.setVisibility(View.VISIBLE);
            holder.stomaTypeTv.setText(dataList.get(position).getStomaCertifyName());
        } else {
            holder.stomaTypeTv.setVisibility(View.GONE);
        }

        //头像显示
        RequestOptions userOptions = new RequestOptions().placeholder(R.mipmap.userimgsmallpreload)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Clearing first cancels any Glide request still bound to this recycled avatar view, so a
        // late load for an earlier item cannot replace the local icon set below.
        Glide.with(context).clear(holder.userImg);
        // A user type of -1 always shows the placeholder icon, whatever the image URL holds.
        if (dataList.get(position).getUserType() == -1) {
            holder.userImg.setImageResource(R.mipmap.userimgsmallpreload);
        } else {
            // With no image URL the icon depends on the user type: type 2 gets one default picture
            // and every other type gets the doctor fallback.
            if (dataList.get(position).getUserImg().toString().equals("")) {
                if (dataList.get(position).getUserType() == 2) {
                    holder.userImg.setImageResource(R.mipmap.toux);
                } else {
                    holder.userImg.setImageResource(R.mipmap.nodoctoricon);
                }
            } else {
                // URLs from either of the two listed hosts load unchanged. Any other URL gets the
                // style query appended, so a stored URL X is loaded as
                // X?x-oss-process=style/width_100.
                if (dataList.get(position).getUserImg().contains("http://thirdwx.qlogo.cn") ||
                        dataList.get(position).getUserImg().contains("http://thirdqq.qlogo.cn")) {
                    Glide.with(context).load(dataList.get(position).getUserImg())
                            .apply(userOptions)
                            .into(holder.userImg);
                } else {
                    Glide.with(context).load(dataList.get(position).getUserImg() + "?x-oss-process=style/width_100")
                            .apply(userOptions)
                            .into(holder.userImg);
                }
            }
        }

        //列表图片
        RequestOptions imgOptions = new RequestOptions().placeholder(R.mipmap.healthinfopreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only the first three entries are ever loaded, so a list of five covers shows the same
        // three images as a list of exactly three.
        if (dataList.get(position).getSurfacePlot().size() > 0) {
            holder.picLl.setVisibility(View.VISIBLE);
            if (dataList.get(position).getSurfacePlot().size() >= 3) {
                holder.imgOne.setVisibility(View.VISIBLE);
                holder.imgTwo.setVisibility(View.VISIBLE);
                holder.imgThree.setVisibility(View.VISIBLE);
                Glide.with(context).load(dataList.get(position).getSurfacePlot().get(0) + "?x-oss-process=style/width_250")
                        .apply(imgOptions)
                        .into(holder.imgOne);
                Glide.with(context).load(dataList.get(position).getSurfacePlot().get(1) + "?x-oss-process=style/width_250")
                        .apply(imgOptions)
                        .into(holder.imgTwo);
                Glide.with(context).load(dataList.get(position).getSurfacePlot().get(2) + "?x-oss-process=style/width_250")
                        .apply(imgOptions)
                        .into(holder.imgThree);
            } else if (dataList.get(position).getSurfacePlot().size() == 2) {
                holder.imgOne.setVisibility(View.VISIBLE);
                holder.imgTwo.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the empty slot's space in the picture strip.
                holder.imgThree.setVisibility(View.INVISIBLE);
                Glide.with(context).load(dataList.get(position).getSurfacePlot().get(0) + "?x-oss-process=style/width_250")
                        .apply(imgOptions)
                        .into(holder.imgOne);
                Glide.with(context).load(dataList.get(position).getSurfacePlot().get(1) + "?x-oss-process=style/width_250")
                        .apply(imgOptions)
                        .into(holder.imgTwo);
            } else if (dataList.get(position).getSurfacePlot().size() == 1) {
                holder.imgOne.setVisibility(View.VISIBLE);
                holder.imgTwo.setVisibility(View.INVISIBLE);
                holder.imgThree.setVisibility(View.INVISIBLE);
                Glide.with(context).load(dataList.get(position).getSurfacePlot().get(0) + "?x-oss-process=style/width_250")
                        .apply(imgOptions)
                        .into(holder.imgOne);
            }

        } else {
            // With no cover images the whole picture strip is removed from the layout.
            holder.picLl.setVisibility(View.GONE);
        }

        // Only the bottom row hides its divider: with five items, only position 4 does. INVISIBLE
        // keeps the divider's space, so that row's height does not shrink.
        if (position == dataList.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row, so getView finds them without repeating
     * findViewById.
     */
    class PointViewHolder {
        public TextView titleTv;
        public TextView contentTv;
        public TextView userTv;
        public TextView commentTv;
        public TextView heatTv;
        public TextView stomaTypeTv;
        ImageView userImg;
        ImageView imgOne;
        ImageView imgTwo;
        ImageView imgThree;
        LinearLayout bgLl;
        LinearLayout picLl;
        View divider;
    }
}
