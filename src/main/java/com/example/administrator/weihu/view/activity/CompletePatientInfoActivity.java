/*
 * Collects a patient's stoma type and stoma date, then submits them and sets up the signed-in
 * profile. Clicks on the type and date fields each build a fresh PopupWindow, and the chosen
 * values are written back into type_tv and date_tv. On submit, the type label is mapped to a
 * numeric code and posted together with the date and the user type. A successful post triggers a
 * profile fetch that caches a UserEntity, registers push tags and an account, and then asks
 * OpenInstall for the install channel. Depending on that channel, the invite-code screen opens
 * either directly or after the channel report succeeds.
 */
package com.example.administrator.weihu.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bumptech.glide.Glide;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.UserEntity;
import com.example.administrator.weihu.view.adapter.StomaTypeAdapter;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletePatientInfoActivity extends BaseActivity{
	@BindView(R.id.back_img)
	ImageView back_img;
	@BindView(R.id.title_tv)
	TextView title_tv;
	@BindView(R.id.type_tv)
	TextView type_tv;
	@BindView(R.id.date_tv)
	TextView date_tv;
	@BindView(R.id.time_re)
	RelativeLayout time_re;
	@BindView(R.id.complete_tv)
	TextView complete_tv;

	private PopupWindow popupWindow;
	private LayoutInflater layoutInflater = null;
	/**
	 * Set only by the DatePicker listener, and cleared each time the date field is tapped. The
	 * confirm button reads it to decide whether to check the picked date against today or to write
	 * today's date.
	 */
	private boolean dateChanged=false;
	/**
	 * True only after the date popup's confirm accepts a date. The dismiss listener reads it and
	 * clears date_tv whenever the popup closes without a confirmed date.
	 */
	private boolean dateConfirmed = false;

	/**
	 * Today's date, captured once in onCreate, is the upper bound for a confirmed date. Month is
	 * zero-based, as Calendar returns it.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;

	/**
	 * The date currently shown in the picker. It is reset to today each time the date popup is
	 * built and updated by onDateChanged; the month is zero-based.
	 */
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	private ArrayList<Map<String, Object>> stomaTypeList = new ArrayList<Map<String, Object>>();
	private StomaTypeAdapter stomaTypeAdapter;

	//造口类型数组
	private String[] stomaTypeNames={"结肠造口","回肠造口","尿路造口","儿童造口","未造口"};
	/**
	 * Sent as the userType parameter. initView sets it from the "type" extra, and it stays empty
	 * if the extra matches neither case.
	 */
	private String userType="";
	private String stomaTime="";
	String stomaType="";

	UserEntity userEntity=new UserEntity();
	private DataCache userManager;
	private String userName="";
	private String userLabel="";
	private String userInfoOne="";
	private String userInfoTwo="";
	private String userCity="";
	/**
	 * Blocks a second createStomaInfo while one is in flight. It is cleared before the request and
	 * set back to true by onError or after a parsed response.
	 */
	private boolean submitting=true;
	private int cityCode;
	private int provinceCode;
	private int sex;
	private int windowTop;
	private File tempFile;
	/**
	 * The list position picked in the type popup, or -1 when nothing has been tapped since the
	 * popup was opened.
	 */
	private int selectedTypeIndex=-1;
	private String installChannel="";
	private String installData="";
	/**
	 * Today's date is read here, before any popup exists, so the date check compares against the
	 * moment the screen opened rather than the moment of confirming.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_patient_info);
		ButterKnife.bind(this);

		userManager=DataCache.getInstance(this);
		Calendar c = Calendar.getInstance();
		currentYear=c.get(Calendar.YEAR);
		currentMonth=c.get(Calendar.MONTH);
		currentDay=c.get(Calendar.DAY_OF_MONTH);

		initView();
		initTempFile(savedInstanceState);
	}
	/**
	 * 初始化view
	 */
	private void initView() {
		title_tv.setText("完善信息");
		Intent intent=getIntent();
		// The extra's codes are translated into the server's user types: extra "0" is sent as
		// userType "1", and extra "1" as "3".
		if(intent.getStringExtra("type").equals("0")){
			userType="1";
		} else if(intent.getStringExtra("type").equals("1")){
			userType="3";
		}

		Rect r = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		windowTop = r.top;//获取界面最顶部Y轴值
	}
	@OnClick({R.id.back_img,R.id.type_tv,R.id.complete_tv,R.id.date_tv})
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back_img:
				startActivity(new Intent(CompletePatientInfoActivity.this,SelectCardTypeActivity.class));
				break;
			case R.id.type_tv:
				// The index is reset before the popup is rebuilt, so pressing confirm without
				// tapping a row shows the "请选择类型" toast.
				selectedTypeIndex=-1;
				showStomaTypePopup();
				popupWindow.showAtLocation(type_tv, Gravity.CENTER,0,0);
				break;
			case R.id.date_tv:
				// The old date is cleared and both date flags are reset, so the new popup starts
				// from a clean state. The dismiss listener keeps the field empty unless confirm
				// succeeds.
				date_tv.setText("");
				if (dateChanged){
					dateChanged=false;
				}
				dateConfirmed=false;
				showDatePopup();
				popupWindow.showAtLocation(date_tv, Gravity.BOTTOM,0, 0);
				break;
			case R.id.complete_tv:
				MobclickAgent.onEvent(this,"00003");
				// The type code is derived from the visible label. If the label is still the
				// placeholder, stomaType keeps its previous value, which starts as "".
				setStomaTypeCode(type_tv.getText().toString());
				// Code "0" is the "未造口" choice, whose time row is hidden. It submits with an empty
				// stomaTime and skips the empty-field check.
				if(stomaType.equals("0")){
					stomaTime="";
					if (submitting){
						submitting=false;
						createStomaInfo();
					}
				} else {
					stomaTime=date_tv.getText().toString();
					// A date is required for every other type. The value is rejected when empty or
					// still equal to the "点击选择" placeholder.
					if(!stomaType.equals("")&&!stomaTime.equals("")&&!stomaTime.equals("点击选择")){
						if (submitting){
							submitting=false;
							createStomaInfo();
						}
					}else {
						ToastUtil.getInstance(getApplicationContext()).show("造口类型和时间不能为空");
					}
				}
				break;
		}
	}
	/**
	 * 请求绑定造口信息接口
	 */
	private void createStomaInfo(){

		// The stoma type code, the date string (for example "2023-5-7", where the month shown is
		// the picker month plus one) and the user type are posted as form parameters. The activity
		// is passed as the request tag.
		OkHttpUtils.post()
				.tag(this)
				.url("https://prod.m.service.example/app/user/createStomaInfo")
				.addParams("stomaType", stomaType)
				.addParams("stomaTime",stomaTime)
				.addParams("userType", userType)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						// On a network failure the guard is re-armed so the user can press
						// complete again.
						submitting=true;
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
						JSONObject jsonObject ;
						try {
							jsonObject = new JSONObject(response.toString());
							// The integer code is turned into a string before it is compared with
							// "200".
							String result_code= "" +JsonUtils.getInt(jsonObject, "code");
							String result_message= JsonUtils.getString(jsonObject, "message");
							if(result_code.equals("200")){
								// finish() runs only when data is true, so a refused form stays.
								// The profile load that follows finishes later and starts its
								// next screen from this activity.
								if(Boolean.valueOf(JsonUtils.getBoolean(jsonObject, "data"))){
									loadUserInfo();
									finish();
								}else {
									ToastUtil.getInstance(getApplicationContext()).show("提交失败");
								}
							}else {
								ToastUtil.getInstance(getApplicationContext()).show(result_message);
							}
							// The guard is reset after every parsed response, whether it was
							// accepted, refused or carried an error message.
							submitting=true;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 请求个人信息
	 */
	private void loadUserInfo(){
		// Fetches the profile once the stoma info has been accepted. It fills the user fields
		// according to userType, stores a UserEntity, and then starts the push and install-channel
		// steps.
		OkHttpUtils.get()
				.tag(this)
				.url("https://prod.m.service.example/app/user/info")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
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
						JSONObject jsonObject ;
						try {
							jsonObject = new JSONObject(response.toString());
							String result_code= "" +JsonUtils.getInt(jsonObject, "code");
							String result_message= JsonUtils.getString(jsonObject, "message");
							if(result_code.equals("200")){
								JSONObject userInfo=JsonUtils.getJSONObject(jsonObject, "data");
								// Different profile fields feed name, label and the two info lines
								// depending on userType. Type 2 uses trueName, jobTitleName,
								// hospitalName and clinic. Types 1 and 3 use nickName, the numeric
								// level as a string, stomaTypeName and stomaTime.
								if(userInfo.getInt("userType")==2){
									userName=userInfo.getString("trueName");
									userLabel=userInfo.getString("jobTitleName");
									userInfoOne=userInfo.getString("hospitalName");
									userInfoTwo=userInfo.getString("clinic");
								}else if(userInfo.getInt("userType")==1||userInfo.getInt("userType")==3){
									userName=userInfo.getString("nickName");
									userLabel=""+userInfo.getInt("level");
									userInfoOne=userInfo.getString("stomaTypeName");
									userInfoTwo=userInfo.getString("stomaTime");
								}else if(userInfo.getInt("userType")==4){
									userName=userInfo.getString("nickName");
									userLabel=""+userInfo.getInt("level");
									userInfoTwo=userInfo.getString("name");
									// For userType 4, the "type" value 1, 2 or 3 picks a fixed
									// label for userInfoOne. Any other value leaves userInfoOne as
									// it was.
									String type=userInfo.get("type").toString();
									if (type.equals("1")){
										 userInfoOne="造口用品厂商";
									}else if (type.equals("2")) {
										userInfoOne="造口服务志愿者";
									}else if (type.equals("3")){
										userInfoOne="社会其他人士";
									}
								}
								// Optional location and sex fields fall back to 0 or "" when
								// missing, so the cached entity never keeps stale values for them.
								if(userInfo.has("cityCode")){
									cityCode=userInfo.getInt("cityCode");
								}else {
									cityCode=0;
								}
								if(userInfo.has("provinceCode")){
									provinceCode=userInfo.getInt("provinceCode");
								}else {
									provinceCode=0;
								}
								if(userInfo.has("sex")){
									sex=userInfo.getInt("sex");
								}else {
									sex=0;
								}
								if(userInfo.has("city")){
									userCity=userInfo.getString("city");
								}else {
									userCity="";
								}
								if(userInfo.has("imId")){
									userEntity.setImid(userInfo.getString("imId"));
								}
								userEntity.setUserType(userInfo.getInt("userType"));
								userEntity.setUserId(userInfo.getInt("userId"));
								userEntity.setUserImg(userInfo.getString("icon"));
								userEntity.setUserName(userName);
								userEntity.setUserLabel(userLabel);
								userEntity.setUserInfoOne(userInfoOne);
								userEntity.setUserInfoTwo(userInfoTwo);
								userEntity.setUserCity(userCity);
								userEntity.setCityCode(cityCode);
								userEntity.setProCode(provinceCode);
								userEntity.setSex(sex);
								// The assembled entity is cached under the key "userEntity" in
								// DataCache for other screens to read.
								userManager.put("userEntity",userEntity);
								/**
								 * 【注册阿里云推送标签】
								 */
								List<String> tags=new ArrayList<>();
								// Tags take the form "userType_N" and "sex_N", plus the fixed
								// strings "android" and "1.4.4". For example, userType 3 with sex
								// 0 gives userType_3 and sex_0.
								tags.add("userType_"+userInfo.getInt("userType"));
								tags.add("sex_"+sex);
								tags.add("android");
								tags.add("1.4.4");
								PushServiceFactory.getCloudPushService().bindTag(1,tags.toArray( new String[0] ),"",new CommonCallback() {
									@Override
									public void onSuccess(String s) {
									}
									@Override
									public void onFailed(String s, String s1) {
									}
								});
								/**
								 * 【绑定账号】
								 */
								PushServiceFactory.getCloudPushService().bindAccount(""+userInfo.getInt("userId"),new CommonCallback() {
									@Override
									public void onSuccess(String responseInfo) {
									}
									@Override
									public void onFailed(String errorCode, String errorMessage) {
									}
								});
								// A non-empty install channel is reported first, and the
								// invite-code screen then opens from the report's success
								// callback. An empty channel opens that screen right away.
								OpenInstall.getInstall(new AppInstallAdapter() {
									@Override
									public void onInstall(AppData appData) {
										installChannel=appData.getChannel();
										installData=appData.getData();
										if (!installChannel.equals("")){
											reportInstallChannel(installChannel,installData);
											OpenInstall.reportRegister();
										}else {
											startActivity(new Intent(CompletePatientInfoActivity.this,WriteInviteCodeActivity.class));
										}
									}
								});
							}else {
								ToastUtil.getInstance(CompletePatientInfoActivity.this).show(result_message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 上报通道
	 */
	private void reportInstallChannel(String code,String installData){
		// Posts the channel code and the raw install data. The invite-code screen is started only
		// when the response code is 200; any other code or an error starts nothing.
		OkHttpUtils.post()
				.tag(this)
				.url("https://prod.m.service.example/app/common/downloadReport")
				.addParams("channelCode", code)
				.addParams("dataJson", installData)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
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
						JSONObject jsonObject ;
						try {
							jsonObject = new JSONObject(response.toString());
							String result_code= "" +JsonUtils.getInt(jsonObject, "code");
							String result_message= JsonUtils.getString(jsonObject, "message");
							if(result_code.equals("200")){
								startActivity(new Intent(CompletePatientInfoActivity.this,WriteInviteCodeActivity.class));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 转换选择的造口类型编码
	 */
	private void setStomaTypeCode(String type){
		// Maps each label in stomaTypeNames to its server code. "未造口" becomes "0", and the others
		// become 1 to 4 in the order 结肠, 回肠, 尿路, 儿童. An unknown label changes nothing.
		if(type.equals("未造口")){
			stomaType="0";
		}else if(type.equals("结肠造口")){
			stomaType="1";
		}else if(type.equals("回肠造口")){
			stomaType="2";
		}else if(type.equals("尿路造口")){
			stomaType="3";
		}else if(type.equals("儿童造口")){
			stomaType="4";
		}
	}
	/**
	 * init temp save image file path
	 */
	private void initTempFile(Bundle savedInstanceState) {
		// A file saved under the key "tempFile" is restored. Otherwise a new name is made from the
		// current time in milliseconds plus ".jpg", inside an "image" folder under external
		// storage.
		if (null != savedInstanceState && savedInstanceState.containsKey("tempFile"))
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
		else
			tempFile = new File(ensureDirectory(Environment.getExternalStorageDirectory()
					.getPath()
					+ "/image/"), System.currentTimeMillis() + ".jpg");
	}
	/**
	 * ensure the given path is exist, create the path while not exist.
	 */
	private static String ensureDirectory(String path) {
		// An empty path is returned as "". Otherwise the folder is created when it does not exist,
		// and the same path string is returned either way.
		if (TextUtils.isEmpty(path))
			path = "";
		else {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return path;
	}
	/**
	 * 显示造口类型弹出框
	 */
	private void showStomaTypePopup(){
		layoutInflater = LayoutInflater.from(this);
		View popView = layoutInflater.inflate(R.layout.stoma_type_popuwindow, null);
		// Each call builds a new window and replaces the popupWindow field. This popup is
		// focusable and closes on an outside touch or a tap on its background.
		popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.anim_popup);

		ListView listview=(ListView)popView.findViewById(R.id.listview);
		TextView confirm_tv=(TextView)popView.findViewById(R.id.confirm_tv);

		// The list is cleared before it is filled, because buildStomaTypeList only appends.
		// Without the clear, every reopening would repeat the five rows.
		stomaTypeList.clear();
		buildStomaTypeList();
		stomaTypeAdapter= new StomaTypeAdapter(stomaTypeList,this);
		listview.setAdapter(stomaTypeAdapter);
		// A tap only records the position and highlights the row. type_tv changes only when
		// confirm is pressed.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedTypeIndex=position;
				stomaTypeAdapter.setSelectedPosition(position);
				stomaTypeAdapter.notifyDataSetChanged();
			}
		});
		//点击弹出框周围区域取消弹出框
		RelativeLayout bg_re=(RelativeLayout) popView.findViewById(R.id.re_bg);
		bg_re.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		confirm_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Index 4 is "未造口", so the time row is hidden for it and shown for the other four
				// types. The chosen label is then copied into type_tv.
				if(selectedTypeIndex==-1){
					ToastUtil.getInstance(CompletePatientInfoActivity.this).show("请选择类型");
				}else {
					if(selectedTypeIndex==4){
						time_re.setVisibility(View.GONE);
					}else {
						time_re.setVisibility(View.VISIBLE);
					}
					type_tv.setText(stomaTypeNames[selectedTypeIndex]);
					popupWindow.dismiss();
				}
			}
		});
	}
	/**
	 * 显示日期选择弹出框
	 */
	private void showDatePopup(){
		layoutInflater = LayoutInflater.from(this);
		View popView = layoutInflater.inflate(R.layout.date_popuwindow, null);
		// Outside touches are disabled, so only the background, cancel or confirm can close this
		// popup. Each of those paths passes through the dismiss listener below.
		popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,false);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);

		RelativeLayout bg_re=(RelativeLayout) popView.findViewById(R.id.bg_re);
		TextView confirm_tv=(TextView) popView.findViewById(R.id.confirm_tv);
		TextView cancel_tv=(TextView) popView.findViewById(R.id.cancel_tv);

		DatePicker datePicker = (DatePicker) popView.findViewById(R.id.datepicker);
		// The selection starts at today. Confirming without moving the picker therefore writes
		// today's date.
		Calendar c = Calendar.getInstance();
		selectedYear=c.get(Calendar.YEAR);
		selectedMonth=c.get(Calendar.MONTH);
		selectedDay=c.get(Calendar.DAY_OF_MONTH);

		// Any close without a confirmed date empties the field. This undoes the text that
		// onDateChanged writes live while the picker moves.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(!dateConfirmed){
					date_tv.setText("");
				}
			}
		});
		bg_re.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				date_tv.setText("");
				dateConfirmed=false;
				popupWindow.dismiss();
			}
		});
		cancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				date_tv.setText("");
				dateConfirmed=false;
				popupWindow.dismiss();
			}
		});
		confirm_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A moved picker is accepted only up to today. For example, in the current year
				// with the same month, day 12 passes when today is the 15th, while day 18 shows
				// the toast and keeps the popup open.
				if (dateChanged){
					if(selectedYear<currentYear){
						dateConfirmed=true;
						popupWindow.dismiss();
					}else if(selectedYear==currentYear){
						if(selectedMonth==currentMonth){
							if(selectedDay<=currentDay){
								dateConfirmed=true;
								popupWindow.dismiss();
							}else {
								ToastUtil.getInstance(getApplicationContext()).show("选择的时间不能超过当前时间");
							}
						}else if(selectedMonth < currentMonth){
							dateConfirmed=true;
							popupWindow.dismiss();
						}else {
							ToastUtil.getInstance(getApplicationContext()).show("选择的时间不能超过当前时间");
						}
					}else {
						ToastUtil.getInstance(getApplicationContext()).show("选择的时间不能超过当前时间");
					}
				}else {
					// An untouched picker still holds today's date. It is written out with a
					// one-based month, so Calendar month 0 shows as 1.
					dateConfirmed=true;
					date_tv.setText(selectedYear+"-"+(selectedMonth+1)+"-"+selectedDay);
					popupWindow.dismiss();
				}
			}
		});

		// Each change marks the date as changed and shows it in date_tv straight away. That text
		// stays only if confirm later sets dateConfirmed.
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
				.get(Calendar.DAY_OF_MONTH),new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int day) {
				dateChanged=true;
				selectedYear=year;
				selectedMonth=monthOfYear;
				selectedDay=day;
				date_tv.setText(selectedYear+"-"+(selectedMonth+1)+"-"+selectedDay);
			}
		});
	}
	/**
	 * Appends one map per name, keyed by "type", to the shared stomaTypeList and returns that same
	 * list. The caller must clear the list first.
	 */
	private ArrayList<Map<String, Object>> buildStomaTypeList() {
		for (int i = 0; i < stomaTypeNames.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("type", stomaTypeNames[i]);
			stomaTypeList.add(item);
		}
		return stomaTypeList;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and opens the card-type screen. The event is not passed on, so
		// this activity stays in the stack, just as it does with back_img.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(CompletePatientInfoActivity.this,SelectCardTypeActivity.class));
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Glide's in-memory image cache is cleared when this screen is destroyed.
		Glide.get(getApplicationContext()).clearMemory();
	}
}
