/*
 * Lists sign-in tasks from maps in ListView rows that show a title, content, a "finished/total"
 * progress and a button label. Rows are reused through a holder kept in the view tag.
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

public class IntegralSigninTaskAdapter extends BaseAdapter {
    private List<Map<String, Object>> items;
    private Context context;
    private String str = "";
    private LayoutInflater inflater;

    public IntegralSigninTaskAdapter(List<Map<String, Object>> items, Context context){
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is kept by reference; a null list throws here.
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
        IntegralSigninTaskViewHolder holder = null;
        // Only a fresh row is inflated and has its four TextViews looked up; recycled rows return
        // their holder from the tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.integral_signin_listview_item,null);
            holder = new IntegralSigninTaskViewHolder();
            holder.taskText = (TextView) convertView.findViewById(R.id.task_tv);
            holder.contentText = (TextView) convertView.findViewById(R.id.content_tv);
            holder.progressText = (TextView) convertView.findViewById(R.id.progress_tv);
            holder.buttonText = (TextView) convertView.findViewById(R.id.bt_name);
            convertView.setTag(holder);
        }else{
            holder = (IntegralSigninTaskViewHolder) convertView.getTag();
        }

        // "title", "content" and "btname" must be present, because toString on a missing entry
        // throws.
        holder.taskText.setText(items.get(position).get("title").toString());
        // String concatenation needs no toString, so finishcount 2 and totalcount 5 give "2/5",
        // and a missing count prints as "null".
        holder.progressText.setText(items.get(position).get("finishcount")+"/"+items.get(position).get("totalcount"));
        holder.contentText.setText(items.get(position).get("content").toString());
        holder.buttonText.setText(items.get(position).get("btname").toString());

        return convertView;
    }

    /**
     * Caches the four TextViews of a task row.
     */
    class IntegralSigninTaskViewHolder{
        public TextView taskText;
        public TextView contentText;
        public TextView progressText;
        public TextView buttonText;
    }
}
