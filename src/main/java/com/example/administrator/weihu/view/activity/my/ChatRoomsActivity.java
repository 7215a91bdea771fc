/*
 * Runs a live-lecture chat room screen. It pages the room's history and header details from an
 * HTTP endpoint into messageList, and appends live text, image and voice messages that arrive
 * through the Hyphenate chat SDK. SDK callbacks become messageHandler messages whose what code
 * selects the kind of message or error. The handler builds the row map, refreshes MessageAdapter2
 * and, for the user's own successful sends, posts the record back to the server. Scroll state
 * (lastScrollFirst, atBottom, isScrolling) decides whether older history preloads, whether the
 * online counter floats, and whether a new message jumps the list or bumps an unread count. The
 * input bar moves between text, emoji, image and voice modes through flags such as isPlusPanelOpen
 * and isVoiceMode, and permission, camera and picker results come back through numeric request
 * codes.
 */
package com.example.administrator.weihu.view.activity.my;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.aliyun.video.common.utils.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.ShareUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.ExpertHomeSkipBean;
import com.example.administrator.weihu.model.bean.PatientHomeSkipBean;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.customview.AudioRecorderButton;
import com.example.administrator.weihu.model.event.AddressHolder;
import com.example.administrator.weihu.model.store.ExpertHomeCache;
import com.example.administrator.weihu.model.store.PatientHomeSkipStore;
import com.example.administrator.weihu.view.adapter.GridImageAdapter;
import com.example.administrator.weihu.view.adapter.InputPicsAdapter2;
import com.example.administrator.weihu.view.adapter.MessageAdapter2;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.adapter.ViewPagerAdapter;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.example.administrator.weihu.view.activity.WHApplication;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.NetUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正在直播聊天室
 */
