/*
 * Lists tasks from maps. Each row shows the task's name, its score as a "+N" points text, and its
 * progress as the finished count over the total count. Rows are recycled through a ViewHolder kept
 * in the view tag.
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

/**
 * 任务适配器
 */

public class TaskAdapter extends BaseAdapter {
    private List<Map<String, Object>> tasks;
    private LayoutInflater inflater;
    private Context context;
    private int selectedPosition = -1;

    public TaskAdapter(List<Map<String, Object>> tasks, Context context) {
        this.tasks = tasks;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_task_listview_item,
                    null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.task_tv);
            holder.integralView = (TextView) convertView
                    .findViewById(R.id.integral_tv);
            holder.completeView = (TextView) convertView
                    .findViewById(R.id.complete_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The keys "name", "score" and "finnishCount" are read with toString, so each must be
        // present.
        holder.nameView.setText(tasks.get(position).get("name").toString());
        // For example, a score of 10 shows "+10" followed by the points word.
        holder.integralView.setText("+" + tasks.get(position).get("score").toString() + "积分");

        // "count" goes through string concatenation, so a missing value shows as "null". For
        // example, a finnishCount of 1 and a count of 3 show "1/3".
        holder.completeView.setText(tasks.get(position).get("finnishCount").toString() + "/" + tasks.get(position).get("count"));

        return convertView;

    }

    class ViewHolder {
        public TextView nameView;
        public TextView integralView;
        public TextView completeView;
    }
}
