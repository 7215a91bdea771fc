/*
 * Hosts a record button that opens VideoRecorder with a fixed set of options and reports the
 * outcome in a toast. onCreate binds the views, requests camera, microphone and storage
 * permissions when the group check fails, and collects the filter entries found under the app's
 * cache directory. The record click passes those paths to the recorder, onActivityResult reads the
 * extras returned for request 2001, and a refused permission leads to a dialog that opens the
 * app's settings page.
 */
package com.example.administrator.weihu.view.activity.bbs;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.aliyun.video.common.utils.PermissionUtils;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.view.activity.BaseActivity;

import java.io.File;

public class SmallVideoActivity extends BaseActivity {
    @BindView(R.id.record_tv)
    TextView record_tv;

    /**
     * Checked and requested as one group; the outcome comes back under PERMISSION_REQUEST_CODE.
     */
    String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Stays null unless loadFilterPaths finds at least one entry; otherwise index 0 is null and
     * indexes 1..n hold full paths.
     */
    String[] filterPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video);
        ButterKnife.bind(this);

        // loadFilterPaths is called next whether or not this check passed.
        if (!PermissionUtils.checkPermissionsGroup(this, permissions)) {
            PermissionUtils.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
        loadFilterPaths();

    }

    private void loadFilterPaths() {
        // Looks in the filter subfolder of <cache dir>/AliyunDemo/; File.list returns null when
        // that folder is missing or not a directory, and the check below treats that like an empty
        // folder.
        String rootPath = StorageUtils.getCacheDirectory(this).getAbsolutePath() +
                File.separator + "AliyunDemo" + File.separator;
        File filterFile = new File(new File(rootPath), "filter");
        String[] list = filterFile.list();

        if (list == null || list.length == 0) {
            return;
        }
        // One extra slot at the front: with entries a, b and c the array becomes {null,
        // .../filter/a, .../filter/b, .../filter/c}, length 4.
        filterPaths = new String[list.length + 1];
        filterPaths[0] = null;//添加一个不使用效果

        // Entries keep the order File.list returns, which is not guaranteed to be sorted.
        for (int i = 0; i < list.length; i++) {

            filterPaths[i + 1] = filterFile.getPath() + "/" + list[i];

        }

    }
    @OnClick({R.id.record_tv,})
    public void onClick(View view){
        switch (view.getId()) {

            case R.id.record_tv:
                // onActivityResult matches on request code 2001; filterPaths can still be null
                // here when no filter entries were found.
                VideoRecorder.startForResult(this, 2001,
                        new AliyunSnapVideoParam.Builder()
                                .setResolutionMode(3)
                                .setRatioMode(2)
                                .setRecordMode(2)
                                .setFilterList(filterPaths)
                                .setBeautyLevel(80)
                                .setBeautyStatus(true)
                                .setCameraType(CameraType.FRONT)
                                .setFlashType(FlashType.ON)
                                .setNeedClip(true)
                                .setMaxDuration(300000)
                                .setMinDuration(3000)
                                .setVideoQuality(VideoQuality.HD)
                                .setGop(5)
                                .setVideoCodec(VideoCodecs.H264_HARDWARE)
                                .setFrameRate(25)
                                .setCropMode(VideoDisplayMode.FILL)
                                .setSortMode(0)
                                .build());
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, and a RESULT_OK with no Intent returns
        // without a toast.
        if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                // result_type defaults to 0 when absent, which matches neither branch and shows
                // nothing; 4001 reads crop_path and duration, 4002 only output_path.
                int resultType = data.getIntExtra("result_type", 0);
                if (resultType == 4001) {
                    String path = data.getStringExtra("crop_path");
                    long duration = data.getLongExtra("duration", 0);
                    Toast.makeText(this, "文件路径为 " + path + " 时长为 " + duration, Toast.LENGTH_SHORT).show();
                } else if (resultType == 4002) {
                    String path = data.getStringExtra("output_path");
                    Toast.makeText(this, "文件路径为 " + path, Toast.LENGTH_SHORT).show();

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, "用户取消录制", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Shared by the request in onCreate and the switch in onRequestPermissionsResult.
     */
    final static int PERMISSION_REQUEST_CODE = 1000;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Starts true, so an empty grantResults array counts as granted; the first refusal
                // breaks the loop and leads to the settings dialog.
                boolean granted = true;
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    return;
                } else {
                    showPermissionSettingsDialog();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Created on first use and kept, so later refusals reuse the same dialog.
     */
    AlertDialog permissionDialog = null;

    private void showPermissionSettingsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String appName = getString(R.string.app_name);
        builder.setMessage(appName + "需要访问 \"相册\"、\"摄像头\" 和 \"外部存储器\",否则会影响绝大部分功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's own details page in system settings, started as a new task kept
                // out of history and recents.
                Intent intent = new Intent();

                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);

            }
        });
        // Not cancelable, so back presses and outside touches do not close it; only the two
        // buttons do.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // The builder is rebuilt on every call but only the first build is used, and show is
        // skipped while the dialog is already on screen.
        if (permissionDialog == null) {
            permissionDialog = builder.create();
        }
        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }
}
