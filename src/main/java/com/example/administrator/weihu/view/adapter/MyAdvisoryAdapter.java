/*
 * Binds DoctorsAdvisoryListEntity items to rows showing a title, a time and, when there are unread
 * messages, a count badge with a type label. getView reuses each row's views through an
 * AdvisoryViewHolder stored in the row tag.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.DoctorsAdvisoryListEntity;

import java.util.List;

public class MyAdvisoryAdapter extends BaseAdapter {

    private List<DoctorsAdvisoryListEntity> dataList;
    private Context context;
    private LayoutInflater inflater;

    public MyAdvisoryAdapter(List<DoctorsAdvisoryListEntity> dataList, Context context) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AdvisoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_advisory_listview_item, null);
            holder = new AdvisoryViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
            holder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
            convertView.setTag(holder);
        } else {
            holder = (AdvisoryViewHolder) convertView.getTag();
        }

        // The unread value is compared as text: exactly "0" hides both the badge and the type
        // label, and anything else shows them. Visibility is set in both branches because rows are
        // recycled.
        if (dataList.get(position).getUnreadNum().toString().equals("0")) {
            holder.numTv.setVisibility(View.GONE);
            holder.typeTv.setVisibility(View.GONE);
        } else {
            holder.numTv.setVisibility(View.VISIBLE);
            holder.typeTv.setVisibility(View.VISIBLE);
            // Counts above 99 are capped for display: "120" shows as "99+", while "7" or "99" show
            // as they are. A value that is neither "0" nor a whole number makes Integer.parseInt
            // throw NumberFormatException.
            if (Integer.parseInt(dataList.get(position).getUnreadNum().toString()) > 99) {
                holder.numTv.setText("99+");
            } else {
                holder.numTv.setText(dataList.get(position).getUnreadNum().toString());
            }
            holder.typeTv.setText(dataList.get(position).getType());
        }

        // Title and time are set on every bind, whatever the unread state.
        holder.titleTv.setText(dataList.get(position).getTitle());
        holder.timeTv.setText(dataList.get(position).getTime());

        return convertView;
    }

    class AdvisoryViewHolder {
        public TextView titleTv;
        public TextView timeTv;
        public TextView typeTv;
        public TextView numTv;
    }


}
