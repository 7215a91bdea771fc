/*
 * Shows an order form for exchanging points for one goods item, built from intent extras, and
 * posts the order to a server. initData works out the total points and whether shipping is free,
 * fills in the goods summary, and starts loading a default shipping address that can prefill the
 * form along with the province and city ids. Tapping the address row loads provinces into a popup
 * list whose second level shows cities. Tapping the exchange button checks the fields, shows a
 * shipping confirmation popup and, on confirm, posts the order. All popups share one PopupWindow
 * field, and the submitting flag blocks a second order while one is pending.
 */
package com.example.administrator.weihu.view.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.CitySelectEntity;
import com.example.administrator.weihu.model.bean.ProvinceSelectEntity;
import com.example.administrator.weihu.view.adapter.IntegralProvinceAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralExchangeActivity extends BaseActivity {


    @BindView(R.id.back_img)
    ImageView back_img;

    @BindView(R.id.goods_img)
    ImageView goods_img;

    @BindView(R.id.consignee_et)
    EditText consignee_et;

    @BindView(R.id.phone_et)
    EditText phone_et;

    @BindView(R.id.address_et)
    EditText address_et;

    @BindView(R.id.postcode_et)
    EditText postcode_et;

    @BindView(R.id.exchange_tv)
    TextView exchange_tv;

    @BindView(R.id.address_tv)
    TextView address_tv;

    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.integral_tv)
    TextView integral_tv;

    @BindView(R.id.units_tv)
    TextView units_tv;

    @BindView(R.id.num_tv)
    TextView num_tv;

    @BindView(R.id.pinkage_tv)
    TextView pinkage_tv;

    @BindView(R.id.address_re)
    RelativeLayout address_re;

    private Gson gson;

    private PopupWindow popupWindow;

    private LayoutInflater inflater;

    /**
     * provinceId and cityId are the ids sent with the order, held as strings. They come either
     * from the default address, where the numeric ids are turned into text, or from the picker
     * popup. A province pick resets cityId to null, so the order cannot go out with a city from an
     * earlier province.
     */
    private String provinceId;
    private String cityId;
    /**
     * provinceName is set only by a province pick in the popup and prefixes the city name shown in
     * address_tv. A prefilled default address shows the server's cityName instead.
     */
    private String provinceName;
    /**
     * goodsId and backType come from the intent extras "id" and "backtype". Both are passed back
     * to ExchangeDetailsActivity on back navigation, and backType also picks the screen opened
     * after a successful order.
     */
    private String goodsId;

    private String consignee;
    private String backType;
    private String phoneNumber;
    private String address;
    private String postcode;
    /**
     * units, nums and frankCredit are raw intent extras. nums and frankCredit must parse as
     * integers in initData, and units and nums are also sent unchanged with the order.
     */
    private String units;
    private String nums;
    private String frankCredit;
    /**
     * Created anew by every showAddressPopup over addressList, so the network callbacks notify
     * whichever adapter the latest popup uses.
     */
    private IntegralProvinceAdapter adapter;

    /**
     * Unit points times quantity, fixed once in initData and shown again in the shipping popup.
     */
    private int totalIntegral;

    /**
     * provinceList and cityList keep the parsed entities in the same order as the rows in
     * addressList, so a list position can index either of them directly.
     */
    List<ProvinceSelectEntity.DataBean> provinceList = new ArrayList<>();
    List<CitySelectEntity.DataBean> cityList = new ArrayList<>();
    /**
     * Backing list of the picker adapter. Each map has "name" and "id" keys and holds provinces or
     * cities, depending on which response was handled last.
     */
    private List<Map<String, Object>> addressList = new ArrayList<>();

    /**
     * pinkageTip and pinkageText are built in initData and read only by showPinkagePopup.
     * pinkageText must end in the yes/no character, because the popup colours its last character.
     */
    private String pinkageTip = "";
    private String pinkageText = "";

    // true while a new order may be submitted
    private boolean submitting = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView and before initData, because initData
        // writes to the bound views at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange);
        ButterKnife.bind(this);
        gson = new Gson();
        initData();
    }

    private void initData() {

        // Integer.parseInt throws NumberFormatException when "integral", "nums" or "frankCredit"
        // is missing or not a whole number, so the starting intent must carry all three as numeric
        // strings.
        Intent intent = getIntent();
        units = intent.getStringExtra("units");
        nums = intent.getStringExtra("nums");
        frankCredit = intent.getStringExtra("frankCredit");
        title_tv.setText(intent.getStringExtra("title"));
        // For example, integral "50" and nums "3" give totalIntegral 150.
        totalIntegral = Integer.parseInt(intent.getStringExtra("integral")) * Integer.parseInt(nums);
        pinkageTip = "(根据平台规定: 订单大于" + frankCredit + "积分包邮，小于" + frankCredit + "积分不包邮)";
        integral_tv.setText("总价：" + totalIntegral + "积分");
        units_tv.setText("规格：" + units);
        num_tv.setText("数量X" + nums);
        goodsId = intent.getStringExtra("id");
        backType = intent.getStringExtra("backtype");
        // The threshold is inclusive: with frankCredit "100", a total of 150 or exactly 100 shows
        // yes, while 99 shows no.
        if (totalIntegral >= Integer.parseInt(frankCredit)) {
            pinkage_tv.setText("是否包邮: 是");
            pinkageText = "是否包邮: 是";
        } else {
            pinkage_tv.setText("是否包邮: 否");
            pinkageText = "是否包邮: 否";
        }

        // The placeholder shows while the goods image loads, and DiskCacheStrategy.ALL keeps both
        // the source and the transformed image on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.bagpreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(IntegralExchangeActivity.this).load(intent.getStringExtra("img")).apply(options).into(goods_img);

        // Runs last so that a returned address fills the empty form fields. It also supplies the
        // province and city ids, so an order can be sent without opening the picker.
        loadDefaultAddress();
    }

    @OnClick({R.id.back_img, R.id.exchange_tv, R.id.address_re})
    public void onClick(View view) {
        switch (view.getId()) {
            // Same navigation as the back key in onKeyDown: opens the details screen for this
            // goods item with the same id and type. This activity is not finished here.
            case R.id.back_img:
                Intent intent = new Intent(IntegralExchangeActivity.this, ExchangeDetailsActivity.class);
                intent.putExtra("id", goodsId);
                intent.putExtra("type", backType);
                startActivity(intent);
                break;
            case R.id.exchange_tv:
                // A tap while submitting is false is ignored. The flag is cleared here and must be
                // set back on every path that does not lead to an order request, or the button
                // stops responding.
                if (submitting) {
                    submitting = false;
                    phoneNumber = phone_et.getText().toString();
                    consignee = consignee_et.getText().toString();
                    address = address_et.getText().toString();
                    postcode = postcode_et.getText().toString();
                    // All four fields must be non-empty. The else-if chain below names a field
                    // only when it is the single empty one, so an empty phone together with an
                    // empty postcode falls through to the general message.
                    if (!phoneNumber.equals("") && !consignee.equals("") && !address.equals("") && !postcode.equals("")) {
                        // The ids are checked apart from address_tv, because that text can be
                        // filled while cityId is null, for example after a province pick with no
                        // city pick.
                        if (cityId != null && provinceId != null && !cityId.equals("") && !provinceId.equals("")) {
                            // The confirmation popup keeps submitting false until it is dismissed
                            // or the order request answers.
                            showPinkagePopup();
                            popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                        } else {
                            submitting = true;
                            ToastUtil.getInstance(IntegralExchangeActivity.this).show("请选择订单的城市和省份");
                        }
                    } else if (phoneNumber.equals("") && !consignee.equals("") && !address.equals("") && !postcode.equals("")) {
                        ToastUtil.getInstance(IntegralExchangeActivity.this).show("请填写收货人电话");
                        submitting = true;
                    } else if (!phoneNumber.equals("") && consignee.equals("") && !address.equals("") && !postcode.equals("")) {
                        ToastUtil.getInstance(IntegralExchangeActivity.this).show("请填写收货人信息");
                        submitting = true;
                    } else if (!phoneNumber.equals("") && !consignee.equals("") && address.equals("") && !postcode.equals("")) {
                        ToastUtil.getInstance(IntegralExchangeActivity.this).show("请填写邮寄地址");
                        submitting = true;
                    } else if (!phoneNumber.equals("") && !consignee.equals("") && !address.equals("") && postcode.equals("")) {
                        ToastUtil.getInstance(IntegralExchangeActivity.this).show("请填写邮政编码");
                        submitting = true;
                    } else {
                        ToastUtil.getInstance(IntegralExchangeActivity.this).show("请填写邮寄信息");
                        submitting = true;
                    }
                }

                break;
            case R.id.address_re:
                // Clearing first matters because the province response appends to addressList
                // instead of replacing it. Without this, each opening would add the provinces
                // again.
                addressList.clear();
                // The request only starts here. Its response notifies the adapter that
                // showAddressPopup assigns on the next line.
                loadProvinces();
                showAddressPopup();
                popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                break;
        }
    }


    private void loadProvinces() {
        OkHttpUtils.get()
                .tag(IntegralExchangeActivity.this)
                .url("https://api.example/app/common/listProvince")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject object = new JSONObject(s.toString());
                            // The numeric code is turned into text and compared with "200". Any
                            // other code shows the server message as a toast.
                            String reserror_code = JsonUtils.getInt(object, "code") + "";
                            String errorMessage = JsonUtils.getString(object, "message");
                            if (reserror_code.equals("200")) {
                                ProvinceSelectEntity provinceEntity = gson.fromJson(object.toString(), ProvinceSelectEntity.class);
                                // provinceList is replaced, but addressList is only appended to;
                                // the caller clears addressList before the request.
                                provinceList.clear();
                                provinceList.addAll(provinceEntity.getData());
                                if (provinceList.size() > 0) {
                                    for (int j = 0; j < provinceList.size(); j++) {
                                        Map map = new HashMap();
                                        map.put("name", provinceList.get(j).getName());
                                        map.put("id", provinceList.get(j).getId());
                                        addressList.add(map);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(errorMessage);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                    }
                });
    }


    /**
     * Needs provinceId, which the province pick sets right before calling this.
     */
    private void loadCities() {


        OkHttpUtils.get()
                .tag(IntegralExchangeActivity.this)
                .url("https://api.example/app/common/listCityByProvince")
                .addParams("province", provinceId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject object = new JSONObject(s.toString());
                            String reserror_code = JsonUtils.getInt(object, "code") + "";
                            String errorMessage = JsonUtils.getString(object, "message");
                            if (reserror_code.equals("200")) {
                                // An empty data array leaves cityList empty and addressList still
                                // showing provinces, so the next tap in the picker is again taken
                                // as a province pick.
                                if (JsonUtils.getJSONArray(object, "data").length() > 0) {
                                    CitySelectEntity cityEntity = gson.fromJson(object.toString(), CitySelectEntity.class);
                                    cityList.clear();
                                    // Both lists are cleared together so row positions in
                                    // addressList keep matching indexes into cityList.
                                    addressList.clear();
                                    cityList.addAll(cityEntity.getData());
                                    if (cityList.size() > 0) {
                                        for (int j = 0; j < cityList.size(); j++) {
                                            Map map = new HashMap();
                                            map.put("name", cityList.get(j).getName());
                                            map.put("id", cityList.get(j).getId());
                                            addressList.add(map);
                                        }
                                    }
                                }
                                // Called even when no cities arrived, which only redraws the
                                // unchanged province rows.
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(errorMessage);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    private void loadDefaultAddress() {
        OkHttpUtils.get()
                .tag(IntegralExchangeActivity.this)
                .url("https://api.example/app/credit/getDefaultShippingAddress")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject object = new JSONObject(s.toString());
                            String reserror_code = JsonUtils.getInt(object, "code") + "";
                            JsonUtils.getString(object, "message");
                            if (reserror_code.equals("200")) {
                                // A missing or null data field means there is no default address,
                                // and the form stays empty.
                                if (object.has("data") && !object.isNull("data")) {
                                    JSONObject object1 = JsonUtils.getJSONObject(object, "data");
                                    // getString and getInt throw JSONException for a missing key.
                                    // Because the ids are read last, any missing field leaves
                                    // cityId and provinceId unset, so the user must pick a city
                                    // before ordering. Fields already set keep their text.
                                    address_tv.setText(object1.getString("cityName"));
                                    consignee_et.setText(object1.getString("consignee"));
                                    phone_et.setText(object1.getString("phone"));
                                    address_et.setText(object1.getString("address"));
                                    postcode_et.setText(object1.getString("zipCode"));
                                    // The numeric ids become strings to match the ids the picker
                                    // stores.
                                    cityId = object1.getInt("city") + "";
                                    provinceId = object1.getInt("province") + "";
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                    }
                });
    }

    /**
     * Sends the values captured at the exchange tap, not the current field contents, together with
     * the ids from the default address or the picker.
     */
    private void submitOrder() {
        OkHttpUtils.post()
                .tag(IntegralExchangeActivity.this)
                .url("https://api.example/app/credit/addOrder")
                .addParams("creditGoodsId", goodsId)
                .addParams("creditGoodsCount", nums)
                .addParams("phone", phoneNumber)
                .addParams("consignee", consignee)
                .addParams("province", provinceId)
                .addParams("city", cityId)
                .addParams("address", address)
                .addParams("zipCode", postcode)
                .addParams("specificTag", units)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed request turns the exchange button back on so the user can try
                        // again.
                        submitting = true;
                    }

                    @Override
                    public void onBefore(Request request, int i) {
                        super.onBefore(request, i);
                    }

                    @Override
                    public void onAfter(int i) {
                        super.onAfter(i);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject object = new JSONObject(s.toString());
                            String reserror_code = JsonUtils.getInt(object, "code") + "";
                            String errorMessage = JsonUtils.getString(object, "message");
                            // submitting is set true on both branches of a server answer. A code
                            // of 200 with a false data value means the order was not accepted, and
                            // a failure toast is shown.
                            if (reserror_code.equals("200")) {
                                submitting = true;
                                if (Boolean.valueOf(JsonUtils.getBoolean(object, "data"))) {
                                    // showSuccessPopup replaces the popupWindow field, whose
                                    // confirmation popup the confirm tap has already dismissed.
                                    showSuccessPopup();
                                    popupWindow.showAtLocation(back_img, Gravity.CENTER, 0, 0);
                                } else {
                                    ToastUtil.getInstance(IntegralExchangeActivity.this).show("填写订单失败");
                                }
                            } else {
                                submitting = true;
                                ToastUtil.getInstance(IntegralExchangeActivity.this).show(errorMessage);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    /**
     * The close icon and the confirm text both lead to the same screen: MineIntegralActivity when
     * backType is "4", otherwise IntegralStoreActivity with the type passed on.
     */
    private void showSuccessPopup() {
        inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.exchange_success_popuwindow, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        IntegralExchangeActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The popup fills the screen and is focusable, so key events go to the popup before the
        // activity.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView tv_one = (TextView) layout.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) layout.findViewById(R.id.tv_two);
        TextView confirm_tv = (TextView) layout.findViewById(R.id.confirm_tv);
        ImageView close_img = (ImageView) layout.findViewById(R.id.img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backType.equals("4")) {
                    startActivity(new Intent(IntegralExchangeActivity.this, MineIntegralActivity.class));
                } else {
                    Intent intent = new Intent(IntegralExchangeActivity.this, IntegralStoreActivity.class);
                    intent.putExtra("type", backType);
                    startActivity(intent);
                }
                // The dismiss comes after startActivity, and this activity itself is not finished.
                popupWindow.dismiss();
            }
        });

        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backType.equals("4")) {
                    startActivity(new Intent(IntegralExchangeActivity.this, MineIntegralActivity.class));
                } else {
                    Intent intent = new Intent(IntegralExchangeActivity.this, IntegralStoreActivity.class);
                    intent.putExtra("type", backType);
                    startActivity(intent);
                }
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Each call creates a new popup and adapter over the shared addressList. The item listener
     * treats a hidden province label as the sign that no province has been picked yet in this
     * popup.
     */
    private void showAddressPopup() {
        inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.select_address_popuwindow, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        IntegralExchangeActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        final TextView provinceTv = (TextView) layout.findViewById(R.id.province_tv);
        RelativeLayout select_re = (RelativeLayout) layout.findViewById(R.id.select_re);
        final ListView listView = (ListView) layout.findViewById(R.id.listview);
        // The adapter holds addressList itself, so the network callbacks change the rows by
        // changing that list and calling notifyDataSetChanged.
        adapter = new IntegralProvinceAdapter(addressList, IntegralExchangeActivity.this);
        listView.setAdapter(adapter);
        ImageView imgClose = (ImageView) layout.findViewById(R.id.close_img);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // the first pick selects a province and loads its cities, the second one selects a city
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When provinceTv is visible and cities are loaded, the row is a city. Otherwise,
                // including when the city request returned none or has not answered yet, the row
                // position is read as an index into provinceList.
                if (provinceTv.getVisibility() == View.GONE || cityList.isEmpty()) {
                    provinceTv.setVisibility(View.VISIBLE);
                    // Trace: picking row 2 sets provinceId to the id of provinceList.get(2) and
                    // clears cityList, so until the city response arrives, a further tap picks a
                    // province again.
                    provinceId = provinceList.get(i).getId();
                    cityId = null;
                    cityList.clear();
                    provinceName = provinceList.get(i).getName();
                    provinceTv.setText(provinceName);

                    loadCities();
                } else {
                    // A city pick completes the address, and the dismiss leaves provinceId and
                    // cityId ready for the exchange check.
                    cityId = cityList.get(i).getId();
                    address_tv.setText(provinceName + "  " + cityList.get(i).getName());
                    popupWindow.dismiss();
                }
            }
        });

    }

    /**
     * Shows the total, the yes/no shipping line and the rule tip, then handles the ways out:
     * confirm sends the order, while cancel and any other dismissal turn the exchange button back
     * on.
     */
    private void showPinkagePopup() {
        inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.pinkage_is_or_not_popuwindow, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        IntegralExchangeActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView total_integral_tv = (TextView) layout.findViewById(R.id.total_integral_tv);
        TextView post_tv = (TextView) layout.findViewById(R.id.post_tv);
        TextView tip_tv = (TextView) layout.findViewById(R.id.tip_tv);
        TextView cancel_tv = (TextView) layout.findViewById(R.id.cancel_tv);
        TextView confirm_tv = (TextView) layout.findViewById(R.id.confirm_tv);

        total_integral_tv.setText(totalIntegral + "");
        // With pinkageText "是否包邮: 是" of length 7, the span covers index 6 to 7, only the final
        // character.
        SpannableString span = new SpannableString(pinkageText);
        // highlight the trailing yes/no character
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lightblue)), pinkageText.length() - 1, pinkageText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        post_tv.setText(span);
        tip_tv.setText(pinkageTip);
        // Resets the flag for any dismissal not started by confirm, such as the back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                submitting = true;
            }
        });
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is removed first so the dismiss below does not set submitting back
                // to true while the order request is pending; submitOrder's callbacks reset it
                // instead.
                popupWindow.setOnDismissListener(null);
                submitOrder();
                popupWindow.dismiss();
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss listener has already set the flag, so the following assignment
                // repeats it.
                popupWindow.dismiss();
                submitting = true;
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the goods details screen with the same id and type and returns true
        // without calling super, so the default back handling does not finish this activity. Other
        // keys go to super.
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(IntegralExchangeActivity.this, ExchangeDetailsActivity.class);
            intent.putExtra("id", goodsId);
            intent.putExtra("type", backType);
            startActivity(intent);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Glide call is limited to the main thread, and any exception it throws after
        // super.onDestroy is swallowed. Pausing holds back the request manager's pending loads,
        // such as the goods image.
        if (Util.isOnMainThread()) {
            try {
                Glide.with(this).pauseRequests();
            } catch (Exception e) {
            }
        }
    }

}
