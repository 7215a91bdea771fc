/*
 * Shows advisory search results, each a map with "title" and "keyword" entries, and highlights
 * every case-insensitive occurrence of the keyword in the title. getView reuses rows through a
 * holder in the view tag and renders the title as HTML only when highlighting applies. It hides
 * the bottom divider only under the last row of lists longer than ten. highlightKeyword is a
 * static helper and works without an adapter instance.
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

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdvisoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Map<String,Object>> items;
    private String keyword = "";
    private String title = "";
    private String unusedText = "";


    public SearchAdvisoryAdapter(ArrayList<Map<String,Object>> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdvisoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.all_advisory_listview_item, null);
            holder = new AdvisoryViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.answerTypeTv = (TextView) convertView.findViewById(R.id.answer_type);
            holder.bottomLine = convertView.findViewById(R.id.bottom);
            convertView.setTag(holder);
        } else {
            holder = (AdvisoryViewHolder) convertView.getTag();
        }

        // Both map entries must exist and be non-null, since toString is called on them directly.
        // They are stored in fields only for use within this call.
        keyword = items.get(position).get("keyword").toString();
        title = items.get(position).get("title").toString();
        //高亮
        if (keyword.equals("") || title.equals("")) {
            holder.titleTv.setText(title);
        } else {
            holder.titleTv.setText(Html.fromHtml(highlightKeyword(title,keyword)));
        }

        // With 11 items, row 10 hides its divider; with 10 items, row 9 keeps it, and every
        // non-last row always shows it.
        if(position==items.size()-1){
           if(items.size()>10){
               holder.bottomLine.setVisibility(View.INVISIBLE);
           }else{
               holder.bottomLine.setVisibility(View.VISIBLE);
           }
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }






        return convertView;
    }


    class AdvisoryViewHolder {
        public TextView titleTv;//标题
        public TextView answerTypeTv;//回答类型
        View bottomLine;
    }

    public static String highlightKeyword(String content, String keyword) {
        // Pattern.quote makes the keyword literal and (?i) ignores case, so keyword "ab" in "xAby"
        // gives x<font color="#48b1fb">Ab</font>y, keeping the title's own casing.
        // quoteReplacement keeps a $ or \ in the match from being read as a group reference.
        String regex = "(?i)" + Pattern.quote(keyword);
        StringBuffer stringBuffer = new StringBuffer();
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(content);
        while (matcher.find()) {
            matcher.appendReplacement(stringBuffer,
                    Matcher.quoteReplacement("<font color=\"#48b1fb\">"
                            + matcher.group() + "</font>"));
        }
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }
}
