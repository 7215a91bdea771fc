/*
 * Supplies the cells of a video thumbnail strip used with a slice seek bar. The cell count comes
 * from the video duration and the slice count, and each cell is one eighth of the screen width.
 * Each getView starts an extractor task for the frame at position * secondsPerThumb. The holder is
 * itself the extraction callback, so a finished frame goes straight into that cell's ImageView,
 * and a recycled cell cancels its earlier task before it gets a new one.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aliyun.demo.crop.media.FrameExtractor10;
import com.aliyun.demo.crop.media.ShareableBitmap;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.SquareFrameLayout;
import com.example.administrator.weihu.model.customview.VideoSliceSeekBar;

import java.util.concurrent.TimeUnit;

public class ThumbnailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept in milliseconds, as a float, so the divisions below keep their fractional part.
     */
    private float duration;
    private int sliceCount;
    private float thumbWidth = 0;
    private FrameExtractor10 extractor;
    private VideoSliceSeekBar seekBar;
    private boolean loaded;
    private int screenWidth;
    private float secondsPerThumb;
    private int totalWidth;
    private int itemWidth;

    public ThumbnailAdapter(Context context, long duration, int sliceCount, FrameExtractor10 extractor, VideoSliceSeekBar seekBar) {
        this.context = context;
        this.duration = duration;
        this.sliceCount = sliceCount;
        this.extractor = extractor;
        this.seekBar = seekBar;
        loaded = false;
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        itemWidth = screenWidth / this.sliceCount;
    }

    /**
     * Gives eight cells per slice-length of seconds once the video is longer than sliceCount
     * seconds, otherwise a flat eight; e.g. 30000 ms with sliceCount 10 gives 30 > 10, so
     * round(30.0 / 10 * 8) = 24, while 5000 ms gives 5 ≤ 10, so 8.
     */
    private int getThumbnailCount() {

        int n = 0;
        if ((int)(duration / 1000) > sliceCount){
            n = Math.round(duration / 1000 / sliceCount * 8);
        }else {
            n = 8;
        }
        return n;
    }

    @Override
    public int getCount() {
        return getThumbnailCount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailViewHolder holder;

        if (convertView == null) {
            holder = new ThumbnailViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.aliyun_svideo_item_qupai_trim_video_thumbnail, parent, false);
            holder.frame = (SquareFrameLayout) convertView.findViewById(R.id.aliyun_video_tailor_frame);
            holder.image = (ImageView) convertView.findViewById(R.id.aliyun_video_tailor_img_item);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailViewHolder) convertView.getTag();
            // Asks the previous extraction to stop without interrupting it, and blanks the image
            // so the old frame is not shown while the new one loads.
            holder.task.cancel(false);
            holder.image.setImageBitmap(null);
        }
        // Seconds of video covered by each cell, e.g. 30000 ms over 24 cells is 30000 / 24 / 1000
        // = 1.25 s.
        secondsPerThumb = duration / getThumbnailCount() / 1000.0f;
        final ViewGroup.LayoutParams layoutParams = holder.frame.getLayoutParams();
        // Width is always screenWidth / 8, not itemWidth, so eight cells fill the screen.
        layoutParams.width = screenWidth / 8;
        thumbWidth = layoutParams.width;
        // Full strip width in pixels, e.g. 24 cells at 135 px on a 1080 px screen gives 3240.
        totalWidth = Math.round(getThumbnailCount() * thumbWidth);
        holder.frame.setLayoutParams(layoutParams);
        // Frame time in nanoseconds: position 3 at 1.25 s per cell is 3.75 s, cast to 3750 ms,
        // then 3,750,000,000 ns; the long cast drops any fraction of a millisecond.
        holder.task = extractor.newTask(holder, TimeUnit.MILLISECONDS.toNanos((long) (position * secondsPerThumb * 1000)));
        return convertView;
    }

    /**
     * Bound to one cell; the extractor calls back into it with the decoded frame for that cell.
     */
    class ThumbnailViewHolder implements FrameExtractor10.Callback {

        public SquareFrameLayout frame;
        public ImageView image;
        public AsyncTask<?, ?, ?> task;

        @Override
        public void onFrameExtracted(ShareableBitmap bitmap, long pts) {
            // A null bitmap leaves the image blank, as it was set in getView.
            if (bitmap != null) {
                image.setImageBitmap(bitmap.getData());
            }
        }
    }
}