public class ChatRoomsActivity extends AppCompatActivity implements EMMessageListener {
    /**
     * Expects a UserEntity cached under "userEntity". Later code reads currentUser for sends, role
     * checks, the question entry and own-message detection, so it assumes the field was set here.
     * The message and connection listeners are added before initViews, and the chat-room member
     * listener is added last, once the header views it writes to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_rooms);
        ButterKnife.bind(this);
        helper = new NavigationBarUtil();
        userCache = DataCache.getInstance(this);
        if (userCache.getAsObject("userEntity") != null) {
            currentUser = (UserEntity) userCache.getAsObject("userEntity");
        }
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().addConnectionListener(connectionListener);
        // 初始化控件
        initViews();
        // Subscribes onMessageEvent to AddressHolder events on the main thread. The matching
        // unregister is in onDestroy, so the two calls must stay paired or the bus keeps a
        // reference to a finished activity.
        EventBus.getDefault().register(this);
        // 初始化声音标志
        voicePrefs = getSharedPreferences("voicesflag", Context.MODE_PRIVATE);
        // voicePrefs holds the "isFirst" flag. The voice button reads it and
        // requestRecordPermission writes it, and the flag decides whether a refused recording
        // permission is asked for again or explained through showPermissionTip.
        voicePrefsEditor = voicePrefs.edit();

        // 注册聊天室数据监听,即直播间内人数变化之类
        registerChatRoomListener();
    }

    /**
     * 接收直播间提问信息事件
     *
     * @param msgEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressHolder msgEvent) {
        // 更新未读消息数量
        if (unread_num.getVisibility() == View.GONE) {
            unread_num.setVisibility(View.VISIBLE);
        }
        // The badge shows the server-side count plus the number carried in the event's address
        // string, parsed as an int: unreadMessageCount 3 and an address of "2" give 5. A
        // non-numeric address makes Integer.parseInt throw NumberFormatException.
        // unreadMessageCount itself is not changed, so each event recomputes from the server count
        // instead of adding to the last badge value.
        unread_num.setText("" + (unreadMessageCount + Integer.parseInt(msgEvent.getAddress())));
    }

    /**
     * Called after a page arrives only when isLoadingMore is true. After refreshDelay (500 ms) it
     * closes the pull indicator and picks the tip from currentPage, which already points at the
     * next page. A value of 2 means page 1 was just loaded, so the refresh tip shows; 3 or more
     * means an older page was added, so the load tip shows. showRefreshTip must run first, because
     * it assigns bigImagePopup to the tip window that the following line shows.
     */
    public void showLoadFinished() {
        // 延时结束刷新并提示
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                isLoadingMore = false;
                if (currentPage == 2) {
                    showRefreshTip(getResources().getString(R.string.refresh_accomplish));
                    bigImagePopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (currentPage > 2) {
                    // 加载更多数据
                    showRefreshTip(getResources().getString(R.string.load_accomplish));
                    bigImagePopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, refreshDelay);
    }

    /**
     * Wires the list, room header, input bar and emoji pager, then starts the first history load;
     * onCreate calls it once. roomId comes from the "roomid" intent extra and is used for the SDK
     * conversation, the view record, every history request and every outgoing message.
     */
    private void initViews() {
        titlebar_tv.setText("直播间");
        roomId = getIntent().getStringExtra("roomid");
        Log.e("weihu--room", "roomId:" + roomId);

        // 添加消息监听
        messageListener = this;

        // true lets the SDK create the conversation when none exists, so onMessageReceived always
        // has an object to mark messages as read on.
        conversation = EMClient.getInstance().chatManager().getConversation(roomId, null, true);

        // 记录该用户浏览了直播间
        recordRoomView(roomId);

        // messageList is the only backing list for MessageAdapter2. Each row is a map with the
        // keys time, type, fromid, img, content, mstype, voiceurl and length. The click listeners
        // read a view's tag as an index into this list, so rows must stay in display order.
        messageList.clear();

        // 添加头部
        View roomHeaderView = View.inflate(this, R.layout.chatroom_head_layout, null);

        // The header is inflated detached, and its views are looked up here so each
        // loadChatRecords response can fill the title, lecturer, hospital, online count and
        // countdown.
        topLayout = (RelativeLayout) roomHeaderView.findViewById(R.id.toplayout_re);
        countdownLayout = (LinearLayout) roomHeaderView.findViewById(R.id.countdown_ll);
        onlineLayout = (LinearLayout) roomHeaderView.findViewById(R.id.online_ll);
        onlineNumText = (TextView) roomHeaderView.findViewById(R.id.online_num_one);
        onlineLabelText = (TextView) roomHeaderView.findViewById(R.id.online_tv);
        titleText = (TextView) roomHeaderView.findViewById(R.id.title_tv);
        nameText = (TextView) roomHeaderView.findViewById(R.id.name_tv);
        hospitalText = (TextView) roomHeaderView.findViewById(R.id.hospital_tv);

        dayText = (TextView) roomHeaderView.findViewById(R.id.day_tv);
        hourText = (TextView) roomHeaderView.findViewById(R.id.hour_tv);
        minuteText = (TextView) roomHeaderView.findViewById(R.id.minute_tv);
        secondText = (TextView) roomHeaderView.findViewById(R.id.second_tv);

        // The request completes asynchronously, so chatAdapter and the header, set up just below,
        // exist before its response fills them.
        loadChatRecords(1);

        // The header is added before setAdapter, and its rows count as positions in the ListView.
        // Scroll positions such as lastScrollFirst and the setSelection targets therefore include
        // it.
        listview.getRefreshableView().addHeaderView(roomHeaderView);

        // The adapter gets the four click listeners defined as fields. Each one reads the clicked
        // view's tag as an index into messageList.
        chatAdapter = new MessageAdapter2(messageList, ChatRoomsActivity.this, imageClickListener, senderVoiceListener, receiverVoiceListener, avatarClickListener);
        listview.setAdapter(chatAdapter);

        initPullToRefresh();

        // 初始让输入框不获取焦点,防止一开始就弹出输入法键盘
        edit_et.setFocusable(false);
        edit_et.setHint("发消息");
        // 语音输入
        mAudioRecorderButton.setFinishRecorderCallBack(new AudioRecorderButton.RecordFinishListener() {
            @Override
            public void onRecordFinished(float voiceSeconds, String filePath) {
                // The recorder reports fractional seconds. Truncating and adding one rounds up, so
                // 3.4 s is sent as 4, and an exact 3.0 s is also sent as 4.
                ChatRoomsActivity.this.voiceSeconds = (int) voiceSeconds + 1;
                recordPath = filePath;
                // recordName is the text after the last slash: for "/a/b/rec.amr" it is "rec.amr".
                // A path without a slash yields the whole path, because lastIndexOf returns -1 and
                // the substring starts at 0.
                recordName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                // Voice messages skip the canSend gate. Success reaches messageHandler as code 2
                // and failure as code 17.
                sendVoiceMessage(recordPath, ChatRoomsActivity.this.voiceSeconds, roomId);
            }
        });

        // loadEmojiList must run before the page count is computed, because emojiPageCount is
        // derived from the size of emojiList.
        loadEmojiList();

        inflater = LayoutInflater.from(ChatRoomsActivity.this);
        // With 58 codes and 21 per page, 58 / 21 = 2.76, which is rounded up to 3 pages. Integer
        // division alone would drop the last, partly filled page.
        emojiPageCount = (int) Math.ceil(emojiList.size() * 1.0 / emojiPerPage);
        emojiPages = new ArrayList<View>();
        for (int i = 0; i < emojiPageCount; i++) {
            // Each page is its own GridView. All pages share the whole emojiList, and
            // GridImageAdapter is told the page index and the page size.
            GridView gv = (GridView) inflater.inflate(R.layout.gridview, emoji_vp, false);
            gv.setAdapter(new GridImageAdapter(ChatRoomsActivity.this, emojiList, i, emojiPerPage));
            emojiPages.add(gv);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position counts only within its page, so the global index adds the
                    // page offset: on the second page (currentEmojiPage 1), position 3 gives 1 ×
                    // 21 + 3 = 24. currentEmojiPage is kept up to date by the page listener in
                    // initEmojiDots.
                    int index = currentEmojiPage * emojiPerPage + position;
                    // The code is parsed as base-16 into a Unicode code point, and
                    // Character.toChars turns it into one char or a surrogate pair. The whole
                    // buffer, not only the new character, then replaces the text, so emojiBuffer
                    // must already hold the current input; the emoji button seeds it for that.
                    emojiBuffer.append(new String(Character.toChars(Integer
                            .valueOf(emojiCodes[index], 16))));
                    edit_et.setText(emojiBuffer.toString());
                    // Puts the cursor after the last character, so the text just set ends at the
                    // cursor.
                    edit_et.setSelection(edit_et.getText().length());
                }
            });
        }
        emojiPagerAdapter = new ViewPagerAdapter(emojiPages);
        emoji_vp.setAdapter(emojiPagerAdapter);

        // initEmojiDots needs emojiPageCount and inflater, both set above, and the pager it
        // attaches its listener to.
        initEmojiDots();

        // 控制发送按钮的显示
        edit_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the send button's look follows the text length. Whether anything is sent is
                // decided in onClick by canSend, the text and the chosen images.
                if (s.length() > 0) {
                    send_tv.setBackground(ChatRoomsActivity.this.getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                } else {
                    send_tv.setBackground(ChatRoomsActivity.this.getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                }
            }
        });
    }

    // 初始化下拉刷新
    @TargetApi(Build.VERSION_CODES.M)
    private void initPullToRefresh() {
        // 上下拉刷新
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Only the start of the list is a pull target, so pulling down asks for older history.
        // getLoadingLayoutProxy(true, false) returns the header indicator's labels, and (false,
        // true) returns the footer's.
        ILoadingLayout headLoadingLayout = listview.getLoadingLayoutProxy(true, false);
        headLoadingLayout.setPullLabel("下拉加载");
        headLoadingLayout.setRefreshingLabel("正在载入...");
        headLoadingLayout.setReleaseLabel("松开加载更多");

        ILoadingLayout footLoadingLayout = listview.getLoadingLayoutProxy(false, true);
        footLoadingLayout.setPullLabel("上拉刷新");
        footLoadingLayout.setRefreshingLabel("正在刷新");
        footLoadingLayout.setReleaseLabel("松开刷新");

        // Pull-down is the manual path to older pages. Setting isLoadingMore makes the response
        // call showLoadFinished, which closes the indicator and shows a tip. canLoadMore blocks a
        // second request while one is running; the running request's response then closes the
        // indicator, because isLoadingMore is now true. Once currentPage passes maxPage (for
        // example currentPage 4 with pageCount 3), no request is made and the indicator closes
        // after 500 ms.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多聊天记录
                if (currentPage <= maxPage) {
                    isLoadingMore = true;
                    if (canLoadMore) {
                        canLoadMore = false;
                        loadChatRecords(currentPage);
                    }
                } else {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();
                        }
                    }, refreshDelay);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listview.onRefreshComplete();
                    }
                }, refreshDelay);
            }
        });

        ((ListView) listview.getRefreshableView()).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    // lastScrollFirst is the first visible position recorded by onScroll. Coming
                    // to rest within the first three positions preloads the next older page
                    // quietly: isLoadingMore is false here, so the response restores the position
                    // but shows no tip.
                    case SCROLL_STATE_IDLE:
                        // 停止滚动
                        Log.e("weihu--room", "停止滚动--" + lastScrollFirst);
                        // 预加载更多聊天记录
                        if (lastScrollFirst < 3) {
                            if (currentPage <= maxPage) {
                                isLoadingMore = false;
                                if (canLoadMore) {
                                    canLoadMore = false;
                                    loadChatRecords(currentPage);
                                }
                            } else {
                                Log.e("weihu--room", "不可预加载更多数据" + currentPage + "--" + maxPage);
                            }
                        }

                        isScrolling = false;
                        // Coming to rest on the last row counts as having read everything.
                        // atBottom becomes false, so later received messages jump the list, and
                        // the floating unread box is hidden and its count reset to 0.
                        if (((ListView) listview.getRefreshableView()).getLastVisiblePosition() == ((ListView) listview.getRefreshableView()).getCount() - 1) {
                            Log.e("weihu--room", "滚动到了底部");
                            atBottom = false;
                            if (unread_msg_ll.getVisibility() == View.VISIBLE) {
                                unread_msg_ll.setVisibility(View.GONE);
                            }
                            unreadCount = 0;
                            unread_chat_num.setText("" + unreadCount);
                        }
                        if (((ListView) listview.getRefreshableView()).getFirstVisiblePosition() == 0) {
                            Log.e("weihu--room", "滚动到了顶部");
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // 手指触摸滚动
                        isScrolling = true;
                        break;
                    case SCROLL_STATE_FLING:
                        // 带惯性滑动，快速滑动
                        isScrolling = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // onScroll acts only after a touch or fling has set isScrolling, so scroll events
                // caused by layout or setSelection are ignored. The floating online counter
                // applies only to live (1) or finished (2) rooms. It fades in once the first
                // visible position is above 1 and fades out near the top. The animations start
                // only on a visibility change, so repeated events don't restart them.
                if (isScrolling) {
                    if (roomStatus == 1 || roomStatus == 2) {
                        // 直播中或直播结束
                        if (roomStatus == 1) {
                            online_main_tv.setText("在线人数");
                        } else {
                            online_main_tv.setText("观看人数");
                        }
                        online_num.setText("" + onlineNumber);
                        if (i > 1) {
                            if (onlinenum_ll.getVisibility() == View.GONE) {
                                ObjectAnimator.ofFloat(onlinenum_ll, "alpha", 0.0f, 1.0f).setDuration(1000).start();
                            }
                            onlinenum_ll.setVisibility(View.VISIBLE);
                        } else {
                            if (onlinenum_ll.getVisibility() == View.VISIBLE) {
                                ObjectAnimator.ofFloat(onlinenum_ll, "alpha", 1.0f, 0.0f).setDuration(1000).start();
                            }
                            onlinenum_ll.setVisibility(View.GONE);
                        }
                        // Any movement while scrolling, up or down, sets atBottom to true, meaning
                        // the user has moved away from the newest row. messageHandler then counts
                        // received messages in the floating box instead of jumping. It becomes
                        // false again only when scrolling stops on the last row or after page 1
                        // loads.
                        if (i < lastScrollFirst) {
                            // 上滚
                            if (atBottom == false) {
                                atBottom = true;
                            }
                        } else if (i > lastScrollFirst) {
                            // 下滚
                            if (atBottom == false) {
                                atBottom = true;
                            }
                        }
                        // Saved for the preload check on idle and for restoring the position after
                        // older rows are prepended.
                        lastScrollFirst = i;
                    }
                }
            }
        });
    }

    /**
     * One ButterKnife handler for the title bar, input bar and floating boxes, switching on view
     * id. The add and emoji buttons share isPlusPanelOpen: true means the function panel is hidden
     * and the next tap opens it, false means it is shown and the next tap hides it. Tapping the
     * text field sets it back to true.
     */
    @OnClick({R.id.back_img, R.id.move_ll, R.id.share_tv, R.id.add_img, R.id.emoj_img, R.id.edit_et, R.id.send_tv, R.id.problem_ll, R.id.voice_img, R.id.unread_msg_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            // The share panel opens only after the server confirms that the room still exists; see
            // checkRoomExists.
            case R.id.share_tv:
                // 分享
                checkRoomExists(roomId);
                break;
            case R.id.add_img:
                if (isPlusPanelOpen) {
                    function_re.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                    emoji_re.setVisibility(View.GONE);

                    // Rebuilds the horizontal image strip each time the image panel opens, bound
                    // to selectedImageMaps.
                    initImageList();
                    // 隐藏键盘
                    if (isKeyboardShown()) {
                        hideKeyboard();
                    }
                    // 让输入框不获取焦点,防止一开始就弹出输入法键盘
                    edit_et.setFocusable(false);
                    // Text and image are alternative inputs, and send_tv sends text whenever any
                    // is present. The text is cleared here so that a chosen image can be sent.
                    edit_et.setText("");
                    isPlusPanelOpen = false;
                } else {
                    function_re.setVisibility(View.GONE);
                    // Closing the panel drops any chosen image, so a later send with empty text
                    // finds no image and shows the prompt toast instead.
                    if (selectedImageMaps.size() > 0) {
                        selectedImageMaps.clear();
                    }
                    isPlusPanelOpen = true;
                }
                break;
            case R.id.emoj_img:
                if (isPlusPanelOpen) {
                    function_re.setVisibility(View.VISIBLE);
                    emoji_re.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                    // 隐藏键盘
                    if (isKeyboardShown()) {
                        hideKeyboard();
                    }
                    // emojiBuffer is seeded with the current text so emoji taps append to it. It
                    // is emptied when the panel closes or the text field is tapped; otherwise the
                    // old text would be appended again the next time the panel opens.
                    emojiBuffer.append(edit_et.getText().toString());
                    isPlusPanelOpen = false;
                } else {
                    function_re.setVisibility(View.GONE);
                    emojiBuffer.delete(0, emojiBuffer.length());
                    isPlusPanelOpen = true;
                }
                break;
            case R.id.voice_img:
                if (isVoiceMode) {
                    // isFirstRecord is read just before requestRecordPermission, which uses it to
                    // tell a first request from a repeat. From API 23 permissions are granted at
                    // run time, so they are checked first; below that, install-time grants let the
                    // recorder show directly.
                    isFirstRecord = voicePrefs.getBoolean("isFirst", true);
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestRecordPermission();
                    } else {
                        // 语音输入模式
                        mAudioRecorderButton.setVisibility(View.VISIBLE);
                        edit_v.setVisibility(View.GONE);
                        // isVoiceMode true means the text input is showing and the next tap
                        // switches to the recorder. The icon shows the mode the next tap switches
                        // to.
                        isVoiceMode = false;
                        voice_img.setImageResource(R.mipmap.keyboardswitch);
                    }
                } else {
                    // 文字输入模式
                    mAudioRecorderButton.setVisibility(View.GONE);
                    edit_v.setVisibility(View.VISIBLE);
                    isVoiceMode = true;
                    voice_img.setImageResource(R.mipmap.voicetube);
                }
                break;
            case R.id.problem_ll:
                // roomStatus comes from the last loaded page: 0 not started, 1 live, 2 ended. Only
                // a live room opens the question screen.
                if (roomStatus == 0) {
                    // 直播未开始
                    ToastUtil.getInstance(this).show("讲堂尚未开始，无法提问");
                } else if (roomStatus == 1) {
                    // 直播中
                    if (!currentUser.getImid().equals("") && !helperImId.equals("")) {
                        // Both IM ids must be non-empty: the user's own, and helperImId, which
                        // stays "" when roomDetail has no helperImId key. The badge text is handed
                        // over as unreadnum and then cleared here, because the question screen is
                        // where those messages are read.
                        Intent toUnreadMessage = new Intent(ChatRoomsActivity.this, IMStateActivity.class);
                        toUnreadMessage.putExtra("from", "聊天室");
                        toUnreadMessage.putExtra("fromname", currentUser.getUserName());
                        toUnreadMessage.putExtra("fromimg", currentUser.getUserImg());
                        toUnreadMessage.putExtra("toname", assistantName);
                        toUnreadMessage.putExtra("toimg", assistantIcon);
                        toUnreadMessage.putExtra("tochatid", helperImId);
                        toUnreadMessage.putExtra("mechatid", currentUser.getImid());
                        toUnreadMessage.putExtra("unreadnum", unread_num.getText().toString());
                        startActivity(toUnreadMessage);
                        if (unread_num.getVisibility() == View.VISIBLE) {
                            // 进入提问界面后清理未读消息数量
                            unread_num.setVisibility(View.GONE);
                            unreadMessageCount = 0;
                            unread_num.setText("");
                        }
                    }
                } else if (roomStatus == 2) {
                    // 直播结束
                    ToastUtil.getInstance(this).show("讲堂已结束，无法提问");
                }
                break;
            case R.id.edit_et:
                // Focus was turned off so the keyboard stays closed at start; turning both focus
                // modes back on and requesting focus is what lets showSoftInput open it. Opening
                // the keyboard also hides any panel, empties emojiBuffer, drops chosen images and
                // resets isPlusPanelOpen, so the next panel tap opens a panel.
                edit_et.setFocusable(true);
                edit_et.setFocusableInTouchMode(true);
                edit_et.requestFocus();
                // 打开键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit_et, 0);
                // 隐藏addimg和emojimg板块
                function_re.setVisibility(View.GONE);
                emojiBuffer.delete(0, emojiBuffer.length());
                selectedImageMaps.clear();
                isPlusPanelOpen = true;
                break;
            case R.id.send_tv:
                inputText = edit_et.getText().toString();
                // canSend stays false from here until messageHandler handles a successful text
                // send (case 0), image send (case 1) or failed send (case 15 or 16), or until a
                // branch below sends nothing.
                // Taps in between are ignored.
                if (canSend) {
                    canSend = false;
                    // Text takes precedence: when both text and an image are present, only the
                    // text is sent and the image stays selected.
                    if (!inputText.equals("")) {
                        // 发送文本
                        if (!roomId.equals("")) {
                            sendTextMessage(roomId, inputText);
                        } else {
                            canSend = true;
                        }
                    } else {
                        // Only the first chosen image is sent; the image strip refuses to add a
                        // second one.
                        if (selectedImageMaps.size() > 0) {
                            String imagePath = selectedImageMaps.get(0).get("img").toString();
                            FileUtils2.readPictureDegree(imagePath);
                            FileUtils2.getFileSize(new File(imagePath));
                            sendImageMessage(imagePath);
                        } else {
                            ToastUtil.getInstance(getApplicationContext()).show("请输入回复内容");
                            canSend = true;
                        }
                    }
                }
                break;
            // move_ll scrolls smoothly back to the first position, where the room header sits.
            case R.id.move_ll:
                ((ListView) listview.getRefreshableView()).smoothScrollToPosition(0);
                break;
            // The unread box resets unreadCount and jumps to the last row, which is adapter count
            // minus one.
            case R.id.unread_msg_ll:
                // 点击有未读的浮动框
                unreadCount = 0;
                unread_chat_num.setText("" + unreadCount);
                if (unread_msg_ll.getVisibility() == View.VISIBLE) {
                    unread_msg_ll.setVisibility(View.GONE);
                }
                ((ListView) listview.getRefreshableView()).setSelection(chatAdapter.getCount() - 1);
                break;
        }
    }

    /**
     * 获取聊天记录
     *
     * @param page
     */
    private void loadChatRecords(final int page) {
        // Fetches one page of room history together with the room's detail block. Page 1 fills
        // messageList in the order received and jumps to the end; a higher page is prepended as
        // older history. Every successful response also refreshes the header, roomStatus, the
        // role-based input area and the countdown, so each load-more re-reads the room state.
        // currentPage, maxPage and canLoadMore together throttle the requests made by pull-down
        // and scroll preload.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.service.example/app/room/roomChatRecordList")
                .addParams("page", "" + page)
                .addParams("roomId", roomId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                // On a failed request the gate reopens and the indicator closes, but currentPage
                // is unchanged, so the next pull or preload asks for the same page again.
                isLoadingMore = false;
                listview.onRefreshComplete();
                canLoadMore = true;
            }

            @Override
            public void onBefore(Request request, int requestCode) {
                super.onBefore(request, requestCode);
            }

            @Override
            public void onAfter(int current) {
                super.onAfter(current);
            }

            @Override
            public void onResponse(String response, int requestCode) {
                // 返回从服务器加载的数据
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    Log.e("weihu--room", response.toString());
                    String code = "" + JsonUtils.getInt(obj, "code");
                    JsonUtils.getString(obj, "message");
                    // The gate reopens for any response that parses, whatever its code, so a later
                    // pull or preload can try again.
                    canLoadMore = true;
                    if (code.equals("200")) {
                        // currentPage becomes the next page to request, so after page 1 it is 2.
                        // maxPage is the server's page count: with pageCount 3, requests stop once
                        // currentPage reaches 4.
                        JSONObject data = JsonUtils.getJSONObject(obj, "data");
                        // 设置下一次加载的页码
                        currentPage = page + 1;
                        // 获取聊天记录的最大页码
                        maxPage = data.getInt("pageCount");

                        titleText.setText(data.getJSONObject("roomDetail").getString("title"));

                        // Maps jobTitle values 1 to 5 to the title shown after the lecturer's
                        // name. Any other value keeps the previous jobTitle, which starts as an
                        // empty string.
                        if (data.getJSONObject("roomDetail").getInt("jobTitle") == 1) {
                            jobTitle = "主任护师";
                        } else if (data.getJSONObject("roomDetail").getInt("jobTitle") == 2) {
                            jobTitle = "副主任护师";
                        } else if (data.getJSONObject("roomDetail").getInt("jobTitle") == 3) {
                            jobTitle = "主管护师";
                        } else if (data.getJSONObject("roomDetail").getInt("jobTitle") == 4) {
                            jobTitle = "护师";
                        } else if (data.getJSONObject("roomDetail").getInt("jobTitle") == 5) {
                            jobTitle = "护士";
                        }

                        // These values drive later checks. assistantId and lecturerId choose the
                        // input area below and the avatar targets. helperImId is required by the
                        // question button. numbers seeds onlineNumber, which member join and exit
                        // events then adjust while the room is live.
                        roomStatus = data.getJSONObject("roomDetail").getInt("status");
                        assistantIcon = data.getJSONObject("roomDetail").getString("assistantIcon");
                        assistantName = data.getJSONObject("roomDetail").getString("assistantName");
                        assistantImId = data.getJSONObject("roomDetail").getString("assistantImId");
                        if (data.getJSONObject("roomDetail").has("helperImId")) {
                            helperImId = data.getJSONObject("roomDetail").getString("helperImId");
                        }
                        assistantId = data.getJSONObject("roomDetail").getInt("assistantId");
                        lecturerId = data.getJSONObject("roomDetail").getInt("lecturerId");
                        onlineNumber = data.getJSONObject("roomDetail").getInt("numbers");

                        // 未读消息数量
                        unreadMessageCount = data.getJSONObject("roomDetail").getInt("messageCount");

                        // The lecturer and the assistant get the reply input. Everyone else gets
                        // the question entry with the unread badge, and the text input is hidden
                        // for them.
                        if (currentUser.getUserId() == assistantId || currentUser.getUserId() == lecturerId) {
                            // 主播回复界面
                            problem_ll.setVisibility(View.GONE);
                            input_include.setVisibility(View.VISIBLE);
                        } else {
                            // 一般用户提问界面
                            problem_ll.setVisibility(View.VISIBLE);

                            if (unreadMessageCount > 0) {
                                unread_num.setVisibility(View.VISIBLE);
                            } else {
                                unread_num.setVisibility(View.GONE);
                            }
                            unread_num.setText("" + unreadMessageCount);

                            input_include.setVisibility(View.GONE);
                        }

                        // onMemberJoined and onMemberExited later set this text from onlineNumber.
                        onlineNumText.setText("" + data.getJSONObject("roomDetail").getInt("numbers"));
                        // Status 0 hides the online count; 1 labels it as online users and 2 as
                        // viewers.
                        if (roomStatus == 0) {
                            onlineLayout.setVisibility(View.GONE);
                        } else if (roomStatus == 1) {
                            onlineLayout.setVisibility(View.VISIBLE);
                            onlineLabelText.setText("在线人数");
                        } else if (roomStatus == 2) {
                            onlineLayout.setVisibility(View.VISIBLE);
                            onlineLabelText.setText("观看人数");
                        }

                        nameText.setText(data.getJSONObject("roomDetail").getString("lecturer") + "," + jobTitle);

                        hospitalText.setText(data.getJSONObject("roomDetail").getString("hospital") + "," + data.getJSONObject("roomDetail").getString("clinic"));

                        // The countdown applies only while the room has not started, and the timer
                        // runs only while the start time is still ahead. If status is 0 but the
                        // start time has passed, the countdown panel stays visible and no timer
                        // starts.
                        if (data.getJSONObject("roomDetail").getInt("status") == 0) {
                            // 未开始直播
                            countdownLayout.setVisibility(View.VISIBLE);

                            long currentMillis = System.currentTimeMillis();
                            long startMillis = data.getJSONObject("roomDetail").getLong("startTime");
                            // startTime is compared with System.currentTimeMillis, so it is read
                            // as epoch milliseconds.
                            if (currentMillis < startMillis) {
                                // 当前时间小于讲堂开始时间
                                countdownDays = (startMillis - currentMillis) / (24 * 60 * 60 * 1000);
                                // Worked example for a gap of 90,061,000 ms: days = 90,061,000 /
                                // 86,400,000 = 1; hours = (90,061,000 % 86,400,000) / 3,600,000 = 1;
                                // minutes = (90,061,000 % 3,600,000) / 60,000 = 1; seconds = 1.
                                countdownHours = (startMillis - currentMillis) % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                                countdownMinutes = (startMillis - currentMillis) % (60 * 60 * 1000) / (60 * 1000);
                                // Seconds take the gap modulo one hour and then modulo one minute.
                                // Because 3,600,000 is a multiple of 60,000, this equals the gap
                                // modulo 60,000 divided by 1,000.
                                countdownSeconds = (startMillis - currentMillis) % (60 * 60 * 1000) % (60 * 1000) / 1000;

                                dayText.setText("" + countdownDays);
                                // Hours, minutes and seconds are zero-padded to two digits; days
                                // are shown without padding.
                                if (countdownHours < 10) {
                                    hourText.setText("0" + countdownHours);
                                } else {
                                    hourText.setText("" + countdownHours);
                                }
                                if (countdownMinutes < 10) {
                                    minuteText.setText("0" + countdownMinutes);
                                } else {
                                    minuteText.setText("" + countdownMinutes);
                                }
                                if (countdownSeconds < 10) {
                                    secondText.setText("0" + countdownSeconds);
                                } else {
                                    secondText.setText("" + countdownSeconds);
                                }
                                countdownMillis = (startMillis - currentMillis);

                                // Every page load reaches this code again while the room has not
                                // started, so the previous timer is cancelled first. Otherwise
                                // several timers would write to the same four TextViews.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                // Ticks every 1000 ms with the time remaining and formats it the
                                // same way as the first display above.
                                countDownTimer = new CountDownTimer(countdownMillis, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        Long leftDays = millisUntilFinished / (24 * 60 * 60 * 1000);

                                        Long leftHours = millisUntilFinished % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);

                                        Long leftMinutes = millisUntilFinished % (60 * 60 * 1000) / (60 * 1000);

                                        Long leftSeconds = millisUntilFinished % (60 * 60 * 1000) % (60 * 1000) / 1000;

                                        dayText.setText("" + leftDays);
                                        if (leftHours < 10) {
                                            hourText.setText("0" + leftHours);
                                        } else {
                                            hourText.setText("" + leftHours);
                                        }
                                        if (leftMinutes < 10) {
                                            minuteText.setText("0" + leftMinutes);
                                        } else {
                                            minuteText.setText("" + leftMinutes);
                                        }
                                        if (leftSeconds < 10) {
                                            secondText.setText("0" + leftSeconds);
                                        } else {
                                            secondText.setText("" + leftSeconds);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // When the start time is reached, the history is cleared
                                        // and page 1 is loaded again. That reload re-reads
                                        // roomStatus and the header for the room that has now
                                        // started.
                                        countdownLayout.setVisibility(View.GONE);
                                        // 加载聊天记录
                                        messageList.clear();
                                        chatAdapter.notifyDataSetChanged();
                                        loadChatRecords(1);
                                    }
                                };
                                countDownTimer.start();
                            }
                        } else {
                            // 已开始直播或已结束
                            countdownLayout.setVisibility(View.GONE);
                        }

                        // An empty list adds no rows, but the header, status and scroll handling
                        // below still run.
                        int pageSize = data.getJSONArray("list").length();
                        if (pageSize > 0) {
                            // Page 1 appends rows in the order received, and the list is then
                            // scrolled to its last row below.
                            if (page == 1) {
                                for (int i = 0; i < pageSize; i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    // chatTime is a string of epoch milliseconds, parsed to a long
                                    // and formatted by the SDK's DateUtils.getTimestampString. A
                                    // non-numeric value throws NumberFormatException.
                                    map.put("time", DateUtils.getTimestampString(new Date(Long.parseLong(data.getJSONArray("list").getJSONObject(i).getString("chatTime")))));

                                    // A row is marked "send" when the sender's IM id equals the
                                    // current user's; the type value separates the user's own rows
                                    // from others'.
                                    if (data.getJSONArray("list").getJSONObject(i).getString("fromUserIm").equals(currentUser.getImid())) {
                                        // from me
                                        map.put("type", "send");
                                    } else {
                                        // from others
                                        map.put("type", "receive");
                                    }
                                    map.put("fromid", "" + data.getJSONArray("list").getJSONObject(i).getInt("fromUserId"));
                                    map.put("img", data.getJSONArray("list").getJSONObject(i).getString("fromUserIcon"));

                                    // Type 1 (text) keeps the text in content. Type 2 (image)
                                    // stores the image URL in mstype, which imageClickListener
                                    // later loads. Type 3 (voice) stores its URL in voiceurl and
                                    // its seconds in length. A row of any other type gets no
                                    // content, mstype, voiceurl or length keys.
                                    if (data.getJSONArray("list").getJSONObject(i).getInt("type") == 1) {
                                        // 1:文本消息
                                        map.put("content", data.getJSONArray("list").getJSONObject(i).getString("msg"));
                                        map.put("mstype", "txt");
                                        map.put("voiceurl", "");
                                        map.put("length", "");
                                    } else if (data.getJSONArray("list").getJSONObject(i).getInt("type") == 2) {
                                        // 2:上传图片
                                        map.put("content", "");
                                        map.put("mstype", data.getJSONArray("list").getJSONObject(i).getString("msg"));
                                        map.put("voiceurl", "");
                                        map.put("length", "");
                                    } else if (data.getJSONArray("list").getJSONObject(i).getInt("type") == 3) {
                                        // 3:语音消息
                                        map.put("content", "");
                                        map.put("mstype", "voice");
                                        map.put("voiceurl", data.getJSONArray("list").getJSONObject(i).getString("msg"));
                                        map.put("length", "" + data.getJSONArray("list").getJSONObject(i).getInt("seconds"));
                                    }

                                    messageList.add(map);
                                }
                            } else if (page > 1) {
                                // Older pages are walked from last to first, and each row is
                                // inserted at index 0, which keeps the page in its received order
                                // above the existing rows. For a page [a, b, c], c goes in first,
                                // then b before it, then a, giving [a, b, c, old rows].
                                for (int i = pageSize - 1; i >= 0; i--) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("time", DateUtils.getTimestampString(new Date(Long.parseLong(data.getJSONArray("list").getJSONObject(i).getString("chatTime")))));

                                    if (data.getJSONArray("list").getJSONObject(i).getString("fromUserIm").equals(currentUser.getImid())) {
                                        // from me
                                        map.put("type", "send");
                                    } else {
                                        // from others
                                        map.put("type", "receive");
                                    }
                                    map.put("fromid", "" + data.getJSONArray("list").getJSONObject(i).getInt("fromUserId"));
                                    map.put("img", data.getJSONArray("list").getJSONObject(i).getString("fromUserIcon"));

                                    if (data.getJSONArray("list").getJSONObject(i).getInt("type") == 1) {
                                        // 1:文本消息
                                        map.put("content", data.getJSONArray("list").getJSONObject(i).getString("msg"));
                                        map.put("mstype", "txt");
                                        map.put("voiceurl", "");
                                        map.put("length", "");
                                    } else if (data.getJSONArray("list").getJSONObject(i).getInt("type") == 2) {
                                        // 2:上传图片
                                        map.put("content", "");
                                        map.put("mstype", data.getJSONArray("list").getJSONObject(i).getString("msg"));
                                        map.put("voiceurl", "");
                                        map.put("length", "");
                                    } else if (data.getJSONArray("list").getJSONObject(i).getInt("type") == 3) {
                                        // 3:语音消息
                                        map.put("content", "");
                                        map.put("mstype", "voice");
                                        map.put("voiceurl", data.getJSONArray("list").getJSONObject(i).getString("msg"));
                                        map.put("length", "" + data.getJSONArray("list").getJSONObject(i).getInt("seconds"));
                                    }

                                    messageList.add(0, map);
                                }
                            }
                        }

                        // After page 1 the list jumps to its last row and atBottom is cleared, so
                        // received messages keep the list scrolled down.
                        chatAdapter.notifyDataSetChanged();
                        if (page == 1) {
                            // 初始列表滚动到最底部
                            if (chatAdapter.getCount() > 1) {
                                ((ListView) listview.getRefreshableView()).setSelection(chatAdapter.getCount() - 1);
                                atBottom = false;
                            }
                        } else if (page > 1) {
                            // After prepending, the rows that were visible sit pageSize positions
                            // lower, so selecting pageSize + lastScrollFirst keeps the view near
                            // where it was. With 20 new rows and lastScrollFirst 2, position 22 is
                            // selected. The jump is skipped when that position would be past the
                            // end.
                            if (chatAdapter.getCount() > 1) {
                                if (chatAdapter.getCount() > (lastScrollFirst + pageSize)) {
                                    ((ListView) listview.getRefreshableView()).setSelection(pageSize + lastScrollFirst);
                                }
                            }
                        }

                        // Only pull-down sets isLoadingMore, so only a pull shows the finish tip
                        // and closes the indicator; scroll preloads stay quiet.
                        if (isLoadingMore) {
                            showLoadFinished();
                        }
                        if (nodata_re.getVisibility() == View.VISIBLE) {
                            nodata_re.setVisibility(View.GONE);
                        }
                    } else if (code.equals("40004")) {
                        // Code 40004 shows the empty-state panel, and any other non-200 code hides
                        // it. Neither path changes currentPage or the room state.
                        isLoadingMore = false;
                        if (nodata_re.getVisibility() == View.GONE) {
                            nodata_re.setVisibility(View.VISIBLE);
                        }
                    } else {
                        isLoadingMore = false;
                        if (nodata_re.getVisibility() == View.VISIBLE) {
                            nodata_re.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查直播间是否存在
     */
    private void checkRoomExists(String roomId) {
        // Asks the server whether roomId still exists. The share popup opens only when code is 200
        // and data is true; a false data or any other code shows the same toast, and a failed
        // request shows nothing. showSharePopup builds a new popup each time, which is then shown
        // centred at share_tv.
        OkHttpUtils.get()
                .tag(this)
                .url("https://prod.m.service.example/app/common/checkRoomExist")
                .addParams("roomId", roomId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
            }

            @Override
            public void onBefore(Request request, int requestCode) {
                super.onBefore(request, requestCode);
            }

            @Override
            public void onAfter(int current) {
                super.onAfter(current);
            }

            @Override
            public void onResponse(String response, int requestCode) {
                // 返回从服务器加载的数据
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(obj, "code");
                    JsonUtils.getString(obj, "message");
                    if (code.equals("200")) {
                        // data字段判断是否存在
                        if (Boolean.valueOf(JsonUtils.getBoolean(obj, "data"))) {
                            showSharePopup();
                            sharePopup.showAtLocation(share_tv, Gravity.CENTER, 0, 0);
                        } else {
                            ToastUtil.getInstance(WHApplication.getInstance()).show("直播间不存在");
                        }
                    } else {
                        ToastUtil.getInstance(WHApplication.getInstance()).show("直播间不存在");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 记录直播间的浏览量
     *
     * @param roomId
     */
    private void recordRoomView(String roomId) {
        // Posts one view of the room each time initViews runs. The response is parsed but has no
        // effect on the screen.
        OkHttpUtils.post()
                .tag(this)
                .url("https://prod.m.service.example/app/room/addView")
                .addParams("roomId", roomId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
            }

            @Override
            public void onBefore(Request request, int requestCode) {
                super.onBefore(request, requestCode);
            }

            @Override
            public void onAfter(int current) {
                super.onAfter(current);
            }

            @Override
            public void onResponse(String response, int requestCode) {
                // 返回从服务器加载的数据
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(obj, "code");
                    JsonUtils.getString(obj, "message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 上传聊天记录
     *
     * @param from_user_im
     * @param msg
     * @param type
     * @param chat_time
     * @param seconds
     * @param msg_id
     */
    private void uploadChatRecord(String from_user_im, String msg, int type, String chat_time, int seconds, String msg_id) {
        // Posts one sent message to the room's history so that later page loads include it.
        // messageHandler calls it only for the user's own successful sends, with type 1 text, 2
        // image or 3 voice, chatTime as the SDK message time in milliseconds, seconds 0 except for
        // voice, and the SDK message id. The response does not change the screen.
        OkHttpUtils.post()
                .tag(this)
                .url("https://prod.m.service.example/app/room/addRoomChatRecord")
                .addParams("roomId", roomId)
                .addParams("fromUserIm", from_user_im)
                .addParams("msg", msg)
                .addParams("type", "" + type)
                .addParams("chatTime", chat_time)
                .addParams("seconds", "" + seconds)
                .addParams("msgId", msg_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
            }

            @Override
            public void onBefore(Request request, int requestCode) {
                super.onBefore(request, requestCode);
            }

            @Override
            public void onAfter(int current) {
                super.onAfter(current);
            }

            @Override
            public void onResponse(String response, int requestCode) {
                // 返回从服务器加载的数据
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    String code = "" + JsonUtils.getInt(obj, "code");
                    JsonUtils.getString(obj, "message");
                    if (code.equals("200")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Tapping the strip needs storage read permission. If it is missing, the tap requests it with
     * code 5, and onRequestPermissionsResult opens the album picker on grant. A position equal to
     * the list size is treated as the add slot: with nothing chosen it opens the camera or album
     * popup, otherwise it refuses, because only one image is allowed. Any other position opens the
     * preview with request code 20, and its result replaces selectedImageMaps.
     */
    private void initImageList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ChatRoomsActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_include.setLayoutManager(layoutManager);
        imageListAdapter = new InputPicsAdapter2(this, selectedImageMaps);
        recy_include.setAdapter(imageListAdapter);
        imageListAdapter.setOnItemClickListener(new InputPicsAdapter2.OnPicClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ContextCompat.checkSelfPermission(ChatRoomsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ChatRoomsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                } else {
                    // 跳转查看大图界面
                    if (selectedImageMaps.size() == 0 || position == selectedImageMaps.size()) {
                        if (selectedImageMaps.size() > 0) {
                            ToastUtil.getInstance(getApplicationContext()).show("仅支持上传一张图片");
                        } else {
                            showCameraPopup();
                        }
                    } else {
                        Intent skim_pic = new Intent();
                        skim_pic.putExtra("path", selectedImageMaps);
                        skim_pic.setClass(ChatRoomsActivity.this, LocalSkimBigPicsActivity.class);
                        startActivityForResult(skim_pic, 20);
                    }
                }
            }
        });
    }

    /**
     * Shows a bottom sheet offering camera, album or cancel, and dims the activity window to 50
     * percent alpha. The dismiss listener restores alpha 1, so every exit path goes through
     * dismiss to undo the dimming.
     */
    private void showCameraPopup() {
        // 一个自定义的布局，作为显示的内容
        View cpcontentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera = (TextView) cpcontentView.findViewById(R.id.btn_camera);
        TextView btn_photo = (TextView) cpcontentView.findViewById(R.id.btn_photo);
        TextView btn_cancel = (TextView) cpcontentView.findViewById(R.id.btn_cancel);

        cameraPopup = new PopupWindow(cpcontentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景（例如：你的PopupWindow有背景色或者直接给一张背景图，这些会直接消失）
        cameraPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // 设置允许在外点击消失
        cameraPopup.setOutsideTouchable(true);

        View rootView = LayoutInflater.from(ChatRoomsActivity.this).inflate(R.layout.activity_release_toipc, null);
        // 这里是位置显示方式,在屏幕的底部
        cameraPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        //获取当前activity的布局
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //透明度
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        cameraPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        btn_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 拍照
                if (ContextCompat.checkSelfPermission(ChatRoomsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // A missing camera permission is requested with code 15; the grant branch in
                    // onRequestPermissionsResult repeats this capture setup and then dismisses
                    // this popup. The photo file is named from FileNameUtil's prefix plus the
                    // fixed IMAGE_FILE_NAME under imageDir, and is kept in cameraFile for the
                    // CAMERA_REQUEST_CODE result.
                    ActivityCompat.requestPermissions(ChatRoomsActivity.this, new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    //链接到相机
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraFile = new File(imageDir, FileNameUtil.getFileNamePrefix() + IMAGE_FILE_NAME);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        Uri photoUri = FileProvider.getUriForFile(ChatRoomsActivity.this, "com.example.administrator.weihu.fileprovider", cameraFile);
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    }
                    //跳转到调用系统相机
                    startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                    cameraPopup.dismiss();
                }
            }
        });
        // The album picker returns with request code 2 and result RESULT_SELECTED, which
        // onActivityResult turns into image maps.
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //相册选取
                Intent i = new Intent(ChatRoomsActivity.this, SelectTupianActivity.class);
                startActivityForResult(i, 2);
                cameraPopup.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraPopup.dismiss();
            }
        });
    }

    /**
     * If all three audioPermissions are granted, it switches straight to voice mode. When one is
     * missing, a first attempt simply requests all three with code 1000. On a repeat attempt,
     * shouldShowRequestPermissionRationale returning false is taken to mean the system no longer
     * prompts, so showPermissionTip points the user to settings; returning true requests again.
     * Either way isFirst is then saved as false.
     */
    private void requestRecordPermission() {
        boolean ifGranted = true;
        String deniedPermission = null;
        //遍历每个权限，找出第一个被拒绝的权限
        for (String permission : audioPermissions) {
            // The loop stops at the first denied
            // permission, and only that one is used in the rationale check below.
            if (ContextCompat.checkSelfPermission(this, permission)
                    == PackageManager.PERMISSION_DENIED) {
                //未授权
                ifGranted = false;
                deniedPermission = permission;
                break;
            }
        }
        if (!ifGranted) {
            if (!isFirstRecord) {
                //是否授权并且没有选择过不在提醒
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermission)) {
                    //权限不再响应提示,自定义方式提示用户
                    showPermissionTip("录音和存储");
                } else {
                    PermissionUtils.requestPermissions(ChatRoomsActivity.this, audioPermissions, 1000);
                }
                // 记录已不是第一次申请
                voicePrefsEditor.putBoolean("isFirst", false).apply();
            } else {
                PermissionUtils.requestPermissions(ChatRoomsActivity.this, audioPermissions, 1000);
                // 记录已不是第一次申请
                voicePrefsEditor.putBoolean("isFirst", false).apply();
            }
        } else {
            // 语音输入模式
            mAudioRecorderButton.setVisibility(View.VISIBLE);
            edit_v.setVisibility(View.GONE);
            isVoiceMode = false;
            voice_img.setImageResource(R.mipmap.keyboardswitch);
        }
    }

    /**
     * Builds one map per code, keyed by its index as a string and holding the drawable id of
     * mipmap "wh" + (index + 1). Code 0 pairs with wh1 and code 57 with wh58. getIdentifier
     * returns 0 when no such resource exists.
     */
    private void loadEmojiList() {
        emojiList = new ArrayList<>();
        for (int i = 0; i < emojiCodes.length; i++) {
            int icon = getResources().getIdentifier("wh" + (i + 1), "mipmap", getPackageName());
            Map<String, Object> map = new HashMap<>();
            map.put("" + i, icon);
            emojiList.add(map);
        }
    }

    /**
     * Adds one dot per emoji page and marks the first as selected. The page listener moves the
     * selection and records currentEmojiPage, which the grid click handler uses to turn a grid
     * position into a code index. There must be at least one page, because getChildAt(0) is used
     * directly.
     */
    public void initEmojiDots() {
        for (int i = 0; i < emojiPageCount; i++) {
            ll_dot.addView(inflater.inflate(R.layout.dot, null));
        }
        ll_dot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected);
        emoji_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                ll_dot.getChildAt(currentEmojiPage).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                ll_dot.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                currentEmojiPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Sends a chat-room text carrying the user's avatar, name and id as attributes; receivers read
     * fromimg and fromid back in messageHandler. SDK status callbacks are handed to messageHandler
     * so that views change on the main thread: success as code 0 with the message, failure as code
     * 15 with the error text, which reopens canSend.
     */
    private void sendTextMessage(String toChatId, String inputText) {
        //创建一条文本消息
        final EMMessage message = EMMessage.createTxtSendMessage(inputText, toChatId);
        //设置消息为聊天室消息
        message.setChatType(EMMessage.ChatType.ChatRoom);
        message.setAttribute("fromimg", currentUser.getUserImg());
        message.setAttribute("fromname", currentUser.getUserName());
        message.setAttribute("fromid", "" + currentUser.getUserId());
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // arg1 marks an own send; messageHandler copies it into isSelfSent, where true
                // uploads the record and false counts the message as unread.
                isSelfSent = true;
                Message msg = messageHandler.obtainMessage();
                msg.what = 0;
                msg.arg1 = 1;
                // Every result carries its EMMessage in obj.
                msg.obj = message;
                messageHandler.sendMessage(msg);
                Log.e("weihu--room", "发送文本成功");
            }

            @Override
            public void onError(int i, String s) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 15;
                msg.obj = s;
                messageHandler.sendMessage(msg);
                Log.e("weihu--room", "发送文本失败" + s.toString());
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 发送图片消息
     *
     * @param imagePath
     */
    protected void sendImageMessage(String imagePath) {
        //imagePath为图片本地路径，false为不发送原图（默认超过100k的图片会压缩后发给对方），需要发送原图传true
        final EMMessage message = EMMessage.createImageSendMessage(imagePath, true, roomId);
        //如不设置，默认为普通聊天
        message.setChatType(EMMessage.ChatType.ChatRoom);
        // Uses the same attributes as a text message; success is code 1 and failure code 16.
        // Passing true to createImageSendMessage sends the original file instead of a compressed
        // copy.
        message.setAttribute("fromimg", currentUser.getUserImg());
        message.setAttribute("fromname", currentUser.getUserName());
        message.setAttribute("fromid", "" + currentUser.getUserId());
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                isSelfSent = true;
                Message msg = messageHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = 1;
                msg.obj = message;
                messageHandler.sendMessage(msg);
                Log.e("weihu--room", "发送图片成功");
            }

            @Override
            public void onError(int i, String s) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 16;
                msg.obj = s;
                messageHandler.sendMessage(msg);
                Log.e("weihu--room", "发送图片失败" + s.toString());
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 发送语音消息
     *
     * @param filePath --语音路径
     * @param length   --语音时长
     * @param toChatId --接受方环信ID
     */
    protected void sendVoiceMessage(String filePath, int length, String toChatId) {
        // length is the rounded-up seconds from the recorder callback. Success is code 2 with the
        // message. Failure is code 17, which only shows a toast, because voice sending never
        // closes the canSend gate.
        final EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatId);
        message.setChatType(EMMessage.ChatType.ChatRoom);
        message.setAttribute("fromimg", currentUser.getUserImg());
        message.setAttribute("fromname", currentUser.getUserName());
        message.setAttribute("fromid", "" + currentUser.getUserId());
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                isSelfSent = true;
                Message msg = messageHandler.obtainMessage();
                msg.what = 2;
                msg.arg1 = 1;
                msg.obj = message;
                messageHandler.sendMessage(msg);
                Log.e("weihu--room", "发送语音成功");
            }

            @Override
            public void onError(int i, String s) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 17;
                msg.obj = s;
                messageHandler.sendMessage(msg);
                Log.e("weihu--room", "发送语音失败" + s.toString());
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 处理文字、表情消息的变量
     */
    private List<Map<String, Object>> emojiList;
    /**
     * emojiList, emojiPages and emojiPageCount are filled by initViews. emojiPerPage sets both the
     * page count and the index offset in the grid click handler, so changing it changes both.
     */
    private List<View> emojiPages;
    private int emojiPageCount;
    private int emojiPerPage = 21;
    private int currentEmojiPage = 0;
    /**
     * One entry per emoji, each a hexadecimal code point. Its index also selects the icon resource
     * in loadEmojiList, so the order and count must match those resources.
     */
    private String[] emojiCodes = new String[]{"1F601", "1F602", "1F603", "1F604", "1F605",
            "1F606", "1F609", "1F60A", "1F60B", "1F60C", "1F60D", "1F60F", "1F612", "1F613",
            "1F614", "1F616", "1F618", "1F61A", "1F61C", "1F61D", "1F61E", "1F620", "1F621",
            "1F622", "1F623", "1F624", "1F625", "1F628", "1F629", "1F62A", "1F62B", "1F62D",
            "1F630", "1F631", "1F632", "1F633", "1F635", "1F637", "1F638", "1F639", "1F63A",
            "1F63B", "1F63C", "1F63D", "1F63E", "1F63F", "1F640", "1F645", "1F646", "1F647",
            "1F648", "1F649", "1F64A", "1F64B", "1F64C", "1F64D", "1F64E", "1F64F"};

    /**
     * True while the function panel is hidden; see onClick for how the add, emoji and text-field
     * taps flip it.
     */
    private boolean isPlusPanelOpen = true;
    /**
     * Holds the full text shown while the emoji panel is open. Each emoji tap appends to it and
     * copies all of it into edit_et.
     */
    StringBuilder emojiBuffer = new StringBuilder();

    @BindView(R.id.emoji_vp)
    ViewPager emoji_vp;

    private ViewPagerAdapter emojiPagerAdapter;
    private LayoutInflater inflater;

    /**
     * 处理图片相关的变量
     */
    @BindView(R.id.recy_include)
    RecyclerView recy_include;

    private InputPicsAdapter2 imageListAdapter;
    /**
     * Paths returned by the album picker. Each is wrapped as an "img" map and added to
     * selectedImageMaps, which is what the strip shows and what send_tv reads.
     */
    ArrayList<String> selectedImagePaths = new ArrayList<>();
    private ArrayList<Map<String, Object>> selectedImageMaps = new ArrayList<>();

    /**
     * Request code for camera capture. The album picker uses 2 and the image preview uses 20.
     */
    private static final int CAMERA_REQUEST_CODE = 105;
    private static final String IMAGE_FILE_NAME = "IMAGE_FILE_NAME.jpg";
    File cameraFile;
    /**
     * Directory where camera photos are written; cameraFile is created under it.
     */
    String imageDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.administrator.weihu/files/";

    AlertDialog permissionDialog;
    /**
     * Checked and requested together for voice input; requestRecordPermission asks for them with
     * code 1000.
     */
    String[] audioPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int permissionRequestCode = 100;
    String appPackageName = "com.example.administrator.weihu";

    @BindView(R.id.function_re)
    RelativeLayout function_re;
    @BindView(R.id.emoji_re)
    RelativeLayout emoji_re;
    @BindView(R.id.edit_et)
    EditText edit_et;
    @BindView(R.id.send_tv)
    TextView send_tv;

    @BindView(R.id.add_img)
    ImageView add_img;
    @BindView(R.id.ll)
    LinearLayout ll;

    @BindView(R.id.emoj_img)
    ImageView emoj_img;
    @BindView(R.id.ll_dot)
    LinearLayout ll_dot;

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.titlebar_tv)
    TextView titlebar_tv;
    @BindView(R.id.share_tv)
    TextView share_tv;

    // 加载聊天记录
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    private ArrayList<Map<String, Object>> messageList = new ArrayList<>();
    private String roomId = "";
    private int onlineNumber;
    /**
     * Written by the SDK send callbacks and by messageHandler, which resets it from arg1 on every
     * message. The handler's value is the one acted on.
     */
    private boolean isSelfSent = false;
    private EMConversation conversation;
    private EMMessageListener messageListener;
    private ConnectionListener connectionListener = new ConnectionListener();
    private EMChatRoomChangeListener chatRoomChangeListener;
    private MessageAdapter2 chatAdapter;
    /**
     * Send gate for text and images; see the send_tv branch in onClick for when it closes and
     * reopens.
     */
    private boolean canSend = true;
    private String inputText = "";
    /**
     * Next history page to request. It starts at 1, and loadChatRecords sets it to the loaded page
     * plus one.
     */
    private int currentPage = 1;
    private int maxPage = 1;
    private boolean isLoadingMore = false;

    /**
     * Delay in milliseconds before a pull indicator closes and the finish tip appears.
     */
    private final long refreshDelay = 500;

    /**
     * Created while the activity is constructed on the main thread and bound to its looper, so the
     * runnables posted here run on the main thread. Its callbacks are cleared in onDestroy.
     */
    Handler uiHandler = new Handler();

    // 直播间头部信息
    RelativeLayout topLayout;
    LinearLayout countdownLayout;
    LinearLayout onlineLayout;

    TextView onlineNumText;
    TextView onlineLabelText;
    TextView titleText;
    TextView nameText;
    TextView hospitalText;

    TextView dayText;
    TextView hourText;
    TextView minuteText;
    TextView secondText;

    /**
     * Counts down to the start time of a room that has not started. It is replaced on each page
     * load and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;
    private long countdownDays = 0;
    private long countdownHours = 0;
    private long countdownMinutes = 0;
    private long countdownSeconds = 0;
    private long countdownMillis = 0;

    // 分享
    private ArrayList<Map<String, Object>> shareItems = new ArrayList<>();
    /**
     * Index order matters: positions 0, 1, 2 and 3 select the four share calls in showSharePopup's
     * click handler, so names, icons and that branch must stay aligned.
     */
    private String[] shareNames = {"微信", "朋友圈", "QQ好友", "QQ空间"};
    private int[] shareIcons = {R.mipmap.weixin, R.mipmap.pengyouquan, R.mipmap.qq, R.mipmap.qzon};
    private String shareTitle = "";
    private String shareContent = "";
    private String shareImageUrl = "";
    private String shareTargetUrl = "";
    private int selectedShareIndex = 0;
    ShareGridAdapter shareAdapter;
    private PopupWindow sharePopup;
    /**
     * Set when a share target is tapped and checked in onRestart to close the share popup on
     * return; onResume clears it.
     */
    private boolean shareLaunched;

    /**
     * 语音输入相关
     */
    @BindView(R.id.recorder_button)
    AudioRecorderButton mAudioRecorderButton;
    @BindView(R.id.voice_img)
    ImageView voice_img;// 语音的显示框
    @BindView(R.id.edit_v)
    View edit_v; // 实际的消息主体框
    /**
     * Copied from the "isFirst" preference each time the voice button is tapped.
     */
    private boolean isFirstRecord;
    private String recordPath;
    private String recordName;
    /**
     * Length of the last recording in whole seconds, rounded up.
     */
    private int voiceSeconds = 0;
    /**
     * One player shared by sender and receiver voice rows. It is released and set to null when
     * playback completes, and created again on the next tap.
     */
    MediaPlayer mediaPlayer;
    private View senderAnimView;
    private View receiverAnimView;
    /**
     * True while the text input is showing and the recorder is hidden.
     */
    private boolean isVoiceMode = true;
    SharedPreferences voicePrefs;
    SharedPreferences.Editor voicePrefsEditor;
    /**
     * First visible position at the last scroll event during a touch or fling.
     */
    private int lastScrollFirst = 0;
    private boolean isScrolling = false;
    /**
     * True once the user has scrolled away from the newest row; messageHandler uses it to choose
     * between jumping down and counting unread messages.
     */
    private boolean atBottom = true;
    /**
     * Count shown in the floating unread box for messages received while atBottom was true.
     */
    private int unreadCount = 0;
    /**
     * Server-side unread question count from roomDetail.messageCount, used for the question badge.
     */
    private int unreadMessageCount = 0;
    @BindView(R.id.move_ll)
    LinearLayout move_ll;
    @BindView(R.id.unread_msg_ll)
    LinearLayout unread_msg_ll;
    @BindView(R.id.unread_chat_num)
    TextView unread_chat_num;
    @BindView(R.id.online_main_tv)
    TextView online_main_tv;
    @BindView(R.id.online_num)
    TextView online_num;
    @BindView(R.id.onlinenum_ll)
    LinearLayout onlinenum_ll;
    @BindView(R.id.problem_ll)
    LinearLayout problem_ll;
    @BindView(R.id.input_include)
    LinearLayout input_include;
    @BindView(R.id.unread_num)
    TextView unread_num;


    @BindView(R.id.nodata_re)
    RelativeLayout nodata_re;

    /**
     * Request gate for history pages: false while a load started by pull-down or scroll preload is
     * still running.
     */
    private boolean canLoadMore = true;

    /**
     * The clicked view's tag is the row index. For image rows, mstype holds the local path or
     * remote URL, which showBigImage loads into a new full-screen popup before it is shown.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = Integer.parseInt(v.getTag().toString());

            showBigImage(messageList.get(tag).get("mstype").toString());
            bigImagePopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        }
    };

    private PopupWindow bigImagePopup;

    /**
     * Only lecturer and assistant avatars open a profile, and only after a page has set both ids
     * to non-zero. The target screen reads its user id from a shared store, so a skip bean is
     * appended to ExpertHomeCache for the lecturer, or to PatientHomeSkipStore for the assistant,
     * before the screen starts. A fromid that is not a number makes parseInt throw.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = Integer.parseInt(v.getTag().toString());
            if (!messageList.get(tag).get("fromid").toString().equals("")) {
                if (lecturerId != 0 && assistantId != 0) {
                    if (Integer.parseInt(messageList.get(tag).get("fromid").toString()) == lecturerId) {
                        // 跳转到主播个人主页
                        List<ExpertHomeSkipBean> homeSkipBeanList = ExpertHomeCache.getInstance().getItems();
                        ExpertHomeSkipBean skipBean = new ExpertHomeSkipBean();
                        skipBean.setFrom("聊天室");
                        skipBean.setId("");
                        skipBean.setUserId(lecturerId + "");
                        homeSkipBeanList.add(skipBean);
                        ExpertHomeCache.getInstance().setItems(homeSkipBeanList);
                        startActivity(new Intent(ChatRoomsActivity.this, ExpertPersonalHomePageActivity.class));
                    } else if (Integer.parseInt(messageList.get(tag).get("fromid").toString()) == assistantId) {
                        // 跳转到助教个人主页
                        List<PatientHomeSkipBean> homeSkipBeansList = PatientHomeSkipStore.getInstance().getItems();
                        PatientHomeSkipBean patientHomeSkipBean = new PatientHomeSkipBean();
                        patientHomeSkipBean.setFrom("聊天室");
                        patientHomeSkipBean.setId("");
                        patientHomeSkipBean.setUserId(assistantId + "");
                        homeSkipBeansList.add(patientHomeSkipBean);
                        PatientHomeSkipStore.getInstance().setItems(homeSkipBeansList);

                        startActivity(new Intent(ChatRoomsActivity.this, PersonalHomepageActivity.class));
                    }
                }
            }
        }
    };

    /**
     * Plays the voice URL of the tapped row. The previously animated view is reset first, so only
     * one bubble animates. A playing clip is stopped and reset before the new source is set,
     * because setDataSource needs the player to be idle. prepareAsync returns at once, and the
     * listeners set after it still apply, since its callbacks arrive later on this thread's
     * looper. Playback starts when prepared, the animation when buffering reaches 100 percent, and
     * on completion the player is released and set to null.
     */
    private View.OnClickListener senderVoiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = Integer.parseInt(v.getTag().toString());

            messageList.get(tag).get("type").toString();
            // 除去上次播放的，其余的都恢复成默认状态
            if (senderAnimView != null) {
                senderAnimView.setBackgroundResource(R.drawable.v_anim3_right);
                senderAnimView = null;
            }
            // 播放动画
            senderAnimView = v.findViewById(R.id.id_recoder_anim);
            senderAnimView.setBackgroundResource(R.drawable.play_anim_right);
            final AnimationDrawable animationDrawable = (AnimationDrawable) senderAnimView.getBackground();
            // 播放语音
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                senderAnimView.setBackgroundResource(R.drawable.v_anim3_right);
                mediaPlayer.stop();
                mediaPlayer.reset();//要准备下一次播放应先切换到初始状态
            }
            try {
                mediaPlayer.setDataSource(messageList.get(tag).get("voiceurl").toString());
                mediaPlayer.prepareAsync();//异步准备,准备完成后在回调中开始播放
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // 第二个参数为缓冲的进度，缓冲完成后开始播放动画
                    if (percent == 100) {
                        animationDrawable.start();
                    }
                }

            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    senderAnimView.setBackgroundResource(R.drawable.v_anim3_right);
                }
            });
        }
    };

    /**
     * Same playback flow as senderVoiceListener, using the received-side animation and the mipmap
     * voice icon as the idle image. Both listeners share mediaPlayer, so tapping either one
     * interrupts a clip the other is playing.
     */
    private View.OnClickListener receiverVoiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = Integer.parseInt(v.getTag().toString());
            messageList.get(tag).get("type").toString();
            // 播放动画
            if (receiverAnimView != null) {
                receiverAnimView.setBackgroundResource(R.mipmap.voice);
                receiverAnimView = null;
            }
            receiverAnimView = v.findViewById(R.id.id_recoder_anim);
            receiverAnimView.setBackgroundResource(R.drawable.play_anim);
            final AnimationDrawable animationDrawable = (AnimationDrawable) receiverAnimView.getBackground();
            // 播放语音
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                receiverAnimView.setBackgroundResource(R.mipmap.voice);
                mediaPlayer.stop();
                mediaPlayer.reset();//要准备下一次播放应先切换到初始状态
            }
            try {
                mediaPlayer.setDataSource(messageList.get(tag).get("voiceurl").toString());
                mediaPlayer.prepareAsync();//异步准备,准备完成后在回调中开始播放
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // 第二个参数为缓冲的进度，缓冲完成后开始播放动画
                    if (percent == 100) {
                        animationDrawable.start();
                    }
                }

            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    receiverAnimView.setBackgroundResource(R.mipmap.voice);
                }
            });
        }
    };


    /**
     * Main-thread dispatcher for everything the SDK reports. Codes 0, 1 and 2 add a text, image or
     * voice row; 3 to 13 toast the string in obj; 14 shows the reconnect popup; 15, 16 and 17
     * report failed text, image and voice sends. Rows are added at the end of messageList. For the
     * user's own sends the list jumps down and the record is uploaded; for received messages the
     * list jumps only when atBottom is false, otherwise the floating unread count grows.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // arg1 is 1 only for own successful sends.
            isSelfSent = msg.arg1 == 1;
            switch (msg.what) {
                // For a received text the avatar comes from the sender's fromimg attribute; for
                // the user's own text it comes from currentUser. A missing attribute throws
                // HyphenateException, which is caught here.
                case 0: {
                    EMMessage message = (EMMessage) msg.obj;

                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                    Log.e("weihu--room", " message:" + message.toString());

                    Map<String, Object> one = new HashMap<String, Object>();
                    one.put("content", txtBody.getMessage());
                    one.put("time", DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    one.put("voiceurl", "");
                    one.put("length", "");
                    try {
                        one.put("fromid", message.getStringAttribute("fromid").toString());

                        if (message.getFrom().equals(currentUser.getImid())) {
                            // from me
                            one.put("type", "send");
                            one.put("img", currentUser.getUserImg());
                            one.put("mstype", "txt");
                        } else {
                            // from others
                            one.put("type", "receive");
                            one.put("img", message.getStringAttribute("fromimg").toString());
                            one.put("mstype", "txt");
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    messageList.add(one);

                    chatAdapter.notifyDataSetChanged();

                    Log.e("weihu--room", "文本--" + isSelfSent + "---" + atBottom);
                    if (isSelfSent) {
                        // Re-enables sending and clears the input only for own texts.
                        canSend = true;
                        edit_et.setText("");
                        ((ListView) listview.getRefreshableView()).setSelection(listview.getBottom());

                        uploadChatRecord(message.getFrom(), txtBody.getMessage(), 1, "" + message.getMsgTime(), 0, message.getMsgId());
                    } else {
                        // 不是自己发送的
                        if (atBottom) {
                            // 说明没在底部,悬浮框显示并数字改变
                            Log.e("weihu--room", "文本--有未读悬浮框时不到底");
                            if (unread_msg_ll.getVisibility() == View.GONE) {
                                unread_msg_ll.setVisibility(View.VISIBLE);
                            }
                            unreadCount = unreadCount + 1;
                            unread_chat_num.setText("" + unreadCount);
                        } else {
                            // 在底部
                            ((ListView) listview.getRefreshableView()).setSelection(listview.getBottom());
                        }
                    }
                    break;
                }
                // Runs for sent and received images alike, so a received image also hides the
                // function panel, clears the chosen images and reopens canSend.
                case 1: {
                    // 取消选择图片的设置
                    function_re.setVisibility(View.GONE);
                    if (selectedImageMaps.size() > 0) {
                        selectedImageMaps.clear();
                    }
                    isPlusPanelOpen = true;

                    canSend = true;
                    send_tv.setBackground(ChatRoomsActivity.this.getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    if (conversation == null) {
                        conversation = EMClient.getInstance().chatManager().getConversation(roomId, null, true);
                    }
                    // The image message arrives in obj, so the cast matches its body.
                    EMMessage imageMessage = (EMMessage) msg.obj;
                    EMImageMessageBody txtBody = (EMImageMessageBody) imageMessage.getBody();
                    Log.e("weihu--room", " message-img:" + imageMessage.toString());

                    Map<String, Object> one = new HashMap<String, Object>();
                    one.put("content", "");
                    one.put("time", DateUtils.getTimestampString(new Date(imageMessage.getMsgTime())));
                    one.put("voiceurl", "");
                    one.put("length", "");

                    try {
                        one.put("fromid", imageMessage.getStringAttribute("fromid").toString());

                        if (imageMessage.getFrom().equals(currentUser.getImid())) {
                            // from me
                            one.put("type", "send");
                            one.put("img", currentUser.getUserImg());
                            // The user's own image is shown from its local path, since the file is
                            // on the device; received images use the remote URL. The uploaded
                            // record always uses the remote URL.
                            one.put("mstype", txtBody.getLocalUrl());
                        } else {
                            // from others
                            one.put("type", "receive");
                            one.put("img", imageMessage.getStringAttribute("fromimg").toString());
                            one.put("mstype", txtBody.getRemoteUrl());
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    messageList.add(one);

                    chatAdapter.notifyDataSetChanged();

                    if (isSelfSent) {
                        ((ListView) listview.getRefreshableView()).setSelection(listview.getBottom());
                        uploadChatRecord(imageMessage.getFrom(), txtBody.getRemoteUrl(), 2, "" + imageMessage.getMsgTime(), 0, imageMessage.getMsgId());
                    } else {
                        // 不是自己发送的
                        if (atBottom) {
                            // 说明没在底部,悬浮框显示并数字改变
                            Log.e("weihu--room", "图片--有未读悬浮框时不到底");
                            if (unread_msg_ll.getVisibility() == View.GONE) {
                                unread_msg_ll.setVisibility(View.VISIBLE);
                            }
                            unreadCount = unreadCount + 1;
                            unread_chat_num.setText("" + unreadCount);
                        } else {
                            // 在底部
                            ((ListView) listview.getRefreshableView()).setSelection(listview.getBottom());
                        }
                    }
                    break;
                }
                // Voice rows use the remote URL for both sent and received messages, so playback
                // always streams it. length is the body's length in seconds.
                case 2: {
                    if (conversation == null) {
                        conversation = EMClient.getInstance().chatManager().getConversation(roomId, null, true);
                    }
                    // The voice message arrives in obj, so the cast matches its body.
                    EMMessage voiceMessage = (EMMessage) msg.obj;
                    EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) voiceMessage.getBody();
                    Log.e("weihu--room", " message-voice:" + voiceMessage.toString());

                    Map<String, Object> oneOne = new HashMap<String, Object>();
                    oneOne.put("content", "");
                    oneOne.put("time", DateUtils.getTimestampString(new Date(voiceMessage.getMsgTime())));
                    oneOne.put("mstype", "voice");
                    oneOne.put("voiceurl", voiceBody.getRemoteUrl());
                    oneOne.put("length", "" + voiceBody.getLength());

                    try {
                        oneOne.put("fromid", voiceMessage.getStringAttribute("fromid").toString());
                        if (voiceMessage.getFrom().equals(currentUser.getImid())) {
                            // from me
                            oneOne.put("type", "send");
                            oneOne.put("img", currentUser.getUserImg());
                        } else {
                            // from others
                            oneOne.put("type", "receive");
                            oneOne.put("img", voiceMessage.getStringAttribute("fromimg").toString());
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    messageList.add(oneOne);

                    chatAdapter.notifyDataSetChanged();

                    if (isSelfSent) {
                        ((ListView) listview.getRefreshableView()).setSelection(listview.getBottom());
                        uploadChatRecord(voiceMessage.getFrom(), voiceBody.getRemoteUrl(), 3, "" + voiceMessage.getMsgTime(), voiceBody.getLength(), voiceMessage.getMsgId());
                    } else {
                        // 不是自己发送的
                        if (atBottom) {
                            // 说明没在底部,悬浮框显示并数字改变
                            Log.e("weihu--room", "语音--有未读悬浮框时不到底");
                            if (unread_msg_ll.getVisibility() == View.GONE) {
                                unread_msg_ll.setVisibility(View.VISIBLE);
                            }
                            unreadCount = unreadCount + 1;
                            unread_chat_num.setText("" + unreadCount);
                        } else {
                            // 在底部
                            ((ListView) listview.getRefreshableView()).setSelection(listview.getBottom());
                        }
                    }
                    break;
                }
                // Codes 3 to 13 each toast msg.obj as text.
                case 3:
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
                case 4:
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
                case 5:
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
                case 6:
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
                case 7:
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
                case 8:
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
                case 9:
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
                case 10:
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
                case 11:
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
                case 12:
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
                case 13:
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
                // onDisconnected sends this code with a 1.5 s delay when the network is up but the
                // chat server can't be reached. Any open exception popup is closed first so only
                // one shows; showExceptionPopup then builds a new one whose second button logs in
                // again.
                case 14:
                    // 连接不到聊天服务器
                    if (exceptionPopup != null && exceptionPopup.isShowing()) {
                        exceptionPopup.dismiss();
                    }
                    if (ChatRoomsActivity.this != null && !ChatRoomsActivity.this.isFinishing()) {
                        ChatRoomsActivity.this.showExceptionPopup("连接不到聊天服务器", "取消", "重新登录");
                        exceptionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    }
                    break;
                // A failed send reopens canSend so the user can retry, and the text stays in the
                // box.
                case 15:
                    // 发送文字失败
                    canSend = true;
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
                case 16:
                    // 发送图片失败
                    canSend = true;
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
                case 17:
                    // 发送语音失败
                    ToastUtil.getInstance(ChatRoomsActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 接收消息
     *
     * @param list
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Called by the SDK with each batch of incoming messages. Only messages addressed to
        // roomId are handled: each is marked read in the conversation and forwarded to
        // messageHandler by type, with arg1 left at 0 so it is treated as received. Other message
        // types are ignored.
        for (EMMessage message : list) {
            // 只处理当前聊天室的消息
            if (message.getTo().equals(roomId)) {
                ChatRoomsActivity.this.conversation.markMessageAsRead(message.getMsgId());
                // 查看消息是否为文本消息
                if (message.getType() == EMMessage.Type.TXT) {
                    // arg1 stays 0, so messageHandler treats it as received.
                    isSelfSent = false;
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = message;
                    messageHandler.sendMessage(msg);
                    Log.e("weihu--room", "收到文本");
                } else if (message.getType() == EMMessage.Type.IMAGE) {
                    isSelfSent = false;
                    // 查看消息是否为图片消息
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = message;
                    messageHandler.sendMessage(msg);

                    Log.e("weihu--room", "收到图片");
                } else if (message.getType() == EMMessage.Type.VOICE) {
                    isSelfSent = false;
                    // 查看消息是否为语音消息
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 2;
                    msg.obj = message;
                    messageHandler.sendMessage(msg);

                    Log.e("weihu--room", "收到语音");
                }
            } else {
                Log.e("weihu--room", "不是当前聊天室");
            }

        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    private ArrayList<Map<String, Object>> imageMaps = new ArrayList<>();

    /**
     * Three results feed selectedImageMaps. The album picker (2) appends the chosen paths, the
     * preview (20) replaces the whole list with the edited list it returns, and the camera
     * (CAMERA_REQUEST_CODE) appends cameraFile. Each one turns the send button blue; only the
     * preview can turn it grey, when it returns an empty list.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            if (data != null) {
                selectedImagePaths = data.getStringArrayListExtra("list");

                for (int i = 0; i < selectedImagePaths.size(); i++) {
                    String path = selectedImagePaths.get(i);
                    Map<String, Object> map = new HashMap<>();
                    map.put("img", path);
                    selectedImageMaps.add(map);
                }
                try {
                    if (imageListAdapter == null) {
                        imageListAdapter = new InputPicsAdapter2(ChatRoomsActivity.this, selectedImageMaps);
                    }
                    imageListAdapter.notifyDataSetChanged();
                    send_tv.setBackground(ChatRoomsActivity.this.getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                } catch (Exception e) {

                }

            }
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            // 大图预览界面
            imageMaps = (ArrayList<Map<String, Object>>) data.getSerializableExtra("msg");
            selectedImageMaps.clear();
            selectedImageMaps.addAll(imageMaps);

            try {
                if (imageListAdapter == null) {
                    imageListAdapter = new InputPicsAdapter2(ChatRoomsActivity.this, selectedImageMaps);
                }
                imageListAdapter.notifyDataSetChanged();

                if (selectedImageMaps.size() > 0) {
                    send_tv.setBackground(ChatRoomsActivity.this.getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                } else {
                    send_tv.setBackground(ChatRoomsActivity.this.getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                }
            } catch (Exception e) {

            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            // A cancelled capture adds nothing. cameraFile was set when the
            // camera was launched.
            if (resultCode != RESULT_CANCELED && resultCode == RESULT_OK) {
                // 从相机中取文件
                Map<String, Object> map = new HashMap<>();
                map.put("img", cameraFile.getPath());
                selectedImageMaps.add(map);
                try {
                    if (imageListAdapter == null) {
                        imageListAdapter = new InputPicsAdapter2(ChatRoomsActivity.this, selectedImageMaps);
                    }
                    imageListAdapter.notifyDataSetChanged();
                    send_tv.setBackground(ChatRoomsActivity.this.getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Handles request codes 5 (storage for the image strip), 15 (camera), 1000 (voice input) and
     * 100. Code 5 reads only the first result and, on grant, opens the album picker directly
     * instead of repeating the tap. The superclass method is called for every code except 5.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5) {
            //这个是图片访问的权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(ChatRoomsActivity.this, SelectTupianActivity.class);
                startActivityForResult(i, 2);
            } else {
                showPermissionTip("存储");
            }
        } else {
            if (100 == requestCode) {
                // ifGranted is set to true when any result is denied, so the settings dialog opens
                // as soon as one permission in the request is refused.
                boolean ifGranted = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        //有未授权的权限时为true
                        ifGranted = true;
                    }
                }
                if (ifGranted) {
                    showPermissionDialog();
                }
            } else if (requestCode == 1000) {
                // Voice input needs all three permissions, and one refusal shows the settings tip.
                // A full grant does not switch to voice mode here; the user taps the voice button
                // again.
                boolean ifGranted = true;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        ifGranted = false;
                        break;
                    }
                }
                if (!ifGranted) {
                    //权限不再响应提示,自定义方式提示用户
                    showPermissionTip("录音和存储");
                }
            } else if (requestCode == 15) {
                // When the camera permission is granted, this repeats the capture launch from
                // showCameraPopup and closes that popup, which is still open because the tap that
                // asked for permission did not dismiss it.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //链接到相机
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraFile = new File(imageDir, FileNameUtil.getFileNamePrefix() + IMAGE_FILE_NAME);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        Uri photoUri = FileProvider.getUriForFile(ChatRoomsActivity.this, "com.example.administrator.weihu.fileprovider", cameraFile);
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    }
                    //跳转到调用系统相机
                    startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                    cameraPopup.dismiss();
                } else {
                    // 权限被拒绝,提示用户前往设置界面开启权限
                    showPermissionTip("相机");
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private PopupWindow cameraPopup;
    private PopupWindow permissionTipPopup;

    /**
     * Creates a new full-screen, focusable popup on each call; the caller shows it. shareItems is
     * cleared before buildShareItems refills it, so repeated openings don't duplicate the four
     * entries. Tapping an item records shareLaunched and the index for onRestart, then calls the
     * ShareUtil method for that index, passing the launcher icon decoded as a bitmap. Nothing is
     * shared while shareTitle is empty.
     */
    private void showSharePopup() {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.share_popuwindow, null);

        sharePopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);

        GridView gridView = (GridView) view.findViewById(R.id.gridview);

        shareItems.clear();
        buildShareItems();

        shareAdapter = new ShareGridAdapter(shareItems, this);
        gridView.setAdapter(shareAdapter);

        ((TextView) view.findViewById(R.id.cancel_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bitmap appIcon = BitmapFactory.decodeResource(ChatRoomsActivity.this.getResources(), R.mipmap.ic_launcher);

                shareLaunched = true;
                selectedShareIndex = position;
                if (shareTitle.equals("")) {
                    ToastUtil.getInstance(ChatRoomsActivity.this).show("分享暂时无法使用");
                } else {
                    if (position == 0) {
                        ShareUtil.shareWechat(shareImageUrl, shareTitle, shareTargetUrl, shareContent, appIcon, shareListener);
                    } else if (position == 1) {
                        ShareUtil.shareWechatMoments(shareImageUrl, shareTitle, shareTargetUrl, shareContent, appIcon, shareListener);
                    } else if (position == 2) {
                        ShareUtil.shareQQ(shareImageUrl, shareTitle, shareTargetUrl, shareContent, "", appIcon, shareListener);
                    } else if (position == 3) {
                        ShareUtil.shareQZone(shareImageUrl, shareTitle, shareTargetUrl, shareContent, "", "", appIcon, shareListener);
                    }
                }
            }
        });
    }

    /**
     * Appends one map per share target, with the name under "name" and the icon resource under
     * "img", and returns the same list. It does not clear the list first, so callers clear it.
     */
    private ArrayList<Map<String, Object>> buildShareItems() {
        for (int i = 0; i < shareNames.length; i++) {
            Map<String, Object> shareItem = new HashMap<>();
            shareItem.put("name", shareNames[i]);
            shareItem.put("img", shareIcons[i]);
            shareItems.add(shareItem);
        }
        return shareItems;
    }

    /**
     * Every outcome (complete, error or cancel) closes the share popup; the per-platform branches
     * do nothing.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {
            } else if (platform.getName().equals("Wechat")) {
            } else if (platform.getName().equals("WechatMoments")) {
            }
            sharePopup.dismiss();
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {
            } else if (platform.getName().equals("Wechat")) {
            } else if (platform.getName().equals("WechatMoments")) {
            }
            sharePopup.dismiss();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (platform.getName().equals("QQ")) {
            } else if (platform.getName().equals("QZone")) {
            } else if (platform.getName().equals("Wechat")) {
            } else if (platform.getName().equals("WechatMoments")) {
            }
            sharePopup.dismiss();
        }
    };

    private PopupWindow exceptionPopup;

    /**
     * Builds, but does not show, a full-screen popup with a title and two buttons; callers show it
     * at back_img. The first button only closes it. The second logs in to the chat server with the
     * current IM id and loginPassword, then closes the popup without waiting for the login result.
     */
    private void showExceptionPopup(final String title, final String buttonOne, final String buttonTwo) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.exception_prompt_popuwindow, null);
        exceptionPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        exceptionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exceptionPopup.setOutsideTouchable(true);
        exceptionPopup.setFocusable(true);


        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        TextView one_tv = (TextView) view.findViewById(R.id.tv_one);
        TextView two_tv = (TextView) view.findViewById(R.id.tv_two);

        title_tv.setText(title);
        one_tv.setText(buttonOne);
        two_tv.setText(buttonTwo);

        one_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exceptionPopup.dismiss();
            }
        });

        two_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新登录
                loginEasemob(currentUser.getImid(), loginPassword);

                exceptionPopup.dismiss();
            }
        });
    }

    /**
     * Shows a full-screen tip naming the refused permission, for example "存储" for storage, with a
     * button that opens this app's details page in system settings, where permissions can be
     * turned on. A new popup is created on every call.
     */
    private void showPermissionTip(String permissionName) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionTipPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        permissionTipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionTipPopup.setOutsideTouchable(true);
        permissionTipPopup.setFocusable(true);
        permissionTipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);

        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView set_tv = (TextView) view.findViewById(R.id.set_tv);

        content_tv.setText("使用该功能需要" + permissionName + "权限，请前往系统设置开启权限。");

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionTipPopup.dismiss();
            }
        });
        set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageURI = Uri.parse("package:com.example.administrator.weihu");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                permissionTipPopup.dismiss();
            }
        });
    }


    /**
     * 展示没有权限的提示弹窗
     */
    private void showPermissionDialog() {
        // Builds the AlertDialog once and reuses it. Both buttons cancel it, and the positive one
        // then opens the app's settings page using appPackageName.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 关闭对话框并前往应用设置界面
                            dismissPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + appPackageName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissPermissionDialog();
                        }
                    }).create();
        }
        permissionDialog.show();
    }

    /**
     * 关闭对话框
     */
    private void dismissPermissionDialog() {
        // Reached only from the dialog's own buttons, so permissionDialog has already been built.
        permissionDialog.cancel();
    }

    /**
     * Back finishes the activity directly and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注册直播间数据监听
     */
    private void registerChatRoomListener() {
        // 添加有人加入或退出聊天室的变化监听
        chatRoomChangeListener = new EMChatRoomChangeListener() {
            // Of the chat-room callbacks, only member join and member exit act; this one and those
            // after them are empty. The listener is removed in onDestroy.
            @Override
            public void onChatRoomDestroyed(String roomId, String roomName) {
            }

            // Counters change only while live. onlineNumber is adjusted on the UI thread and both
            // TextViews are set from it.
            @Override
            public void onMemberJoined(String roomId, String participant) {
                // 有人加入聊天室，可以收到此回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatus == 1) {
                            // 直播中
                            onlineNumber = onlineNumber + 1;
                            online_num.setText("" + onlineNumber);
                            onlineNumText.setText("" + onlineNumber);
                        }
                    }
                });
            }

            @Override
            public void onMemberExited(String roomId, String roomName, String participant) {
                // 有人退出聊天室，可以收到此回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (roomStatus == 1) {
                            // 直播中
                            onlineNumber = onlineNumber - 1;
                            online_num.setText("" + onlineNumber);
                            onlineNumText.setText("" + onlineNumber);
                        }
                    }
                });
            }

            @Override
            public void onRemovedFromChatRoom(int reason, String roomId, String roomName, String participant) {
            }

            @Override
            public void onMuteListAdded(String roomId, List<String> mutes, final long expireTime) {
                // 聊天室成员禁言
            }

            @Override
            public void onMuteListRemoved(String chatRoomId, List<String> mutes) {
                // 聊天室成员取消禁言
            }

            @Override
            public void onAdminAdded(String chatRoomId, String admin) {
                // 聊天室增加管理员变化
            }

            @Override
            public void onAdminRemoved(String chatRoomId, String admin) {
                // 聊天室删除管理员变化
            }

            @Override
            public void onOwnerChanged(String chatRoomId, String newOwner, String oldOwner) {
                // 聊天室所有者变化
            }

            @Override
            public void onAnnouncementChanged(String chatRoomId, String announcement) {
                // 聊天公告
            }
        };
        // Registered with the SDK's room manager. removeChatRoomListener in onDestroy must receive
        // this same instance.
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomChangeListener);
    }

    /**
     * 监听与聊天服务器的连接状态
     */
    private class ConnectionListener implements EMConnectionListener {

        /**
         * Disconnect events arrive from the SDK, so their handling is posted to the UI thread.
         * onConnected does nothing.
         */
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // USER_REMOVED only shows a toast. USER_LOGIN_ANOTHER_DEVICE replaces any open
                    // exception popup with one that offers a fresh login. Any other error with a
                    // working network schedules code 14 on messageHandler after 1.5 s; without a
                    // network, a toast asks the user to check the network settings.
                    if (error == EMError.USER_REMOVED) {
                        ToastUtil.getInstance(ChatRoomsActivity.this).show("此环信帐号已经被删除");
                    } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        if (exceptionPopup != null && exceptionPopup.isShowing()) {
                            exceptionPopup.dismiss();
                        }
                        if (ChatRoomsActivity.this != null && !ChatRoomsActivity.this.isFinishing()) {
                            ChatRoomsActivity.this.showExceptionPopup("此帐号已在其他设备上登录", "取消", "重新登录");
                            exceptionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }

                    } else {
                        if (NetUtils.hasNetwork(ChatRoomsActivity.this)) {
                            //连接不到聊天服务器
                            messageHandler.sendEmptyMessageDelayed(14, 1500);
                        } else {
                            //当前网络不可用，请检查网络设置
                            ToastUtil.getInstance(ChatRoomsActivity.this).show("当前网络不可用，请检查网络设置");
                        }
                    }
                }
            });
        }
    }

    /**
     * Logs in through the SDK and, on success, loads all groups and conversations. Progress and
     * errors are not reported to the user.
     */
    private void loginEasemob(String username, String password) {
        // 调用sdk登录方法登录聊天服务器
        EMClient.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                // 加载群组
                EMClient.getInstance().groupManager().loadAllGroups();
                // 加载会话
                EMClient.getInstance().chatManager().loadAllConversations();

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {

            }
        });
    }

    /**
     * 判断键盘是否打开
     *
     * @return 可见区域底部与屏幕底部之间有除导航栏外的高度时为true
     */
    private boolean isKeyboardShown() {
        // Subtracts the bottom of the visible frame and the navigation bar height from the decor
        // view's height. Any leftover means something covers the bottom, taken to be the keyboard.
        // For example 1920 − 1080 − 0 = 840 gives true, and with no keyboard 1920 − 1794 − 126 = 0
        // gives false. The local named statusBarHeight holds this leftover.
        int mScreenHeight = getWindow().getDecorView().getHeight();
        int statusBarHeight;
        Rect rect = new Rect();
        // 获取window上显示的大小
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenBottom = rect.bottom;

        statusBarHeight = mScreenHeight - screenBottom - getNavigationBarHeight();
        return statusBarHeight != 0;
    }

    /**
     * Hides the soft keyboard for the decor view's window token; HIDE_NOT_ALWAYS leaves it open if
     * it was forced open. Any exception is discarded.
     */
    private void hideKeyboard() {
        try {// 隐藏键盘
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * 获取底部导航栏的高度
     *
     * @return
     */
    @TargetApi(17)
    private int getNavigationBarHeight() {
        // getMetrics gives the usable height and getRealMetrics the full display height, written
        // into the same DisplayMetrics object one after the other. For example 1920 − 1794 = 126
        // px. getRealMetrics needs API 17, as the annotation marks.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;//应用可用区域高度
        //获取屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        //两者的高度差就是底部导航栏的高度
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * 下拉刷新和上拉加载的浮动提示
     *
     * @param tip
     */
    @TargetApi(17)
    private void showRefreshTip(String tip) {
        // Builds the short-lived tip popup into bigImagePopup, the same field the image viewer
        // uses, and schedules its dismissal 500 ms later; the caller shows it. The refresh tip is
        // placed below the status bar plus 50 dp. The load tip sits above the navigation bar plus
        // 40 dp, or 200 dp when the function panel is open. With density 3 and a 126 px bar, the
        // load tip's bottom margin is 126 + 120 = 246 px, or 726 px with the panel open.
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);

        bigImagePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        bigImagePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bigImagePopup.setClippingEnabled(false);
        bigImagePopup.setOutsideTouchable(true);
        bigImagePopup.setFocusable(true);
        bigImagePopup.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(this);
        float scale = ScreenUtil.getDensity();

        int statusBar = (int) (StatusBarUtil.getStatusBarHeight() + 50 * scale);
        int bottom;
        if (isPlusPanelOpen) {
            bottom = (int) (helper.getNavigationBarHeight(this) + 40 * scale);
        } else {
            bottom = (int) (helper.getNavigationBarHeight(this) + 200 * scale);
        }

        TextView dropDownTip = (TextView) view.findViewById(R.id.tv1);
        TextView pullUpTip = (TextView) view.findViewById(R.id.tv2);

        if (tip.equals(getResources().getString(R.string.refresh_accomplish))) {
            dropDownTip.setVisibility(View.VISIBLE);
            pullUpTip.setVisibility(View.GONE);
            setViewMargins(dropDownTip, 0, statusBar, 0, 0);
        } else {
            dropDownTip.setVisibility(View.GONE);
            pullUpTip.setVisibility(View.VISIBLE);
            setViewMargins(pullUpTip, 0, 0, 0, bottom);
        }

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bigImagePopup.dismiss();
            }
        }, 500);
    }

    /**
     * Applies the margins only when the view's layout params support margins; otherwise it does
     * nothing. requestLayout makes the change take effect.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }


    /**
     * After returning from a share app, it waits 200 ms and closes the share popup if the activity
     * has not resumed by then; the per-target branches are empty. onResume clears shareLaunched
     * and sets isResumed, so the order of lifecycle calls decides whether the popup is closed
     * here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // 判断是否是自己分享后点击返回进入该页面，如果是需要恢复刚开始静止状态
        if (shareLaunched) {
            shareLaunched = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isResumed) {
                        try {
                            if (sharePopup != null && sharePopup.isShowing()) {
                                sharePopup.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        if (selectedShareIndex == 2) {
                            // QQ
                        } else if (selectedShareIndex == 3) {
                            // QZONE
                        } else if (selectedShareIndex == 0) {
                            // WECHAT
                        } else if (selectedShareIndex == 1) {
                            // WECHATMOMENTS
                        }
                    }
                }
            }, 200);
        }
    }

    /**
     * Adds the message listener each time the screen resumes; onDestroy removes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shareLaunched = false;
        isResumed = true;
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    private boolean isResumed;

    /**
     * isResumed is read by the delayed check in onRestart.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Pending runnables and messages are removed from both handlers, so delayed tips, refresh
     * completions and the reconnect popup don't run against a destroyed screen. The SDK listeners,
     * the EventBus subscription and the countdown timer are released as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().removeConnectionListener(connectionListener);
        EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomChangeListener);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Supplies the navigation bar height for the refresh tip's bottom margin.
     */
    NavigationBarUtil helper;

    /**
     * Read from DataCache in onCreate. Its IM id decides which rows are the user's own messages,
     * and its user id decides the reply or question input.
     */
    UserEntity currentUser;
    private DataCache userCache;
    private String assistantIcon = "";
    private String assistantName = "";
    private String assistantImId = "";
    /**
     * Stays "" unless roomDetail carries helperImId; the question button needs it to be non-empty.
     */
    private String helperImId = "";
    /**
     * 0 until a page loads; avatar taps do nothing until both this and lecturerId are non-zero.
     */
    private int assistantId = 0;
    private int lecturerId = 0;
    private String jobTitle = "";
    /**
     * 0 not started, 1 live, 2 ended, refreshed on every page load. The question button, member
     * counting and the floating counter all depend on it.
     */
    private int roomStatus = 0;

    /**
     * Password passed to loginEasemob by the exception popup's login button.
     */
    private final String loginPassword = "YOUR_IM_PASSWORD";

    /**
     * Builds a full-screen popup into bigImagePopup and loads the URL or path with Glide, caching
     * all versions on disk and showing a placeholder until the image is ready; the caller shows
     * it. The load is skipped if the activity is finishing or the call is not on the main thread.
     * Tapping the image closes the popup.
     */
    private void showBigImage(String imageUrl) {
        inflater = LayoutInflater.from(this);
        View popuView = inflater.inflate(R.layout.lookfor_bigimg_popuwindow, null);
        bigImagePopup = new PopupWindow(popuView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        bigImagePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bigImagePopup.setOutsideTouchable(true);
        bigImagePopup.setFocusable(true);

        ImageView image = (ImageView) popuView.findViewById(R.id.img);

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.todaypreload)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        // 页面未销毁且在主线程时才加载图片
        if (this != null && !this.isFinishing() && Util.isOnMainThread()) {
            Glide.with(this).load(imageUrl).apply(options).into(image);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigImagePopup.dismiss();
            }
        });
    }

}
