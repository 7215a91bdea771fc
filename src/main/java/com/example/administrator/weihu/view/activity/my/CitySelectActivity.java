/*
 * Shows the cities of one province in a list and hands the tapped city to a personal-information
 * screen. setupViews reads province, area and from from the launching intent, then starts the HTTP
 * request in loadCities, then attaches an adapter over cityList. The response callback runs later,
 * refills that same list and notifies the adapter. A row tap starts one of two activities, chosen
 * by from, and posts a CityEvent on the default EventBus with the city name, id and province.
 * Back, by button or key, returns to ProvinceSelectActivity carrying area and from.
 */
package com.example.administrator.weihu.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.event.CityEvent;
import com.example.administrator.weihu.model.bean.CitySelectEntity;
import com.example.administrator.weihu.view.adapter.CityListAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.listview)
    ListView listview;
    private CityListAdapter adapter;
    private ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    private Gson gson;
    /**
     * Backing list shared with CityListAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same reference.
     */
    List<CitySelectEntity.DataBean> cityList = new ArrayList<CitySelectEntity.DataBean>();
    /**
     * Filled from the intent. province is the request parameter and goes into each CityEvent, from
     * picks the destination of a tap, and area is only passed back to ProvinceSelectActivity.
     */
    private String province = "";
    private String area = "";
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        // ButterKnife.bind must follow setContentView so the @BindView ids can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        gson = new Gson();
        setupViews();
    }

    private void setupViews() {
        title_tv.setText(getResources().getString(R.string.selectarea));
        Intent getData_intent = this.getIntent();
        province = getData_intent.getStringExtra("province");
        area = getData_intent.getStringExtra("area");
        from = getData_intent.getStringExtra("from");
        // The request is asynchronous, so the adapter below starts over an empty cityList and
        // shows rows once the response arrives.
        loadCities();
        adapter = new CityListAdapter(cityList, this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The destination depends on from; a value other than the two compared here makes
                // a tap do nothing.
                if (from.equals("非医护")) {
                    Intent city_name = new Intent(CitySelectActivity.this, PatientsPersonalInformationActivity.class);
                    startActivity(city_name);
                    // Position i indexes cityList directly, which matches the rows because the
                    // adapter was built on that list.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CityEvent(cityList.get(i).getName(), cityList.get(i).getId(), province));
                } else if (from.equals("厂商")) {
                    List<String> workBackImg;
                    workBackImg = new ArrayList<String>();
                    Intent city_name = new Intent(CitySelectActivity.this, BrandsPersonalInfoActivity.class);
                    city_name.putStringArrayListExtra("workBackImg", (ArrayList<String>) workBackImg);
                    city_name.putExtra("fromtype", "1");
                    startActivity(city_name);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CityEvent(cityList.get(i).getName(), cityList.get(i).getId(), province));
                }
            }
        });
    }

    private void loadCities() {
        // Tagged with this activity so the request can be cancelled by tag; province is the only
        // query parameter.
        com.zhy.http.okhttp.OkHttpUtils.get().tag(this).url("https://app-server.example/app/common/listCityByProvince").addParams("province", province).build().execute(new StringCallback() {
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
            public void onResponse(String response, int id) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.toString());
                    // The integer code is turned into a string and compared with "200"; message is
                    // shown only when the code differs.
                    String code = "" + JsonUtils.getInt(jsonObject, "code");
                    String message = JsonUtils.getString(jsonObject, "message");

                    if (code.equals("200")) {
                        // An empty data array leaves the previous cityList untouched, though
                        // notifyDataSetChanged still runs.
                        if (JsonUtils.getJSONArray(jsonObject, "data").length() > 0) {
                            // The whole response is parsed a second time with Gson into
                            // CitySelectEntity, whose getData supplies the rows.
                            CitySelectEntity citySelectEntity = gson.fromJson(jsonObject.toString(), CitySelectEntity.class);
                            cityList.clear();
                            cityList.addAll(citySelectEntity.getData());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.getInstance(getApplicationContext()).show(message);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    @OnClick(R.id.back_img)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                Intent intent = new Intent(this, ProvinceSelectActivity.class);
                intent.putExtra("area", area);
                intent.putExtra("from", from);
                startActivity(intent);
                break;
        }
    }

    /**
     * The back key opens ProvinceSelectActivity, as back_img does, and is reported as handled so
     * the default back behaviour is skipped; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, ProvinceSelectActivity.class);
            intent.putExtra("area", area);
            intent.putExtra("from", from);
            startActivity(intent);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
