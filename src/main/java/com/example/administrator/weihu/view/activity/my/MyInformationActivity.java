/*
 * Builds the message hub. Three fixed rows open the reply, new-fans and system-message screens. An
 * unread label is filled from a tips-count request, and a list of private chats is built from the
 * conversations the IM client holds locally. onResume reruns both the count request and the chat
 * list. Back, from the key or the header image, goes through navigateBack.
 */
package com.example.administrator.weihu.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 我的消息：回复我的、新增粉丝、系统消息的入口，私信会话（IM 客户端的会话），以及 /app/center/tipsCount 的未读总数。
 * 这三个页面返回时都重新打开本页，所以未读数在每次显示时重新读取。
 */
public class MyInformationActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.unread_tv)
    TextView unread_tv;
    @BindView(R.id.reply_re)
    RelativeLayout reply_re;
    @BindView(R.id.fans_re)
    RelativeLayout fans_re;
    @BindView(R.id.system_re)
    RelativeLayout system_re;
    @BindView(R.id.chat_ll)
    LinearLayout chat_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        ButterKnife.bind(this);
        title_tv.setText("我的消息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both refreshes run on every resume rather than once in onCreate, so the count and the
        // chats reflect whatever happened on the screens opened from here.
        loadTipsCount();
        showChats();
    }

    /** One row per private chat of this user that the IM client holds: the other side and the last message; a tap opens the chat. */
    private void showChats() {
        // Cleared first because this runs on every resume; without it, each return would append
        // another copy of every row.
        chat_ll.removeAllViews();
        final UserEntity me = (UserEntity) DataCache.getInstance(this).getAsObject("userEntity");
        // With no cached user or no IM id, myIm is empty and the check below skips every
        // conversation, so the list stays blank.
        String myIm = me == null || me.getImid() == null ? "" : me.getImid();
        for (Map.Entry<String, EMConversation> entry : EMClient.getInstance().chatManager().getAllConversations().entrySet()) {
            EMMessage last = entry.getValue().getLastMessage();
            // A conversation is skipped if it is keyed by the user's own IM id, has no last
            // message, is not a one-to-one chat, or its last message was neither sent by nor sent
            // to this user; because && binds tighter than ||, the last two tests form one clause.
            if (myIm.isEmpty() || entry.getKey().equals(myIm) || last == null || last.getChatType() != EMMessage.ChatType.Chat
                    || !myIm.equals(last.getFrom()) && !myIm.equals(last.getTo())) {
                continue;
            }
            // The other party's name and image are read from message attributes prefixed with to
            // or from. For example, if the last message went from myIm to B, the user is the
            // sender, so toname and toimg give B's details; if B sent it, fromname and fromimg are
            // used.
            String side = myIm.equals(last.getFrom()) ? "to" : "from";
            final String name = attribute(last, side + "name");
            final String img = attribute(last, side + "img");
            final String chatId = entry.getKey();
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_my_information_chat, chat_ll, false);
            // Only text bodies show their content; every other body type shows the fixed
            // placeholder instead.
            row.setText(name + "：" + (last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "[消息]"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries both sides' names, images and IM ids, so the chat screen
                    // can label messages without looking them up again.
                    Intent intent = new Intent(MyInformationActivity.this, IMStateActivity.class);
                    intent.putExtra("from", "消息");
                    intent.putExtra("fromname", me.getUserName());
                    intent.putExtra("fromimg", me.getUserImg());
                    intent.putExtra("toname", name);
                    intent.putExtra("toimg", img);
                    intent.putExtra("tochatid", chatId);
                    intent.putExtra("mechatid", me.getImid());
                    intent.putExtra("unreadnum", "");
                    startActivity(intent);
                }
            });
            chat_ll.addView(row);
        }
    }

    /**
     * Any exception from reading the attribute yields an empty string, so a message without that
     * key still makes a row, with a blank name or image.
     */
    private static String attribute(EMMessage message, String key) {
        try {
            return message.getStringAttribute(key);
        } catch (Exception e) {
            return "";
        }
    }

    private void loadTipsCount() {
        OkHttpUtils.get().tag(this).url("https://prod.m.example/app/center/tipsCount").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = JsonUtils.getInt(jsonObject, "code") + "";
                    // Answers other than 200 leave the label as it was after the previous resume.
                    if (code.equals("200")) {
                        int count = JsonUtils.getInt(jsonObject, "data");
                        unread_tv.setText(count + "条未读消息");
                        // A count of 0 hides the label and any other count shows it; for example,
                        // 3 gives "3条未读消息".
                        unread_tv.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.back_img, R.id.reply_re, R.id.fans_re, R.id.system_re})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                navigateBack();
                break;
            case R.id.reply_re:
                startActivity(new Intent(this, ReplyActivity.class));
                break;
            case R.id.fans_re:
                startActivity(new Intent(this, NewFansActivity.class));
                break;
            case R.id.system_re:
                startActivity(new Intent(this, InformationActivity.class));
                break;
        }
    }

    /**
     * Back goes to the "我的" tab (id 5), as the other screens that MyFragment opens do.
     */
    private void navigateBack() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("id", 5);
        startActivity(intent);
        // Finishing after MainActivity starts takes this screen off the stack, so it cannot be
        // reached again by going back.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed so hardware back behaves exactly like the header back image.
            navigateBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
