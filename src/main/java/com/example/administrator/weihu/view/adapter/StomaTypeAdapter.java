/*
 * List adapter for picking one entry: each row displays a map's "type" text and a marker that is
 * blue on the selected row and grey elsewhere. setSelectedPosition only stores the chosen index,
 * so the markers update when the list next calls getView, such as after notifyDataSetChanged. Rows
 * are inflated only when no convertView is given, and their views are cached in a holder attached
 * as the tag.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

public class StomaTypeAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<Map<String, Object>> dataList;
    private Context context;

    /**
     * Starts at -1 so no row matches until a selection is stored.
     */
    private int selectedPosition = -1;

    class StomaTypeViewHolder{
        public TextView titleView;

        ImageView selectImageView;
        View dividerView;
    }

    public StomaTypeAdapter(List<Map<String, Object>> dataList, Context context){
        this.dataList = dataList;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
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
        return position;
    }

    /**
     * Only assigns the index; the caller must trigger a redraw for the markers to move.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StomaTypeViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.stoma_type_listview_item, null);
            holder = new StomaTypeViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv);
            holder.selectImageView = (ImageView) convertView.findViewById(R.id.select_img);
            holder.dividerView = (View) convertView.findViewById(R.id.v);
            convertView.setTag(holder);
        }else{
            // A recycled row already carries its holder in the tag, so no lookups are repeated.
            holder = (StomaTypeViewHolder) convertView.getTag();
        }
        // A map without a "type" entry makes toString throw, so every map must have one.
        holder.titleView.setText(dataList.get(position).get("type").toString());
        if(selectedPosition == position){
            holder.selectImageView.setImageResource(R.mipmap.blue_select);
        }else{
            holder.selectImageView.setImageResource(R.mipmap.greycircle);
        }
        // Only the final row drops its divider; the other rows set it visible again in case the
        // view was reused from the last position.
        if(dataList.size()-1 == position){
            holder.dividerView.setVisibility(View.GONE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
