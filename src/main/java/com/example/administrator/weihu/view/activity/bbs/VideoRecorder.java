package com.example.administrator.weihu.view.activity.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.customview.AliyunSVideoGlSurfaceView;

import java.io.File;

/**
 * Short-video recorder: record_tv starts recording and, tapped again, finishes it. A clip
 * (result_type 4001) also opens PublishSmallVideoActivity.
 */
public class VideoRecorder extends Activity {
    private AliyunSnapVideoParam param;
    private AliyunIRecorder recorder;
    private TextView recordText;
    private boolean recording = false;
    private long duration;

    public static void startForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        Intent intent = new Intent(activity, VideoRecorder.class);
        intent.putExtra("param", param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        param = (AliyunSnapVideoParam) getIntent().getSerializableExtra("param");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(new AliyunSVideoGlSurfaceView(this));
        recordText = new TextView(this);
        recordText.setId(R.id.record_tv);
        recordText.setText("录制");
        recordText.setTextColor(Color.WHITE);
        recordText.setBackgroundColor(Color.RED);
        recordText.setPadding(48, 24, 48, 24);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = 96;
        root.addView(recordText, params);
        setContentView(root);

        recorder = AliyunRecorderCreator.getRecorderInstance(this);
        recorder.setOutputPath(new File(StorageUtils.getCacheDirectory(this), "record_" + System.currentTimeMillis() + ".mp4").getPath());
        recorder.setRecordCallback(new RecordCallback() {
            @Override
            public void onComplete(boolean validClip, long clipDuration) {
                duration += clipDuration;
            }

            @Override
            public void onFinish(String outputPath) {
                finishWith(outputPath);
            }

            @Override
            public void onError(int errorCode) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        recordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!recording) {
                    recording = true;
                    recordText.setText("完成");
                    recorder.startRecording();
                } else {
                    recorder.stopRecording();
                    recorder.finishRecording();
                }
            }
        });
    }

    private void finishWith(String outputPath) {
        Intent data = new Intent();
        if (param.isNeedClip()) {
            data.putExtra("result_type", 4001);
            data.putExtra("crop_path", outputPath);
            data.putExtra("duration", duration);
            data.putExtra("start_time", 0L);
            Intent publish = new Intent(this, PublishSmallVideoActivity.class);
            publish.putExtras(data);
            startActivity(publish);
        } else {
            data.putExtra("result_type", 4002);
            data.putExtra("output_path", outputPath);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.destroy();
        }
    }
}
