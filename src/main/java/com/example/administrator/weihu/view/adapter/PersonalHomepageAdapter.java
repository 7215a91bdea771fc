/*
 * Lists a user's published entries. Each row shows a date split into year, month and day, the hot
 * and comment counts, and either a post with up to three thumbnails or a video with a cover image.
 * getView picks the layout from the entry's publish type, hides the views that belong to the other
 * type, and recycles rows through a ViewHolder kept in the view tag. The divider under a row is
 * hidden only for the last entry.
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
import com.example.administrator.weihu.model.bean.PersonalHomepageNewEntity;

import java.util.Calendar;
import java.util.List;

public class PersonalHomepageAdapter extends BaseAdapter {
    private List<PersonalHomepageNewEntity> entries;
    private LayoutInflater inflater;
    private Context context;
    private int unusedPosition = -1;
    private int lastPosition = -3;

    public PersonalHomepageAdapter(List<PersonalHomepageNewEntity> entries, Context context) {
        this.entries = entries;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.personal_homepage_listview_item,
                    null);
            holder = new ViewHolder();

            holder.timeView = (TextView) convertView
                    .findViewById(R.id.time_tv);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.content_tv);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.topic_title);
            holder.likeView = (TextView) convertView
                    .findViewById(R.id.like_tv);
            holder.monthView = (TextView) convertView
                    .findViewById(R.id.month_tv);
            holder.yearView = (TextView) convertView
                    .findViewById(R.id.year_tv);
            holder.dayView = (TextView) convertView
                    .findViewById(R.id.day_tv);
            holder.commentView = (TextView) convertView
                    .findViewById(R.id.comment_tv);
            holder.videoTitleView = (TextView) convertView
                    .findViewById(R.id.video_title);

            holder.imageOneView = (ImageView) convertView
                    .findViewById(R.id.imgone);
            holder.imageTwoView = (ImageView) convertView
                    .findViewById(R.id.imgtwo);
            holder.imageThreeView = (ImageView) convertView
                    .findViewById(R.id.imgthree);
            holder.videoImageView = (ImageView) convertView
                    .findViewById(R.id.video_img);

            holder.dividerView = convertView.findViewById(R.id.v);

            holder.picLayout = (LinearLayout) convertView.findViewById(R.id.pic_ll);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The year is hidden when it is empty or equal to the current calendar year, so only
        // entries from earlier years show it, with a year suffix. A non-empty year that is not a
        // number makes parseInt throw NumberFormatException.
        if(entries.get(position).getYear().equals("")){
            holder.yearView.setVisibility(View.GONE);
        }else{
            if(Integer.parseInt(entries.get(position).getYear()) == Calendar.getInstance().get(Calendar.YEAR)){
                holder.yearView.setVisibility(View.GONE);
            }else{
                holder.yearView.setVisibility(View.VISIBLE);
                holder.yearView.setText(entries.get(position).getYear()+"年");
            }
        }

        holder.monthView.setText(entries.get(position).getMonth() + "月");
        holder.dayView.setText(entries.get(position).getDay());
        // The time text is cleared on every bind, so a recycled row never shows old text there.
        holder.timeView.setText("");
        // Appending an empty string turns each count into text before it reaches setText.
        holder.likeView.setText(entries.get(position).getHotNum() + "");
        holder.commentView.setText(entries.get(position).getCommentNum() + "");

        // Publish type 2 is a post: the title and content are shown and both video views are
        // hidden.
        if (entries.get(position).getPublishType() == 2) {//帖子
            holder.videoImageView.setVisibility(View.GONE);
            holder.videoTitleView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.titleView.setText(entries.get(position).getTitle());
            holder.contentView.setText(entries.get(position).getContent());

            // Post thumbnails use a placeholder and full disk caching. Each address gets a width
            // processing-style query string appended.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.bagpreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // With three or more images, only the first three are loaded. With two images or one,
            // the empty slots become INVISIBLE rather than GONE, so the filled thumbnails keep
            // their place and size in the row.
            if (entries.get(position).getImgs().size() > 0) {//有照片

                holder.picLayout.setVisibility(View.VISIBLE);
                if (entries.get(position).getImgs().size() >= 3) {
                    holder.imageOneView.setVisibility(View.VISIBLE);
                    holder.imageTwoView.setVisibility(View.VISIBLE);
                    holder.imageThreeView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(entries.get(position).getImgs().get(0) + "?x-oss-process=style/width_250").apply(options).into(holder.imageOneView);
                    Glide.with(context).load(entries.get(position).getImgs().get(1) + "?x-oss-process=style/width_250").apply(options).into(holder.imageTwoView);
                    Glide.with(context).load(entries.get(position).getImgs().get(2) + "?x-oss-process=style/width_250").apply(options).into(holder.imageThreeView);
                } else if (entries.get(position).getImgs().size() == 2) {
                    //适配为250
                    holder.imageOneView.setVisibility(View.VISIBLE);
                    holder.imageTwoView.setVisibility(View.VISIBLE);
                    holder.imageThreeView.setVisibility(View.INVISIBLE);
                    Glide.with(context).load(entries.get(position).getImgs().get(0) + "?x-oss-process=style/width_250").apply(options).into(holder.imageOneView);
                    Glide.with(context).load(entries.get(position).getImgs().get(1) + "?x-oss-process=style/width_250").apply(options).into(holder.imageTwoView);
                } else if (entries.get(position).getImgs().size() == 1) {
                    //适配为250
                    holder.imageOneView.setVisibility(View.VISIBLE);
                    holder.imageTwoView.setVisibility(View.INVISIBLE);
                    holder.imageThreeView.setVisibility(View.INVISIBLE);
                    Glide.with(context).load(entries.get(position).getImgs().get(0) + "?x-oss-process=style/width_250").apply(options).into(holder.imageOneView);
                }
            } else {//无照片

                // With no images, the whole picture row is hidden.
                holder.picLayout.setVisibility(View.GONE);
            }

        } else if (entries.get(position).getPublishType() == 4) {//视频
            holder.titleView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.GONE);
            holder.picLayout.setVisibility(View.GONE);
            holder.videoTitleView.setVisibility(View.VISIBLE);
            holder.videoImageView.setVisibility(View.VISIBLE);
            holder.videoTitleView.setText(entries.get(position).getTitle());

            // Video covers use their own placeholder and full disk caching.
            RequestOptions options1 = new RequestOptions()
                    .placeholder(R.mipmap.healthinfopreload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            if(entries.get(position).getImgs().size() > 0){
                // A cover address that contains the hard-coded video host prefix loads unchanged.
                // Any other address gets a wider processing-style query string.
                if (entries.get(position).getImgs().get(0).contains("http://video.app.example")) {
                    Glide.with(context).load(entries.get(position).getImgs().get(0)).apply(options1).into(holder.videoImageView);
                } else {
                    //适配为750
                    Glide.with(context).load(entries.get(position).getImgs().get(0) + "?x-oss-process=style/width_750").apply(options1).into(holder.videoImageView);
                }
            }
        }

        // Hides the divider on the last row only. For example, with 5 entries the row at position
        // 4 has no divider and rows 0 to 3 show one.
        if (entries.size() > 0) {
            if (position == entries.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views, so the lookups run once per inflated row.
     */
    class ViewHolder {
        public TextView timeView;// 时间
        public TextView contentView;// 内容
        public TextView titleView;// 标题
        public TextView likeView;// 点赞
        public TextView commentView;// 评论
        public TextView yearView;// 年份
        public TextView dayView;// 日期
        public TextView monthView;// 月份
        public TextView videoTitleView;// 视频标题

        ImageView imageOneView;// 第一张图片
        ImageView imageTwoView;// 第二张图片
        ImageView imageThreeView;// 第三张图片
        ImageView videoImageView;// 视频图片

        LinearLayout picLayout;

        View dividerView;// 分割线
    }
}
