/*
 * Binds weekly experience entries into cards. Each card shows a title, content, author avatar and
 * name, heat and comment counts, and up to three preview pictures. onCreateViewHolder inflates the
 * card and stores its views in ExperienceViewHolder, and bindItem fills them from the entity at
 * the same position. Tapping a card's background adds an entry for that item to the shared
 * TopicDetailCache singleton and only then starts TopicDetailsActivity, so the cache is written
 * before the activity opens.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.model.bean.TopicDetailSkipBean;
import com.example.administrator.weihu.model.bean.WeihuWeeklyExperienceEntity;
import com.example.administrator.weihu.model.store.TopicDetailCache;
import com.example.administrator.weihu.view.activity.us.TopicDetailsActivity;

import java.util.List;

public class WeeklyExperienceAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared with the caller rather than copied. Each entity must return a non-null name, avatar
     * string and image list, since bindItem calls equals and size on them directly.
     */
    private List<WeihuWeeklyExperienceEntity> experiences;
    int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ExperienceViewHolder viewHolder = (ExperienceViewHolder) holder;
        bindItem(viewHolder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createExperienceHolder(parent, viewType);

    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public WeeklyExperienceAdapter(Context context, List<WeihuWeeklyExperienceEntity> experiences) {
        this.inflater = LayoutInflater.from(context);
        this.experiences = experiences;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return experiences.size();
    }

    /**
     * A plain field holder. createExperienceHolder fills every field right after construction, so
     * a holder built any other way has them null.
     */
    public static class ExperienceViewHolder extends RecyclerView.ViewHolder {

        public TextView title, content, userName, commentCount, heatCount,stomaType;
        ImageView userImg;
        ImageView imgOne,imgTwo,imgThree;
        LinearLayout backgroundLayout,picLayout;

        public ExperienceViewHolder(View v) {
            super(v);

        }
    }

    public ExperienceViewHolder createExperienceHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.weihu_weekly_experience_recy_item, parent, false);
        ExperienceViewHolder commentHolder = new ExperienceViewHolder(view);

        commentHolder.userImg = (ImageView) view.findViewById(R.id.user_img);
        commentHolder.imgOne = (ImageView) view.findViewById(R.id.imgone);
        commentHolder.imgTwo = (ImageView) view.findViewById(R.id.imgtwo);
        commentHolder.imgThree = (ImageView) view.findViewById(R.id.imgthree);
        commentHolder.title = (TextView) view.findViewById(R.id.title_tv);
        commentHolder.content = (TextView) view.findViewById(R.id.content_tv);
        commentHolder.userName = (TextView) view.findViewById(R.id.user_tv);
        commentHolder.commentCount = (TextView) view.findViewById(R.id.comment_tv);
        commentHolder.heatCount = (TextView) view.findViewById(R.id.heat_tv);
        commentHolder.stomaType=(TextView)view.findViewById(R.id.stoma_type);
        commentHolder.backgroundLayout=(LinearLayout)view.findViewById(R.id.bg_ll);
        commentHolder.picLayout=(LinearLayout)view.findViewById(R.id.pic_ll);
        return commentHolder;
    }

    public void bindItem(ExperienceViewHolder holder, final int position) {

        holder.content.setText(experiences.get(position).getContent());
        holder.title.setText(experiences.get(position).getTitle());

        // An empty name falls back to a fixed placeholder label.
        if(experiences.get(position).getUserName().equals("")){
            holder.userName.setText("昵称");
        }else{
            holder.userName.setText(experiences.get(position).getUserName());
        }
        // User types 0, 6 and 7 get a red name and title. Every other type sets both colours back,
        // so a recycled card does not stay red.
        if(experiences.get(position).getUserType()==0||experiences.get(position).getUserType()==6||experiences.get(position).getUserType()==7){
            holder.userName.setTextColor(context.getResources().getColor(R.color.red));
            holder.title.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            holder.userName.setTextColor(context.getResources().getColor(R.color.textgrey));
            holder.title.setTextColor(context.getResources().getColor(R.color.textblack));
        }
        // Every avatar branch below goes through these options, so the local fallback icons are
        // cropped to a circle too.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.userimgsmallpreload)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Type -1 always shows the placeholder resource, whatever the avatar field holds. Other
        // types load the avatar URL or, when it is empty, a fallback icon: type 2 gets one icon,
        // types 1, 3 and 4 another, and every remaining type a third.
        if(experiences.get(position).getUserType()==-1){
            Glide.with(context)
                    .load(R.mipmap.userimgsmallpreload)
                    .apply(options)
                    .into(holder.userImg);
        }else{
            if(experiences.get(position).getUserImg().equals("")){
                if(experiences.get(position).getUserType()==2){
                    Glide.with(context)
                            .load(R.mipmap.toux)
                            .apply(options)
                            .into(holder.userImg);
                }else if(experiences.get(position).getUserType()==1||experiences.get(position).getUserType()==3||experiences.get(position).getUserType()==4){
                    Glide.with(context)
                            .load(R.mipmap.nodoctoricon)
                            .apply(options)
                            .into(holder.userImg);
                }else{
                    Glide.with(context)
                            .load(R.mipmap.service)
                            .apply(options)
                            .into(holder.userImg);
                }
            }else{
                Glide.with(context)
                        .load(experiences.get(position).getUserImg())
                        .apply(options)
                        .into(holder.userImg);
            }
        }
        holder.heatCount.setText(experiences.get(position).getHotNum());
        holder.commentCount.setText(experiences.get(position).getCommentNum());
        RequestOptions options1 = new RequestOptions()
                .placeholder(R.mipmap.healthinfopreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only the first three images are ever shown. With two images the third slot is set
        // INVISIBLE, and with one image the last two slots are; INVISIBLE keeps each hidden slot's
        // space in the layout, unlike GONE. Example: a list of 5 URLs loads indexes 0, 1 and 2,
        // while an empty list hides the whole picture row.
        if(experiences.get(position).getImgs().size()>0){
            holder.picLayout.setVisibility(View.VISIBLE);
            if (experiences.get(position).getImgs().size()>=3){
                holder.imgOne.setVisibility(View.VISIBLE);
                holder.imgTwo.setVisibility(View.VISIBLE);
                holder.imgThree.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(experiences.get(position).getImgs().get(0))
                        .apply(options1)
                        .into(holder.imgOne);
                Glide.with(context)
                        .load(experiences.get(position).getImgs().get(1))
                        .apply(options1)
                        .into(holder.imgTwo);
                Glide.with(context)
                        .load(experiences.get(position).getImgs().get(2))
                        .apply(options1)
                        .into(holder.imgThree);
            }else if (experiences.get(position).getImgs().size()==2){

                holder.imgOne.setVisibility(View.VISIBLE);
                holder.imgTwo.setVisibility(View.VISIBLE);
                holder.imgThree.setVisibility(View.INVISIBLE);

                Glide.with(context)
                        .load(experiences.get(position).getImgs().get(0))
                        .apply(options1)
                        .into(holder.imgOne);
                Glide.with(context)
                        .load(experiences.get(position).getImgs().get(1))
                        .apply(options1)
                        .into(holder.imgTwo);
            }else if (experiences.get(position).getImgs().size()==1){
                holder.imgOne.setVisibility(View.VISIBLE);
                holder.imgTwo.setVisibility(View.INVISIBLE);
                holder.imgThree.setVisibility(View.INVISIBLE);

                Glide.with(context)
                        .load(experiences.get(position).getImgs().get(0))
                        .apply(options1)
                        .into(holder.imgOne);
            }
        }else{
            holder.picLayout.setVisibility(View.GONE);
        }

        // The listener keeps the position from this bind. A tap takes the cache's current list and
        // appends a new entry holding a fixed source label, the item id as a string and an empty
        // forId. It then writes the list back before starting the details screen.
        holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // the topic details page reads its target from the shared cache
                    List<TopicDetailSkipBean> items = TopicDetailCache.getInstance().getItems();
                    TopicDetailSkipBean item = new TopicDetailSkipBean();
                    item.setFrom("微护周刊");
                    item.setId(experiences.get(position).getItemId()+"");
                    item.setForId("");
                    items.add(item);
                    TopicDetailCache.getInstance().setItems(items);
                    Intent intent = new Intent(context, TopicDetailsActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }
}
