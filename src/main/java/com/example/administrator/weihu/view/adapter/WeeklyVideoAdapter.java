/*
 * Feeds a RecyclerView with string-keyed maps, each shown as a rounded image with a caption from
 * its "tv" value. onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder and
 * bindViewHolder. An optional OnItemClickListener, set before binding, receives taps with the row
 * position.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.Map;

public class WeeklyVideoAdapter extends RecyclerView.Adapter {
	private LayoutInflater inflater;
	private ArrayList<Map<String,Object>> data;
	int selectedPosition = -1;
	private Context context;

	public WeeklyVideoAdapter(Context context,ArrayList<Map<String,Object>> data) {
		super();
		inflater = LayoutInflater.from(context);
		this.data=data;
		this.context=context;
	}

	@Override
	public int getItemCount() {
			return data.size();
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createItemViewHolder is the only source of holders here.
		bindViewHolder((WeeklyVideoViewHolder) holder, position);
	}
	public static class WeeklyVideoViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView title;
		public WeeklyVideoViewHolder(View view) {
			super(view);
		}
	}

	public WeeklyVideoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.weihu_weekly_video_recy_item, parent, false);
		WeeklyVideoViewHolder holder = new WeeklyVideoViewHolder(view);
		holder.image=(ImageView)view.findViewById(R.id.img);
		holder.title=(TextView)view.findViewById(R.id.tv);

		return holder;
	}
	/**
	 * View holder to bind position
	 */
	public void bindViewHolder(final WeeklyVideoViewHolder holder, final int position) {
		// The size check skips filling for a position past the end, though the click listener
		// below is still attached.
		if (position < data.size()) {
			// An empty "img" value shows the placeholder image directly without starting a Glide
			// load.
			if( data.get(position).get("img").toString().equals("")){
				holder.image.setImageResource(R.mipmap.healthinfopreload);
			}else{
				RequestOptions options = new RequestOptions()
						.placeholder(R.mipmap.healthinfopreload)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.transform(new RoundedCornersTransform(context,10));
				// Images from one fixed host load unchanged, and other addresses get a style query
				// appended. RoundedCornersTransform is applied with the value 10.
				if(data.get(position).get("img").toString().contains("http://video.media-cdn.example")){
					Glide.with(context).load(data.get(position).get("img")).apply(options).into(holder.image);
				}else{
					Glide.with(context).load(data.get(position).get("img") + "?x-oss-process=style/width_250").apply(options).into(holder.image);
				}
			}
			holder.title.setText(data.get(position).get("tv").toString());
		}

		// The listener is attached only when one was set before this bind, and it reports the
		// position captured at bind time.
		if(itemClickListener!=null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onItemClick(holder.itemView,position);
				}
			});
		}

	}
	/**
	 * Declared after its use in bindViewHolder, which Java allows for fields. It stays null until
	 * setOnItemClickListener is called.
	 */
	private OnItemClickListener itemClickListener;
		public void setOnItemClickListener(OnItemClickListener listener) {
			this.itemClickListener = listener;
		}
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
