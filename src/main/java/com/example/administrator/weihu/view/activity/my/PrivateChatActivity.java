/*
 * Runs a one-to-one chat screen on the Hyphenate SDK. It shows paged history fetched from the app
 * server, sends text, single-image and voice messages, and appends incoming messages from the
 * current peer. Peer and self details come from the newest entry of PrivateChatCache, which
 * navigateBack removes when the screen is left. SDK callbacks never touch views directly: they
 * post numbered messages to messageHandler. The handler builds a row map, adds it to chatMessages
 * for MessageAdapter and, when a send set isRecordSendEnabled, reports the message to the server
 * through addChatRecord. The input bar switches between typing, a voice recorder, an emoji pager
 * and an image picker, with runtime-permission handling for audio, storage and camera.
 */
package com.example.administrator.weihu.view.activity.my;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import com.aliyun.video.common.utils.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.FileNameUtil;
import com.example.administrator.weihu.controller.FileUtils2;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.PrivateChatSkipBean;
import com.example.administrator.weihu.model.customview.AudioRecorderButton;
import com.example.administrator.weihu.model.event.TokenHolder;
import com.example.administrator.weihu.model.store.PrivateChatCache;
import com.example.administrator.weihu.view.adapter.GridImageAdapter;
import com.example.administrator.weihu.view.adapter.MessageAdapter;
import com.example.administrator.weihu.view.adapter.TopicInputPicAdapter;
import com.example.administrator.weihu.view.adapter.ViewPagerAdapter;
import com.example.administrator.weihu.view.activity.LocalSkimBigPicsActivity;
import com.example.administrator.weihu.view.activity.SelectTupianActivity;
import com.example.administrator.weihu.view.activity.advisory.ExpertPersonalHomePageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.NetUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话页面
 */
public class PrivateChatActivity extends AppCompatActivity implements EMMessageListener {

    /**
     * Back arrow. It also serves as the anchor view for every popup shown at the centre, so those
     * popups need this view attached to a window.
     */
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;

    /**
     * Pull-to-refresh wrapper around a ListView. Pulling down loads older history pages. Selection
     * and the scroll listener go to the inner list returned by getRefreshableView.
     */
    @BindView(R.id.listview)
    PullToRefreshListView listview;

    private LayoutInflater inflater;
    /**
     * Shared by the big-image popup and the refresh-tip popup. Each show builds a new window, so
     * this holds whichever was built last.
     */
    private PopupWindow chatPopup;
    private PopupWindow permissionTipPopup;
    /**
     * Rebuilt on every connection problem. Callers dismiss the previous instance first, so only
     * one is on screen.
     */
    private PopupWindow exceptionPopup;

    // 再聊天页面进入轨迹信息
    private String fromId = "";  // 跳转来源
    /**
     * Sender name; only stored here and attached to outgoing messages.
     */
    private String fromName = "";  // 跳转环信发信者名称
    private String fromImg = "";  // 跳转环信发信者头像
    private String toName = "";  // 跳转环信收信者名称
    private String toImg = "";  // 跳转环信收信者头像
    /**
     * Peer IM id. It is the conversation id, the target of every send and the key of the server
     * history query. Comparing a message's recipient with it decides whether a row is drawn as
     * sent or received.
     */
    private String toChatId = "";  // 会话ID
    /**
     * Used only as the login id when the user chooses to log in again from the exception popup.
     */
    private String meChatId = "";  // 本人ID
    /**
     * Kept as a string; the server mark-read call is made only when it is neither empty nor "0".
     */
    private String unreadNum = "";  // 未读消息数

    /**
     * Set to this activity in initChat. Registered with the chat manager in onResume and removed
     * in onDestroy.
     */
    private EMMessageListener messageListener;
    private EMConnectionListener connectionListener;
    private EMConversation conversation;
    /**
     * Backing list of MessageAdapter. Each map has the keys content, time, voiceurl, length, type
     * ("send" or "receive"), img (avatar) and mstype. mstype is "txt", "voice", or an image path
     * or URL for picture rows. Click listeners find a row by the integer tag of the clicked view.
     */
    private ArrayList<Map<String, Object>> chatMessages = new ArrayList<>();
    private MessageAdapter chatAdapter;

    // 语音功能
    private boolean isFirstPermission;
    /**
     * Preferences file "voicesflag" holds the "isFirst" flag. It is true until the voice
     * permissions have been requested once, and is copied into isFirstPermission on each voice_img
     * tap.
     */
    SharedPreferences voicePrefs;
    SharedPreferences.Editor voicePrefsEditor;
    /**
     * Password passed to loginEasemob together with meChatId when re-login is chosen.
     */
    private final String defaultPassword = "YOUR_IM_PASSWORD";
    /**
     * True while the text box is shown, so the next voice_img tap tries to switch to the recorder;
     * false while the recorder is shown.
     */
    private boolean isVoiceMode = true;
    @BindView(R.id.recorder_button)
    AudioRecorderButton mAudioRecorderButton;
    @BindView(R.id.edit_et)
    EditText edit_et;
    @BindView(R.id.voice_img)
    ImageView voice_img;
    @BindView(R.id.edit_v)
    View edit_v;
    AlertDialog permissionDialog;
    /**
     * All three must be granted before the recorder appears. The same array is requested with code
     * 1000.
     */
    String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * onRequestPermissionsResult answers code 100 with permissionDialog when any permission in the
     * result is denied.
     */
    private final int permissionRequestCode = 100;
    /**
     * One player shared by both voice listeners. It is created lazily, then released and nulled on
     * completion, so the next tap builds a fresh one.
     */
    MediaPlayer mediaPlayer;
    /**
     * Animated icon of the sent-side voice row currently playing. It is reset to its idle frame
     * before another sent row starts.
     */
    private View rightVoiceAnimView;
    /**
     * Same role as rightVoiceAnimView for rows received from the peer.
     */
    private View leftVoiceAnimView;
    /**
     * Whole seconds reported for the last recording, rounded up in the recorder callback.
     */
    private int voiceLength = 0;
    private String voicePath;
    private String voiceFileName;

