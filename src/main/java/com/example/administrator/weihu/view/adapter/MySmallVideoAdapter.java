/*
 * Backs a RecyclerView grid of the user's short videos. onCreateViewHolder inflates a cell and
 * looks up its views. onBindViewHolder sizes the cover from the screen width and fills the play
 * and like counts. It also sets the review badge and selection icon, loads the cover with rounded
 * corners and attaches the click callback. The caller controls selection mode through
 * setSelectStates and setSelectionHidden, and taps reach the OnItemClickListener set before the
 * cells are bound.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.RoundedCornersTransform;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.model.bean.MySmallVideoListEntity;

import java.util.ArrayList;
import java.util.List;

//个人中心：我的小视频
public class MySmallVideoAdapter extends RecyclerView.Adapter{
    private LayoutInflater inflater;
    private Context context;
    //设置点击事件回调接口引用
    private OnItemClickListener listener;
    /**
     * Held by reference; getItemCount reads its current size each time.
     */
    private List<MySmallVideoListEntity> items ;
    //设置Item状态管理
    int selectedIndex = -1;
    private boolean editable = true;
    private Boolean selectionHidden = true;
    /**
     * Per-item flags indexed like items; when non-empty it must be at least as long as items.
     */
    private ArrayList<Boolean> selectStates = new ArrayList<>();


    /**
     * Receives the tapped cell's itemView and the position that cell was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MySmallVideoAdapter(Context context, List<MySmallVideoListEntity> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    //设置点击事件回调接口方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public void setSelectStates(ArrayList<Boolean> selectStates){
        this.selectStates = selectStates;
    }

    public void setSelectionHidden(Boolean selectionHidden){
        this.selectionHidden = selectionHidden;
    }

    //定义ViewHolder类，继承并实现其构造器中的逻辑
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView numTv,zanNumTv;
        ImageView img,selectImg;
        ImageView typeImg;
        public ViewHolder(View view){
            super(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same layout; viewType is not consulted.
        return createItemViewHolder(parent, viewType);
    }

    //创建ViewHolder实例
    public MySmallVideoAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_small_video_recy_item, parent, false);
        final MySmallVideoAdapter.ViewHolder viewHolder = new MySmallVideoAdapter.ViewHolder(view);
        viewHolder.numTv = (TextView) view.findViewById(R.id.num_tv);
        viewHolder.zanNumTv = (TextView) view.findViewById(R.id.zannum_tv);
        viewHolder.img = (ImageView) view.findViewById(R.id.img);
        viewHolder.selectImg = (ImageView) view.findViewById(R.id.select_img);
        viewHolder.typeImg = (ImageView) view.findViewById(R.id.type_img);
        return viewHolder;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createItemViewHolder builds every holder this adapter hands out.
        bindViewHolder((ViewHolder) holder, position);
    }

    //绑定ViewHolder，在该方法中调用选中事件的回调
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindViewHolder(final MySmallVideoAdapter.ViewHolder holder, final int position) {
        // Runs on each bind so the screen metrics are ready before the height is computed.
        ScreenUtil.init(context);//初始化
        //按屏幕宽度设置封面高度
        ViewGroup.LayoutParams params = holder.img.getLayoutParams();
        // Height is 1.3 times one third of the width left after subtracting 40 dp: a width of 1080
        // px at density 3 gives (1080 - 120) * 1.3 / 3 = 416 px.
        params.height = (int) (((ScreenUtil.getScreenWidth()-40 * ScreenUtil.getDensity())*1.3)/3);
        holder.img.setLayoutParams(params);
        holder.numTv.setText(items.get(position).getPlayNum()+"次播放");
        holder.zanNumTv.setText(items.get(position).getZanNum()+"赞");
        // Sets visibility first; the status check below may hide the icon again.
        if (selectionHidden){
            holder.selectImg.setVisibility(View.GONE);
        }else {
            holder.selectImg.setVisibility(View.VISIBLE);
        }
        if(selectStates.size()>0){
            // Only status 1 or 2 items can show a selection icon, with true giving the grey circle
            // and false the blue one; other statuses hide it.
            if(items.get(position).getStatus() == 1||items.get(position).getStatus() == 2){
                if(selectStates.get(position)){
                    holder.selectImg.setImageResource(R.mipmap.greycircle);
                }else{
                    holder.selectImg.setImageResource(R.mipmap.blue_select);
                }
            }else {
                holder.selectImg.setVisibility(View.GONE);
            }
        }
        //状态处理，0：审核中；2：已驳回
        if(items.get(position).getStatus() == 0){
            holder.typeImg.setVisibility(View.VISIBLE);
            holder.typeImg.setImageResource(R.mipmap.checkpendding);
        }else if (items.get(position).getStatus()==2){
            holder.typeImg.setVisibility(View.VISIBLE);
            holder.typeImg.setImageResource(R.mipmap.rejected);
        }else {
            holder.typeImg.setVisibility(View.GONE);
        }

        // Cover options: a placeholder, disk caching of the source and transformed image, and
        // corners rounded with radius 8.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.videolistpreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCornersTransform(context, 8));
        Glide.with(context)
                .load(items.get(position).getImg())
                .apply(myOptions)
                .into(holder.img);
        if (listener != null){ //利用点击事件的回调，我们需要使用布局的点击事件，而不是图片本身的点击事件，故使用ViewHolder的itemView设置该点击事件
            // The listener is attached only if it was set before this bind, so one registered
            // later reaches only cells bound afterwards.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * 告诉RecyclerView显示多少个
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}
