/*
 * Shows system notices (MsgBean items) in a ListView with a date, the content and an optional
 * action text whose label depends on the message type. Rows are reused through a holder in the
 * view tag. Every action text shares the click listener given to the constructor and carries its
 * row position as the tag.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.SystemInformationEntity;

import java.util.List;

public class SystemInformationAdapter extends BaseAdapter {
    private List<SystemInformationEntity.DataBean.MsgBean> messages;
    private Context context;
    private View.OnClickListener clickListener;
    private LayoutInflater inflater;
    /**
     * Holds the type of the row being bound and is overwritten on every getView call.
     */
    private int type;

    public SystemInformationAdapter(List<SystemInformationEntity.DataBean.MsgBean> messages, Context context,View.OnClickListener clickListener){
        this.messages = messages;
        this.context = context;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InformationViewHolder holder = null;
        // First use of a row inflates it and looks up its three TextViews once; recycled rows
        // return the holder from the tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.information_listview_item,null);
            holder = new InformationViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.date_tv);
            holder.contentText = (TextView) convertView.findViewById(R.id.content_tv);
            holder.actionText = (TextView) convertView.findViewById(R.id.write_tv);
            convertView.setTag(holder);
        }else{
            holder = (InformationViewHolder) convertView.getTag();
        }

        holder.contentText.setText(messages.get(position).getContent());
        holder.dateText.setText(messages.get(position).getPosttime());

        type =messages.get(position).getType();
        // Types 3, 5, 7 and 27 show the action: 3 shows 完善信息, 5 and 7 show 去认证, and 27 shows 点击前往.
        // Any other type hides the action. Both branches set visibility because recycled rows keep
        // the old state.
        if (type == 3 || type == 5 || type == 7 || type == 27){
            holder.actionText.setVisibility(View.VISIBLE);
            if (type == 3){
                holder.actionText.setText("完善信息");
            }else if (type == 5 || type == 7){
                holder.actionText.setText("去认证");
            }else if (type == 27){
                holder.actionText.setText("点击前往");
            }

        }else{
            holder.actionText.setVisibility(View.GONE);
        }

        // The same listener object goes on every row, so the position tag is the only thing that
        // tells rows apart. Both are set even when the action is hidden.
        holder.actionText.setOnClickListener(clickListener);
        holder.actionText.setTag(position);

        return convertView;
    }


    /**
     * Caches the date, content and action TextViews of a notice row.
     */
    class InformationViewHolder{
        public TextView dateText;
        public TextView contentText;
        public TextView actionText;
    }

}
