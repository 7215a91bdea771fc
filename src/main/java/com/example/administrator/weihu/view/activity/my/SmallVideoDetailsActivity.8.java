package com.example.administrator.weihu.view.activity.my;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.store.SmallVideoDetailCache;
import com.example.administrator.weihu.model.bean.SmallVideoDetailSkipBean;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsEntity;
import com.example.administrator.weihu.model.customview.AudioRecorderButton;
import com.example.administrator.weihu.view.adapter.GridImageAdapter;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.adapter.InputPicsAdapter;
import com.example.administrator.weihu.view.adapter.ViewPagerAdapter;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import okhttp3.Call;
import okhttp3.Request;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小视频详情页
 */
public class SmallVideoDetailsActivity extends Activity {

    Handler handler;

    private List<SmallVideoDetailsEntity> videoList = new ArrayList<>();

    private int currentIndex = 0;

    private int primaryReplyId = 0;

    private int parentReplyId = 0;

    // 评论状态(防止评论过快)
    private boolean canReply = true, isFollowing = false;

    private PopupWindow commentPopup;

    // 表情集合
    private List<View> pageViews;
    private int pageCount2;

    private LayoutInflater inflater;
    private int currentPage;
    private int emojiPageSize;// 每页表情数
    StringBuilder textBuilder;
    private ViewPagerAdapter pagerAdapter;
    ArrayList<String> imagePaths;
    ShareGridAdapter commentAdapter;
    private InputPicsAdapter imageAdapter;      // 输入文字页面中添加图片的recycleview适配器
    private ArrayList<Map<String, Object>> imageItems;      // recycleview添加图片的数组
    private List<Map<String, Object>> emojiData;

    String text;
    String[] contentArray;
    private String eventType, certifyName;

    LinearLayoutManager layoutManager;
    private String draftText;
    private String commentText2;
    private String[] emojiCodes;
    /**
     * 自定义Handler（防止内存泄漏）
     */
    static class ActivityHandler extends Handler {

        /**
         * Holds the activity weakly so queued messages do not keep a finished activity in memory.
         * Once it is collected, messages are ignored.
         */
        WeakReference<SmallVideoDetailsActivity> activityRef;

        ActivityHandler(SmallVideoDetailsActivity activity){
            activityRef = new WeakReference<SmallVideoDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            SmallVideoDetailsActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // what 1 empties the picked pictures and refreshes the list. what 2 re-enables
                    // sending after a failed picture reply and tells the user.
                    case 1:
                        activity.imageItems.clear();
                        activity.imageAdapter.notifyDataSetChanged();
                        activity.isReady = true;
                        break;
                    case 2:
                        activity.canReply = true;
                        ToastUtil.getInstance(activity).show("回复图片失败");
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    // 文本校验
    private void checkAndSendComment(String commentText, View holderView, View popuView, String isposted) {
        // The text is checked first. The reply is posted only when the answer has code "200" and a
        // data field; otherwise a tip is shown and the popup stays open.
        OkHttpUtils.get()
                .tag(this)
                .url("http://prod.m.videoapp.example/app/common/antispam")
                .addParams("content", commentText)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This overload receives the exception; the send guard is reset so another
                        // tap can retry.
                        canReply = true;
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Appending "" turns the code into text, and a missing code gives 0, so the
                            // comparison below never sees a null reference.
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                // The guard is restored as soon as the check answers, before the
                                // reply itself is requested.
                                canReply = true;
                                if (JsonUtils.getBoolean(jsonObject, "data")) {
                                    Log.e("videoapp--small", "文本校验成功");
                                    // isposted picks the reply level. "一级" posts a top-level reply
                                    // and "二级" a reply under primaryReplyId and parentReplyId. Any
                                    // other value posts nothing, but the popup still closes.
                                    if (isposted.equals("一级")) {
                                         submitParentReply("1", videoList.get(currentIndex).getId(), holderView);
                                    } else if (isposted.equals("二级")) {
                                         submitChildReply("1", primaryReplyId + "", parentReplyId, videoList.get(currentIndex).getId(), holderView);
                                    }

                                    // 关闭软键盘
                                    if (isKeyboardVisible()) {
                                        refreshSoftInput(SmallVideoDetailsActivity.this, popuView);
                                    }
                                    commentPopup.dismiss();
                                } else {
                                    ToastUtil.getInstance(SmallVideoDetailsActivity.this).show(getResources().getString(R.string.text_check_tip));
                                }
                            } else {
                                canReply = true;
                                ToastUtil.getInstance(SmallVideoDetailsActivity.this).show(getResources().getString(R.string.text_check_tip));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter(int id){
                        super.onAfter(id);
                    }
                });
    }


