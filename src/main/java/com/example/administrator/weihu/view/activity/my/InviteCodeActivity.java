/*
 * Shows the user's invitation screen: it fetches from the server the user's own invite code, the
 * inviter they accepted and the people they invited, lets them submit another user's code, copy
 * their own code and share an invite link from a popup grid. The single click handler sends each
 * tap to submitInviteCode, loadInviteList or loadMoreInvites, or showSharePopup. The network
 * callbacks fill inviteList, which InviteCodeAdapter renders. A finished share reaches reportShare
 * either through shareListener or through the delayed check in onRestart. Both the back button and
 * the back key launch MainActivity with extra id 5 instead of finishing.
 */
package com.example.administrator.weihu.view.activity.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ShareUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.adapter.InviteCodeAdapter;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.example.administrator.weihu.view.activity.MainActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in plain fields shared by the click handler, the HTTP callbacks and the
 * lifecycle methods, so a change to one path can affect the others.
 */
public class InviteCodeActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.invite_et)
    EditText invite_et;
    @BindView(R.id.nodata_tv)
    TextView nodata_tv;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.confirm_tv)
    TextView confirm_tv;
    @BindView(R.id.join_tv)
    TextView join_tv;
    @BindView(R.id.mycode_tv)
    TextView mycode_tv;
    @BindView(R.id.total_tv)
    TextView total_tv;
    @BindView(R.id.rule_one)
    TextView rule_one;
    @BindView(R.id.copy_tv)
    TextView copy_tv;
    @BindView(R.id.myinvitor_ll)
    LinearLayout myinvitor_ll;
    @BindView(R.id.accept_re)
    RelativeLayout accept_re;
    @BindView(R.id.accept_tv)
    TextView accept_tv;
    @BindView(R.id.down_img)
    ImageView down_img;
    @BindView(R.id.scrollView)
    ScrollView scrollview;
    @BindView(R.id.share_img)
    ImageView share_img;
    @BindView(R.id.imgone)
    ImageView imgone;
    @BindView(R.id.imgtwo)
    ImageView imgtwo;
    @BindView(R.id.imgthree)
    ImageView imgthree;
    /**
     * Read from the DataCache entry "userEntity" in onCreate; the methods shown here do not use it
     * afterwards.
     */
    UserEntity user;
    private DataCache userCache;
    /**
     * Backing list for inviteAdapter; each row map holds "phone", "date" and "id" as strings.
     * loadInviteList clears and refills it, while loadMoreInvites only appends.
     */
    private ArrayList<Map<String, Object>> inviteList = new ArrayList<>();
    private InviteCodeAdapter inviteAdapter;
    /**
     * True means the next tap on down_img fetches the extra rows. False means the longer list is
     * showing, and the next tap reloads the first page.
     */
    private boolean moreLoaded = true;
    /**
     * One-shot flag for the copy button; once cleared it is never set back during this activity
     * instance.
     */
    private boolean copyEnabled = true;
    private LayoutInflater inflater;
    private PopupWindow sharePopup;
    private String shareUrl = "";
    private String shareImage = "";
    private String shareTitle = "";
    private String shareText = "";
    ShareGridAdapter shareAdapter;
    private ArrayList<Map<String, Object>> shareItems = new ArrayList<>();
    /**
     * Parallel to shareIcons; buildShareItems pairs them by index, so both arrays must keep the
     * same length and order, and grid position n maps to entry n.
     */
    private String[] shareNames = { "微信", "朋友圈", "QQ好友", "QQ空间"};
    private int[] shareIcons = {R.mipmap.weixin, R.mipmap.pengyouquan, R.mipmap.qq, R.mipmap.qzon};
    /**
     * Grid position of the last tapped share target; onRestart reads it to decide whether to call
     * reportShare.
     */
    private int shareIndex = 0;
    /**
     * Filled from the list response. Until that response arrives it stays empty, and a share link
     * built before then carries no code.
     */
    private String inviteCode = "";
    /**
     * Set when a share target is tapped, cleared by onResume or onRestart; it tells onRestart that
     * the user is coming back from a share attempt.
     */
    private boolean shareClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        ButterKnife.bind(this);
        // The cache is read synchronously, so user is set before setupViews runs.
        userCache = DataCache.getInstance(InviteCodeActivity.this);
        user = (UserEntity) userCache.getAsObject("userEntity");
        setupViews();
    }

    private void setupViews(){
        // Starts the scroll view at the top.
        scrollview.smoothScrollTo(0, 0);
        // Not focusable at first, so the keyboard does not open on entry; the invite_et click case
        // turns focus on when the field is tapped.
        invite_et.setFocusable(false);
        // For example, the "500" inside the rule text becomes <font color="#48b1fb">500</font>;
        // Html.fromHtml then turns that markup into a coloured span.
        String s = highlightKeyword("1. 每邀请一位好友，双方均奖励500积分", "500");
        Spanned spanned = Html.fromHtml(s);
        rule_one.setText(spanned);
        // The request is asynchronous, so the adapter created on the next lines exists before the
        // response callback touches inviteAdapter.
        loadInviteList();
        inviteAdapter = new InviteCodeAdapter(inviteList, InviteCodeActivity.this);
        listview.setAdapter(inviteAdapter);
    }

    @OnClick({R.id.back_img, R.id.confirm_tv, R.id.invite_et, R.id.join_tv, R.id.down_img, R.id.copy_tv, R.id.share_img})
    public void onClick(View v) {
        switch (v.getId()) {
            // The share icon and join_tv both build a fresh popup and centre it over the window,
            // anchored on back_img only to get a window token.
            case R.id.share_img://分享
                showSharePopup();
                sharePopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                break;
            case R.id.back_img:
                Intent back = new Intent(InviteCodeActivity.this, MainActivity.class);
                back.putExtra("id", 5);
                startActivity(back);
                break;
            case R.id.invite_et://点击输入邀请码的时候可编辑
                // Both focus flags are needed for the field to take touch focus after it was made
                // non-focusable in setupViews; showSoftInput then opens the keyboard on it.
                invite_et.setFocusable(true);
                invite_et.setFocusableInTouchMode(true);
                invite_et.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(invite_et, 0);
                break;
            case R.id.confirm_tv://确认提交
                // Only a fully empty field is rejected; whitespace is sent to the server as typed.
                if(invite_et.getText().toString().equals("")){
                    ToastUtil.getInstance(InviteCodeActivity.this).show("邀请码不能为空");
                }else {
                    submitInviteCode(invite_et.getText().toString());
                }
                break;
            case R.id.join_tv://邀请好友
                showSharePopup();
                sharePopup.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                break;
            case R.id.down_img:
                // Toggles between the expanded and first-page lists and swaps the arrow icon to
                // match the state the next tap will leave.
                if(moreLoaded){
                    moreLoaded = false;
                    loadMoreInvites();
                    down_img.setImageResource(R.mipmap.pullup);
                }else {
                    moreLoaded = true;
                    loadInviteList();
                    down_img.setImageResource(R.mipmap.pulldown);
                }
                break;
            case R.id.copy_tv://复制我的邀请码
                // After the first copy the button is greyed out, and every later tap only shows a
                // toast without touching the clipboard.
                if(copyEnabled){
                    copyEnabled = false;
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("Label", mycode_tv.getText().toString()));
                    ToastUtil.getInstance(this).show("复制成功");
                    copy_tv.setBackground(getResources().getDrawable(R.drawable.background_greyground_greybordercircle));
                    copy_tv.setTextColor(getResources().getColor(R.color.textgrey));
                }else {
                    ToastUtil.getInstance(this).show("已复制");
                }
                break;
        }
    }

    /**
     * Posts the typed code as parameter "code". Success requires both response code 200 and a true
     * "data" field; any other result shows the server's "message" as a toast. A network error is
     * ignored silently.
     */
    private void submitInviteCode(String code){
        OkHttpUtils.post()//
                .tag(InviteCodeActivity.this)
                .url("https://app.service.example/app/user/invitation")
                .addParams("code", code)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id){
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The integer code is turned into a string and compared with "200", so
                            // 200 passes and any other value goes to the message branch.
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                if (Boolean.valueOf(JsonUtils.getBoolean(jsonObject, "data"))) {
                                    ToastUtil.getInstance(InviteCodeActivity.this).show("填写成功");
                                    // Reloads the list so the accepted-inviter banner replaces the
                                    // input area once the server reports a name.
                                    loadInviteList();
                                }else {
                                    ToastUtil.getInstance(InviteCodeActivity.this).show(message);
                                }
                            }else {
                                ToastUtil.getInstance(InviteCodeActivity.this).show(message);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                });
    }

    /**
     * Fetches the first page of invitees plus the account summary and redraws the header. It
     * clears inviteList before refilling it, so calling it again never duplicates rows. A response
     * code other than 200 leaves the screen unchanged, and a missing key ends processing in the
     * JSONException handler.
     */
    private void loadInviteList(){
        OkHttpUtils.get()//
                .tag(InviteCodeActivity.this)
                .url("https://app.service.example/app/user/invitationList")
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id){
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject dataObject = JsonUtils.getJSONObject(jsonObject,"data");
                                inviteList.clear();
                                String name = dataObject.getString("name");
                                // An empty inviter name means no code has been accepted yet, so
                                // the code input area is shown; otherwise the banner with the
                                // inviter's name replaces it.
                                if(name.equals("")){
                                    accept_re.setVisibility(View.GONE);
                                    myinvitor_ll.setVisibility(View.VISIBLE);
                                }else {
                                    accept_re.setVisibility(View.VISIBLE);
                                    myinvitor_ll.setVisibility(View.GONE);
                                    accept_tv.setText("您已接受"+dataObject.getString("name")+"的邀请");
                                }
                                total_tv.setText("我邀请的人（"+dataObject.getInt("count")+"）");
                                inviteCode = dataObject.getString("inviteCode");
                                mycode_tv.setText(inviteCode);
                                // The total count, not the rows returned, decides the arrow here:
                                // a count of 7 shows it, a count of 5 hides it. The row check
                                // below can then override that.
                                if(dataObject.getInt("count") > 5){
                                    down_img.setVisibility(View.VISIBLE);
                                }else {
                                    down_img.setVisibility(View.GONE);
                                }
                                int length = dataObject.getJSONArray("invitationList").length();
                                // When the page has rows the arrow is shown whatever count was; an
                                // empty page shows the no-data text and hides the arrow.
                                if(length > 0){
                                    nodata_tv.setVisibility(View.GONE);
                                    down_img.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < length; i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        // Each entry is copied into a string map; "id" is read as
                                        // an int and turned into a string so every value in the
                                        // row has the same form.
                                        map.put("phone", dataObject.getJSONArray("invitationList").getJSONObject(i).getString("phone"));
                                        map.put("date", dataObject.getJSONArray("invitationList").getJSONObject(i).getString("invitationTime"));
                                        map.put("id", dataObject.getJSONArray("invitationList").getJSONObject(i).getInt("id") + "");
                                        inviteList.add(map);
                                    }
                                    inviteAdapter.notifyDataSetChanged();
                                }else {
                                    nodata_tv.setVisibility(View.VISIBLE);
                                    down_img.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                });
    }

    /**
     * Appends the extra invitees from a separate endpoint to the rows already shown, without
     * clearing first. A network error or a code other than 200 sets moreLoaded back to true.
     */
    private void loadMoreInvites(){
        OkHttpUtils.get()//
                .tag(InviteCodeActivity.this)
                .url("https://app.service.example/app/user/moreInvitationList")
                .build()//
                .execute(new StringCallback(){
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        moreLoaded = true;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                JSONObject dataObject = JsonUtils.getJSONObject(jsonObject,"data");
                                int length = dataObject.getJSONArray("invitationList").length();
                                // An empty extra page adds nothing and does not notify the
                                // adapter.
                                if(length>0){
                                    for (int i = 0; i < length; i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("phone", dataObject.getJSONArray("invitationList").getJSONObject(i).getString("phone"));
                                        map.put("date", dataObject.getJSONArray("invitationList").getJSONObject(i).getString("invitationTime"));
                                        map.put("id", dataObject.getJSONArray("invitationList").getJSONObject(i).getInt("id") + "");
                                        inviteList.add(map);
                                    }
                                    inviteAdapter.notifyDataSetChanged();
                                }
                            }else {
                                moreLoaded = true;
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                });
    }

    /**
     * Tells the server that an invite share happened. The post carries no parameters, and the
     * parsed response does not change the screen.
     */
    private void reportShare(){
        OkHttpUtils.post()//
                .tag(InviteCodeActivity.this)
                .url("https://app.service.example/app/common/inviteShare")
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id){
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = JsonUtils.getInt(jsonObject, "code") + "";
                            String message = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {

                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                });
    }

    /**
     * Builds a new PopupWindow on every call, replacing sharePopup. Each grid tap fills the share
     * fields with the current inviteCode and hands them to ShareUtil together with shareListener.
     */
    private void showSharePopup(){
        inflater =LayoutInflater.from(InviteCodeActivity.this);
        View popView = inflater.inflate(R.layout.share_popuwindow,null);
        // Full-screen and focusable, so the popup covers the activity and takes key input while
        // open.
        sharePopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A transparent background drawable is set so that outside touches and the back key can
        // dismiss the popup.
        sharePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        GridView gridview = (GridView) popView.findViewById(R.id.gridview);
        TextView cancel = (TextView) popView.findViewById(R.id.cancel_tv);
        // Clearing first keeps the grid at four entries when the popup is opened more than once.
        shareItems.clear();
        buildShareItems();
        shareAdapter = new ShareGridAdapter(shareItems, InviteCodeActivity.this);
        gridview.setAdapter(shareAdapter);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopup.dismiss();
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The link, title and text are built at tap time, so they use whatever inviteCode
                // the list response has set by then.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                shareUrl = "http://app.service.example/#/friendRequest?inviteCode="+inviteCode;
                shareTitle = "加入康友社区，科学呵护造口";
                shareText = "我的邀请码为"+inviteCode+"，首次登录App时输入，使用康友社区，更科学地护理造口";
                // Marks a share in progress so onRestart can tell the user is returning from the
                // share app.
                shareClicked = true;
                shareIndex = position;
                // Positions 0 to 3 match the order of shareNames; any other position triggers no
                // share.
                if(position == 0){
                    ShareUtil.shareWechat(shareTitle, shareUrl, shareText, shareImage, bitmap, shareListener);
                }else if(position == 1){
                    ShareUtil.shareWechatMoments(shareTitle, shareUrl, shareText, shareImage, bitmap, shareListener);
                }else if(position == 2){
                    ShareUtil.shareQQ(shareTitle, shareUrl, shareText, shareImage, "", bitmap, shareListener);
                }else if(position == 3){
                    ShareUtil.shareQZone(shareTitle, shareUrl, shareText, shareImage, "", "", bitmap, shareListener);
                }
            }
        });
    }

    /**
     * Appends one map per share target with keys "name" and "img" to shareItems and returns that
     * same list. The caller must clear it first, or entries repeat.
     */
    private ArrayList<Map<String, Object>> buildShareItems(){
        for(int i = 0; i<shareNames.length; i++){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", shareNames[i]);
            map.put("img", shareIcons[i]);
            shareItems.add(map);
        }
        return shareItems;
    }

    /**
     * ShareSDK result callback. Only onComplete calls reportShare; all three callbacks dismiss the
     * popup, which showSharePopup has created before any share can start.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            //失败的回调，platform:平台对象，action:表示当前的动作，throwable:异常信息
            if(platform.getName().equals("QQ")){
            }else if(platform.getName().equals("QZone")){
            }else if(platform.getName().equals("Wechat")){
            }else if(platform.getName().equals("WechatMoments")){
            }
            // The platform-name branches above are empty, so every failure ends the same way: the
            // popup closes.
            sharePopup.dismiss();
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> result) {
            //成功的回调
            //platform:平台对象 action:表示当前的动作 result:平台返回的信息
            reportShare();
            // A completed share is reported before the popup closes.
            sharePopup.dismiss();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            //取消的回调,platform:平台对象，action:表示当前的动作
            if(platform.getName().equals("QQ")){
            }else if(platform.getName().equals("QZone")){
            }else if(platform.getName().equals("Wechat")){
            }else if(platform.getName().equals("WechatMoments")){
            }
            // As with errors, a cancel only closes the popup.
            sharePopup.dismiss();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not finished; MainActivity is
        // opened with extra id 5, the same as tapping back_img.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(InviteCodeActivity.this, MainActivity.class);
            intent.putExtra("id", 5);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only after a share target was tapped. Because onRestart comes before onResume, it
        // still sees the flag before onResume clears it.
        if(shareClicked){
            shareClicked = false;
            // The check runs 200 ms later and acts only if the activity is not resumed by then. In
            // that case it closes any open popup and reports the share for every position except
            // 1.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!resumed){
                        try{
                            // The popup is dismissed under a catch-all, so a failure while closing
                            // it does not stop the report below.
                            if(sharePopup!=null && sharePopup.isShowing()){
                                sharePopup.dismiss();
                            }
                        }catch (Exception e) {
                        }
                        if(shareIndex != 1){
                            reportShare();
                        }
                    }
                }
            }, 200);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * True between onResume and onPause; the delayed check in onRestart reads it.
     */
    private boolean resumed;
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the share flag so a later restart that did not come from a share is not handled
        // as one.
        shareClicked = false;
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause so the delayed onRestart check can see that the screen is not in front.
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //高亮关键字
    public static String highlightKeyword(String content, String keyword) {
        // The keyword is compiled as a regular expression behind the (?i) flag, so matching
        // ignores case and regex characters in the keyword keep their special meaning.
        String pattern = "(?i)" + keyword;// 忽略大小写
        StringBuffer sb = new StringBuffer();
        Matcher m = Pattern.compile(pattern).matcher(content);
        while (m.find()) { //寻找下一个匹配
            // Each match is wrapped in a font tag in #48b1fb around the matched text itself, so it
            // keeps its original case; the text between matches is copied unchanged.
            m.appendReplacement(sb, "<font color=\"#48b1fb\">" + m.group() + "</font>");
        }
        // Copies the text after the last match, or the whole content when there is no match, so
        // the result always holds all of the input text.
        m.appendTail(sb);
        return sb.toString();
    }
}