    // 功能 View
    @BindView(R.id.emoji_re)
    RelativeLayout emoji_re;
    @BindView(R.id.function_re)
    RelativeLayout function_re;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.add_img)
    ImageView add_img;
    @BindView(R.id.emoj_img)
    ImageView emoj_img;
    @BindView(R.id.send_tv)
    TextView send_tv;
    /**
     * True while function_re (emoji pager or image strip) is hidden. The emoji and add buttons
     * toggle it, and showRefreshPopup uses it to place the bottom tip above the panel.
     */
    private boolean isFuncPanelHidden = true;

    // 功能按钮
    StringBuilder emojiText = new StringBuilder();
    /**
     * Builds the "package:" URI that opens this app's system settings page.
     */
    String appPackage = "com.example.administrator.weihu";
    /**
     * Snapshot of the box text taken on each send tap.
     */
    private String inputText = "";

    // 表情
    @BindView(R.id.emoji_vp)
    ViewPager emoji_vp;
    @BindView(R.id.ll_dot)
    LinearLayout ll_dot;
    /**
     * One GridView per emoji page, in page order, given to ViewPagerAdapter.
     */
    private List<View> emojiViews;
    private ViewPagerAdapter emojiPagerAdapter;
    /**
     * Hex code-point strings. Index i pairs with the drawable "wh" + (i + 1) in initEmojiData, so
     * the order must match those resources. The 58 entries fill 3 pages of 21, 21 and 16.
     */
    private String[] emojiCodes = new String[]{"1F601", "1F602", "1F603", "1F604", "1F605", "1F606",
            "1F609", "1F60A", "1F60B", "1F60C", "1F60D", "1F60F", "1F612", "1F613", "1F614", "1F616",
            "1F618", "1F61A", "1F61C", "1F61D", "1F61E", "1F620", "1F621", "1F622", "1F623", "1F624",
            "1F625", "1F628", "1F629", "1F62A", "1F62B", "1F62D", "1F630", "1F631", "1F632", "1F633",
            "1F635", "1F637", "1F638", "1F639", "1F63A", "1F63B", "1F63C", "1F63D", "1F63E", "1F63F",
            "1F640", "1F645", "1F646", "1F647", "1F648", "1F649", "1F64A", "1F64B", "1F64C", "1F64D",
            "1F64E", "1F64F"};
    /**
     * ceil(emojiCodes.length / emojiPerPage), computed in initChat.
     */
    private int emojiPageCount;
    /**
     * Each map has a single key, the index as a string, mapped to a drawable id; for example "0"
     * maps to wh1.
     */
    private List<Map<String, Object>> emojiData;  // 数据源
    /**
     * Also turns a grid position into an index into emojiCodes.
     */
    private int emojiPerPage = 21;  // 每页的表情数量
    /**
     * Kept current by the page-change listener. Grid clicks use it to compute the code index, and
     * the listener uses it to unmark the old dot.
     */
    private int currentEmojiPage = 0;

    // 图片选择
    private ArrayList<Map<String, Object>> selectedImages = new ArrayList<>();  // 选中的图片
    /**
     * Replaced by the list of paths returned from SelectTupianActivity.
     */
    ArrayList<String> selectedPaths =new ArrayList<>();
    /**
     * Replaces selectedImages in full when the preview page returns.
     */
    private ArrayList<Map<String, Object>> pickedImages = new ArrayList<>();  // 从图片预览页返回的已选图片
    @BindView(R.id.recy_include)
    RecyclerView recy_include;
    /**
     * Built over selectedImages each time the add panel opens. onActivityResult creates one if it
     * is still null before notifying.
     */
    private TopicInputPicAdapter imageSelectAdapter;

    // 拍照
    String imageDir = Environment.getExternalStorageDirectory()
            + "/Android/data/com.example.administrator.weihu/files/";
    /**
     * Target file for the camera. It is assigned before the capture intent starts and read back
     * when request 105 returns.
     */
    File cameraImageFile;
    private PopupWindow selectPicPopup;

    /**
     * Supplies the navigation bar height for the bottom margin of the refresh tip.
     */
    NavigationBarUtil dimensionUtils;

    /**
     * Guards against overlapping sends. It is cleared on a send tap and set again by
     * messageHandler after a text or image success, or at once when nothing was sent.
     */
    private boolean canSend = true;
    /**
     * Page count reported by the last successful history reply; 1 until a reply arrives.
     */
    private int totalPages = 1;
    /**
     * Next history page to fetch on pull-down. It becomes page + 1 after each successful reply.
     */
    private int nextPage = 1;
    /**
     * True only during a pull-triggered load. finishRefresh runs only then, so the initial page
     * load shows no tip.
     */
    private boolean isLoadingMore = false;
    /**
     * Delay before stopping the spinner or dismissing the refresh tip.
     */
    private final long refreshDelayMs = 500;
    /**
     * Main-thread handler for the delayed refresh runnables; its callbacks are cleared in
     * onDestroy.
     */
    Handler delayHandler = new Handler();
    /**
     * Set true by a send success and false by an incoming message. messageHandler reports a row to
     * the server only while it is true.
     */
    private boolean isRecordSendEnabled = false;

    /**
     * Binds the views before initChat writes to them, then registers the connection listener.
     * initChat reads the peer data and starts the history load. voicePrefs is opened last; it is
     * first read on a voice_img tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat);
        ButterKnife.bind(this);
        // 底部导航栏高度工具
        dimensionUtils = new NavigationBarUtil();
        // 注册环信消息监听
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // 注册连接状态监听
        connectionListener = new PrivateChatActivity.ConnectionListener();
        EMClient.getInstance().addConnectionListener(connectionListener);
        initChat();
        voicePrefs = getSharedPreferences("voicesflag", Context.MODE_PRIVATE);
        voicePrefsEditor = voicePrefs.edit();
    }

    // 初始化
    private void initChat() {
        // The newest cache entry describes this screen, and navigateBack removes it on exit. If
        // the cache is empty every field stays "". With an empty toChatId a text send is skipped.
        List<PrivateChatSkipBean> list = PrivateChatCache.getInstance().getItems();
        if (list.size() > 0) {
            fromId = list.get(list.size() - 1).getFrom();
            fromName = list.get(list.size() - 1).getFromName();
            fromImg = list.get(list.size() - 1).getFromImg();
            toName = list.get(list.size() - 1).getToName();
            toImg = list.get(list.size() - 1).getToImg();
            toChatId = list.get(list.size() - 1).getToChatId();
            meChatId = list.get(list.size() - 1).getMeChatId();
            unreadNum = list.get(list.size() - 1).getUnreadnum();
        }
        // Title shows the peer name from the cache entry.
        title_tv.setText(toName);
        // 将消息全部标记为已读
        if (!unreadNum.equals("") && !unreadNum.equals("0")) {
            // Tells the server that this peer's records are read.
            markChatRead();
        }
        // Assigned here, so onResume, which runs after onCreate, registers this activity as the
        // message listener.
        messageListener = this;
        // Starts from an empty list; initConversation clears it again and loads page 1.
        chatMessages.clear();
        // 初始化会话
        initConversation();
        // Keeps the box from taking focus or opening the keyboard by itself. A tap goes to the
        // edit_et case of onClick, which enables focus and shows the keyboard.
        edit_et.setFocusable(false);
        edit_et.setHint("发消息");

        // 获取录音时长和显示波形
        mAudioRecorderButton.setFinishRecorderCallBack(new AudioRecorderButton.RecordFinishListener() {

            // Sends the clip as soon as recording stops. The length is the truncated seconds plus
            // one: 2.4 s gives 3, 3.0 s gives 4, and a 0.3 s clip still reports 1.
            @Override
            public void onRecordFinished(float seconds, String filePath) {
                // 录音时长 second
                voiceLength = (int) seconds + 1;
                // 录音地址
                voicePath = filePath;
                // Keeps the text after the last '/', so "/a/b/x.amr" gives "x.amr". If there is no
                // '/', lastIndexOf returns -1 and the whole path is kept.
                voiceFileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                sendVoice(voicePath, voiceLength, toChatId);
            }
        });

        // 加载表情
        initEmojiData();
        // Inflater used for the emoji grids and the page dots.
        inflater = LayoutInflater.from(this);
        // 总的页数 data.size()返回的数据量，count是  一页的数量
        emojiPageCount = (int) Math.ceil(emojiData.size() * 1.0 / emojiPerPage);
        // 存放是GridView的集合
        emojiViews = new ArrayList<>();
        // With 58 codes and 21 per page this builds 3 grids. Each adapter receives its page index
        // to pick its slice of emojiData.
        for (int i =0; i < emojiPageCount; i++) {
            // 循环 取出每一页的GridView
            GridView gv = (GridView) inflater.inflate(R.layout.gridview, emoji_vp,false);
            // 每个页面中的适配器
            gv.setAdapter(new GridImageAdapter(this, emojiData, i, emojiPerPage));
            // 将每一页的布局添加到集合中
            emojiViews.add(gv);
            // 每页GridView子项的点击事件
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Picks an emoji and appends it to the draft held in emojiText.
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // position is relative to the visible grid, so the absolute index adds the
                    // skipped pages. For example, page 1 and position 3 give 1 * 21 + 3 = 24.
                    int pos = currentEmojiPage* emojiPerPage+position;
                    // Parses the hex string as a code point and converts it to UTF-16. These code
                    // points are above 0xFFFF, so each becomes a surrogate pair.
                    emojiText.append(new String(Character.toChars(Integer.valueOf(emojiCodes[pos], 16))));
                    // Replaces the box text with emojiText, then moves the cursor to the end.
                    edit_et.setText(emojiText.toString());
                    edit_et.setSelection(edit_et.getText().length());
                }
            });
        }
        // 设置适配器
        emojiPagerAdapter = new ViewPagerAdapter(emojiViews);
        // Pages are swiped through the ViewPager; initEmojiDots adds the matching indicators.
        emoji_vp.setAdapter(emojiPagerAdapter);
        // 点的初始化
        initEmojiDots();
        // Colours the send button blue while the box has text and grey when it is empty.
        edit_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    send_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                } else {
                    send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                }
            }
        });
    }

    /* 下拉刷新 */
    private void initPullRefresh() {
        // Only a pull from the top of the list fires a refresh, which loads older history.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        com.handmark.pulltorefresh.library.ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示
        // 设置刷新时的显示内容
        com.handmark.pulltorefresh.library.ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("松开加载更多");// 上拉达到一定距离时，显示的提示
        // A pull-down loads the next older page, or reports that none is left.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // nextPage above totalPages means every page is shown. For example, once page 3 of
                // 3 has loaded, nextPage is 4, so the toast shows and the spinner closes after the
                // delay.
                if (nextPage <= totalPages) {
                    // Marks the load as user-triggered so the reply ends with finishRefresh.
                    isLoadingMore = true;
                    loadChatRecords(nextPage);
                } else {
                    ToastUtil.getInstance(getApplicationContext()).show(getResources().getString(R.string.not_more_datas));
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();
                        }
                    }, refreshDelayMs);
                }
            }

            // Loads nothing; it only closes the spinner after the delay.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listview.onRefreshComplete();
                    }
                }, refreshDelayMs);
            }
        });

        ((ListView) listview.getRefreshableView()).setOnScrollListener(new AbsListView.OnScrollListener() {
            // Any scroll-state change closes an open keyboard so the list isn't covered.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 获取软键盘是否在显示
                if (isKeyboardShowing()) {
                    hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    // 刷新完毕
    public void finishRefresh() {
        // Runs after the delay. It stops the spinner, clears isLoadingMore and picks a tip from
        // nextPage, which the reply has already advanced. A value of 2 means page 1 was reloaded;
        // anything higher means an older page was added.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
                isLoadingMore = false;
                if (nextPage == 2) {
                    showRefreshPopup(getResources().getString(R.string.refresh_accomplish));
                    // The popup schedules its own dismissal in showRefreshPopup.
                    chatPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showRefreshPopup(getResources().getString(R.string.load_accomplish));
                    chatPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, refreshDelayMs);
    }

    // 初始化会话
    private void initConversation() {
        // The last argument asks the SDK to create the conversation if it doesn't exist yet.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatId, null, true);
        if (conversation != null) {
            // 将此会话的所有消息标记为已读
            conversation.markAllMessagesAsRead();
            int allMessagesLength = 0;
            if (conversation.getAllMessages() != null) {
                allMessagesLength = conversation.getAllMessages().size();
            }
            // Tops up the in-memory messages to 20 from the local database when fewer are loaded
            // and more exist. For example, 5 in memory and 30 stored loads 15 more, older than the
            // first loaded message. An empty memory list is not topped up.
            if (allMessagesLength > 0 && allMessagesLength < conversation.getAllMsgCount() && allMessagesLength < 20) {
                String msgId = conversation.getAllMessages().get(0).getMsgId();
                conversation.loadMoreMsgFromDB(msgId, 20 - allMessagesLength);
            }
            conversation.getAllMessages();
        }
        // 历史记录
        chatMessages.clear();
        // The rows on screen come from this server history, not from the SDK conversation.
        loadChatRecords(1);
        // The history request is only queued above; its reply is handled later, after chatAdapter
        // has been assigned here.
        chatAdapter = new MessageAdapter(chatMessages, this, imageClickListener, rightVoiceClickListener, leftVoiceClickListener);
        listview.setAdapter(chatAdapter);
        // The pull listener is attached only after the adapter is set.
        initPullRefresh();
    }

    /**
     * Created on the main thread without an explicit Looper, so it runs on the main looper. Every
     * SDK callback changes views only through it. Codes 0, 1 and 2 add text, image and voice rows,
     * 14 shows the server-unreachable popup, and the other listed codes show msg.obj as a toast.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Takes the message itself from msg.obj. A message addressed to toChatId was sent
                // from this device, so it becomes a "send" row with the sender avatar; anything
                // else is a "receive" row with the peer avatar.
                case 0:
                    {
                        EMMessage message = (EMMessage) msg.obj;
                        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                        Map<String, Object> map = new HashMap<>();
                        map.put("content", txtBody.getMessage());
                        map.put("time", DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        map.put("voiceurl", "");
                        map.put("length", "");

                        if (message.getTo().equals(toChatId)) {
                            map.put("type", "send");
                            map.put("img", fromImg);
                            map.put("mstype", "txt");
                        } else {
                            map.put("type", "receive");
                            map.put("img", toImg);
                            map.put("mstype", "txt");
                        }
                        // Re-enables the send button after a text row is added.
                        canSend = true;
                        chatMessages.add(map);
                        chatAdapter.notifyDataSetChanged();
                        // 滚动到底部
                        ((ListView) listview.getRefreshableView()).setSelection(listview.getBottom());
                        // Clears the box only for this device's own text, so an incoming message
                        // leaves a draft alone.
                        if (message.getTo().equals(toChatId)) {
                            edit_et.setText("");
                        }
                        // Reports the row as type 1 with the SDK id of the conversation's last
                        // message.
                        if (isRecordSendEnabled) {
                            addChatRecord(message.getFrom(), message.getTo(), txtBody.getMessage(), 1,
                                    message.getMsgTime() + "", 0, conversation.getLastMessage().getMsgId());
                        }
                    }
                    break;
                // Closes the panel and drops the chosen image. This case reads
                // conversation.getLastMessage() instead of a passed message, so the row shows
                // whatever is last in the conversation when it runs.
                case 1:
                    {
                        function_re.setVisibility(View.GONE);
                        if (selectedImages.size() > 0) selectedImages.clear();
                        isFuncPanelHidden = true;
                        canSend = true;
                        send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                        // Fetches the conversation again, creating it if needed, when the field is
                        // still null.
                        if(conversation == null){
                            conversation = EMClient.getInstance().chatManager().getConversation(toChatId, null, true);
                        }

                        EMImageMessageBody body = (EMImageMessageBody) conversation.getLastMessage().getBody();
                        Map<String, Object> map = new HashMap<>();
                        map.put("content", "");
                        map.put("time", DateUtils.getTimestampString(new Date(conversation.getLastMessage().getMsgTime())));
                        map.put("voiceurl", "");
                        map.put("length", "");
                        // A sent picture shows the local file path and a received one the remote
                        // URL; both go into mstype, which the image click listener reads.
                        if (conversation.getLastMessage().getTo().equals(toChatId)) {
                            map.put("type", "send");
                            map.put("img", fromImg);
                            map.put("mstype", body.getLocalUrl());
                        } else {
                            map.put("type", "receive");
                            map.put("img", toImg);
                            map.put("mstype", body.getRemoteUrl());
                        }
                        chatMessages.add(map);
                        chatAdapter.notifyDataSetChanged();
                        // 滚动到底部
                        ((ListView) listview.getRefreshableView()).setSelection(listview.getBottom());
                        if (isRecordSendEnabled) {
                            // The server record stores the remote URL of the picture as type 2.
                            addChatRecord(conversation.getLastMessage().getFrom(), conversation.getLastMessage().getTo(), body.getRemoteUrl(), 2,
                                    conversation.getLastMessage().getMsgTime() + "", 0, conversation.getLastMessage().getMsgId());
                        }
                    }
                    break;
                // Voice row: mstype "voice" marks the row kind, voiceurl holds the remote URL
                // played on tap, and length holds the SDK's seconds as a string.
                case 2:
                    {
                        if(conversation == null){
                            conversation = EMClient.getInstance().chatManager().getConversation(toChatId, null, true);
                        }
                        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) conversation.getLastMessage().getBody();
                        Map<String, Object> map = new HashMap<>();
                        map.put("content", "");
                        map.put("time", DateUtils.getTimestampString(new Date(conversation.getLastMessage().getMsgTime())));
                        map.put("mstype", "voice");
                        map.put("voiceurl", voiceBody.getRemoteUrl());
                        map.put("length", voiceBody.getLength() + "");
                        if (conversation.getLastMessage().getTo().equals(toChatId)) {
                            map.put("type", "send");
                            map.put("img", fromImg);
                        } else {
                            map.put("type", "receive");
                            map.put("img", toImg);
                        }
                        chatMessages.add(map);
                        chatAdapter.notifyDataSetChanged();
                        // 滚动到底部
                        ((ListView) listview.getRefreshableView()).setSelection(listview.getBottom());
                        if (isRecordSendEnabled) {
                            // The server record stores the remote URL as type 3, with the clip
                            // length in seconds.
                            addChatRecord(conversation.getLastMessage().getFrom(), conversation.getLastMessage().getTo(), voiceBody.getRemoteUrl(), 3,
                                    conversation.getLastMessage().getMsgTime() + "", voiceBody.getLength(), conversation.getLastMessage().getMsgId());
                        }
                    }
                    break;
                // This and the similar toast cases show msg.obj as text, so any sender of these
                // codes must supply a non-null object.
                case 3:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
                case 4:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
                case 5:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
                case 6:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
                case 7:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
                case 8:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
                case 9:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
                case 10:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
                case 11:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
                case 12:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
                case 13:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
                // Posted 1500 ms after a disconnect while the network is up. A visible exception
                // popup is dismissed first, then a new one is built and shown unless the activity
                // is finishing.
                case 14:
                    // 异常弹框
                    // 隐藏旧popup
                    if (exceptionPopup != null && exceptionPopup.isShowing()) {
                        exceptionPopup.dismiss();
                    }
                    if (PrivateChatActivity.this != null && !PrivateChatActivity.this.isFinishing()) {
                        showExceptionPopup("连接不到聊天服务器", "取消", "重新登录");
                        exceptionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                    }
                    break;
                // Send failures post 15 for text, 16 for image and 17 for voice, with the SDK
                // error text as msg.obj.
                case 15:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
                case 16:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
                case 17:
                    {
                        ToastUtil.getInstance(PrivateChatActivity.this).show(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    // 发送文本消息
    private void sendText(String toInstantMessageId, String msg) {
        // 创建一条文本消息
        final EMMessage message = EMMessage.createTxtSendMessage(msg, toInstantMessageId);
        // 获取发送者信息
        message.setAttribute("fromimg", fromImg);
        // Names and avatars of both sides travel as extension attributes on the outgoing message.
        message.setAttribute("toimg", toImg);
        message.setAttribute("fromname", fromName);
        message.setAttribute("toname", toName);
        // 异步发送
        EMClient.getInstance().chatManager().sendMessage(message);
        // The callback is attached just after the asynchronous send. Success posts code 0 with the
        // message and error posts code 15 with the error text; views change only through
        // messageHandler.
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                // Marks the row the handler is about to add as this device's own send, so it gets
                // reported to the server.
                isRecordSendEnabled = true;
                // 发送成功
                Message msg = messageHandler.obtainMessage();
                msg.what = 0;
                msg.obj = message;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onError(int code, String error) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 15;
                msg.obj = error;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    // 发送图片消息
    protected void sendImage(String imagePath) {
        // 创建一条图片消息
        EMMessage message = EMMessage.createImageSendMessage(imagePath, true, toChatId);
        // 获取发送者信息
        message.setAttribute("fromimg", fromImg);
        // The true passed to createImageSendMessage asks the SDK to send the original image rather
        // than a compressed copy.
        message.setAttribute("toimg", toImg);
        message.setAttribute("fromname", fromName);
        message.setAttribute("toname", toName);
        // 异步发送
        EMClient.getInstance().chatManager().sendMessage(message);
        // Success posts code 1 without the message; the handler reads the conversation's last
        // message instead. Errors post 16.
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                isRecordSendEnabled = true;
                // 发送成功
                Message msg = messageHandler.obtainMessage();
                msg.what = 1;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onError(int code, String error) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 16;
                msg.obj = error;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    // 发送语音消息
    protected void sendVoice(String filePath, int length, String toInstantMessageId) {
        // 创建一条语音消息
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toInstantMessageId);
        // 获取发送者信息
        message.setAttribute("fromimg", fromImg);
        // Voice messages carry the same attributes, with the length in seconds from the recorder.
        message.setAttribute("toimg", toImg);
        message.setAttribute("fromname", fromName);
        message.setAttribute("toname", toName);
        // 异步发送
        EMClient.getInstance().chatManager().sendMessage(message);
        // Success posts code 2 and errors post 17; as with images, the handler reads the last
        // message of the conversation.
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                isRecordSendEnabled = true;
                // 发送成功
                Message msg = messageHandler.obtainMessage();
                msg.what = 2;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onError(int code, String error) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 17;
                msg.obj = error;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.emoj_img, R.id.edit_et, R.id.add_img, R.id.send_tv, R.id.back_img, R.id.voice_img})
    public void onClick(View view) {
        // One handler for the six views bound by ButterKnife.
        switch(view.getId()) {
            // Turns on focus and shows the keyboard, closes the function panel, drops the emoji
            // draft and any chosen image, and marks the panel hidden.
            case R.id.edit_et:
                edit_et.setFocusable(true);
                edit_et.setFocusableInTouchMode(true);
                edit_et.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_et, 0);
                function_re.setVisibility(View.GONE);
                // Clearing selectedImages here means the next send goes through the text path.
                emojiText.delete(0, emojiText.length());
                selectedImages.clear();
                isFuncPanelHidden = true;
                break;
            case R.id.back_img:
                navigateBack(fromId);
                break;
            // Toggles between the text box and the recorder. Switching to the recorder on Android
            // 6.0 and later first needs the three runtime permissions.
            case R.id.voice_img:
                // 6.0 及以上需动态申请权限
                if (isVoiceMode) {
                    // Refreshes the first-request flag from preferences so checkVoicePermission
                    // can tell a first request from a repeat.
                    isFirstPermission = voicePrefs.getBoolean("isFirst", true);
                    // Below API 23 permissions are granted at install, so the recorder is shown
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkVoicePermission();
                    } else {
                        mAudioRecorderButton.setVisibility(View.VISIBLE);
                        edit_v.setVisibility(View.GONE);
                        isVoiceMode = false;
                        voice_img.setImageResource(R.mipmap.keyboardswitch);
                    }
                } else {
                    // Back to typing: hides the recorder and shows the text box and voice icon
                    // again.
                    mAudioRecorderButton.setVisibility(View.GONE);
                    edit_v.setVisibility(View.VISIBLE);
                    isVoiceMode = true;
                    voice_img.setImageResource(R.mipmap.voicetube);
                }
                break;
            // Opening the panel seeds emojiText with the current box text so picked emojis are
            // appended to it; closing empties the draft.
            case R.id.emoj_img:
                if (isFuncPanelHidden) {
                    function_re.setVisibility(View.VISIBLE);
                    emoji_re.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                    // 隐藏系统软键盘
                    if (isKeyboardShowing()) {
                        hideKeyboard();
                    }
                    emojiText.append(edit_et.getText().toString());
                    isFuncPanelHidden = false;
                } else {
                    function_re.setVisibility(View.GONE);
                    emojiText.delete(0, emojiText.length());
                    isFuncPanelHidden = true;
                }
                break;
            // Opening the image panel clears the text box so a send then takes the image path;
            // closing discards the chosen image.
            case R.id.add_img:
                // 图片、文件功能
                // 若功能弹窗为隐藏状态
                if (isFuncPanelHidden) {
                    function_re.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                    emoji_re.setVisibility(View.GONE);
                    // 加载上传的图片
                    initImageRecycler();
                    // 隐藏系统软键盘
                    if (isKeyboardShowing()) {
                        hideKeyboard();
                    }
                    edit_et.setFocusable(false);
                    edit_et.setText("");
                    isFuncPanelHidden = false;
                } else {
                    function_re.setVisibility(View.GONE);
                    if (selectedImages.size() > 0) selectedImages.clear();
                    isFuncPanelHidden = true;
                }
                break;
            // Text wins over an image: when the box has text only the text is sent. An image is
            // sent only when the box is empty, and only the first one. canSend is cleared before
            // sending and restored by messageHandler, or right away when nothing is sent.
            case R.id.send_tv:
                inputText = edit_et.getText().toString();
                if (canSend) {
                    // 开始发送
                    canSend = false;
                    // 文本
                    if (!inputText.equals("")) {
                        // An empty toChatId means no peer was set, so the gate is released without
                        // sending.
                        if (!toChatId.equals("")) {
                            sendText(toChatId, inputText);
                        } else {
                            //表示当前没有会话
                            canSend = true;
                        }
                    } else {
                        // 图片
                        if (selectedImages.size() > 0) {
                            // Only the first selected image is sent; each entry stores its path
                            // under "img".
                            String imageUrl = selectedImages.get(0).get("img").toString();
                            FileUtils2.readPictureDegree(imageUrl);
                            FileUtils2.getFileSize(new File(imageUrl));
                            sendImage(imageUrl);
                        } else {
                            // 空信息
                            ToastUtil.getInstance(getApplicationContext()).show("请输入回复内容");
                            canSend = true;
                        }
                    }
                }
                break;
        }
    }

    // 判断权限
    private void checkVoicePermission() {
        // Stays true only if every permission in the array is already granted. The loop stops at
        // the first missing one.
        boolean flag = true;
        for (String p : permissions) {
            int i = ContextCompat.checkSelfPermission(this, p);
            if (i != PackageManager.PERMISSION_GRANTED) {
                // On a repeat request, shouldShowRequestPermissionRationale returning false means
                // the system will not show its prompt again, so the tip that leads to app settings
                // is shown instead.
                if (!isFirstPermission) {
                    // 不是第一次
                    // 是否勾选了不再询问
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                        showPermissionTip("录音和存储");
                    } else {
                        PermissionUtils.requestPermissions(this, permissions, 1000);
                    }
                    // Marks the first request as done so later taps take the repeat branch.
                    voicePrefsEditor.putBoolean("isFirst", false).apply();
                    flag = false;
                    break;
                } else {
                    // 第一次 系统内的提示
                    PermissionUtils.requestPermissions(this, permissions, 1000);
                    // First time: the system prompt is shown and its answer arrives in
                    // onRequestPermissionsResult with code 1000.
                    voicePrefsEditor.putBoolean("isFirst", false).apply();
                    flag = false;
                    break;
                }
            }
        }
        // The recorder replaces the text box only when all permissions are held. After a grant
        // from the prompt, the user taps voice_img again and this branch runs.
        if (flag) {
            mAudioRecorderButton.setVisibility(View.VISIBLE);
            edit_v.setVisibility(View.GONE);
            isVoiceMode = false;
            voice_img.setImageResource(R.mipmap.keyboardswitch);
        }
    }

    // 加载表情
    private void initEmojiData() {
        // getIdentifier looks up "wh1" for index 0, "wh2" for index 1, and so on; a missing
        // drawable yields id 0.
        emojiData = new ArrayList<>();
        for (int i=0; i < emojiCodes.length; i++) {
            Map<String, Object> map = new HashMap<>();
            int imageId = getResources().getIdentifier("wh" + (i + 1), "mipmap", getPackageName());
            map.put(i + "", imageId);
            emojiData.add(map);
        }
    }

    /**
     * Adds one dot per page and marks the first, so at least one page must exist. With the current
     * 58 codes there are 3.
     */
    public void initEmojiDots() {
        for (int i = 0; i < emojiPageCount; i++) {
            ll_dot.addView(inflater.inflate(R.layout.dot, null));
        }
        ll_dot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        emoji_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Unmarks the dot of the old page before marking the new one, then stores the new
                // page for grid clicks.
                ll_dot.getChildAt(currentEmojiPage).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                ll_dot.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                currentEmojiPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Horizontal strip of chosen images over selectedImages; tapping an item either adds an image
     * or opens the preview.
     */
    private void initImageRecycler() {
        // 初始化
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_include.setLayoutManager(linearLayoutManager);
        imageSelectAdapter = new TopicInputPicAdapter(this, selectedImages);
        recy_include.setAdapter(imageSelectAdapter);
        imageSelectAdapter.setItemClickListener(new TopicInputPicAdapter.TopicInputPicClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 点击图片
                if (ContextCompat.checkSelfPermission(PrivateChatActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 权限
                    ActivityCompat.requestPermissions(PrivateChatActivity.this, new String[]{Manifest.permission
                            .READ_EXTERNAL_STORAGE}, 5);
                } else {
                    // A position equal to the list size is treated as the slot after the last
                    // image. With an empty list any tap opens the source picker. With one image
                    // already chosen, that slot only shows the one-image toast.
                    if (selectedImages.size() == 0 || position == selectedImages.size()) {
                        if (selectedImages.size() > 0) {
                            ToastUtil.getInstance(getApplicationContext()).show("仅支持上传一张图片");
                        } else {
                            showSelectPicPopup();
                        }
                    } else {
                        // 图片预览页
                        Intent intent = new Intent();
                        // The preview page receives the list and returns the edited list under
                        // "msg" for request 20.
                        intent.putExtra("path", selectedImages);
                        intent.setClass(PrivateChatActivity.this, LocalSkimBigPicsActivity.class);
                        startActivityForResult(intent, 20);
                    }
                }
            }
        });
    }

    /**
     * Bottom sheet offering camera, album or cancel; the window is dimmed while it is open.
     */
    private void showSelectPicPopup() {
        // 图片选择类型
        View view = LayoutInflater.from(PrivateChatActivity.this).inflate(R.layout.layout_popupwindow, null);
        TextView btnCamera = view.findViewById(R.id.btn_camera);
        TextView btnPhoto = view.findViewById(R.id.btn_photo);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        selectPicPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectPicPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        selectPicPopup.setOutsideTouchable(true);
        View parent = LayoutInflater.from(PrivateChatActivity.this).inflate(R.layout.activity_release_toipc, null);
        selectPicPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Halves the window alpha; the dismiss listener restores it to 1 whichever button closes
        // the sheet.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        selectPicPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(PrivateChatActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 权限
                    ActivityCompat.requestPermissions(PrivateChatActivity.this, new String[]{Manifest.permission
                            .CAMERA}, 15);
                } else {
                    // Camera permission is held: the capture writes to a new file in imageDir,
                    // named from FileNameUtil's prefix.
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraImageFile = new File(imageDir, FileNameUtil.getFileNamePrefix()
                            + "IMAGE_FILE_NAME.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PrivateChatActivity.this,
                                "com.example.administrator.weihu.fileprovider", cameraImageFile));
                        imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                    }
                    // The result returns as request 105, which adds cameraImageFile to
                    // selectedImages.
                    startActivityForResult(imageCaptureIntent, 105);
                    selectPicPopup.dismiss();
                }
            }
        });
        // Album choice; SelectTupianActivity returns its paths under "list" for request 2.
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PrivateChatActivity.this, SelectTupianActivity.class);
                startActivityForResult(intent, 2);
                selectPicPopup.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPicPopup.dismiss();
            }
        });
    }

    /**
     * 聊天信息记录
     *
     * @param type 1是文本，2是图片，3是语音
     */
    private void addChatRecord(String fromUserim, String toUserim, String msg,
                               final int type, String chatTime, int seconds, String the_id) {
        // Reports one sent message to the server. Type 1 is text; types 2 and 3 send the remote
        // URL as msg, and type 3 sends the clip length as seconds. chatTime is the SDK time in
        // epoch milliseconds as text, and msgId is the SDK message id. onError does nothing, so
        // the screen doesn't depend on this call.
        OkHttpUtils.post()
                .tag(this)
                .url("https://chat-api.example/app/user/addChatRecord")
                .addParams("fromUserIm", fromUserim)
                .addParams("toUserIm", toUserim)
                .addParams("msg", msg)
                .addParams("type", type + "")
                .addParams("chatTime", chatTime)
                .addParams("seconds", seconds + "")
                .addParams("msgId", the_id)
                .build()
                .execute(new StringCallback() {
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
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The integer code is turned into text and compared with "200".
                            String code = JsonUtils.getInt(jsonObject, "code")+"";
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {

                            } else if (type == 1) {
                            } else if (type == 2) {
                            } else if (type == 3) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 获取所有历史消息
    private void loadChatRecords(final int page) {
        // Fetches one page of history with this peer. Page 1 fills the list; later pages are older
        // records placed above the existing rows.
        OkHttpUtils.get()
                .tag(this)
                .url("https://chat-api.example/app/user/chatRecordList")
                .addParams("page", page + "")
                .addParams("chatUserImId", toChatId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the spinner stops and nextPage is unchanged, so the next pull
                        // retries the same page.
                        isLoadingMore = false;
                        listview.onRefreshComplete();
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
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject, "code")+"";
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                // 获取数据
                                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                                // Advances nextPage and refreshes totalPages from "pageCount"
                                // before the rows are parsed.
                                nextPage = page + 1;
                                totalPages = data.getInt("pageCount");
                                // An empty page adds no rows but still advances nextPage.
                                int length = data.getJSONArray("chatRecordList").length();
                                if (length > 0) {
                                    // Page 1 is appended in the order the server returns it.
                                    if (page == 1) {
                                        // 按返回顺序追加到末尾
                                        for (int i = 0; i < length; i++) {
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("time", DateUtils.getTimestampString(new Date(Long.parseLong(data.getJSONArray("chatRecordList").getJSONObject(i).getString("chatTime")))));
                                            // A record addressed to the peer was sent by this
                                            // user, so it gets the sender avatar.
                                            if (data.getJSONArray("chatRecordList").getJSONObject(i).getString("toUserIm").equals(toChatId)) {
                                                // toUserIm是对方，则自己是发送者，对方是接收者
                                                map.put("type", "send");
                                                map.put("img", fromImg);
                                            } else {
                                                map.put("type", "receive");
                                                map.put("img", toImg);
                                            }
                                            // Type 1 is text, 2 an image URL stored in mstype, and
                                            // 3 a voice URL with its seconds. Any other type
                                            // leaves only the time, type and img keys.
                                            if (data.getJSONArray("chatRecordList").getJSONObject(i).getInt("type") == 1) {
                                                map.put("content", data.getJSONArray("chatRecordList").getJSONObject(i).getString("msg"));
                                                map.put("mstype", "txt");
                                                map.put("voiceurl", "");
                                                map.put("length", "");
                                            } else if (data.getJSONArray("chatRecordList").getJSONObject(i).getInt("type") == 2) {
                                                map.put("content", "");
                                                map.put("mstype", data.getJSONArray("chatRecordList").getJSONObject(i).getString("msg"));
                                                map.put("voiceurl", "");
                                                map.put("length", "");
                                            } else if (data.getJSONArray("chatRecordList").getJSONObject(i).getInt("type") == 3) {
                                                map.put("content", "");
                                                map.put("mstype", "voice");
                                                map.put("voiceurl", data.getJSONArray("chatRecordList").getJSONObject(i).getString("msg"));
                                                map.put("length", data.getJSONArray("chatRecordList").getJSONObject(i).getInt("seconds") + "");
                                            }
                                            chatMessages.add(map);
                                        }
                                    } else if (page > 1) {
                                        // 从后往前逐条插入到列表头部
                                        for (int i = length - 1; i >= 0; i--) {
                                            // Walks the page backwards and inserts each record at
                                            // index 0, which keeps the server order above the old
                                            // rows. For example, a page [a, b, c] inserts c, then
                                            // b, then a, giving [a, b, c, old rows].
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("time", DateUtils.getTimestampString(new Date(Long.parseLong(data.getJSONArray("chatRecordList").getJSONObject(i).getString("chatTime")))));
                                            if (data.getJSONArray("chatRecordList").getJSONObject(i).getString("toUserIm").equals(toChatId)) {
                                                // toUserIm是对方，则自己是发送者，对方是接收者
                                                map.put("type", "send");
                                                map.put("img", fromImg);
                                            } else {
                                                map.put("type", "receive");
                                                map.put("img", toImg);
                                            }
                                            if (data.getJSONArray("chatRecordList").getJSONObject(i).getInt("type") == 1) {
                                                map.put("content", data.getJSONArray("chatRecordList").getJSONObject(i).getString("msg"));
                                                map.put("mstype", "txt");
                                                map.put("voiceurl", "");
                                                map.put("length", "");
                                            } else if (data.getJSONArray("chatRecordList").getJSONObject(i).getInt("type") == 2) {
                                                map.put("content", "");
                                                map.put("mstype", data.getJSONArray("chatRecordList").getJSONObject(i).getString("msg"));
                                                map.put("voiceurl", "");
                                                map.put("length", "");
                                            } else if (data.getJSONArray("chatRecordList").getJSONObject(i).getInt("type") == 3) {
                                                map.put("content", "");
                                                map.put("mstype", "voice");
                                                map.put("voiceurl", data.getJSONArray("chatRecordList").getJSONObject(i).getString("msg"));
                                                map.put("length", data.getJSONArray("chatRecordList").getJSONObject(i).getInt("seconds") + "");
                                            }
                                            // Inserting at the head shifts every existing row
                                            // down, and the row tags used by the click listeners
                                            // shift with them once the adapter redraws.
                                            chatMessages.add(0, map);
                                        }
                                    }
                                }
                                // 刷新列表并定位
                                chatAdapter.notifyDataSetChanged();
                                // Page 1 jumps to the newest row. An older page selects index
                                // length, the former first row, so the view stays where the user
                                // was; for example, 20 added rows put the old top row at index 20.
                                if (page == 1) {
                                    if (chatAdapter.getCount() > 1) {
                                        ((ListView) listview.getRefreshableView()).setSelection(chatAdapter.getCount() - 1);
                                    }
                                } else if (page > 1) {
                                    if (chatAdapter.getCount() > 1) {
                                        ((ListView) listview.getRefreshableView()).setSelection(length);
                                    }
                                }
                                // Only pull-triggered loads close the spinner and show the tip
                                // through finishRefresh.
                                if (isLoadingMore) {
                                    finishRefresh();
                                }
                            } else {
                                // A non-200 reply clears the flag without changing rows or
                                // nextPage.
                                isLoadingMore = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks the server to mark this peer's records as read. It is called on entry when unreadNum is
     * positive and for each incoming message from the peer.
     */
    private void markChatRead() {
        OkHttpUtils.post()
                .tag(this)
                .url("https://chat-api.example/app/user/updateChatRecordStatus")
                .addParams("chatUserImId", toChatId)
                .build()
                .execute(new StringCallback() {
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
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject, "code")+"";
                            JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 语音
    private View.OnClickListener rightVoiceClickListener = new View.OnClickListener() {
        // Plays a sent voice row. The clicked view's tag is the row index into chatMessages.
        @Override
        public void onClick(final View v) {
            int id = Integer.parseInt(v.getTag().toString());
            String type = chatMessages.get(id).get("type").toString();

            // 播放动画，停止上一播放
            if (rightVoiceAnimView != null){
                // Returns the previously animated icon to its idle frame before a new row starts.
                rightVoiceAnimView.setBackgroundResource(R.drawable.v_anim3_right);
                rightVoiceAnimView = null;
            }
            // 播放录音根据资源不同更换
            rightVoiceAnimView = v.findViewById(R.id.id_recoder_anim);
            // Switching the background to the animation drawable lets it be cast to
            // AnimationDrawable and started later.
            rightVoiceAnimView.setBackgroundResource(R.drawable.play_anim_right);
            final AnimationDrawable anim =  (AnimationDrawable) rightVoiceAnimView.getBackground();
            if(mediaPlayer == null){
                mediaPlayer = new MediaPlayer();
            }
            // A playing player must be stopped and reset to the idle state before setDataSource
            // can be called again.
            if (mediaPlayer.isPlaying()) {
                rightVoiceAnimView.setBackgroundResource(R.drawable.v_anim3_right);
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            try {
                mediaPlayer.setDataSource(chatMessages.get(id).get("voiceurl").toString());
                // Prepares the remote URL asynchronously; onPrepared starts playback.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            } catch( IllegalStateException e) {
                e.printStackTrace();
            } catch( IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            // Starts playback once preparation completes, using the shared player.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // The icon animation starts only when buffering reports 100 percent.
                    if(percent == 100){
                        anim.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases and nulls the player after playback, so the next tap creates a
                    // fresh one, then restores the idle icon.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    rightVoiceAnimView.setBackgroundResource(R.drawable.v_anim3_right);
                }
            });
        }
    };
    /**
     * Same flow for rows received from the peer. It uses play_anim with the mipmap voice icon as
     * the idle frame, has its own icon field and shares the same player.
     */
    private View.OnClickListener leftVoiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The tag again gives the index into chatMessages.
            int id = Integer.parseInt(v.getTag().toString());
            String type = chatMessages.get(id).get("type").toString();

            if (leftVoiceAnimView != null){
                leftVoiceAnimView.setBackgroundResource(R.mipmap.voice);
                leftVoiceAnimView = null;
            }
            leftVoiceAnimView = v.findViewById(R.id.id_recoder_anim);
            leftVoiceAnimView.setBackgroundResource(R.drawable.play_anim);
            final AnimationDrawable anim =  (AnimationDrawable) leftVoiceAnimView.getBackground();
            if(mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // Stops whatever the shared player is playing, including a sent-side clip.
            if (mediaPlayer.isPlaying()) {
                leftVoiceAnimView.setBackgroundResource(R.mipmap.voice);
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            try {
                mediaPlayer.setDataSource(chatMessages.get(id).get("voiceurl").toString());
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            } catch( IllegalStateException e) {
                e.printStackTrace();
            } catch( IllegalArgumentException e) {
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
            // 播放时
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if(percent == 100){
                        anim.start();
                    }
                }
            });
            // 结束
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Frees the player at the end and resets this side's icon.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    leftVoiceAnimView.setBackgroundResource(R.mipmap.voice);
                }
            });
        }
    };

    // 查看大图
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        // For image rows mstype holds the path or URL, so it is what is enlarged.
        @Override
        public void onClick(View v) {
            // 拿到下标
            int id = Integer.parseInt(v.getTag().toString());
            String imgUrl = chatMessages.get(id).get("mstype").toString();
            showBigImage(imgUrl);
            // showBigImage only builds the popup; it is shown here.
            chatPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        }
    };

    /**
     * Builds a full-screen popup holding the picture; tapping the picture closes it.
     */
    private void showBigImage(String imgUrl) {
        // LayoutInflater是用来找layout文件夹下的xml布局文件
        inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.lookfor_bigimg_popuwindow, null);
        chatPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        chatPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        chatPopup.setOutsideTouchable(true);
        chatPopup.setFocusable(true);
        ImageView img = popupView.findViewById(R.id.img);
        // Shows a placeholder while loading and caches both source and transformed images on disk.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.todaypreload).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide won't start a load for a destroyed activity or off the main thread, so the load is
        // skipped in those cases.
        if (PrivateChatActivity.this != null && !PrivateChatActivity.this.isFinishing() && Util.isOnMainThread()) {
            Glide.with(PrivateChatActivity.this).load(imgUrl).apply(options).into(img);
        }
        // 点击图片取消弹框
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击图片
                chatPopup.dismiss();
            }
        });
    }

    // 连接状态监听
    private class ConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {

        }
        /**
         * SDK callbacks may arrive off the main thread, so the handling runs through
         * runOnUiThread.
         */
        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A removed account only gets a toast. A login on another device shows the
                    // re-login popup. Any other error shows the popup after 1.5 s if the network
                    // is up, or a no-network toast if it is down.
                    if (error == EMError.USER_REMOVED) {
                        // 显示帐号已经被删除
                        ToastUtil.getInstance(PrivateChatActivity.this).show("此环信帐号已经被删除");
                    } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        // 异地登录
                        // 隐藏旧popup
                        if (exceptionPopup != null && exceptionPopup.isShowing()) {
                            exceptionPopup.dismiss();
                        }
                        if (PrivateChatActivity.this != null && !PrivateChatActivity.this.isFinishing()) {
                            showExceptionPopup("此帐号已在其他设备上登录", "取消", "重新登录");
                            exceptionPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        // 判断网络是否异常
                        if (NetUtils.hasNetwork(PrivateChatActivity.this)) {
                            // 有网络但连接不到聊天服务器
                            messageHandler.sendEmptyMessageDelayed(14, 1500);
                        } else
                            ToastUtil.getInstance(PrivateChatActivity.this).show("当前网络不可用，请检查网络设置");
                    }
                }
            });
        }
    }


    /**
     * Builds the two-button popup with a title and button labels; callers show it. The second
     * button logs in again with meChatId and then closes.
     */
    private void showExceptionPopup(String operate, String one, String two) {
        // LayoutInflater是用来找layout文件夹下的xml布局文件
        inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.exception_prompt_popuwindow, null);
        exceptionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 点击空白处时，隐藏掉pop窗口
        exceptionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exceptionPopup.setOutsideTouchable(true);
        exceptionPopup.setFocusable(true);
        TextView title = popupView.findViewById(R.id.title_tv);
        TextView tv_one = popupView.findViewById(R.id.tv_one);
        TextView tv_two = popupView.findViewById(R.id.tv_two);
        // The title and both button labels come from the caller.
        title.setText(operate);
        tv_one.setText(one);
        tv_two.setText(two);
        // 取消
        tv_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exceptionPopup.dismiss();
            }
        });
        // 重新登录环信
        tv_two.setOnClickListener(new View.OnClickListener() {

            // Starts an asynchronous SDK login and closes the popup without waiting for the
            // result.
            @Override
            public void onClick(View v) {
                // 重新登录
                loginEasemob(meChatId, defaultPassword);
                exceptionPopup.dismiss();
            }
        });
    }
    /**
     * Unlike the other builders, this one shows the popup immediately. The message names the
     * missing permission, and the settings button opens this app's details page.
     */
    private void showPermissionTip(String permission) {
        inflater = LayoutInflater.from(PrivateChatActivity.this);
        View popuView = inflater.inflate(R.layout.unify_permission_tip_popuwindow, null);
        permissionTipPopup = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        permissionTipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionTipPopup.setOutsideTouchable(true);
        permissionTipPopup.setFocusable(true);
        permissionTipPopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
        TextView content_tv = (TextView) popuView.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView) popuView.findViewById(R.id.cancel_tv);
        TextView set_tv = (TextView) popuView.findViewById(R.id.set_tv);
        content_tv.setText("使用该功能需要" + permission + "权限，" + "请前往系统设置开启权限。");
        // 取消
        cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                permissionTipPopup.dismiss();
            }
        });

        // 设置
        set_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Builds the settings URI from appPackage.
                Uri packageURI = Uri.parse("package:" + appPackage);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                permissionTipPopup.dismiss();
            }
        });
    }
    /**
     * Request 2 appends album picks, 20 replaces the list with the preview result, and 105 appends
     * the camera file; each success colours the send button blue.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Appends every returned path as an "img" map.
        if (requestCode == 2 && resultCode == SelectTupianActivity.RESULT_SELECTED) {
            // 本地图片
            if (data != null) {
                selectedPaths = data.getStringArrayListExtra("list");
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String imgPath = selectedPaths.get(i);
                    Map<String, Object> map = new HashMap<>();
                    map.put("img", imgPath);
                    selectedImages.add(map);
                }
                try {
                    // Creates an adapter over selectedImages if the strip was never opened, so the
                    // notify call has a target.
                    if (imageSelectAdapter == null) {
                        imageSelectAdapter = new TopicInputPicAdapter(this, selectedImages);
                    }
                    imageSelectAdapter.notifyDataSetChanged();
                    // 发送按钮可点
                    send_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 20) {
            // Under RESULT_OK the preview's "msg" extra is copied into selectedImages.
            if (resultCode == RESULT_OK) {
                // 图片预览页面传递过来的图片值
                pickedImages = (ArrayList<Map<String, Object>>) data.getSerializableExtra("msg");
                // Clear and addAll keep the same list instance the adapter already holds.
                selectedImages.clear();
                selectedImages.addAll(pickedImages);
                try {
                    if (imageSelectAdapter == null) {
                        imageSelectAdapter = new TopicInputPicAdapter(this, selectedImages);
                    }
                    imageSelectAdapter.notifyDataSetChanged();
                    // 发送按钮是否可点
                    if (selectedImages.size() > 0) {
                        send_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                    } else {
                        send_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greyborderbigcircle));
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // 相机 拍照
            if (requestCode == 105) {
                // The photo was written to the file chosen before launch, so its path is added.
                if (resultCode != RESULT_CANCELED && resultCode == RESULT_OK) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("img", cameraImageFile.getPath());
                    selectedImages.add(map);
                    try {
                        if (imageSelectAdapter == null) {
                            imageSelectAdapter = new TopicInputPicAdapter(this, selectedImages);
                        }
                        imageSelectAdapter.notifyDataSetChanged();
                        send_tv.setBackground(getResources().getDrawable(R.drawable.blue_ground_blue_border_radius_15));
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
    /**
     * Code 5 is storage and opens the album on a grant. 100 shows the dialog on any denial, 1000
     * shows the settings tip unless all voice permissions are granted, and 15 is camera and starts
     * the capture on a grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (requestCode == 5) {
            // Only one permission was requested with this code, so the first result decides.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(PrivateChatActivity.this, SelectTupianActivity.class);
                startActivityForResult(intent, 2);
            } else {
                //被拒绝
                showPermissionTip("存储");
            }
        } else {
            if (100 == requestCode) {
                boolean isBan = false;
                // Checks every result; a single denial is enough to show the dialog.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isBan = true;
                    }
                }
                if (isBan) {
                    // 有权限被拒绝时提示
                    showPermissionDialog();
                }
            } else if (requestCode == 1000) {
                boolean success = true;
                // Stops at the first result that isn't granted.
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        success = false; // 没有全部被允许
                        break;
                    }
                }
                if (!success) {
                    showPermissionTip("录音和存储");
                }
            } else if (requestCode == 15) {
                // Repeats the capture launch from the camera button, now that the permission is
                // held, and closes the sheet that is still open.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraImageFile = new File(imageDir, FileNameUtil.getFileNamePrefix()
                            + "IMAGE_FILE_NAME.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.example.administrator.weihu.fileprovider", cameraImageFile));
                        imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                    }
                    //使用相机拍照完成后生成一张临时的图片文件
                    startActivityForResult(imageCaptureIntent, 105);
                    selectPicPopup.dismiss();
                } else {
                    showPermissionTip("相机");
                }
            }
            // Passes the result on to the base class for codes other than 5.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The dialog is built once and reused. Both buttons close it, and "设置" also opens the app
     * settings page.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + appPackage);
                            Intent intent =
                                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            packageURI);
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
    private void dismissPermissionDialog() {
        // Cancels the cached dialog; it stays built for the next denial.
        permissionDialog.cancel();
    }
    /**
     *  跳转
     */
    public void navigateBack(String GoBackName) {
        // 删除最后一条用户信息
        List<PrivateChatSkipBean> list = PrivateChatCache.getInstance().getItems();
        // Removes the entry this screen was opened with, so the previous chat screen (if any)
        // finds its own entry last.
        if (list.size() > 0) {
            list.remove(list.size() - 1);
            PrivateChatCache.getInstance().setItems(list);
        }
        // 跳转判断
        if (!GoBackName.equals("")) {
            // fromId must match one of these page names exactly. "消息" also posts TokenHolder("1")
            // on EventBus before opening the message page, and "聊天室" opens nothing but still
            // finishes. An empty fromId removes the entry but neither navigates nor finishes.
            if (GoBackName.equals("医护主页")) {
                startActivity(new Intent(PrivateChatActivity.this, ExpertPersonalHomePageActivity.class));
            } else if(GoBackName.equals("非医护个人主页")){
                startActivity(new Intent(PrivateChatActivity.this, PersonalHomepageActivity.class));
            } else if (GoBackName.equals("消息")) {  // 消息
                EventBus.getDefault().post(new TokenHolder("1"));
                startActivity(new Intent(PrivateChatActivity.this, MyInformationActivity.class));
            } else if (GoBackName.equals("小视频详情")) {
                startActivity(new Intent(PrivateChatActivity.this, SmallVideoDetailsActivity.class));
            } else if (GoBackName.equals("聊天室")) {
            }
            finish();
        }
    }

    // 获取软键盘是否在显示
    private boolean isKeyboardShowing() {
        // The keyboard height is the decor height minus the visible frame bottom and the
        // navigation bar. For example, 2340 − 1500 − 0 = 840, which is not zero, so the keyboard
        // counts as showing.
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int keyboardHeight = screenHeight - rect.bottom - getNavigationBarHeight();
        return keyboardHeight != 0;
    }

    // 隐藏键盘
    private void hideKeyboard() {
        try {
            // 隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the decor view's token so the keyboard closes whichever view has focus; any
            // exception is ignored.
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }
    /**
     * getRealMetrics needs API 17. The bar height is the real display height minus the usable
     * height: 2340 real and 2214 usable give 126, and equal heights give 0.
     */
    @TargetApi(17)
    private int getNavigationBarHeight() {
        int navigationBarHeight = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            navigationBarHeight = realHeight - usableHeight;
        }
        return navigationBarHeight;
    }
    /**
     * Back goes through navigateBack and the key is always consumed, so the default finish never
     * runs here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                navigateBack(fromId);
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    /**
     * Handles only messages from the current peer. Each one is marked read on the server and in
     * the SDK, then handed to messageHandler by type. Other message types are ignored.
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (final EMMessage m : messages) {
            if (m.getFrom().equals(toChatId)) {
                markChatRead();
                // 遍历消息 标记为已读
                conversation.markMessageAsRead(m.getMsgId());
                if (m.getType() == EMMessage.Type.TXT) {
                    // Clears the flag so the handler adds the incoming row without reporting it to
                    // the server.
                    isRecordSendEnabled = false;
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = m;
                    messageHandler.sendMessage(msg);
                } else if (m.getType() == EMMessage.Type.IMAGE) {
                    isRecordSendEnabled = false;
                    Message msg = messageHandler.obtainMessage();
                    // Image and voice rows are built from the conversation's last message, not
                    // from m.
                    msg.what = 1;
                    messageHandler.sendMessage(msg);
                } else if (m.getType() == EMMessage.Type.VOICE) {
                    isRecordSendEnabled = false;
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 2;
                    messageHandler.sendMessage(msg);
                }
            }
        }
    }
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

    }
    @Override
    public void onMessageRead(List<EMMessage> messages) {

    }
    @Override
    public void onMessageDelivered(List<EMMessage> messages) {

    }
    @Override
    public void onMessageRecalled(List<EMMessage> messages) {

    }
    @Override
    public void onMessageChanged(EMMessage message, Object change) {

    }
    //登录环信
    private void loginEasemob(String iMID, String passWord) {
        // After a successful login, groups and conversations are loaded from the local database
        // again; errors are ignored.
        EMClient.getInstance().login(iMID, passWord, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }
            @Override
            public void onError(int code, String message) {
            }
            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
    /**
     * Builds the refresh tip as a full-screen, unclipped popup and schedules its own dismissal.
     * The "load finished" text sits under the title bar; the other tip sits above the input area.
     */
    @TargetApi(17)
    private void showRefreshPopup(String tip) {
        // 刷新弹框
        // LayoutInflater是用来找layout文件夹下的xml布局文件
        inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        chatPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        chatPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        chatPopup.setClippingEnabled(false);
        chatPopup.setOutsideTouchable(true);
        // 设置弹出窗体可点击
        chatPopup.setFocusable(true);
        chatPopup.setAnimationStyle(R.style.refresh_and_load_popu);
        ScreenUtil.init(this);
        float tPop = ScreenUtil.getDensity();
        // Top offset is 50 dp plus the status bar. For example, density 3 and a 72 px status bar
        // give 150 + 72 = 222.
        int newTitleRe = (int) (tPop * 50 + StatusBarUtil.getStatusBarHeight());
        int newDzlRe;
        // 功能面板是否为隐藏状态
        if (isFuncPanelHidden) {
            // Bottom offset is 60 dp above the navigation bar, e.g. 3 × 60 + 126 = 306. With the
            // function panel open it is 200 dp, 3 × 200 + 126 = 726.
            newDzlRe = (int) (tPop * 60 + dimensionUtils.getNavigationBarHeight(this));
        } else {
            newDzlRe = (int) (tPop * 200 + dimensionUtils.getNavigationBarHeight(this));
        }
        final TextView tv1 = popupView.findViewById(R.id.tv1);
        final TextView tv2 = popupView.findViewById(R.id.tv2);
        // Compared by text, so the resource string passed in decides which view shows.
        if (tip.equals(getResources().getString(R.string.load_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, newTitleRe, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, newDzlRe);
        }

        // Dismisses after 500 ms. The caller shows the popup right after this method returns,
        // before the runnable fires.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatPopup.dismiss();
            }
        }, refreshDelayMs);
    }
    // 设置View的margin
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Margins apply only when the parent gave margin-capable layout params; requestLayout
        // makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
    @Override
    protected void onResume() {
        // Registers the listener each time the screen returns to the foreground.
        super.onResume();
        // 注册监听
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }
    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both SDK listeners and clears pending handler work, so the delayed 500 ms and
        // 1500 ms runnables don't touch views after destruction.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().removeConnectionListener(connectionListener);
        delayHandler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
    }
}
