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

/**
 * 邀请码界面的列表填充适配器
 */

public class InviteCodeAdapter extends BaseAdapter {
    /**
     * Every map must hold non-null "date" and "phone" values.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;
    private String state = "";
    public InviteCodeAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids do not stay with an entry when items change.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final InviteCodeViewHolder holder;
        // A view is inflated only when no recycled row is offered. The holder rides in the view
        // tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.invite_code_listview_item, null);
            holder = new InviteCodeViewHolder();
            holder.phoneTv = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
            convertView.setTag(holder);
        } else {
            holder = (InviteCodeViewHolder) convertView.getTag();
        }
        holder.dateTv.setText(items.get(position).get("date").toString());
        holder.phoneTv.setText(items.get(position).get("phone").toString());
        return convertView;
    }

    class InviteCodeViewHolder {
        public TextView phoneTv;
        public TextView dateTv;
    }
}
