/*
 * ListView adapter for the user's consultations. It shows the title and time from each
 * DoctorsAdvisoryListEntity and, once unread counts are supplied, a badge and a "doctor has
 * replied" line. Rows reuse convertView with a holder kept in its tag. setUnreadCounts replaces
 * the count list, which getView reads at the same position as advisories.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyAdvisoryAdapter2 extends BaseAdapter {

    private List<DoctorsAdvisoryListEntity> advisories;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getView skips the badge logic until setUnreadCounts is called. Once filled,
     * the list needs at least as many entries as advisories, each with a "num" that parses as an
     * integer.
     */
    private List<Map<String, Object>> unreadCounts = new ArrayList<Map<String, Object>>();

    public MyAdvisoryAdapter2(List<DoctorsAdvisoryListEntity> advisories, Context context) {
        this.advisories = advisories;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return advisories.size();
    }

    @Override
    public Object getItem(int position) {
        return advisories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setUnreadCounts(List<Map<String, Object>> unreadCounts) {
        this.unreadCounts = unreadCounts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvisoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_advisory_listview_item, null);
            holder = new AdvisoryViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            holder.typeView = (TextView) convertView.findViewById(R.id.type_tv);
            holder.numView = (TextView) convertView.findViewById(R.id.num_tv);

            convertView.setTag(holder);
        } else {
            holder = (AdvisoryViewHolder) convertView.getTag();
        }

        // With an empty count list, the badge and reply views keep whatever visibility the layout
        // or a recycled row left.
        if (unreadCounts.size() > 0) {
            // Whether the badge shows depends on "num" in the count list. Its text comes from the
            // entity's own unread number, so the two sources need to match.
            if (Integer.parseInt(unreadCounts.get(position).get("num").toString()) > 0) {
                holder.numView.setVisibility(View.VISIBLE);
                holder.typeView.setVisibility(View.VISIBLE);
                // Counts above 99 display as "99+". For example, 150 shows "99+" and 42 shows
                // "42".
                if (Integer.parseInt(advisories.get(position).getUnreadNum().toString()) > 99) {
                    holder.numView.setText("99+");
                } else {
                    holder.numView.setText(advisories.get(position).getUnreadNum().toString());
                }
                holder.typeView.setText("医生有新的回复");
            } else {
                holder.numView.setVisibility(View.GONE);
                holder.typeView.setVisibility(View.GONE);
            }
        }

        holder.titleView.setText(advisories.get(position).getTitle());
        holder.timeView.setText(advisories.get(position).getTime());

        return convertView;
    }

    class AdvisoryViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView typeView;
        public TextView numView;
    }
}
