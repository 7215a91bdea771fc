/*
 * Fills a list row for each topic map with its title, content, source type, comment count and
 * heat. getView reuses recycled rows through a holder stored as the view tag and reads the row's
 * keyword, title and content into instance fields. It then shows the title and content either as
 * plain text or as HTML from the static highlightKeyword, which wraps every match of the keyword
 * in a coloured font tag. Each map must hold non-null values for keyword, title, content, type,
 * comment and heat, because each one is read with toString.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AllTopicAdapter extends BaseAdapter{
    private List<Map<String, Object>> topicList;
    private Context context;
    private LayoutInflater inflater;


    public AllTopicAdapter(List<Map<String, Object>> topicList, Context context){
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
        AllTopicViewHolder viewHolder;
        // A new row is inflated with no parent, so the layout params on the XML root are ignored.
        // The holder is saved as the tag so recycled rows skip the findViewById lookups.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.all_topic_listview_item,null);

            viewHolder=new AllTopicViewHolder();

            viewHolder.title=(TextView)convertView.findViewById(R.id.title_tv);
            viewHolder.comment=(TextView) convertView.findViewById(R.id.comment_tv);
            viewHolder.fromType=(TextView) convertView.findViewById(R.id.fromtype_tv);
            viewHolder.heat=(TextView)convertView.findViewById(R.id.heat_tv);
            viewHolder.content=(TextView) convertView.findViewById(R.id.content_tv);
            viewHolder.bottomView=(View) convertView.findViewById(R.id.bottom);

            convertView.setTag(viewHolder);
        }else {

            viewHolder=(AllTopicViewHolder)convertView.getTag();
        }

        // These fields are overwritten on every call, so they only hold the current row's values
        // for the rest of this method.
        keyword=topicList.get(position).get("keyword").toString();
        title=topicList.get(position).get("title").toString();
        content=topicList.get(position).get("content").toString();

        // Highlighting runs only when the keyword is non-empty, because an empty keyword would
        // match the empty string at every position and insert empty tags between characters.
        if (!keyword.equals("")&&!title.equals("")){
            viewHolder.title.setText(Html.fromHtml(highlightKeyword(title,keyword)));
        }else {
            viewHolder.title.setText(title);
        }

        if (!keyword.equals("")&&!content.equals("")){
            viewHolder.content.setText(Html.fromHtml(highlightKeyword(content,keyword)));
        }else {
            viewHolder.content.setText(topicList.get(position).get("content").toString());
        }

        viewHolder.fromType.setText(topicList.get(position).get("type").toString());
        viewHolder.comment.setText(topicList.get(position).get("comment").toString());
        viewHolder.heat.setText(topicList.get(position).get("heat").toString());

        // The last row's bottom view is hidden only when there are more than four rows. For
        // example, 3 rows leave it visible and 6 rows make it INVISIBLE, which still keeps its
        // space. Other rows reset it to visible because a recycled row may have been hidden.
        if (position==topicList.size()-1){
            if (topicList.size()>4){
                viewHolder.bottomView.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.bottomView.setVisibility(View.VISIBLE);
            }
        }else {
            viewHolder.bottomView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    //正则匹配改变关键字颜色
    public static String highlightKeyword(String content, String keyword) {
        // Pattern.quote makes the keyword a literal, so '.' or '(' match themselves. (?i) makes
        // the match case-insensitive, for ASCII letters only since UNICODE_CASE is not set.
        String regex = "(?i)" + Pattern.quote(keyword);
        StringBuffer sbs = new StringBuffer();
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        while (m.find()) {
            // Each match keeps its original spelling inside the tag, and quoteReplacement stops
            // '$' or '\' in the match from being read as group references. For example, content
            // "Java or JAVA" with keyword "java" gets both words wrapped.
            m.appendReplacement(sbs, Matcher.quoteReplacement("<font color=\"#48b1fb\">" + m.group()
                    + "</font>"));
        }
        // Copies the text after the last match, or the whole content when nothing matched.
        m.appendTail(sbs);
        return sbs.toString();
    }

    private String keyword="";

    private String title="";

    private String content="";

    class AllTopicViewHolder{
        public TextView title;
        public TextView fromType;
        public TextView comment;
        public TextView heat;
        public TextView content;
        View bottomView;
    }
}
