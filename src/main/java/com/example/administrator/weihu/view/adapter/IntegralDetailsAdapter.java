/*
 * Adapts a list of maps to a ListView of points-history rows showing the "type", "integral" and
 * "time" entries. getView reuses recycled rows through a holder stored in the view tag. Positive
 * integral values get a leading "+" and light blue text, while zero and negative values keep their
 * own text in black.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

public class IntegralDetailsAdapter extends BaseAdapter {
    private List<Map<String, Object>> items;
    private Context context;
    private String str = "";
    private LayoutInflater inflater;

    public IntegralDetailsAdapter(List<Map<String, Object>> items, Context context){
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so caller changes show after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralDetailsViewHolder holder = null;
        // First use of a row: inflate, look up the three TextViews once and park the holder in the
        // tag so recycled rows skip the lookups.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.integral_details_listview_item,null);
            holder = new IntegralDetailsViewHolder();
            holder.typeText = (TextView) convertView.findViewById(R.id.type_tv);
            holder.integralText = (TextView) convertView.findViewById(R.id.integral_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        }else{
            holder = (IntegralDetailsViewHolder) convertView.getTag();
        }

//        判断积分是正数还是负数
        if (Integer.parseInt(items.get(position).get("integral").toString()) > 0){
            // Each value's toString must parse as an int, or parseInt throws
            // NumberFormatException. For example, 5 shows as "+5" in lightblue, while 0 shows "0"
            // and -3 shows "-3" in textblack. The color is set in both branches because a recycled
            // row keeps its previous color.
            holder.integralText.setTextColor(context.getResources().getColor(R.color.lightblue));
            holder.integralText.setText("+" + items.get(position).get("integral").toString());
        }else {
            holder.integralText.setTextColor(context.getResources().getColor(R.color.textblack));
            holder.integralText.setText(items.get(position).get("integral").toString());
        }

        // Each map needs non-null "type" and "time" entries, since toString on a missing entry
        // throws.
        holder.typeText.setText(items.get(position).get("type").toString());
        holder.timeText.setText(items.get(position).get("time").toString());

        return convertView;
    }

    /**
     * Holds the row's three TextViews between getView calls via the view tag.
     */
    class IntegralDetailsViewHolder{
        public TextView typeText;
        public TextView integralText;
        public TextView timeText;
    }
}
