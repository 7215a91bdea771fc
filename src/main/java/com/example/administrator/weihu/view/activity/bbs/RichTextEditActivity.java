/*
 * Lets the user compose rich text in a RichEditText, driven by FontStylePanel callbacks for style
 * toggles, font size, color and image requests. An image request hides the keyboard, checks write
 * storage permission and opens SelectTupianActivity. Each returned path then takes two network
 * steps: a credentials request fills the key fields, and an OssUploader sends the file. On success
 * the object's URL travels through handler to richEditText.setImg. Refusing the picker's
 * permission shows a full-screen tip that can open the app's system settings page.
 */
package com.example.administrator.weihu.view.activity.bbs;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.EditTextUtils;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.OssUploader;
import com.example.administrator.weihu.model.bean.FontStyle;
import com.example.administrator.weihu.model.customview.FontStylePanel;
import com.example.administrator.weihu.model.customview.RichEditText;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens both to the font panel and to selection changes in the editor. Most panel callbacks
 * forward straight to richEditText.
 */
public class RichTextEditActivity extends AppCompatActivity implements FontStylePanel.OnFontPanelListener , RichEditText.OnSelectChangeListener {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.change_tv)
    TextView change_tv;

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_et)
    EditText title_et;
    @BindView(R.id.fontStylePanel)
    FontStylePanel fontStylePanel;
    @BindView(R.id.richEditText)
    RichEditText richEditText;

    private LayoutInflater inflater;
    private PopupWindow permissionPopup;

    /**
     * Holds the last URL received in a what = 1 message and is overwritten for each uploaded
     * image.
     */
    private String imageUrl="";
    /**
     * Replaced by the list returned from SelectTupianActivity.
     */
    ArrayList<String> selectedImages=new ArrayList<>();
    private String fileName = "";   // 上传到阿里云的服务器中文件的名字

    String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";//访问域名
    /**
     * The three credential fields are filled from each credentials response and overwritten by the
     * next one.
     */
    private String accessKeyId = "";
    private String accessKeySecret ="";
    private String securityToken ="";

    /**
     * Created without a Looper argument, so it delivers on the thread that builds the activity,
     * and upload callbacks reach richEditText through it. Only what = 1 is acted on: its obj is
     * the image URL inserted into the editor. Messages with what 2 and 3 go straight to super.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message message) {
            switch (message.what){
                case 1:
                    imageUrl=message.obj.toString();
                    Log.e("weihu--rich",imageUrl);
                    richEditText.setImg(imageUrl);
                    break;
            }
            super.handleMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound ids up in it, and
        // initViews needs the bound fields.
        setContentView(R.layout.activity_rich_text_edit);

        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        title_tv.setText(getResources().getString(R.string.publishtopic));

        fontStylePanel.setOnFontPanelListener(this);   // 设置监听事件
        // Selection changes in the editor are delivered to onSelectionChanged below.
        richEditText.setOnSelectChangeListener(this);
    }

    /**
     * back_img closes the activity, and change_tv moves the cursor to offset 0 of the editor text.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @OnClick({R.id.back_img, R.id.change_tv, R.id.save_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.change_tv:
                EditTextUtils.moveCursor(richEditText.getEditableText(), 0);
                break;
        }
    }

    /**
     * Called from onPickImageRequested. Without write storage permission it asks with request code
     * 5 and stops; onRequestPermissionsResult opens the picker once permission is granted. With
     * permission it opens SelectTupianActivity with request code 1, which onActivityResult
     * answers.
     */
    private void pickImage() {
        if (isKeyboardShowing()) {
            hideKeyboard();
        }
        if (ContextCompat.checkSelfPermission(RichTextEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(RichTextEditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
        } else {

            startActivityForResult(new Intent(RichTextEditActivity.this,SelectTupianActivity.class),1);
        }
    }

    /**
     * Fetches temporary storage credentials first, then uploads path under the key "app/image/" +
     * a unique prefix + imageName. On success the public URL of that key is posted to the handler
     * with what = 1.
     */
    private void uploadImage(final String imageName, final String path) {
        // Built once per call before any network work. For imageName "a.jpg" it is "app/image/"
        // followed by the prefix and then "a.jpg".
        final String objectKey = "app/image/" + FileNameUtil.getFileNamePrefix() + imageName;
        // The request is tagged with this activity. A failed request reaches the empty onError, so
        // nothing is uploaded and nothing is shown.
        OkHttpUtils.get().tag(this).url("https://api.example/app/common/getOssAssumeRole").build().execute(new StringCallback(){
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(String datas, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(datas.toString());
                    // Appending "" turns whatever getInt returns into a string, so a numeric 200
                    // and the string "200" both pass the check below.
                    String code = JsonUtils.getInt(jsonObject,"code")+"";
                    JsonUtils.getString(jsonObject,"message");
                    // Any other code leaves the image out without notice.
                    if (code.equals("200")){
                        JSONObject data= JsonUtils.getJSONObject(jsonObject,"data");
                        accessKeyId=data.getString("accessKeyId");
                        accessKeySecret=data.getString("accessKeySecret");
                        securityToken=data.getString("securityToken");

                        // A new uploader is built for each image, using the credentials just read.
                        OssUploader ossUploader = new OssUploader(
                                RichTextEditActivity.this,
                                accessKeyId,
                                accessKeySecret,
                                ossEndpoint,
                                "examplebucket",
                                securityToken);
                        // Exceptions from init are swallowed, and the code still goes on to
                        // upload.
                        try {
                            ossUploader.init();
                        } catch (Exception e) {
                        }

                        // The upload starts only when read storage permission is already held.
                        // Otherwise a request with code 71 is made and this image is not uploaded
                        // on this pass.
                        if (ContextCompat.checkSelfPermission(RichTextEditActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(RichTextEditActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 71);
                        } else {
                            // The key here must stay equal to the one used in onResult, or the
                            // inserted URL points at a different object.
                            ossUploader.upload(RichTextEditActivity.this, objectKey, path);
                        }
                        ossUploader.setUploadListener(new OssUploader.UploadListener() {
                            @Override
                            public void onProgress(double progress) {

                                // Progress below 100 sends what = 2, and 100 or more sends what =
                                // 3; handleMessage takes no action on either.
                                if (progress<100){

                                    Message message=new Message();
                                    message.what=2;
                                    message.obj="";
                                    handler.sendMessage(message);

                                }else {
                                    Message message=new Message();
                                    message.what=3;
                                    message.obj="";
                                    handler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onResult(Boolean result) {
                                // Built from the same objectKey as the upload, so the inserted
                                // link names the uploaded object.
                                String imageUrl = "https://examplebucket.oss.example" + "/" + objectKey;
                                // A false result sends nothing, so the editor gets no image.
                                if (result){

                                    Message message=new Message();
                                    message.what=1;
                                    message.obj=imageUrl;
                                    handler.sendMessage(message);

                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Parse errors and missing fields only print a stack trace, and the image is
                    // dropped.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_SELECTED and a non-null intent is handled. Its "list"
        // extra holds the chosen file paths.
        if (requestCode==1){
            if (resultCode==SelectTupianActivity.RESULT_SELECTED){
                if (null!=data){
                    selectedImages=data.getStringArrayListExtra("list");

                    // Each path is uploaded separately, so n images mean n credential requests and
                    // n uploads.
                    for (int i = 0; i < selectedImages.size(); i++) {
                        String path = selectedImages.get(i);
                        // Takes the text after the last '/': "/sdcard/DCIM/a.jpg" gives "a.jpg".
                        // With no '/', lastIndexOf returns -1, so the whole path is kept. After
                        // the loop, fileName holds the last image's name.
                        fileName=path.substring(path.lastIndexOf("/")+1,path.length());

                        FileUtils2.readPictureDegree(path);

                        File file=new File(path);
                        FileUtils2.getFileSize(file);
                        uploadImage(fileName,path);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 5, from pickImage, is handled here. A grant opens the picker with code 1, and
        // a denial shows the settings tip.
        if (requestCode==5){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                startActivityForResult(new Intent(this,SelectTupianActivity.class),1);
            else
                showPermissionTip("存储");
        }

    }

    /**
     * Builds a new popup on every call, replacing the previous inflater and popup references.
     */
    private void showPermissionTip(String permission){
        inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        // MATCH_PARENT for both width and height, so the tip covers the window. Focusable
        // lets the back key dismiss it.
        permissionPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        permissionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionPopup.setOutsideTouchable(true);
        permissionPopup.setFocusable(true);
        // back_img supplies the window to attach to, and Gravity.CENTER with zero offsets places
        // the popup in the middle.
        permissionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        TextView content_tv = contentView.findViewById(R.id.content_tv);
        TextView cancel_tv = contentView.findViewById(R.id.cancel_tv);
        TextView set_tv = contentView.findViewById(R.id.set_tv);
        content_tv.setText("使用该功能需要"+permission+"权限，请前往系统设置开启权限。");
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPopup.dismiss();
            }
        });
        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package URI names this app, so the settings screen opened is its details
                // page. The popup is dismissed after the screen is launched.
                Uri packageURI = Uri.parse("package:com.example.administrator.weihu");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                permissionPopup.dismiss();
            }
        });
    }

    /**
     * Compares the decor view height with the bottom of the visible frame, and treats any gap
     * other than the navigation bar as the keyboard. With height 1920 and a bar of 126, a frame
     * bottom of 1794 gives 0 and false. A frame bottom of 1100 gives 820 − 126 = 694 and true.
     */
    private boolean isKeyboardShowing() {
        int height = getWindow().getDecorView().getHeight();
        Rect localRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        int dif = height - localRect.bottom;
        return dif - getNavigationBarHeight() != 0;
    }

    private void hideKeyboard() {
        try {
            View view = getWindow().getDecorView();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Failures are ignored, so hiding the keyboard is best
            // effort.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignore) {
        }
    }

    /**
     * 获取虚拟功能键高度
     */
    @TargetApi(17)
    private int getNavigationBarHeight() {
        // getMetrics reports the usable height and getRealMetrics the full display height, and the
        // difference is taken as the bar height. Real 2046 against usable 1920 gives 126; if the
        // real height is not larger, the result is 0.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int h1 = displayMetrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int h2 = displayMetrics.heightPixels;
        return h2 > h1 ? h2 - h1 : 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns true, so the key is consumed. Other keys go to
        // the default handling and return its result.
        boolean dealtIt = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            dealtIt = super.onKeyDown(keyCode, event);
        }
        return dealtIt;
    }

    /**
     * This and the other panel toggle and size or color callbacks forward one-to-one to
     * richEditText.
     */
    @Override
    public void onBoldToggle(boolean bold) {
        richEditText.setBold(bold);
    }

    @Override
    public void onItalicToggle(boolean italic) {
        richEditText.setItalic(italic);
    }

    @Override
    public void onUnderlineToggle(boolean underline) {
        richEditText.setUnderline(underline);
    }

    @Override
    public void onStreakToggle(boolean streak) {
        richEditText.setStreak(streak);
    }

    /**
     * Image requests go through pickImage, which deals with the keyboard and the permission first.
     */
    @Override
    public void onPickImageRequested() {
        pickImage();
    }

    @Override
    public void onFontSizeChanged(int size) {
        richEditText.setFontSize(size);
    }

    @Override
    public void onFontColorChanged(int colorValue) {
        richEditText.setFontColor(colorValue);
    }

    /**
     * Unlike the other callbacks, this one works toward the panel, passing the given style to
     * fontStylePanel.
     */
    @Override
    public void onFontStyleChanged(FontStyle fontStyle) {
        fontStylePanel.setFontStyle(fontStyle);
    }



    /**
     * Selection changes are received but not acted on here.
     */
    @Override
    public void onSelectionChanged(int start, int end) {

    }

}
