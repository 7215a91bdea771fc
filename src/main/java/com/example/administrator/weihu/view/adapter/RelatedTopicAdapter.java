/*
 * Fills a list row for each related-topic map with its title, source type, comment count, heat and
 * content as plain text. getView reuses recycled rows through a holder stored as the view tag, and
 * it always hides the last row's bottom view. Each map must hold non-null values for title, type,
 * comment, heat and content, because each one is read with toString.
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

public class RelatedTopicAdapter extends BaseAdapter{
    private List<Map<String, Object>> topicList;
    private Context context;
    private LayoutInflater inflater;

    public RelatedTopicAdapter(List<Map<String, Object>> topicList, Context context){
        this.topicList = topicList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }



    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelatedViewHolder viewHolder;
        // Inflated with no parent, so the XML root's layout params are ignored. The holder tag
        // saves findViewById calls when the row is recycled.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.topic_details_related_listview_item,null);

            viewHolder=new RelatedViewHolder();
            viewHolder.title=(TextView)convertView.findViewById(R.id.title_tv);
            viewHolder.comment=(TextView) convertView.findViewById(R.id.comment_tv);
            viewHolder.fromType=(TextView) convertView.findViewById(R.id.fromtype_tv);
            viewHolder.heat=(TextView)convertView.findViewById(R.id.heat_tv);
            viewHolder.content=(TextView)convertView.findViewById(R.id.content_tv);
            viewHolder.bottomView=(View) convertView.findViewById(R.id.bottom);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(RelatedViewHolder)convertView.getTag();
        }

        viewHolder.title.setText(topicList.get(position).get("title").toString());
        viewHolder.fromType.setText(topicList.get(position).get("type").toString());
        viewHolder.comment.setText(topicList.get(position).get("comment").toString());
        viewHolder.heat.setText(topicList.get(position).get("heat").toString());
        viewHolder.content.setText(topicList.get(position).get("content").toString());

        // INVISIBLE hides the last row's bottom view but keeps its space. Every other row resets
        // it to visible, which matters when a row that was last gets reused.
        if (position==topicList.size()-1){
            viewHolder.bottomView.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.bottomView.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * Caches one row's views and is created once per inflated row.
     */
    class RelatedViewHolder{
        public TextView title;
        public TextView fromType;
        public TextView comment;
        public TextView heat;
        public TextView content;
        View bottomView;
    }
}
