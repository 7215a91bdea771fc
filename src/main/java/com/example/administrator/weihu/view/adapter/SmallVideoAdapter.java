/*
 * Feeds a RecyclerView with SmallVideoListEntity items, each shown as a card with title, nickname,
 * play and like counts, city, a circular avatar and a cover image. onCreateViewHolder and
 * onBindViewHolder delegate to createItemViewHolder and bindViewHolder, which look up the child
 * views once and then fill them for each position. An optional VideoItemClickListener, set before
 * binding, receives taps on a card together with its position.
 */
package com.example.administrator.weihu.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.RoundCornerTransform;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.model.bean.SmallVideoListEntity;

import java.util.List;

public class SmallVideoAdapter extends RecyclerView.Adapter {

	private LayoutInflater inflater;
	private List<SmallVideoListEntity> videos;
	private Context context;
	private VideoItemClickListener itemClickListener;

	public SmallVideoAdapter(Context context, List<SmallVideoListEntity> videos) {
		super();
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.videos=videos;
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createItemViewHolder is the only source of holders here.
		bindViewHolder((SmallVideoViewHolder) holder, position);
	}
	public static class SmallVideoViewHolder extends RecyclerView.ViewHolder {
		public  TextView title;
		public TextView nickname;
		public  TextView location;
		public TextView playCount;
		public TextView likeCount;
		ImageView cover;
		ImageView avatar;
		ImageView locationIcon;
		public SmallVideoViewHolder(View view) {
			super(view);
		}
	}

	public interface VideoItemClickListener{
		void onItemClick(View v, int pos);
	}

	public void setOnItemClickListener(VideoItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public SmallVideoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false lets the row's layout params come from the
		// parent while leaving attachment to the RecyclerView.
		View view = inflater.inflate(R.layout.wuli_recy_item, parent, false);
		SmallVideoViewHolder holder = new SmallVideoViewHolder(view);
		holder.title = (TextView) view.findViewById(R.id.title_tv);
		holder.nickname = (TextView) view.findViewById(R.id.name_tv);
		holder.location = (TextView) view.findViewById(R.id.location_tv);
		holder.playCount = (TextView) view.findViewById(R.id.play_num);
		holder.likeCount = (TextView) view.findViewById(R.id.zan_num);
		holder.cover = (ImageView) view.findViewById(R.id.img);
		holder.avatar = (ImageView) view.findViewById(R.id.user_img);
		holder.locationIcon = (ImageView) view.findViewById(R.id.location_img);


		return holder;
	}

	/**
	 * View holder to bind data
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void bindViewHolder(final SmallVideoViewHolder holder, final int pos) {
		holder.title.setText(videos.get(pos).getTitle());
		holder.nickname.setText(videos.get(pos).getNikename());
		holder.playCount.setText(videos.get(pos).getPlayNum() + "次播放");
		holder.likeCount.setText(videos.get(pos).getZanNum() + "赞");
		// An empty city hides the location icon with GONE, so it takes no space. The city text is
		// still set, to an empty string.
		if(videos.get(pos).getCity().equals("")){
			holder.locationIcon.setVisibility(View.GONE);
		}else{
			holder.locationIcon.setVisibility(View.VISIBLE);
		}
		holder.location.setText(videos.get(pos).getCity());

		RequestOptions optionsUser = new RequestOptions()
				.placeholder(R.mipmap.userimgsmallpreload)
				.diskCacheStrategy(DiskCacheStrategy.ALL);
		RequestOptions optionsCircle = RequestOptions.bitmapTransform(new CircleCrop());
		// With no avatar address, any pending Glide request on the reused view is cleared so it
		// cannot overwrite the local image chosen next. User type 2 gets one image, types 0, 6 and
		// 7 another, and every other type a third.
		if (videos.get(pos).getIcon().equals("")) {
			Glide.with(context).clear(holder.avatar);

			if (videos.get(pos).getUserType() == 2) {
				holder.avatar.setImageResource(R.mipmap.toux);
			} else if (videos.get(pos).getUserType() == 0||videos.get(pos).getUserType() ==6 || videos.get(pos).getUserType() == 7) {
				holder.avatar.setImageResource(R.mipmap.service);
			} else {
				holder.avatar.setImageResource(R.mipmap.nodoctoricon);
			}
		} else {
			// Addresses from the two fixed hosts are loaded unchanged, and all others get a style
			// query appended. Both are cropped to a circle.
			if (videos.get(pos).getIcon().contains("http://thirdwx.qlogo.cn") || videos.get(pos).getIcon().contains("http://thirdqq.qlogo.cn")) {
				Glide.with(context).load(videos.get(pos).getIcon()).apply(optionsCircle).into(holder.avatar);
			} else {
				Glide.with(context).load(videos.get(pos).getIcon() + "?x-oss-process=style/width_100").apply(optionsCircle).into(holder.avatar);
			}

		}

		ScreenUtil.init(context);
		// The corner radius scales with density, so a density of 3 gives 15. ScreenUtil.init runs
		// first on each bind, before density and width are read.
		float radius = ScreenUtil.getDensity() * 5;
		RoundCornerTransform roundTransform = new RoundCornerTransform(context, radius);

		//取得图片layout_params
		ViewGroup.LayoutParams layoutParams = holder.cover.getLayoutParams();
		// The cover height is (screen width − 12 × density) × 1.3 / 2, cast down to int: a width
		// of 1080 and density 3 give (1080 − 36) × 1.3 / 2 = 678.6, so 678.
		layoutParams.height = (int) (((ScreenUtil.getScreenWidth() - 12 * ScreenUtil.getDensity())*1.3)/2);
		holder.cover.setLayoutParams(layoutParams);

		//按四个角分别设置圆角
		roundTransform.setCorners(false, false, true, true);
		RequestOptions options = new RequestOptions()
				.placeholder(R.mipmap.bagpreload)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.transform(roundTransform);
		// Cover images from one fixed host load unchanged, and any other address gets a style
		// query appended.
		if (videos.get(pos).getImg().contains("http://video.media-cdn.example")) {
			Glide.with(context).load(videos.get(pos).getImg()).apply(options).into(holder.cover);
		} else {
			Glide.with(context).load(videos.get(pos).getImg() + "?x-oss-process=style/width_375").apply(options).into(holder.cover);
		}

		// The listener is attached only if one was set before this bind, and it reports the
		// position captured at bind time.
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onItemClick(holder.itemView, pos);
				}
			});
		}

	}
}
