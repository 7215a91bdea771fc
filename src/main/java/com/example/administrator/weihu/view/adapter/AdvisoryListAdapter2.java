/*
 * Shows a list of string-keyed maps as rows, one per map, with each map's title and any
 * case-insensitive matches of its keyword colored through an HTML font tag. getView reuses rows
 * through a ViewHolder stored as the view's tag, and the static highlightKeyword builds the
 * marked-up title.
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

public class AdvisoryListAdapter2 extends BaseAdapter {
	private int selectedPosition = -1;
	private LayoutInflater inflater;
	private List<Map<String, Object>> items;
	private String keyword = "", title = "";
	private Context context;

	public AdvisoryListAdapter2(List<Map<String, Object>> list, Context context) {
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
			arg1 = inflater.inflate(R.layout.all_advisory_listview_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) arg1.findViewById(R.id.title_tv);
			holder.answerType = (TextView) arg1.findViewById(R.id.answer_type);
			holder.bottomDivider=arg1.findViewById(R.id.bottom);

			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}

		// Each map needs non-null "keyword" and "title" values, as toString is called on both.
		keyword = items.get(arg0).get("keyword").toString();
		title = items.get(arg0).get("title").toString();

		if (!keyword.equals("") && !title.equals("")) {
			holder.title.setText(Html.fromHtml(highlightKeyword(title, keyword)));
		} else {
			if (!title.equals("")) {
				holder.title.setText(title);
			} else {
				holder.title.setText("");
			}
		}
		
		// Only the last row hides its divider. Other rows reset it to VISIBLE because a recycled
		// view may come from a former last row.
		if (arg0 == items.size() - 1) {
			holder.bottomDivider.setVisibility(View.INVISIBLE);

		} else {
			holder.bottomDivider.setVisibility(View.VISIBLE);
		}
		return arg1;
	}

	public static String highlightKeyword(String content, String keyword) {
		// Pattern.quote makes the keyword literal and (?i) makes the match ignore case. The caller
		// only passes a non-empty keyword, since an empty one would match at every position.
		String patternStr = "(?i)" + Pattern.quote(keyword);
		StringBuffer buffer = new StringBuffer();
		Pattern p = Pattern.compile(patternStr);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			// Each match keeps its own case inside the tag: "Java or JAVA" with keyword "java"
			// gives both words wrapped. quoteReplacement keeps $ or \ in the match from being read
			// as group references.
			matcher.appendReplacement(buffer, Matcher.quoteReplacement("<font color=\"#48b1fb\">" + matcher.group() + "</font>"));
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}

	class ViewHolder {
		public TextView title;
		public TextView answerType;
		View bottomDivider;
	}
}
