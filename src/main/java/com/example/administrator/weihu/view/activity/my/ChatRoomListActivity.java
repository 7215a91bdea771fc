/*
 * Shows a paged list of live lecture rooms fetched from a server, reloads it on pull-down, appends
 * the next page on pull-up, and joins a tapped room through EMClient before opening it. onCreate
 * binds views, reads the cached user, registers for EventBus and calls initViews, which builds the
 * list and requests the first page. loadRoomList parses each response into rooms and updates
 * pageCount and nextPage, which the pull-up handler and finishRefresh both read. A login event
 * rebuilds the list, and leaving the screen posts a label event only after such a login.
 */
package com.example.administrator.weihu.view.activity.my;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.NavigationBarUtil;
import com.example.administrator.weihu.controller.ScreenUtil;
import com.example.administrator.weihu.controller.StatusBarUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.model.event.LabelHolder;
import com.example.administrator.weihu.model.event.TextHolder;
import com.example.administrator.weihu.model.event.TitleHolder;
import com.example.administrator.weihu.model.bean.ChatRoomListEntity;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.adapter.ChatRoomListAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.activity.WHApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ChatRoomListActivity extends BaseActivity {

    
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.nodata_re)
    RelativeLayout nodata_re;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;

    private ChatRoomListAdapter adapter;
    private LayoutInflater inflater;
    NavigationBarUtil roomListHelper;
    private DataCache userCache;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same instance.
     */
    ArrayList<ChatRoomListEntity> rooms = new ArrayList<>();
    /**
     * freeRoom and roomStatusText are scratch values reused while parsing each room in
     * loadRoomList, not screen state.
     */
    private boolean freeRoom = false;
    private String roomStatusText = "";
    /**
     * pageCount holds the server's total page count and nextPage the page after the last one
     * loaded; after page 1 of 3 arrives they are 3 and 2.
     */
    private int pageCount = 1;
    private int nextPage = 1;
    /**
     * True only while a load started by a pull gesture is in flight, so the initial load from
     * initViews ends without finishRefresh or its popup.
     */
    private boolean refreshing = false;
    /**
     * Delay in milliseconds before a finished pull is closed and before the result popup is
     * dismissed.
     */
    private final long refreshDelayMs = 500;
    Handler handler = new Handler();
    UserEntity user;
    private PopupWindow popupWindow;
    /**
     * Set to "1" once a login event arrives; leaveRoomList checks it.
     */
    private String loginState = "";
    /**
     * Room id from the latest sticky text event, empty until one arrives.
     */
    private String eventRoomId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_list);
        ButterKnife.bind(this);
        roomListHelper = new NavigationBarUtil();
        userCache = DataCache.getInstance(this);
        // The user is read from the cache here and again after a login event; item clicks use this
        // copy to choose between login and joining.
        user = (UserEntity) userCache.getAsObject("userEntity");
        // Registration comes before initViews, so a sticky TextHolder posted earlier is delivered
        // while rooms is still empty.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    /**
     * Only a title of "1" is acted on: loginState is remembered for leaveRoomList, the cached user
     * is reloaded and the list is rebuilt from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder event) {
        if (event.getTitle().equals("1")) {
            loginState = event.getTitle();
           if(userCache==null){
               userCache = DataCache.getInstance(this);
           }
            user = (UserEntity) userCache.getAsObject("userEntity");
            initViews();
        }
    }

    /**
     * Marks as selected the room whose numeric id, turned into text, equals the event's text. An
     * empty text is ignored, and with an empty rooms list the loop does not run, so the adapter,
     * which may not exist yet, is not touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(TextHolder textEvent) {
        eventRoomId = textEvent.getText();
        if (!eventRoomId.equals("")) {
            for (int i = 0; i < rooms.size(); i++) {
                if (eventRoomId.equals("" + rooms.get(i).getId())) {
                    adapter.setSelectedPosition(i);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }


    private void initViews() {
        title_tv.setText("健康讲堂");
        // Vertical scrolling is turned off in the list so that vertical drags are left to the
        // enclosing pull-to-refresh scroll view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recy.setLayoutManager(linearLayoutManager);
        // Clearing before requesting page 1 keeps a rebuild after login from adding to the old
        // rows.
        rooms.clear();
        loadRoomList(1);
        adapter = new ChatRoomListAdapter(this, rooms);
        recy.setAdapter(adapter);
        adapter.setOnItemClickListener(new ChatRoomListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A user type of -1 posts a sticky CodeHolder("7") and opens the login screen; any
                // other type checks the room on the server and then joins it.
                if (user.getUserType() == -1) {
                    EventBus.getDefault().postSticky(new CodeHolder("7"));
                    startActivity(new Intent(ChatRoomListActivity.this, LoginActivity.class));
                } else {
                    checkAndJoinRoom(rooms.get(position).getRoomId(), position);
                }
            }
        });
        initPullToRefresh();
    }

    private void initPullToRefresh() {
        // Mode BOTH enables the header for pull-down and the footer for pull-up; the two proxies
        // below set each one's labels.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
        com.handmark.pulltorefresh.library.ILoadingLayout headerLayout=scrollView.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel("下拉刷新");
        headerLayout.setRefreshingLabel("正在刷新");
        headerLayout.setReleaseLabel("松开刷新");
        com.handmark.pulltorefresh.library.ILoadingLayout footLayout = scrollView.getLoadingLayoutProxy(false, true);
        footLayout.setPullLabel("上拉加载");
        footLayout.setRefreshingLabel("正在载入...");
        footLayout.setReleaseLabel("松开加载更多");
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down empties the list and reloads page 1, which sets nextPage to 2 on
                // success so that finishRefresh shows the refresh popup.
                refreshing = true;
                    rooms.clear();
                    adapter.notifyDataSetChanged();
                    loadRoomList(1);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                // Requests another page only while pages remain. Otherwise a toast is shown and
                // scrollView.onRefreshComplete() runs after the same 500 ms delay that finishRefresh uses.
                if (nextPage <= pageCount) {
                    // Example: with pageCount 3, two pulls load pages 2 and 3 and leave nextPage
                    // at 4, so the next pull fails the check and shows the toast.
                    refreshing = true;
                    loadRoomList(nextPage);
                } else {
                    ToastUtil.getInstance(getApplicationContext())
                            .show(getResources().getString(R.string.not_more_datas));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    }, refreshDelayMs);
                }
            }
        });
    }

    /**
     * Waits refreshDelayMs, then closes the pull indicator and picks a popup from nextPage as it
     * stands at that moment: 2 means page 1 was just reloaded, so the refresh text shows; above 2
     * means a later page was appended, so the load text shows. showRefreshPopup must run before
     * showAtLocation because it creates popupWindow, and back_img only serves as the anchor.
     */
    public void finishRefresh() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.onRefreshComplete();
                refreshing = false;
                if (nextPage == 2) {
                    showRefreshPopup(getResources().getString(R.string.refresh_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                } else if (nextPage > 2) {
                    showRefreshPopup(getResources().getString(R.string.load_accomplish));
                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                }
            }
        }, refreshDelayMs);
    }

    /**
     * The back image and the hardware back key both leave through leaveRoomList.
     */
    @OnClick({R.id.back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                leaveRoomList();
                break;
        }
    }

    /**
     * Requests one page of rooms, tagged with this activity. A 200 response updates nextPage and
     * pageCount and appends rows; any other code closes the pull indicator and shows the server
     * message. Parse failures are only printed, so the indicator stays as it was.
     */
    private void loadRoomList(final int page) {
        OkHttpUtils.get().tag(this).url("https://api.example/app/room/roomList")
                .addParams("page", "" + page)
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure ends any pull in progress so that the indicator does not stay
                // open.
                refreshing = false;
                scrollView.onRefreshComplete();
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
                    JSONObject object = new JSONObject(response.toString());
                    String code = JsonUtils.getInt(object, "code") + "";
                    String message = JsonUtils.getString(object, "message");
                    if (code.equals("200")) {
                        JSONObject obj = object.getJSONObject("data");
                        // nextPage is derived from the requested page, not counted up, so
                        // reloading page 1 always sets it to 2.
                        nextPage = page + 1;
                        pageCount = obj.getInt("pageCount");

                        JSONArray roomListArray = obj.getJSONArray("roomList");
                        int length = roomListArray.length();
                        // An empty roomList shows the no-data layout but keeps the rows already
                        // there; a non-empty one hides it.
                        if (length > 0) {
                            nodata_re.setVisibility(View.GONE);
                            for (int i = 0; i < length; i++) {
                                // free equal to 1 marks a free room. Status 0, 1 and 2 map to not
                                // started, in progress and ended; any other status keeps the text
                                // set for the previous room.
                                if (roomListArray.getJSONObject(i).getInt("free") == 1) {
                                    freeRoom = true;
                                } else {
                                    freeRoom = false;
                                }
                                if (roomListArray.getJSONObject(i).getInt("status") == 0) {
                                    roomStatusText = "未开始";
                                } else if (roomListArray.getJSONObject(i).getInt("status") == 1) {
                                    roomStatusText = "进行中";
                                } else if (roomListArray.getJSONObject(i).getInt("status") == 2) {
                                    roomStatusText = "已结束";
                                }
                                 // A missing or mistyped key throws JSONException, which stops the
                                 // loop; rows already added stay in rooms.
                                 rooms.add(new ChatRoomListEntity(roomListArray.getJSONObject(i).getString("title"),
                                        roomListArray.getJSONObject(i).getString("image"), roomListArray.getJSONObject(i).getString("lecturer"),
                                        roomListArray.getJSONObject(i).getInt("jobTitle"), roomListArray.getJSONObject(i).getString("hospital"),
                                        roomListArray.getJSONObject(i).getString("clinic"), roomListArray.getJSONObject(i).getInt("numbers"),
                                        roomListArray.getJSONObject(i).getString("lectureTime"), roomListArray.getJSONObject(i).getLong("startTime"),
                                        freeRoom, roomStatusText, roomListArray.getJSONObject(i).getString("roomId"),roomListArray.getJSONObject(i).getInt("id")));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            nodata_re.setVisibility(View.VISIBLE);
                        }
                        // Only loads started by a pull run finishRefresh, which also resets
                        // refreshing.
                        if (refreshing) {
                            finishRefresh();
                        }
                    } else {
                        refreshing = false;
                        scrollView.onRefreshComplete();
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Asks the server whether chatRoomId exists before joining. The data field goes through
     * Boolean.valueOf, so only the text "true", in any letter case, counts as existing. A non-200
     * code gets the same not-exist toast, and a room with an empty roomId is skipped without a
     * message.
     */
    private void checkAndJoinRoom(final String chatRoomId, final int position) {
        OkHttpUtils.get().tag(this).url("https://api.example/app/common/checkRoomExist")
                .addParams("roomId", chatRoomId)
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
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
                    JSONObject object = new JSONObject(response.toString());
                    String code = JsonUtils.getInt(object, "code") + "";
                    String message = JsonUtils.getString(object, "message");
                    if (code.equals("200")) {
                        boolean isExist = Boolean.valueOf(JsonUtils.getString(object, "data"));
                        if (isExist) {
                             if (!rooms.get(position).getRoomId().equals("")) {
                                 // Joining goes through the chat room manager; only on success is
                                 // ChatRoomsActivity started with the room id under the "roomid"
                                 // extra, while a failure is just logged.
                                 EMClient.getInstance().chatroomManager().joinChatRoom(rooms.get(position).getRoomId(), new EMValueCallBack() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        joinRoomSuccess((EMChatRoom)o);
                                    }
                                     public void joinRoomSuccess(EMChatRoom value) {
                                         Log.e("weihu--chatlist","加入聊天室成功");
                                         Intent intent = new Intent(ChatRoomListActivity.this,ChatRoomsActivity.class);
                                         intent.putExtra("roomid",rooms.get(position).getRoomId());
                                         startActivity(intent);
                                     }
                                     @Override
                                     public void onError(int i, String s) {
                                         Log.e("weihu--chatlist","加入聊天室失败"+i+"--"+s);
                                     }
                                });
                             }
                        } else {
                            ToastUtil.getInstance(WHApplication.getAppContext()).show("直播间不存在");

                        }
                    } else {
                        ToastUtil.getInstance(WHApplication.getAppContext()).show("直播间不存在");

                    }

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showRefreshPopup(String string) {
        inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.refresh_and_load_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.refresh_and_load_popu);

        ScreenUtil.init(this);
        // Example: density 3 and a 72 px status bar give 3 * 50 + 72 = 222 px, which is used below
        // as tv1's top margin.
        int marginLeft = (int) (ScreenUtil.getDensity() * 50 + StatusBarUtil.getStatusBarHeight());   //标题栏高度50dp加上状态栏高度
        int navbarheight = NavigationBarUtil.getNavigationBarHeight(this);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        if (string.equals(getResources().getString(R.string.refresh_accomplish))) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            setViewMargins(tv1, 0, marginLeft, 0, 0);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
            setViewMargins(tv2, 0, 0, 0, navbarheight);
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, refreshDelayMs);
    }

    /**
     * Margins change only when the view's layout params are MarginLayoutParams; otherwise the call
     * does nothing. requestLayout makes the new margins take effect.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * The back key is consumed and routed through leaveRoomList so that the login label event is
     * sent just as with the back image; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leaveRoomList();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Posts LabelHolder("1") only when a login event was seen on this screen, then closes it.
     */
    private void leaveRoomList() {
        if (loginState.equals("1")) {
            EventBus.getDefault().post(new LabelHolder("1"));
        }
        finish();
    }

    /**
     * Removing all pending handler callbacks keeps delayed refresh completions and popup
     * dismissals from running after destroy; the adapter's timers are cancelled only if initViews
     * created the adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
    }

}
