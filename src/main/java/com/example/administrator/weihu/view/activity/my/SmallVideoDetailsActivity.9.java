package com.example.administrator.weihu.view.activity.my;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ShareUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.SmallVideoDetailsEntity;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.model.event.CodeHolder;
import com.example.administrator.weihu.view.activity.LoginActivity;
import com.example.administrator.weihu.view.adapter.InputPicsAdapter;
import com.example.administrator.weihu.view.adapter.ShareGridAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Request;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SmallVideoDetailsActivity extends Activity{
    Handler handler;
    UserEntity currentUser;
    @BindView(R.id.back_img) ImageView back_img;
    private boolean isLoading;//已发起分享，回到页面时上报分享结果

    private ArrayList<Map<String, Object>> commentData;
    private PopupWindow commentPopup,sharePopup;
    ShareGridAdapter commentAdapter;
    private ArrayList<Map<String, Object>> imageItems;

    private List<SmallVideoDetailsEntity> videoList=new ArrayList<>();
    private int currentIndex=0;
    private int pageIndex=0;

    private String fromPage,shareImageUrl2,shareTitle2,shareContent2;//分享内容
    private int refreshCount;//选中的分享平台位置
    private LayoutInflater inflater;

    StringBuilder iconString;
    private List<Map<String, Object>> emojiData;
    private String [] emojiCodes;
    private String from;
    LinearLayoutManager layoutManager;
    private int auditStatus;//认证状态
    private boolean hasMore;//页面处于前台时为true
    private String [] shareNames;
    private int [] shareIcons;
    PlatformActionListener shareListener;
    /**
     * Builds the tip popup but does not show it; each caller must call showAtLocation on
     * commentPopup right after. The dismiss is posted 500 ms after the popup is built.
     */
    private void showTipPopup(String tip){
        inflater = LayoutInflater.from(this);
        View ev = inflater.inflate(R.layout.tip_popuwindow, null);
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        commentPopup = new PopupWindow(ev, -1, -1, true);
        commentPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        commentPopup.setOutsideTouchable(true);
        commentPopup.setFocusable(true);
        commentPopup.setAnimationStyle(R.style.tip_popu);
        final TextView tv =  ev.findViewById(R.id.tv);
        tv.setText(tip);
        // The runnable reads the commentPopup field when it runs, so it dismisses whatever popup
        // the field holds 500 ms later. onDestroy removes this callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentPopup.dismiss();
            }
        }, 500);
    }
    /**
     * Builds the share popup and its listeners but does not show it; the caller shows sharePopup.
     */
    private void showSharePopup(){
        inflater = LayoutInflater.from(this);
        View ev = inflater.inflate(R.layout.share_popuwindow, null);
        sharePopup = new PopupWindow(ev, -1, -1, true);
        sharePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);

        GridView shareGridView =  ev.findViewById(R.id.gridview);
        // buildShareItems only appends, so without this clear every opening would add the platform
        // list again.
        commentData.clear();
        buildShareItems();
        commentAdapter=new ShareGridAdapter(commentData,this);
        shareGridView.setAdapter(commentAdapter);
        TextView cancelTv = (TextView) ev.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bitmap logArgBitmap = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher);
                // Set before the share call so that returning to this page (onRestart) knows a
                // share was started and which position was picked.
                isLoading=true;
                refreshCount=position;
                // Positions follow the order of shareNames and shareIcons: 0 WeChat, 1 Moments, 2
                // QQ, 3 QZone. Any other position still sets the flags but shares nothing.
                if (position==0){
                    ShareUtil.shareWechat(shareTitle2,fromPage, shareContent2, shareImageUrl2, logArgBitmap, shareListener);
                }else if (position==1){
                    ShareUtil.shareWechatMoments(shareTitle2,fromPage, shareContent2, shareImageUrl2, logArgBitmap, shareListener);
                }else if (position==2){
                    ShareUtil.shareQQ(shareTitle2,fromPage, shareContent2, shareImageUrl2, "", logArgBitmap, shareListener);
                }else if (position==3){
                    ShareUtil.shareQZone(shareTitle2,fromPage, shareContent2, shareImageUrl2, "","",logArgBitmap, shareListener);
                }
            }
        });
    }
    /**
     * 请求分享
     */
    private void requestShare(String smallVideoId,String shareType){
        // Reports a completed share for one video; shareType is one of the codes chosen in
        // onRestart. Network errors are ignored, so a failed report shows nothing to the user.
        OkHttpUtils.post().tag(this)
                .url("http://prod.m.app.example/app/smallVideo/share")
                .addParams("smallVideoId",smallVideoId)
                .addParams("shareType",shareType)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {

            }
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request,id);
            }
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json=new JSONObject(response.toString());
                    String code=""+JsonUtils.getInt(json,"code");
                    String msg=JsonUtils.getString(json,"message");
                    // The code is compared as a string, so an int code of 200 becomes "200".
                    if (code.equals("200")){
                        JSONObject data=JsonUtils.getJSONObject(json,"data");
                        // data must contain "score", or getInt throws and the JSONException below
                        // is caught, with no tip shown. A positive score is added to the tip text,
                        // e.g. 5 gives "分享成功,+5积分".
                        if (data.getInt("score")>0){
                            showTipPopup("分享成功,+" + data.getInt("score")+"积分");
                            commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                        }else {
                            showTipPopup("分享成功");
                            commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                        }
                    }else
                        ToastUtil.getInstance(getApplicationContext()).show(msg);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }
    /**
     * 创建分享的gridView子类
     *
     */
    private ArrayList<Map<String, Object>> buildShareItems(){
        // shareNames and shareIcons are parallel arrays; shareIcons must be at least as long as
        // shareNames. Entries are appended to commentData, and the same list is returned.
        for (int i=0;i<shareNames.length;i++){
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("name", shareNames[i]);
            item.put("img", shareIcons[i]);
            commentData.add(item);
        }
        return commentData;
    }
    private void loadIconResources(){
        emojiData=new ArrayList<>();
        for (int i=0;i<emojiCodes.length;i++){
            // Index i maps to the mipmap named "wh" + (i+1), stored under the key of i as a
            // string. For example, i = 0 gives "wh1" under key "0". getIdentifier returns 0 when
            // no such resource exists.
            int x=getResources().getIdentifier("wh"+(i+1), "mipmap", getPackageName());
            Map<String,Object> item=new HashMap<>();
            item.put(""+i, x);
            emojiData.add(item);
        }
    }
    private void navigateToLogin(){
        EventBus.getDefault().postSticky(new CodeHolder("7"));
        startActivity(new Intent(this, LoginActivity.class));
    }
    /**
     * 检查登录、认证状态和存储权限,验证通过后弹出评论框
     */
    String [] permissions;
    List<String> deniedPermissions;
    /**
     * Order of checks: not logged in, then the medical user type (2), then the vendor identity
     * string, then every other logged-in user. Medical and vendor users get through only with
     * auditStatus 2. A status of -1 or 3 offers the verification tip, 1 shows a review toast, and
     * any other value does nothing.
     */
    private void shareIfPermitted(String smallVideoId, View view, String type){
        if (currentUser.getUserType()==-1){
            navigateToLogin();
        }else { //已经登录
            if (currentUser.getUserType()==2){//用户身份是医护
                if (auditStatus==2){
                    if (Build.VERSION.SDK_INT >= 23) {//支持动态权限
                        deniedPermissions.clear();
                        for (int i = 0; i < permissions.length; i++) {
                            if (ContextCompat.checkSelfPermission(SmallVideoDetailsActivity.this, permissions[i])
                                    != PackageManager.PERMISSION_GRANTED) {
                                deniedPermissions.add(permissions[i]);
                            }
                        }
                        if (deniedPermissions.size() > 0) {
                            // All permissions are requested again, not only the denied ones. A
                            // grant under code 100 does not reopen the popup, so the user has to
                            // tap again.
                            ActivityCompat.requestPermissions(
                                    SmallVideoDetailsActivity.this, permissions, 100);
                        } else {
                            showCommentPopup(smallVideoId,view,type);
                            commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                        }
                    } else {//不支持动态权限
                        showCommentPopup(smallVideoId,view,type);
                        commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                    }
                }else {
                    if (auditStatus==-1||auditStatus==3){
                        showBusinessTip("医护");
                    }else if (auditStatus==1){
                        ToastUtil.getInstance(getApplicationContext()).show("审核期间无法操作");
                    }
                }
            } else if (currentUser.getUserInfoOne().equals("造口用品厂商")) {//用户身份是厂商
                if (auditStatus==2){
                    if (Build.VERSION.SDK_INT >= 23) {//支持动态权限
                        deniedPermissions.clear();
                        for (int i = 0; i < permissions.length; i++) {
                            if (ContextCompat.checkSelfPermission(SmallVideoDetailsActivity.this, permissions[i])
                                    != PackageManager.PERMISSION_GRANTED) {
                                deniedPermissions.add(permissions[i]);
                            }
                        }
                        if (deniedPermissions.size() > 0) {
                            ActivityCompat.requestPermissions(
                                    SmallVideoDetailsActivity.this, permissions, 100);
                        } else {
                            showCommentPopup(smallVideoId,view,type);
                            commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                        }
                    } else {//不支持动态权限
                        showCommentPopup(smallVideoId,view,type);
                        commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                    }
                }else {
                    if (auditStatus==-1||auditStatus==3){
                        showBusinessTip("厂商");
                    }else if (auditStatus==1){
                        ToastUtil.getInstance(this).show("审核期间无法操作");
                    }
                }
            }else {//登录但不是医护或者厂商
                if (Build.VERSION.SDK_INT >= 23) {//支持动态权限
                    deniedPermissions.clear();
                    for (int i = 0; i < permissions.length; i++) {
                        if (ContextCompat.checkSelfPermission(SmallVideoDetailsActivity.this, permissions[i])
                                != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                    if (deniedPermissions.size() > 0) {
                        ActivityCompat.requestPermissions(
                                SmallVideoDetailsActivity.this, permissions, 100);
                    } else {
                        showCommentPopup(smallVideoId,view,type);
                        commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                    }
                } else {//不支持动态权限
                    showCommentPopup(smallVideoId,view,type);
                    commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);
                }
            }
        }
    }
    ArrayList<String> imagePaths;
    @Override//接收评论区域的从图片浏览返回来的图片list
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 with result 200 appends the returned paths to the picked images.
        if (requestCode==2&&resultCode==200){
            if (data!=null){
                imagePaths =data.getStringArrayListExtra("list");
                for (int i = 0; i<imagePaths.size(); i++){
                    String path=imagePaths.get(i);
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("img", path);
                    imageItems.add(item);
                }
                imageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode==20&&resultCode== Activity.RESULT_OK){
            attachmentList=(ArrayList<Map<String, Object>>)data.getSerializableExtra("msg");
            imageItems.clear();
            imageItems.addAll(attachmentList);
            imageAdapter.notifyDataSetChanged();
        }
    }
    private InputPicsAdapter imageAdapter;
    String text;
    private ArrayList<Map<String, Object>> attachmentList;

    /**
     * 弱引用持有Activity的Handler
     */
    static class ActivityHandler extends Handler {
        WeakReference<SmallVideoDetailsActivity> activityRef;
        ActivityHandler(SmallVideoDetailsActivity act){
            this.activityRef = new WeakReference<SmallVideoDetailsActivity>(act);
        }
        @Override
        public void handleMessage(Message msg) {
            SmallVideoDetailsActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.imageItems.clear();
                        activity.imageAdapter.notifyDataSetChanged();
                        activity.isReady = true;
                        break;
                    case 2:
                        activity.canReply=true;
                        ToastUtil.getInstance(activity).show("回复图片失败");
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }
    private boolean isReady=true;
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 5 and 16 look only at the first result.
        if (requestCode==5) {// If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                ToastUtil.getInstance(this).show("Permission Denied");
            }
        } else {
            if (requestCode==16) {// If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.getInstance(this).show("Permission Denied");
                }
            }
            else if (requestCode==100){
                //获得权限成功后执行的方法
                boolean allPermissionGranted=true;
                // One denied entry is enough to send the user to the app settings page. An empty
                // result array counts as all granted.
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {//一旦有权限没有通过就提示前往授权界面
                        allPermissionGranted=false;
                        break;
                    }
                }
                if (!allPermissionGranted){//权限未授予
                    new AlertDialog.Builder(this)
                            .setTitle("权限申请")
                            .setMessage("使用该功能需要存储权限，请前往系统设置开启权限。")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        } }).show();
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
	}
    private boolean canReply=true;
	private boolean isKeyboardVisible(){
		int screenHeight = getWindow().getDecorView().getHeight();
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Example: a decor height of 1920, a visible bottom of 1000 and a 0 navigation bar give
		// 920, which counts as visible. Any non-zero difference returns true, including a negative
		// one.
		int heightDifference = screenHeight - rect.bottom-getNavigationBarHeight();
		if (heightDifference==0){
			return false;
		}else {
			return true;
		}
	}
	private void refreshSoftInput(Activity activity,View editView){
		try {
			// Shows and then at once hides the keyboard for editView. Any exception is swallowed.
			InputMethodManager manager = ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE));
			if (manager != null){
				manager.showSoftInput(editView, InputMethodManager.SHOW_FORCED);
				manager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
			}
		}catch (Exception e){
		}
	}
	/**
	 * getRealMetrics needs API 17. The annotation only silences lint; it adds no runtime check.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getNavigationBarHeight(){
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int usableHeight = metrics.heightPixels;
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int realHeight = metrics.heightPixels;
		// Example: a real height of 2160 and a usable height of 2040 give a bar of 120. When the
		// two are equal, 0 is returned.
		if (realHeight > usableHeight) {
			return realHeight - usableHeight;
		} else {
			return 0;
		}
	}
    /**
     * Unlike showTipPopup, this shows itself at once and stays until closed or until a button is
     * tapped.
     */
    private void showBusinessTip(final String identity){
        inflater = LayoutInflater.from(this);
        View ev = inflater.inflate(R.layout.business_state_tip, null);
        commentPopup = new PopupWindow(ev, -1, -1, true);
        commentPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        commentPopup.setOutsideTouchable(true);
        commentPopup.setFocusable(true);
        commentPopup.showAtLocation(back_img,Gravity.CENTER, 0, 0);

        final TextView cancelTv =  ev.findViewById(R.id.cancel_tv);
        final TextView goTv =  ev.findViewById(R.id.go_tv);
        final ImageView closeImg = (ImageView)ev.findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPopup.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPopup.dismiss();
            }
        });
        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> qualList = new ArrayList<String>();
                ArrayList<String> workList = new ArrayList<String>();
                Intent intent;
                // "医护" opens PersonalInfoActivity with two empty image lists. Any other identity
                // opens BrandsPersonalInfoActivity with only the work list. Both pass fromtype
                // "1".
                if (identity.equals("医护")) {
                    intent=new Intent(SmallVideoDetailsActivity.this, PersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", workList);
                    intent.putStringArrayListExtra("qulificationBackImg", qualList);
                    intent.putExtra("fromtype","1");
                    startActivity(intent);
                } else {
                    intent=new Intent(SmallVideoDetailsActivity.this, BrandsPersonalInfoActivity.class);
                    intent.putStringArrayListExtra("workBackImg", workList);
                    intent.putExtra("fromtype","1");
                    startActivity(intent);
                }
                commentPopup.dismiss();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed through navigateAfterSkip(from), so the default
        // back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateAfterSkip(from);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {//分享完成回来上报分享结果
        super.onRestart();
        // onRestart runs before onResume, so isLoading is read here before onResume clears it.
        // Only a return after a grid tap in the share popup gets past this check.
        if (isLoading){
            isLoading=false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs 200 ms after onRestart, so it reads the hasMore value that
                    // onResume or onPause has set by then, not the value at restart time.
                    if (!hasMore) {//页面不在前台时才上报
                        try {//关闭分享弹窗
                            if (sharePopup!=null&&sharePopup.isShowing()){
                                sharePopup.dismiss();
                            }
                        }catch (Exception e){

                        }
                        // Grid position maps to a report code: 0 (QZone) reports "21", 2 (WeChat)
                        // "23", 3 (Moments) "24". Position 1 (Weibo) sends no report.
                        if (refreshCount==2){
                            requestShare(videoList.get(currentIndex).getId() + "", "23");
                        }else if (refreshCount==3){
                            requestShare(videoList.get(currentIndex).getId() + "", "24");
                        }else if (refreshCount==0){
                            requestShare(videoList.get(currentIndex).getId() + "", "21");
                        }else if (refreshCount==1){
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
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the share flag on every resume, so the report is tried at most once per tap, and
        // only through onRestart.
        isLoading=false;
        hasMore=true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        hasMore=false;
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 500 ms tip dismiss and any queued messages. The Handler created in
        // onRestart is separate and is not cleared here.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

        if (Util.isOnMainThread()){
            try {
                Glide.with(this).pauseRequests();
            }catch (Exception e){
            }
        }
    }
}
