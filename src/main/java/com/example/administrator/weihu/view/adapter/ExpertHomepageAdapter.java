/*
 * Lists expert reviews in a ListView, each row filled from fixed keys, with a remark text that can
 * be folded. The adapter keeps the expanded rows in unfoldedPositions, and getView restores a
 * row's line limit and arrow from it on every call, so a reused row view matches its own row.
 * After binding, a posted check shows the expand toggle only when the remark needs more than two
 * lines, and the toggle's click handler flips the row's entry in the set.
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

import com.example.administrator.weihu.R;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpertHomepageAdapter extends BaseAdapter {
    private List<Map<String,Object>> items;
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition = -1;// 选中的位置
    /**
     * Positions whose remark is expanded; any position absent from the set is folded. Entries are
     * indices, not the items themselves.
     */
    private Set<Integer> unfoldedPositions = new HashSet<Integer>();

    public ExpertHomepageAdapter(List<Map<String,Object>> items, Context context){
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
        // final so that the posted Runnable and the click listener can use the holder.
        final HomepageViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.expert_personal_homepage_listview_item,null);
            holder = new HomepageViewHolder();
            holder.diseaseTextView = (TextView)convertView.findViewById(R.id.disease_tv);
            holder.effectTextView = (TextView)convertView.findViewById(R.id.effect_tv);
            holder.attitudeTextView = (TextView)convertView.findViewById(R.id.attitude_tv);
            holder.experienceTextView = (TextView)convertView.findViewById(R.id.experience_tv);
            holder.medicalTextView = (TextView)convertView.findViewById(R.id.medical_tv);
            holder.patientTextView = (TextView)convertView.findViewById(R.id.patient_tv);
            holder.timeTextView = (TextView)convertView.findViewById(R.id.time_tv);
            holder.userTextView = (TextView)convertView.findViewById(R.id.user_tv);
            holder.hospitalTextView = (TextView)convertView.findViewById(R.id.hospital_tv);
            holder.moreTextView = (TextView)convertView.findViewById(R.id.more_tv);
            holder.unfoldImageView = (ImageView) convertView.findViewById(R.id.unfold_img);
            holder.unfoldLayout = (LinearLayout)convertView.findViewById(R.id.unfold_ll) ;
            convertView.setTag(holder);
        }
        else{
            holder = (HomepageViewHolder) convertView.getTag();
        }
        holder.timeTextView.setText(items.get(position).get("posttime").toString());
        holder.diseaseTextView.setText(items.get(position).get("illnessName").toString());
        holder.effectTextView.setText(items.get(position).get("effectName").toString());
        holder.attitudeTextView.setText(items.get(position).get("mannerName").toString());
        holder.experienceTextView.setText(items.get(position).get("remark").toString());
        boolean unfolded = unfoldedPositions.contains(position);
        // Example: if position 5 is in the set, its remark may take up to 20 lines under the up
        // arrow; otherwise 3 lines under the down arrow.
        holder.experienceTextView.setMaxLines(unfolded ? 20 : 3);
        holder.unfoldImageView.setImageResource(unfolded ? R.mipmap.upgrey : R.mipmap.downgrey);
        holder.medicalTextView.setText(items.get(position).get("expend").toString());
        holder.patientTextView.setText(items.get(position).get("nickName").toString());

        // 文本排版完成后才能拿到行数，据此显示或隐藏展开按钮
        holder.experienceTextView.post(new Runnable() {
            @Override
            public void run() {
                // A remark laid out in 2 lines or fewer hides the toggle; 3 or more show it.
                if(holder.experienceTextView.getLineCount() > 2){
                    holder.unfoldLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.unfoldLayout.setVisibility(View.GONE);
                }
            }
        });

        // A fresh listener replaces the old one on each getView, so the position it captures is
        // the row currently shown in this view.
        holder.unfoldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unfolding allows up to 20 lines and folding returns to 3. Each row keeps its
                // own state, so the result depends only on this row.
                if(!unfoldedPositions.contains(position)){
                    holder.unfoldImageView.setImageResource(R.mipmap.upgrey);
                    holder.experienceTextView.setMaxLines(20);
                    // Recording the position here is what lets getView restore the expanded state
                    // after the row scrolls away and back.
                    unfoldedPositions.add(position);
                }
                else{
                    holder.unfoldImageView.setImageResource(R.mipmap.downgrey);
                    holder.experienceTextView.setMaxLines(3);
                    unfoldedPositions.remove(position);
                }
            }
        });



        return convertView;
    }

    class HomepageViewHolder{
        public TextView diseaseTextView ;
        public TextView effectTextView;
        public TextView attitudeTextView;
        public TextView experienceTextView;
        public TextView medicalTextView;
        public TextView patientTextView;
        public TextView timeTextView;
        public TextView userTextView;
        public TextView hospitalTextView;
        public TextView moreTextView;
        ImageView unfoldImageView;
        LinearLayout unfoldLayout;
    }
}