    /**
     * 弹出评论框
     * @param how 文本 图片 表情
     * @param holderView
     * @param isposted  被回复的类型 （一级回复或二级回复）
     */
    private void showCommentPopup (String how, View holderView, String isposted){
        // Builds a new full-screen popup on each call, rebuilding the picture list, emoji pages
        // and dots. how selects the starting panel ("文本", "图片" or "表情"), and isposted is passed
        // through to the send path.
        inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.comment_popuwindow, null);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        Rect rect = new Rect();
        //取得整个视图部分
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // 创建PopupWindow对象，指定宽度和高度
        commentPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置背景颜色
        commentPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置触摸外环境的时候popupWindow消失
        commentPopup.setOutsideTouchable(true);
        // Focusable with INPUT_METHOD_NEEDED and ADJUST_RESIZE so the keyboard can open over the
        // popup and the layout shrinks above it. Because the popup fills the screen, taps on the
        // blank area are handled by outRela.
        commentPopup.setFocusable(true);
        commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        EditText editText = (EditText) popupView.findViewById(R.id.edit_et);  // editText 输入内容控件
        final TextView sendTv = (TextView) popupView.findViewById(R.id.send_tv);  // textView 发送控件

        ImageView voiceImg = (ImageView) popupView.findViewById(R.id.voice_img); // 语音控件
        ImageView addImg = (ImageView) popupView.findViewById(R.id.add_img);   // 添加控件
        ImageView emojImg = (ImageView) popupView.findViewById(R.id.emoj_img);  // 表情控件
        final RelativeLayout outRela = (RelativeLayout) popupView.findViewById(R.id.re_out); // 点击消失空白部分

        AudioRecorderButton recordButton = (AudioRecorderButton) popupView.findViewById(R.id.recorder_button); // 语音按钮
        popupView.findViewById(R.id.edit_v);
        final RelativeLayout functionRela = (RelativeLayout) popupView.findViewById(R.id.function_re);  // 添加图片或表情父布局包裹
        RelativeLayout emojiRela = (RelativeLayout) popupView.findViewById(R.id.emoji_re);   // 表情父布局

        final LinearLayout includeLl = (LinearLayout) popupView.findViewById(R.id.ll);     // 功能父布局
        final LinearLayout dotll = (LinearLayout) popupView.findViewById(R.id.ll_dot);     // 表情分页圆点父布局

        RecyclerView includeRecy = (RecyclerView) popupView.findViewById(R.id.recy_include);  // 输入文字中添加照片的recyleview控件
        ViewPager emojiVp = (ViewPager) popupView.findViewById(R.id.emoji_vp);

