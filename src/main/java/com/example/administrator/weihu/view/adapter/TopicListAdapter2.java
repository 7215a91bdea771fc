/*
 * Shows string-keyed maps as topic rows with a title, body text, type label, comment and heat
 * values, and a bottom divider. getView reuses rows through a ViewHolder in the view tag. When the
 * row's keyword is non-empty, it runs title and body through highlightKeyword and Html.fromHtml,
 * and it hides the divider on the last row.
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
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicListAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> items;
	private ArrayList<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
	private String keyword = "", title = "", content = "";
	private Context context;

	public TopicListAdapter2(List<Map<String, Object>> list, Context context) {
		items = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder = null;
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.all_topic_listview_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) arg1.findViewById(R.id.title_tv);
			holder.comment = (TextView) arg1.findViewById(R.id.comment_tv);
			holder.source = (TextView) arg1.findViewById(R.id.fromtype_tv);
			holder.heat = (TextView) arg1.findViewById(R.id.heat_tv);
			holder.content = (TextView) arg1.findViewById(R.id.content_tv);
			holder.bottomDivider=arg1.findViewById(R.id.bottom);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}

		// Each map needs non-null "keyword", "title", "content", "type", "comment" and "heat"
		// values, since toString is called on each. The fields hold the last bound row's values.
		keyword = items.get(arg0).get("keyword").toString();
		title = items.get(arg0).get("title").toString();
		content = items.get(arg0).get("content").toString();

		if (!keyword.equals("") && !title.equals("")) {
			holder.title.setText(Html.fromHtml(highlightKeyword(title, keyword)));
		} else {
			if (!title.equals("")) {
				holder.title.setText(title);
			} else {
				// Clearing keeps a recycled row from showing an earlier title.
				holder.title.setText("");
			}
		}

		// Content is highlighted only when both keyword and content are non-empty; otherwise the
		// raw content is set.
		if (!keyword.equals("") && !content.equals("")) {
			holder.content.setText(Html.fromHtml(highlightKeyword(content, keyword)));
		} else {
			holder.content.setText(items.get(arg0).get("content").toString());
		}

		holder.source.setText(items.get(arg0).get("type").toString());
		holder.comment.setText(items.get(arg0).get("comment").toString());

		holder.heat.setText(items.get(arg0).get("heat").toString());
		// Other rows reset the divider to VISIBLE because a recycled view may come from a former
		// last row. INVISIBLE on the last row keeps its space.
		if (arg0 == items.size() - 1) {
			holder.bottomDivider.setVisibility(View.INVISIBLE);

		} else {
			holder.bottomDivider.setVisibility(View.VISIBLE);
		}
		return arg1;
	}

	/**
	 * Builds marked-up text by wrapping every case-insensitive match of the literal keyword in a
	 * colored font tag, leaving the rest untouched: "Ask a doctor" with keyword "DOC" becomes "Ask
	 * a <font ...>doc</font>tor". appendTail copies the text after the last match, or the whole
	 * text when nothing matched.
	 */
	public static String highlightKeyword(String content, String keyword) {
		String patternStr = "(?i)" + Pattern.quote(keyword);
		StringBuffer buffer = new StringBuffer();
		Pattern p = Pattern.compile(patternStr);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			matcher.appendReplacement(buffer, Matcher.quoteReplacement("<font color=\"#48b1fb\">" + matcher.group() + "</font>"));
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}

	class ViewHolder {
		public TextView content;
		public TextView title;
		public TextView heat;
		public TextView source;
		public TextView comment;
		View bottomDivider;
	}

}
