/*
 * Shows string-keyed maps as article rows with a title, comment and heat values, a source line,
 * body text and a rounded cover image loaded with Glide. getView reuses rows through a ViewHolder
 * in the view tag. When the keyword is non-empty, it is highlighted through highlightKeyword and
 * Html.fromHtml in the title and in the body.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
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

public class HealthListAdapter3 extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> items;
	private String keyword = "", title = "";
	private Context context;

	public HealthListAdapter3(List<Map<String, Object>> list, Context context) {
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
			arg1 = inflater.inflate(R.layout.all_health_listview_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) arg1.findViewById(R.id.title_tv);
			holder.comment = (TextView) arg1.findViewById(R.id.comment_tv);
			holder.content = (TextView) arg1.findViewById(R.id.content_tv);
			holder.heat = (TextView) arg1.findViewById(R.id.heat_tv);
			holder.source = (TextView) arg1.findViewById(R.id.type_tv);
			holder.image = arg1.findViewById(R.id.text_img);

			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}

		// Each map needs non-null "keyword", "title", "comment", "heat", "from", "source", "brief"
		// and "img" values, because toString is called on each.
		keyword = items.get(arg0).get("keyword").toString();
		title = items.get(arg0).get("title").toString();

		if (!keyword.equals("") && !title.equals("")) {
			// Highlighting needs both keyword and title to be non-empty.
			holder.title.setText(Html.fromHtml(highlightKeyword(title, keyword)));
		} else {
			if (!title.equals("")) {
				holder.title.setText(title);
			} else {
				// Clearing the text keeps a recycled row from showing the earlier row's title.
				holder.title.setText("");
			}
		}

		holder.comment.setText(items.get(arg0).get("comment").toString());
		holder.heat.setText(items.get(arg0).get("heat").toString());
		holder.source.setVisibility(View.VISIBLE);
		holder.source.setText("来自：" + items.get(arg0).get("from").toString());

		// The body shows "source" when it is non-empty and falls back to "brief" otherwise. Either
		// text is highlighted only when the keyword is non-empty, and an empty text simply yields
		// no match.
		if (items.get(arg0).get("source").toString().equals("")) {
			if (!keyword.equals("")) {
				holder.content.setText(Html.fromHtml(highlightKeyword(items.get(arg0).get("brief").toString(), keyword)));
			} else {
				holder.content.setText(items.get(arg0).get("brief").toString());
			}
		} else {
			if (!keyword.equals("")) {
				holder.content.setText(Html.fromHtml(highlightKeyword(items.get(arg0).get("source").toString(), keyword)));
			} else {
				holder.content.setText(items.get(arg0).get("source").toString());
			}

		}

		// The placeholder shows until the image arrives, and DiskCacheStrategy.ALL caches both the
		// fetched data and the transformed result. RoundedCornersTransform is applied with the
		// value 5.
		RequestOptions options = new RequestOptions()
				.placeholder(R.mipmap.bagpreload)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.transform(new RoundedCornersTransform(context, 5));

		// The image address gets the fixed style query appended with no host check.
		Glide.with(context).load(items.get(arg0).get("img").toString() + "?x-oss-process=style/width_250").apply(options).into(holder.image);


		return arg1;
	}

	public static String highlightKeyword(String content, String keyword) {
		String patternStr = "(?i)" + Pattern.quote(keyword);
		StringBuffer buffer = new StringBuffer();
		Pattern p = Pattern.compile(patternStr);
		Matcher matcher = p.matcher(content);
		while (matcher.find()) {
			matcher.appendReplacement(buffer, Matcher.quoteReplacement("<font color=\"#48b1fb\">" + matcher.group() + "</font>"));
		}
		matcher.appendTail(buffer);
		String tempStr = buffer.toString();
		// Every highlighted string is logged at info level under the tag "Utils" before it is
		// returned.
		Log.i("Utils", tempStr);
		return tempStr;
	}

	class ViewHolder {
		public TextView content;
		public TextView title;
		public TextView comment;
		public TextView heat;
		public TextView source;
		ImageView image;
	}

}
