/*
 * Feeds a ListView with article summaries taken from a list of string-keyed maps, one map per row.
 * getView reuses convertView and keeps its child views in a HealthViewHolder stored as the view's
 * tag. When a row's "keyword" entry is non-empty, highlightKeyword wraps each case-insensitive
 * match in a colored font tag, and Html.fromHtml renders the result. The maps are expected to
 * contain the keys keyword, title, comment, heat, from, source, brief and img, each with a
 * non-null value, because every value is read with toString.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.RoundedCornersTransform;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HealthListAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> data;
    private LayoutInflater inflater;
    /**
     * keyword and title hold only the current row's values and are overwritten on every getView
     * call.
     */
    private String keyword = "";
    private String title = "";

    public HealthListAdapter(List<Map<String, Object>> data, Context context) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView2, ViewGroup arg2) {
        View convertView;
        HealthViewHolder holder = null;
        convertView = convertView2;
        // The first time a row is shown, the layout is inflated and its children are looked up.
        // When the row is recycled, the holder stored in the tag is reused instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.all_health_listview_item, null);
            holder = new HealthViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.commentView = (TextView) convertView.findViewById(R.id.comment_tv);
            holder.heatView = (TextView) convertView.findViewById(R.id.heat_tv);
            holder.typeView = (TextView) convertView.findViewById(R.id.type_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.text_img);
            convertView.setTag(holder);
        } else {
            holder = (HealthViewHolder) convertView.getTag();
        }

        keyword = data.get(position).get("keyword").toString();
        title = data.get(position).get("title").toString();
        // Highlighting is skipped when either string is empty, so highlightKeyword is only ever
        // called here with a non-empty search word.
        if (keyword.equals("") || title.equals("")) {
            holder.titleView.setText(title);
        } else {
            holder.titleView.setText(Html.fromHtml(highlightKeyword(title, keyword)));
        }
        holder.commentView.setText(data.get(position).get("comment").toString());
        holder.heatView.setText(data.get(position).get("heat").toString());

        holder.typeView.setVisibility(View.VISIBLE);
        holder.typeView.setText("来自："+data.get(position).get("from").toString());

        // The body text is "source" when that entry is non-empty and "brief" otherwise, and it
        // gets the same keyword highlighting as the title.
        if (data.get(position).get("source").toString().equals("")) {
            if (keyword.equals("")) {
                holder.contentView.setText(data.get(position).get("brief").toString());
            } else {
                holder.contentView.setText(Html.fromHtml(highlightKeyword(data.get(position).get("brief").toString(), keyword)));
            }
        } else {
            if (keyword.equals("")) {
                holder.contentView.setText(data.get(position).get("source").toString());
            } else {
                holder.contentView.setText(Html.fromHtml(highlightKeyword(data.get(position).get("source").toString(), keyword)));
            }

        }

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.bagpreload).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RoundedCornersTransform(context, 5));
        // The thumbnail URL always gets the width_250 style query appended and is drawn with
        // corners rounded by 5.
        Glide.with(context).load(data.get(position).get("img").toString() + "?x-oss-process=style/width_250").apply(options).into(holder.imageView);

        return convertView;
    }

    /**
     * keyWord is the text to scan and searchWord is the term to find. For example,
     * highlightKeyword("Stoma care", "stoma") returns "<font color=\"#48b1fb\">Stoma</font> care",
     * keeping the case the text already had.
     */
    public static String highlightKeyword(String keyWord, String searchWord) {
        String result = "";
        // Pattern.quote makes the term match literally, so characters like "." or "(" in it are
        // not treated as regex syntax, and (?i) makes the match ignore case.
        searchWord = "(?i)" + Pattern.quote(searchWord);
        StringBuffer sb = new StringBuffer();
        Pattern p = Pattern.compile(searchWord);
        Matcher m = p.matcher(keyWord);
        while (m.find()) {
            // quoteReplacement stops a "$" or "\" inside the matched text from being read as a
            // group reference when the replacement is appended.
            m.appendReplacement(sb, Matcher.quoteReplacement("<font color=\"#48b1fb\">" + m.group() + "</font>"));// 将查找到的结果替换
        }
        // Copies the text after the last match, or the whole text when nothing matched.
        m.appendTail(sb);
        result = sb.toString();
        return result;
    }

    class HealthViewHolder {
        public TextView titleView;
        public TextView commentView;
        public TextView heatView;
        public TextView contentView;
        ImageView imageView;
        public TextView typeView;
    }
}
