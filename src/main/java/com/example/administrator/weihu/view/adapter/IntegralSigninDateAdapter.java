/*
 * Binds a list of sign-in days, as maps with "date" and "integral" entries, to a RecyclerView of
 * circles showing the points for each day. Position 1 is treated as today: it gets a fixed label,
 * the blue style and the signed icon. Position 0 uses the blue style with its own date, and every
 * later position is grey. onCreateViewHolder inflates the row and caches its three views;
 * onBindViewHolder casts the holder and fills it.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.ArrayList;
import java.util.Map;

public class IntegralSigninDateAdapter extends RecyclerView.Adapter {
    private ArrayList<Map<String,Object>> signinList;
    private Context context;

    int    selectedPosition=-1;
    private LayoutInflater inflater;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only holder source.
        bindViewHolder((IntegralSigninDateViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,

                                         int viewType) {
        return createItemViewHolder(parent,viewType);
    }


    public IntegralSigninDateAdapter(Context context, ArrayList<Map<String,Object>> signinList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.signinList = signinList;
    }

    @Override
    public int getItemCount() {
        return signinList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;

    /**
     * Views are looked up once per holder so binds skip findViewById.
     */
    public IntegralSigninDateViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(
                R.layout.integral_signin_date_recy_item, parent, false);

        IntegralSigninDateViewHolder viewHolder = new IntegralSigninDateViewHolder(itemView);
        viewHolder.integralText = (TextView) itemView.findViewById(R.id.integral_tv);
        viewHolder.dateText = (TextView) itemView.findViewById(R.id.date_tv);
        viewHolder.signedIcon = (ImageView) itemView.findViewById(R.id.img);

        return viewHolder;
    }

    /**
     * Every branch sets the text color, background and icon visibility, which recycled holders
     * need. With seven entries, position 0 is blue with its date, position 1 is "今日" in blue with
     * the icon, and positions 2 to 6 are grey with their dates. Position 1's "date" entry is never
     * read.
     */
    public void bindViewHolder(final IntegralSigninDateViewHolder holder, final int position) {
       if (position == 1){
           holder.dateText.setText("今日");
           holder.integralText.setTextColor(context.getResources().getColor(R.color.lightblue));
           holder.integralText.setBackground(context.getResources().getDrawable(R.drawable.lightblue_blue_circle_bg));
           holder.signedIcon.setVisibility(View.VISIBLE);
       }else{
           holder.dateText.setText(signinList.get(position).get("date").toString());
           holder.signedIcon.setVisibility(View.GONE);
           if (position == 0){
               holder.integralText.setTextColor(context.getResources().getColor(R.color.lightblue));
               holder.integralText.setBackground(context.getResources().getDrawable(R.drawable.lightblue_blue_circle_bg));
           }else{
               holder.integralText.setTextColor(context.getResources().getColor(R.color.light_grey));
               holder.integralText.setBackground(context.getResources().getDrawable(R.drawable.lightgrey_grey_circle_bg));
           }
       }

        // Every row prefixes its "integral" entry with "+", so 10 shows as "+10"; a missing entry
        // throws on toString.
        holder.integralText.setText("+"+signinList.get(position).get("integral").toString()
        );

        // Click wiring happens only when itemClickListener is non-null at bind time, and the
        // handler reports the position captured at that bind.
        if (itemClickListener != null) {
            // 如果设置了回调，则设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    /**
     * Fields are filled by createItemViewHolder.
     */
    public static class IntegralSigninDateViewHolder extends RecyclerView.ViewHolder {
        public IntegralSigninDateViewHolder(View itemView) {
            super(itemView);
        }
        TextView integralText;
        TextView dateText;
        ImageView signedIcon;
    }
}
