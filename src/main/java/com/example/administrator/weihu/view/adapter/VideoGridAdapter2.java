/*
 * Shows string-keyed maps as grid cells holding a rounded cover image loaded with Glide and a
 * title whose keyword matches are colored. getView reuses cells through a ViewHolder in the view
 * tag and builds the highlighted title with highlightKeyword and Html.fromHtml.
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

public class VideoGridAdapter2 extends BaseAdapter {
	private int selectedPosition = -1;

	private LayoutInflater inflater;
	private List<Map<String, Object>> items;
	private String keyword="",title="";
	private Context context;

	public VideoGridAdapter2(List<Map<String, Object>> list, Context context) {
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
			arg1 = inflater.inflate(R.layout.all_video_gridview_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) arg1.findViewById(R.id.title_tv);
			holder.image = (ImageView) arg1.findViewById(R.id.img);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}


		// Each map needs non-null "keyword", "title" and "img" values, as toString is called on
		// them.
		keyword = items.get(arg0).get("keyword").toString();
		title = items.get(arg0).get("title").toString();

		// A fresh options object is built per call. The placeholder shows while loading, and
		// DiskCacheStrategy.ALL caches both the fetched data and the transformed result.
		RequestOptions options = new RequestOptions()
				.placeholder(R.mipmap.videolistpreload)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.transform(new RoundedCornersTransform(context,8));

		// Images from one fixed host load by their address unchanged. Any other address gets a
		// style query appended, built by string concatenation on the map value.
		if (items.get(arg0).get("img").toString().contains("http://video.media-cdn.example")) {
			Glide.with(context).load(items.get(arg0).get("img")).apply(options).into(holder.image);
		} else {
			Glide.with(context).load(items.get(arg0).get("img") + "?x-oss-process=style/width_375").apply(options).into(holder.image);
		}


		// The title is highlighted only if a keyword is also present; an empty title clears the text.
		if (!keyword.equals("") && !title.equals("")) {
			holder.title.setText(Html.fromHtml(highlightKeyword(title, keyword)));
		} else {
			if (!title.equals("")) {
				holder.title.setText(title);
			} else {
				holder.title.setText("");
			}
		}

		return arg1;
	}

	/**
	 * Matches ignore case and treat the keyword literally through Pattern.quote. quoteReplacement
	 * keeps $ or \ in the matched text from acting as group references, and text without a match
	 * is returned unchanged.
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
		TextView title;
		ImageView image;
	}
}
