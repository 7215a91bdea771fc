/*
 * Feeds a ListView with the topics a user has posted. getView reuses or inflates a row and caches
 * its children in a ViewHolder kept as the row tag. It then fills the time, title, text, up to
 * three thumbnails, a review status badge, heat and comment counts, and the selection column.
 * Selection mode comes from the caller through setSelectStates, a per-row Boolean list, and
 * setSelectionHidden, which shows or hides the column on every row; both values are read on the
 * next bind.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.MyTopicsEntity;

import java.util.ArrayList;
import java.util.List;

public class MyTopicAdapter extends BaseAdapter
{
    /**
     * Shared with the caller by reference; positions passed to getView index it directly.
     */
    private List<MyTopicsEntity> items;
    private Context context;
    private LayoutInflater inflater;
    private String placeholder = "";
    /**
     * While empty, selection icons are left unset; otherwise it must have an entry for every
     * position.
     */
    private ArrayList<Boolean> selectStates = new ArrayList<>();
    private int spareIndex = -1;
    /**
     * True hides the selection column on every row; rows start hidden.
     */
    private Boolean selectionHidden = true;
    public MyTopicAdapter(List<MyTopicsEntity> items, Context context)
    {
        super();
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids are not tied to a particular topic.
        return arg0;
    }

    public void setSelectStates(ArrayList<Boolean> selectStates){
        this.selectStates = selectStates;
    }

    public void setSelectionHidden(Boolean selectionHidden){
        this.selectionHidden = selectionHidden;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyTopicAdapter.ViewHolder holder;

        // With no recycled row, a new one is inflated and its children are looked up once, then
        // stored in the tag for later binds.
        if (convertView == null){
            convertView = this.inflater.inflate(R.layout.my_topic_listview_item, null);
            holder = new MyTopicAdapter.ViewHolder();
            holder.timeTv = (TextView) convertView
                    .findViewById(R.id.time_tv);
            holder.contentTv = (TextView) convertView
                        .findViewById(R.id.content_tv);
            holder.titleTv = (TextView) convertView
                    .findViewById(R.id.topic_title);
            holder.heatTv = (TextView) convertView
                    .findViewById(R.id.heat_tv);
            holder.commentTv = (TextView) convertView
                    .findViewById(R.id.comment_tv);
            holder.selectImg = (ImageView) convertView
                    .findViewById(R.id.select_img);
            holder.statusImg = (ImageView) convertView
                    .findViewById(R.id.status_img);
            holder.imgOne = (ImageView) convertView
                    .findViewById(R.id.imgone);
            holder.imgTwo = (ImageView) convertView
                    .findViewById(R.id.imgtwo);
            holder.imgThree = (ImageView) convertView
                    .findViewById(R.id.imgthree);
            holder.selectRe = (RelativeLayout) convertView
                    .findViewById(R.id.select_re);
            holder.picLl = (LinearLayout) convertView
                    .findViewById(R.id.pic_ll);
            convertView.setTag(holder);
        }else{
            holder=(MyTopicAdapter.ViewHolder)convertView.getTag();
        }
        holder.timeTv.setText(items.get(position).getTime());
        holder.titleTv.setText(items.get(position).getTitle());
        holder.contentTv.setText(items.get(position).getContent());

        // Thumbnail options: a placeholder while loading and disk caching of both the source and
        // the resized images.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.bagpreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only the first three URLs are used, each with a width_250 style suffix. Unused slots are
        // INVISIBLE rather than GONE so the filled ones keep their place: two images fill slots
        // one and two and blank slot three, while five images show just the first three.
        if(items.get(position).getImgs().size()>0){
            holder.picLl.setVisibility(View.VISIBLE);
            if(items.get(position).getImgs().size()>=3){
                holder.imgOne.setVisibility(View.VISIBLE);
                holder.imgTwo.setVisibility(View.VISIBLE);
                holder.imgThree.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(items.get(position).getImgs().get(0)+"?x-oss-process=style/width_250")
                        .apply(myOptions)
                        .into(holder.imgOne);

                Glide.with(context)
                        .load(items.get(position).getImgs().get(1)+"?x-oss-process=style/width_250")
                        .apply(myOptions)
                        .into(holder.imgTwo);

                Glide.with(context)
                        .load(items.get(position).getImgs().get(2)+"?x-oss-process=style/width_250")
                        .apply(myOptions)
                        .into(holder.imgThree);
            }else if(items.get(position).getImgs().size()==2){
                holder.imgOne.setVisibility(View.VISIBLE);
                holder.imgTwo.setVisibility(View.VISIBLE);
                holder.imgThree.setVisibility(View.INVISIBLE);
                Glide.with(context)
                        .load(items.get(position).getImgs().get(0)+"?x-oss-process=style/width_250")
                        .apply(myOptions)
                        .into(holder.imgOne);

                Glide.with(context)
                        .load(items.get(position).getImgs().get(1)+"?x-oss-process=style/width_250")
                        .apply(myOptions)

                        .into(holder.imgTwo);
            }else if(items.get(position).getImgs().size()==1){
                holder.imgOne.setVisibility(View.VISIBLE);
                holder.imgTwo.setVisibility(View.INVISIBLE);
                holder.imgThree.setVisibility(View.INVISIBLE);
                Glide.with(context)
                        .load(items.get(position).getImgs().get(0)+"?x-oss-process=style/width_250")
                        .apply(myOptions)
                        .into(holder.imgOne);
            }
        }else {
            // A topic with no images hides the whole picture strip.
            holder.picLl.setVisibility(View.GONE);
        }

        // Status 0 hides the badge, 1 shows the pending badge and 2 the rejected one; any other
        // value leaves the badge as the reused row had it.
        if(items.get(position).getStatus()==0){
            holder.statusImg.setVisibility(View.GONE);
        }else if (items.get(position).getStatus()==1){
            holder.statusImg.setVisibility(View.VISIBLE);
            holder.statusImg.setImageResource(R.mipmap.checkpendding);
        }else if (items.get(position).getStatus()==2){
            holder.statusImg.setVisibility(View.VISIBLE);
            holder.statusImg.setImageResource(R.mipmap.rejected);
        }
        // Appending an empty string turns the count into text; passing an int straight to setText
        // would be read as a string resource id.
        holder.heatTv.setText(items.get(position).getHotNum()+"");
        holder.commentTv.setText(items.get(position).getCommentNum()+"");

        // With flags present, true shows the grey circle and false the blue one; an empty list
        // leaves the icon unchanged.
        if(selectStates.size()>0){
            if(selectStates.get(position)){
                holder.selectImg.setImageResource(R.mipmap.greycircle);
            }else{
                holder.selectImg.setImageResource(R.mipmap.blue_select);
            }
        }
        if(selectionHidden){
            holder.selectRe.setVisibility(View.GONE);
        }else {
            holder.selectRe.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Child views of one topic row, found once at inflation and reused through the row tag.
     */
    class ViewHolder{
        public TextView timeTv;
        public TextView contentTv;
        public TextView titleTv;
        public TextView heatTv;
        public TextView commentTv;
        ImageView selectImg;
        ImageView statusImg;
        ImageView imgOne;
        ImageView imgTwo;
        ImageView imgThree;
        RelativeLayout selectRe;
        LinearLayout picLl;
    }

}