        // 语音按钮默认不显示
        voiceImg.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);

        // 设置横向滑动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        includeRecy.setLayoutManager(linearLayoutManager);
        imageAdapter = new InputPicsAdapter(this, imageItems);
        includeRecy.setAdapter(imageAdapter);
        imageAdapter.setOnPicClickListener(new InputPicsAdapter.OnPicClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // When the permission is missing, it is only requested under code 5, so the tap
                // has to be repeated after it is granted.
                if (ContextCompat.checkSelfPermission(SmallVideoDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SmallVideoDetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                } else {
                    // A position equal to imageItems.size() is the slot after the last picture.
                    // With one picture, tapping it opens the preview under request code 20 and
                    // tapping the next slot shows the one-picture limit. With none, the picker
                    // opens under request code 2.
                    if (imageItems.size() != 0 && position != imageItems.size()) {
                        Intent intent = new Intent();
                        intent.putExtra("path", imageItems);
                        intent.setClass(SmallVideoDetailsActivity.this, LocalSkimBigPicsActivity.class);
                        SmallVideoDetailsActivity.this.startActivityForResult(intent, 20);
                    } else {
                        if (imageItems.size() > 0) {
                            ToastUtil.getInstance(getApplicationContext()).show("仅支持上传一张图片");
                        }else{
                            Intent intent = new Intent(SmallVideoDetailsActivity.this, SelectTupianActivity.class);
                            SmallVideoDetailsActivity.this.startActivityForResult(intent, 2);
                        }
                    }
                }
            }
        });

        // 获取输入表情
        loadIconResources();
        inflater = LayoutInflater.from(this);
        // 表情分页
        pageCount2 = (int) Math.ceil(emojiData.size() * 1.0 / emojiPageSize);
        pageViews = new ArrayList<>();

        for (int i = 0; i < pageCount2; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, emojiVp, false);

            gridView.setAdapter(new GridImageAdapter(this, emojiData, i, emojiPageSize));
            pageViews.add(gridView);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                    // Index into the full emoji list, e.g. page 2 with 20 per page and cell 3
                    // gives 2*20+3 = 43. currentPage must match the visible page, which
                    // onPageSelected keeps up to date.
                    int index = currentPage * emojiPageSize + position;
                    // Each code is a hexadecimal code point; toChars yields two chars for code
                    // points above 0xFFFF. A code that is not valid hex throws
                    // NumberFormatException.
                    String emoji = new String(Character.toChars(Integer.valueOf(emojiCodes[index], 16)));
                    // The box is rebuilt from textBuilder, so the builder must mirror the typed
                    // text. The emoji button copies the current text in before the panel opens,
                    // and the add button and the blank-area tap clear it.
                    textBuilder.append(emoji);
                    editText.setText(textBuilder.toString());
                    editText.setSelection(editText.getText().length());
                }
            });
        }
        pagerAdapter = new ViewPagerAdapter(pageViews);
        emojiVp.setAdapter(pagerAdapter);

        for(int i = 0; i < pageCount2; i++){
            dotll.addView(inflater.inflate(R.layout.dot, null));
        }

        // The first dot starts selected, which needs at least one page, that is a non-empty emoji
        // list.
        dotll.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        emojiVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int pixels){

            }

            @Override
            public void onPageSelected(int position){
                // currentPage still holds the previous page here, so its dot is reset before the
                // field moves to the new position.
                dotll.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                dotll.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state){

            }
        });

        if(how.equals("文本")) {
            // 延迟100ms
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //只有延时才能弹出软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        editText.requestFocus();
                        imm.showSoftInput(editText, 0);

                    }
                }
            }, 100);
        }else if(how.equals("图片")){
            // isFollowing is true whenever the picture or emoji panel is open. The add and emoji
            // buttons use it as a toggle, so every branch that opens or hides the panel must
            // update it.
            isFollowing = true;

            // 设置发布状态
            sendTv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));

            functionRela.setVisibility(View.VISIBLE);    // 显示输入文字中添加图片
            includeLl.setVisibility(View.VISIBLE);       // 显示添加图片父布局
            emojiRela.setVisibility(View.GONE);          // 隐藏表情RelativeLayout

            if (isKeyboardVisible()) { // 键盘是否弹出
                refreshSoftInput(this, popupView);
            }
            // In picture mode the box is emptied and made unfocusable so a post carries a picture
            // and no text; tapping the box makes it focusable again.
            editText.setFocusable(false);
            editText.setText("");
        }else if(how.equals("表情")){
            isFollowing = true;
            functionRela.setVisibility(View.VISIBLE);  // 显示输入文字中添加图片
            emojiRela.setVisibility(View.VISIBLE);     //显示表情RelativeLayout
            includeLl.setVisibility(View.GONE);        // 隐藏添加图片父布局
            if (isKeyboardVisible()) { // 键盘是否弹出
                refreshSoftInput(this, popupView);
            }
        }

        // 添加按钮
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap closes the panel and drops any picked picture, whichever panel was
                // open.
                if (isFollowing) {  // 所有功能都不显示
                    sendTv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    functionRela.setVisibility(View.GONE);  // 隐藏输入文字中添加图片

                    if (imageItems.size() > 0) {
                        imageItems.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                    editText.setFocusable(false);
                    editText.setText("");
                    textBuilder.delete(0,textBuilder.length());
                    isFollowing = false;

                } else { //只有图像
                    if (isKeyboardVisible()) { // 键盘是否弹出
                        refreshSoftInput(SmallVideoDetailsActivity.this, popupView);
                    }
                    functionRela.setVisibility(View.VISIBLE);    // 显示输入文字中添加图片
                    includeLl.setVisibility(View.VISIBLE);       // 显示添加图片父布局
                    emojiRela.setVisibility(View.GONE);          // 隐藏表情RelativeLayout

                    editText.setFocusable(false);
                    editText.setText("");
                    textBuilder.delete(0,textBuilder.length());
                    // 设置发布状态
                    sendTv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                    isFollowing = true;
                }
            }
        });

        // 表情按钮
        emojImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFollowing) {  // 所有功能都不显示
                    sendTv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    functionRela.setVisibility(View.GONE);  // 隐藏输入文字中添加图片
                    if (imageItems.size() > 0) {
                        imageItems.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                    isFollowing = false;
                } else {  // 表情界面
                    if (isKeyboardVisible()) { // 键盘是否弹出
                        refreshSoftInput(SmallVideoDetailsActivity.this, popupView);
                    }
                    functionRela.setVisibility(View.VISIBLE);    // 显示输入文字中添加图片
                    includeLl.setVisibility(View.GONE);       // 隐藏添加图片父布局
                    emojiRela.setVisibility(View.VISIBLE);

                    // 添加文字到刚开始这样方便直接编辑
                    textBuilder.append(editText.getText().toString());
                    isFollowing = true;
                }
            }
        });

        // 文本输入框
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 延迟100ms
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //只有延时才能弹出软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            imm.showSoftInput(editText, 0);
                        }
                    }
                }, 100);
                // 点击editText显示键盘的时候
                if (functionRela.getVisibility()==View.VISIBLE){
                    sendTv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    functionRela.setVisibility(View.GONE);
                    isFollowing = false;
                }
                if(imageItems.size()>0){
                    imageItems.clear();
                    imageAdapter.notifyDataSetChanged();
                }

            }
        });

        // 点击发送
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentText2 = editText.getText().toString();
                // canReply is cleared before any send starts, and every branch that starts nothing
                // sets it back to true, so a second tap while a check or upload is running does
                // nothing.
                if (canReply) { // 防止频繁点击发布
                    canReply = false;

                    // Text takes priority. When the box holds any text, the post goes through the
                    // text check and picked pictures are not sent; a picture is only posted when
                    // the box is empty.
                    if (!commentText2.equals("")) {   // 纯文本发布
                        checkAndSendComment(commentText2, holderView, popupView, isposted);
                    } else {
                        if (isFollowing) {  // 纯图片发布
                            if (imageItems.size() > 0){
                                // Only the first entry is uploaded; the picture click handler
                                // keeps the list at one item.
                                String path = imageItems.get(0).get("img").toString();

                                // 取文件名作为图片名称
                                draftText = path.substring(path.lastIndexOf("/")+1,path.length());

                                FileUtils2.readPictureDegree(path);
                                FileUtils2.getFileSize(new File(path));

                                uploadMedia(draftText, path, "2", holderView, isposted);
                                if (isKeyboardVisible()) {
                                    refreshSoftInput(SmallVideoDetailsActivity.this, popupView);
                                }
                                commentPopup.dismiss();
                            }else{
                                // 没有选择图片
                                canReply = true;
                                ToastUtil.getInstance(getApplicationContext()).show("请选择图片");
                            }
                        } else {
                            canReply = true;
                        }
                    }
                }
            }
        });

        // 输入框监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blue when the box has text, grey when it is empty. The picture panel sets blue
                // itself because the box is empty then.
                if (s.length() > 0) {
                    sendTv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));

                } else if (s.length() == 0) {
                    sendTv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));

                }
            }
        });

        // 空白部分
        outRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing also clears isFollowing and the emoji builder so the next popup
                // starts empty.
                commentPopup.dismiss();
                isFollowing = false;
                //清除缓存
                textBuilder.delete(0,textBuilder.length());
            }
        });
    }

    // 返回上一个页面之前的操作
    private void navigateAfterSkip(String entryPage) {

        // Pops the newest entry from the shared cache even when entryPage is empty. An empty
        // entryPage means no navigation, and the activity stays open.
        List<SmallVideoDetailSkipBean> items = SmallVideoDetailCache.getInstance().getItems();
        if (items.size() > 0) {
            // 移除最后一个
            items.remove(items.size() - 1);
            SmallVideoDetailCache.getInstance().setItems(items);
        }

        if (!entryPage.equals("")) {

            // eventType "1" posts a LabelHolder("1") before leaving.
            if (eventType.equals("1")) {
                EventBus.getDefault().post(new LabelHolder("1"));
            }

            // 回到相应的上一个页面
            if (entryPage.equals("我的小视频")) {
                Intent intent = new Intent();
                intent.setClass(this, MySmallVideoActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
            } else if (entryPage.equals("小视频列表")) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("id", 4);
                startActivity(intent);
            } else if (entryPage.equals("非医护主页")) {

            } else if (entryPage.equals("关注")) {

            } else if (entryPage.equals("我的回复")) {

            } else if (entryPage.equals("回复")) {

            } else if (entryPage.equals("我的收藏")) {

            } else if (entryPage.equals("社区")) {

            } else if (entryPage.equals("患者主页")) {

            }

            // Reached for any non-empty entryPage, including names not listed above.
            finish();
        }
    }
}
