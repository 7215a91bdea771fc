/*
 * Connects the user to the chat SDK before opening a private conversation. loadIntentData copies
 * the caller's extras into fields, then registerIM fetches the user's chat id. If EMClient is
 * already connected, openPrivateChat runs at once; otherwise loginIM logs in first and calls
 * openPrivateChat on success. openPrivateChat appends a PrivateChatSkipBean built from the fields
 * to PrivateChatCache, starts PrivateChatActivity and finishes this screen. Failures go through
 * stateHandler, which reveals the connection_re panel with a message; tapping connection_tv hides
 * the panel and retries loginIM with the stored meChatId.
 */
package com.example.administrator.weihu.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.store.PrivateChatCache;
import com.example.administrator.weihu.model.bean.PrivateChatSkipBean;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class IMStateActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.show_tv)
    TextView show_tv;
    @BindView(R.id.connection_tv)
    TextView connection_tv;
    @BindView(R.id.connection_re)
    RelativeLayout connection_re;
    @BindView(R.id.progress_v)
    AVLoadingIndicatorView progress_v;

    /**
     * These fields start as empty strings, but loadIntentData overwrites them with getStringExtra,
     * which returns null for a missing key. exitActivity compares against the value of from.
     */
    private String from = "";
    private String fromName = "";
    private String fromImg = "";
    private String toName = "";
    private String toImg = "";
    private String toChatId = "";
    /**
     * Starts as the caller's extra and is replaced by the imId from registerIM. A retry from
     * connection_tv therefore logs in with the server's id once that request has succeeded.
     */
    private String meChatId = "";
    private String unreadNum = "";
    private int[] linkImages = new int[]{R.mipmap.linkone, R.mipmap.linktwo, R.mipmap.linkthree, R.mipmap.linkfour};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imstate);
        ButterKnife.bind(this);
        loadIntentData();
    }

    /**
     * Shows the waiting text, loads the extras and starts the request chain. The progress
     * indicator is shown right after the request is queued and is hidden only in onDestroy.
     */
    private void loadIntentData() {
        show_tv.setText("正在为您连接私信账号，请稍后......");
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        fromName = intent.getStringExtra("fromname");
        fromImg = intent.getStringExtra("fromimg");
        toName = intent.getStringExtra("toname");
        toImg = intent.getStringExtra("toimg");
        toChatId = intent.getStringExtra("tochatid");
        meChatId = intent.getStringExtra("mechatid");
        unreadNum = intent.getStringExtra("unreadnum");
        registerIM();
        progress_v.show();
    }

    @OnClick({R.id.back_img, R.id.connection_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                exitActivity(from);
                break;
            case R.id.connection_tv:
                // The panel is hidden before retrying so that a new failure makes stateHandler
                // show it again with fresh text.
                connection_re.setVisibility(View.GONE);
                loginIM(meChatId,"<IM_PASSWORD>");
                break;
        }
    }

    /**
     * Asks the server for this user's chat id. A transport failure shows the network-error panel
     * through stateHandler. A non-200 code only shows a toast, and a malformed body is only
     * logged; in those two cases the panel stays hidden and the connecting text and progress
     * indicator remain.
     */
    private void registerIM() {
        OkHttpUtils.get().tag(this).url("https://api.app.example/app/user/registerIM").build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                stateHandler.sendMessage(stateHandler.obtainMessage(1, "网络错误"));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The numeric code is prefixed with an empty string so it can be compared as
                    // text, e.g. 200 becomes "200".
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");
                    if (code.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        meChatId = data.getString("imId");
                        // Skips the login when the SDK already has a connection and goes straight
                        // to the chat.
                        if (EMClient.getInstance().isConnected()) {
                            openPrivateChat();
                        }else {
                            loginIM(meChatId, "<IM_PASSWORD>");
                        }
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Builds the hand-off record for PrivateChatActivity, which reads it through the shared
     * PrivateChatCache rather than Intent extras. The bean is appended to the cached list, so each
     * call adds one more entry. finish() then removes this screen, so backing out of the chat does
     * not return here.
     */
    private void openPrivateChat(){
        final List<PrivateChatSkipBean> items = PrivateChatCache.getInstance().getItems();
        PrivateChatSkipBean privateChatSkipBean = new PrivateChatSkipBean();
        privateChatSkipBean.setFrom(from);
        privateChatSkipBean.setFromName(fromName);
        privateChatSkipBean.setFromImg(fromImg);
        privateChatSkipBean.setToName(toName);
        privateChatSkipBean.setToImg(toImg);
        privateChatSkipBean.setToChatId(toChatId);
        privateChatSkipBean.setMeChatId(meChatId);
        privateChatSkipBean.setUnreadnum(unreadNum);
        items.add(privateChatSkipBean);
        PrivateChatCache.getInstance().setItems(items);
        Intent intent = new Intent(IMStateActivity.this, PrivateChatActivity.class);
        startActivity(intent);
        IMStateActivity.this.finish();
    }

    /**
     * onSuccess loads groups and conversations, then switches to the UI thread with runOnUiThread
     * before opening the chat. onError hands its text to stateHandler, so every view update
     * happens on the handler's thread.
     */
    private void loginIM(String username, String password) {
        EMClient.getInstance().login(username,password,new EMCallBack() {
            @Override
            public void onSuccess() {
                // 登录成功，加载群组和会话
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openPrivateChat();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {}

            @Override
            public void onError(int code, final String message) {
                // Maps each SDK error code to a what value and a message, e.g. code 301 becomes
                // what 7 with the server-timeout text. Any code not listed falls to default, which
                // gives what 11. Java still matches the explicit cases before default, even though
                // the default label sits mid-switch.
                switch (code) {
                    case 2:
                        Message message1 = new Message();
                        message1.what = 1;
                        message1.obj = "网络错误";
                        stateHandler.sendMessage(message1);
                        break;
                    case 101:
                        Message message2 = new Message();
                        message2.what = 2;
                        message2.obj = "无效的用户名";
                        stateHandler.sendMessage(message2);
                        break;
                    case 102:
                        Message message3 = new Message();
                        message3.what = 3;
                        message3.obj = "无效的密码";
                        stateHandler.sendMessage(message3);
                        break;
                    default:
                        Message message4 = new Message();
                        message4.what = 11;
                        message4.obj = "ml sign in failed";
                        stateHandler.sendMessage(message4);
                        break;
                    case 200:
                        Message message5 = new Message();
                        message5.what = 10;
                        message5.obj = "用户已登录";
                        stateHandler.sendMessage(message5);
                        break;
                    case 202:
                        Message message6 = new Message();
                        message6.what = 4;
                        message6.obj = "用户认证失败，用户名或密码错误";
                        stateHandler.sendMessage(message6);
                        break;
                    case 204:
                        Message message7 = new Message();
                        message7.what = 5;
                        message7.obj = "用户不存在";
                        stateHandler.sendMessage(message7);
                        break;
                    case 300:
                        Message message8 = new Message();
                        message8.what = 6;
                        message8.obj = "无法访问到服务器";
                        stateHandler.sendMessage(message8);
                        break;
                    case 301:
                        Message message9 = new Message();
                        message9.what = 7;
                        message9.obj = "等待服务器响应超时";
                        stateHandler.sendMessage(message9);
                        break;
                    case 302:
                        Message message10 = new Message();
                        message10.what = 8;
                        message10.obj = "服务器繁忙";
                        stateHandler.sendMessage(message10);
                        break;
                    case 303:
                        Message message11 = new Message();
                        message11.what = 9;
                        message11.obj = "未知的服务器异常";
                        stateHandler.sendMessage(message11);
                        break;

                }
            }
        });
    }

    /**
     * Bound to the main looper because the activity is constructed on the main thread, so
     * handleMessage runs there even for messages sent from network or SDK callbacks. Every message
     * reveals the retry panel. Each what value from 1 to 11 shows msg.obj as the status text, and
     * any other value leaves the text unchanged.
     */
    Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            connection_re.setVisibility(View.VISIBLE);
            switch (msg.what) {
                case 1:
                    show_tv.setText(msg.obj.toString());
                    break;
                case 2:
                    show_tv.setText(msg.obj.toString());
                    break;
                case 3:
                    show_tv.setText(msg.obj.toString());
                    break;
                case 4:
                    show_tv.setText(msg.obj.toString());
                    break;
                case 5:
                    show_tv.setText(msg.obj.toString());
                    break;
                case 6:
                    show_tv.setText(msg.obj.toString());
                    break;
                case 7:
                    show_tv.setText(msg.obj.toString());
                    break;
                case 8:
                    show_tv.setText(msg.obj.toString());
                    break;
                case 9:
                    show_tv.setText(msg.obj.toString());
                    break;
                case 10:
                    show_tv.setText(msg.obj.toString());
                    break;
                case 11:
                    show_tv.setText(msg.obj.toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Every branch calls finish(), so the value of from does not change the outcome.
     */
    private void exitActivity(String from) {
        if (from.equals("非医护个人主页")){
            finish();
        }else if (from.equals("医护主页")){
            finish();
        }else if (from.equals("消息")){
            finish();
        }else if (from.equals("兑换详情")){
            finish();
        }else {
            finish();
        }
    }

    /**
     * Routes the back key through exitActivity instead of the default handling; other keys go to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Returning true consumes it so the default back handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity(from);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending status messages so that none reach handleMessage after the views are gone.
        stateHandler.removeCallbacksAndMessages(null);
        progress_v.hide();
    }
}
