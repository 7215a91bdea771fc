/*
 * Binds a list of chat room entries into RecyclerView rows. Each row shows a title, the lecturer's
 * title, the hospital, a state badge, a fee label, a Glide-loaded avatar, and either a live
 * countdown or a viewer count. onCreateViewHolder hands off to newViewHolder, which looks up the
 * child views once, and onBindViewHolder hands off to bindView. A SparseArray keyed by each row's
 * countdown layout hash keeps one CountDownTimer per recycled row; the timer is cancelled when the
 * row is rebound, and cancelAllTimers stops every timer. setSelectedPosition marks one row to be
 * shown, and stored, as ended on its next bind.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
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
import com.example.administrator.weihu.model.bean.ChatRoomListEntity;

import java.util.ArrayList;

public class ChatRoomListAdapter extends RecyclerView.Adapter {

    /**
     * The list is kept by reference, not copied, and bindView reads it by position. The
     * selected-row case writes a course state back into it.
     */
    private ArrayList<ChatRoomListEntity> chatRoomList;
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener itemClickListener;

    /**
     * Position to force into the ended state on its next bind; -1 means none. bindView resets it
     * to -1 after using it once.
     */
    int selectedPosition = -1;

    // 计时器集合，用于管理每个条目的计时器
    private SparseArray<CountDownTimer> countDownTimers;
    /**
     * Scratch values shared by every bind. bindView overwrites them for whichever row it is
     * binding, so they carry no per-row state between calls.
     */
    private long remainingMillis = 0;
    private long remainingDays = 0;
    private long remainingHours = 0;
    private long remainingMinutes = 0;
    private long remainingSeconds = 0;
    /**
     * Title label for the row being bound, set from the entry's doc type code. Like the fields
     * above, it is shared across binds.
     */
    private String docTypeName ="";


    /**
     * The inflater comes from the given context, which is also kept for colours, drawables and
     * Glide requests in bindView.
     */
    public ChatRoomListAdapter(Context context, ArrayList<ChatRoomListEntity> chatRoomList){
        this.inflater = LayoutInflater.from(context);
        this.chatRoomList = chatRoomList;
        this.context = context;
        countDownTimers = new SparseArray<>();
    }


    public void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * This only takes effect when the row at that position is next bound, so the row has to be
     * rebound before the change shows.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        Log.e("weihu--adapter",selectedPosition +"");
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    @Override
    public int getItemCount() {
        // The row count follows the list size directly, so list changes need a notify call before
        // the RecyclerView sees them.
        return chatRoomList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a ChatRoomViewHolder from
        // newViewHolder.
        bindView((ChatRoomViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ChatRoomViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        View view = inflater.inflate(R.layout.chat_room_list_recy_item,parent,false);
        ChatRoomViewHolder holder = new ChatRoomViewHolder(view);
        // Each child view is looked up once here and kept in the holder, so bindView needs no
        // findViewById calls.
        holder.userImg = (ImageView)view.findViewById(R.id.user_img);
        holder.countdownLayout = (LinearLayout)view.findViewById(R.id.countdown_ll);
        holder.courseProgressView = view.findViewById(R.id.course_progress_v);
        holder.courseProgressText = (TextView) view.findViewById(R.id.course_progress_tv);
        holder.titleText = (TextView)view.findViewById(R.id.title_tv);
        holder.nameText = (TextView)view.findViewById(R.id.name_tv);
        holder.hospitalText = (TextView)view.findViewById(R.id.hospital_tv);
        holder.dayText = (TextView)view.findViewById(R.id.day_tv);
        holder.dateText = (TextView)view.findViewById(R.id.date_tv);
        holder.hourText = (TextView)view.findViewById(R.id.hour_tv);
        holder.minuteText = (TextView)view.findViewById(R.id.minute_tv);
        holder.secondText = (TextView)view.findViewById(R.id.second_tv);
        holder.chargeStateText = (TextView)view.findViewById(R.id.charge_state);
        holder.viewsNumText = (TextView)view.findViewById(R.id.views_num);

        return holder;
    }

    public void bindView(ChatRoomViewHolder holder, final int position){
        holder.titleText.setText(chatRoomList.get(position).getTitle());
        // Codes 1 to 5 pick a nursing title, from 主任护师 down to 护士, which is shown after the name.
        if(chatRoomList.get(position).getDocType() ==1){
            docTypeName = "主任护师";
        }else if(chatRoomList.get(position).getDocType() ==2){
            docTypeName = "副主任护师";
        }else if(chatRoomList.get(position).getDocType() ==3){
            docTypeName = "主管护师";
        }else if(chatRoomList.get(position).getDocType() ==4){
            docTypeName = "护师";
        }else if(chatRoomList.get(position).getDocType() ==5){
            docTypeName = "护士";
        }
        holder.nameText.setText(chatRoomList.get(position).getName()+","+docTypeName);
        holder.hospitalText.setText(chatRoomList.get(position).getHosName()+","+chatRoomList.get(position).getSectionName());
        holder.dateText.setText(chatRoomList.get(position).getDate());
        // With no pending selection, the badge colour and text come from the stored state: 未开始 is
        // light blue, 进行中 is blue, and 已结束 is grey with dark text.
        if(selectedPosition == -1){
            if(chatRoomList.get(position).getCourseState().equals("未开始")){
                holder.courseProgressText.setTextColor(context.getResources().getColor(R.color.white));
                holder.courseProgressView.setBackground(context.getResources().getDrawable(R.drawable.triangle_shape_lightblue));
            }else if(chatRoomList.get(position).getCourseState().equals("进行中")){
                holder.courseProgressText.setTextColor(context.getResources().getColor(R.color.white));
                holder.courseProgressView.setBackground(context.getResources().getDrawable(R.drawable.triangle_shape_blue));
            }else if(chatRoomList.get(position).getCourseState().equals("已结束")){
                holder.courseProgressText.setTextColor(context.getResources().getColor(R.color.textblack));
                holder.courseProgressView.setBackground(context.getResources().getDrawable(R.drawable.triangle_shape_grey));
            }
            holder.courseProgressText.setText(chatRoomList.get(position).getCourseState());
        }else if(selectedPosition == position) {
            holder.courseProgressText.setTextColor(context.getResources().getColor(R.color.textblack));
            holder.courseProgressText.setText("已结束");
            holder.courseProgressView.setBackground(context.getResources().getDrawable(R.drawable.triangle_shape_grey));
            chatRoomList.get(selectedPosition).setCourseState("已结束");
            selectedPosition = -1;
        }else {
            if (chatRoomList.get(position).getCourseState().equals("未开始")) {
                holder.courseProgressText.setTextColor(context.getResources().getColor(R.color.white));
                holder.courseProgressView.setBackground(context.getResources().getDrawable(R.drawable.triangle_shape_lightblue));
            } else if (chatRoomList.get(position).getCourseState().equals("进行中")) {
                holder.courseProgressText.setTextColor(context.getResources().getColor(R.color.white));
                holder.courseProgressView.setBackground(context.getResources().getDrawable(R.drawable.triangle_shape_blue));
            } else if (chatRoomList.get(position).getCourseState().equals("已结束")) {
                holder.courseProgressText.setTextColor(context.getResources().getColor(R.color.textblack));
                holder.courseProgressView.setBackground(context.getResources().getDrawable(R.drawable.triangle_shape_grey));
            }
            holder.courseProgressText.setText(chatRoomList.get(position).getCourseState());
        }

        if(chatRoomList.get(position).isCharge()){
            holder.chargeStateText.setText("收费");
        }else{
            holder.chargeStateText.setText("免费");
        }
        // The placeholder shows until the image arrives. DiskCacheStrategy.ALL lets Glide keep
        // both the fetched and the resized data on disk.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.place_holder165_210).
                diskCacheStrategy(DiskCacheStrategy.ALL);
        // Avatar URLs containing either of two fixed host prefixes are loaded as they are; any
        // other URL gets a fixed processing query suffix appended.
        if(chatRoomList.get(position).getImg().contains("http://thirdwx.qlogo.cn")||chatRoomList.get(position).getImg().contains("http://thirdqq.qlogo.cn")){
            Glide.with(context).load(chatRoomList.get(position).getImg()).apply(requestOptions).into(holder.userImg);
        }else{
            Glide.with(context).load(chatRoomList.get(position).getImg()+"?x-oss-process=style/width_100").apply(requestOptions).into(holder.userImg);
        }


        // 取消当前计时器
        CountDownTimer currentTimer = countDownTimers.get(holder.countdownLayout.hashCode());
        // A recycled holder may still own a running timer from the row it showed before.
        // Cancelling it stops that timer writing another row's time into these views.
        if (currentTimer != null) {
            currentTimer.cancel();
        }
        // 设置倒计时器
        if(chatRoomList.get(position).getCourseState().equals("未开始")){
            holder.countdownLayout.setVisibility(View.VISIBLE);
            holder.viewsNumText.setVisibility(View.GONE);
            long currentTimeMillis = System.currentTimeMillis();
            // The remaining time is split by division and remainder. For example, 90061000 ms
            // gives 1 day; the 3661000 ms left gives 1 hour; 90061000 mod one hour is 61000 ms,
            // giving 1 minute; and 1000 ms gives 1 second. These show as 1, 01, 01, 01.
            if (currentTimeMillis < chatRoomList.get(position).getDeadline()) {
                remainingDays = (chatRoomList.get(position).getDeadline() - currentTimeMillis) / (24 * 60 * 60 * 1000);
                remainingHours = ((chatRoomList.get(position).getDeadline() - currentTimeMillis) % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                remainingMinutes = ((chatRoomList.get(position).getDeadline() - currentTimeMillis) % (60 * 60 * 1000)) / (60 * 1000);
                remainingSeconds = (((chatRoomList.get(position).getDeadline() - currentTimeMillis) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

                holder.dayText.setText(remainingDays + "");
                // Hours, minutes and seconds below ten get a leading zero, so each field shows two
                // digits.
                if (remainingHours < 10) {
                    holder.hourText.setText("0" + remainingHours);
                } else {
                    holder.hourText.setText(remainingHours + "");
                }
                if (remainingMinutes < 10) {
                    holder.minuteText.setText("0" + remainingMinutes);
                } else {
                    holder.minuteText.setText(remainingMinutes + "");
                }
                if (remainingSeconds < 10) {
                    holder.secondText.setText("0" + remainingSeconds);
                } else {
                    holder.secondText.setText(remainingSeconds + "");
                }

            } else {
                // A deadline that has already passed shows all zeros, and no timer starts below
                // because the remaining time is not positive.
                holder.dayText.setText("0");
                holder.hourText.setText("00");
                holder.minuteText.setText("00");
                holder.secondText.setText("00");
            }

            // 计算剩余时间
            remainingMillis = chatRoomList.get(position).getDeadline() - currentTimeMillis;
            // 仅在剩余时间为正数时启动倒计时
            if (remainingMillis > 0) {
                // 新建并启动倒计时
                CountDownTimer timer = new CountDownTimer(remainingMillis, 1000) {
                    // Ticks every 1000 ms and recomputes the fields from millisUntilFinished with
                    // the same arithmetic as the first draw, without touching the shared remaining
                    // fields.
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Long leftDays = millisUntilFinished / (24 * 60 * 60 * 1000); // 计算剩余天数
                        Long leftHours = (millisUntilFinished % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000); // 计算剩余小时数
                        Long leftMinutes = (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000); // 计算剩余分钟数
                        Long leftSeconds = ((millisUntilFinished % (60 * 60 * 1000)) % (60 * 1000)) / 1000; // 计算剩余秒数

                        holder.dayText.setText(leftDays + "");

                        if (leftHours < 10) {
                            holder.hourText.setText("0" + leftHours);
                        } else {
                            holder.hourText.setText(leftHours + "");
                        }

                        if (leftMinutes < 10) {
                            holder.minuteText.setText("0" + leftMinutes);
                        } else {
                            holder.minuteText.setText(leftMinutes + "");
                        }

                        if (leftSeconds < 10) {
                            holder.secondText.setText("0" + leftSeconds);
                        } else {
                            holder.secondText.setText(leftSeconds + "");
                        }

                    }

                    // Runs when the countdown reaches zero while this timer has not been
                    // cancelled.
                    @Override
                    public void onFinish() {
                        // 计时结束时隐藏countdownLayout
                        holder.countdownLayout.setVisibility(View.GONE);
                        // The badge switches to 进行中 only on screen, and only if it still reads
                        // 未开始. The list entry keeps its old state, so a later rebind draws the
                        // stored value again.
                        holder.viewsNumText.setVisibility(View.VISIBLE);
                        if(holder.courseProgressText.getText().toString().equals("未开始")){
                            holder.courseProgressText.setText("进行中");
                            holder.courseProgressText.setTextColor(context.getResources().getColor(R.color.white));
                            holder.courseProgressView.setBackground(context.getResources().getDrawable(R.drawable.triangle_shape_blue));
                        }

                    }
                }.start();

                // 将新的计时器添加到管理集合中
                countDownTimers.put(holder.countdownLayout.hashCode(), timer);
            }
        }else if(chatRoomList.get(position).getCourseState().equals("进行中")){
            // Running courses show the online count and ended ones the total view count, both from
            // getLookNum, with the countdown hidden.
            holder.countdownLayout.setVisibility(View.GONE);
            holder.viewsNumText.setVisibility(View.VISIBLE);
            holder.viewsNumText.setText("在线人数: "+chatRoomList.get(position).getLookNum());
        }else if(chatRoomList.get(position).getCourseState().equals("已结束")){
            holder.countdownLayout.setVisibility(View.GONE);
            holder.viewsNumText.setVisibility(View.VISIBLE);
            holder.viewsNumText.setText("观看人数: "+chatRoomList.get(position).getLookNum());
        }


        // The click listener is attached only if one is already set when the row binds, and it
        // reports the position captured at this bind.
        if (itemClickListener!= null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    /**
     * The holder's fields are filled by newViewHolder, not by the constructor, so only holders
     * made there are ready for bindView.
     */
    public static class ChatRoomViewHolder extends RecyclerView.ViewHolder{
        ImageView userImg;
        LinearLayout countdownLayout;
        View courseProgressView;
        TextView courseProgressText;
        TextView titleText;
        TextView nameText;
        TextView hospitalText;
        TextView dateText;
        TextView dayText;
        TextView hourText;
        TextView minuteText;
        TextView secondText;
        TextView chargeStateText;
        TextView viewsNumText;


        public ChatRoomViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 取消所有计时器
    public void cancelAllTimers() {
        // Cancels each stored timer but leaves its entry in the array, so a later bind of the same
        // layout finds the stopped timer and cancels it again.
        if (countDownTimers != null) {
            for (int i = 0, size = countDownTimers.size(); i < size; i++) {
                CountDownTimer timer = countDownTimers.get(countDownTimers.keyAt(i));
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

}
