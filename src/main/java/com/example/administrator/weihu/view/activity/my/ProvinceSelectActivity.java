/*
 * Shows a list of provinces fetched from the server and, when one is tapped, opens
 * CitySelectActivity with that province's id plus the area and from values this screen received in
 * its Intent. initView reads those extras, starts the request and attaches the adapter to the
 * shared provinces list; the response callback refills that same list in place and notifies the
 * adapter. The on-screen back image and the hardware back key use the same three-way choice on
 * fromPage: two fixed values open a personal-information screen, and anything else finishes this
 * one.
 */
package com.example.administrator.weihu.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.ProvinceSelectEntity;
import com.example.administrator.weihu.view.adapter.ProvinceAdapter;
import com.example.administrator.weihu.view.activity.BaseActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceSelectActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * The adapter is built on this list object, so it is only cleared and refilled; assigning a
     * new list here would leave the adapter showing the old one.
     */
    List<ProvinceSelectEntity.DataBean> provinces = new ArrayList<>();
    private ProvinceAdapter adapter;
    private Gson gson;
    @BindView(R.id.select_tv)
    TextView select_tv;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Both are overwritten in initView by the Intent extras and are forwarded unchanged to
     * CitySelectActivity on every row tap.
     */
    private String area = "";
    private String fromPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_select);
        ButterKnife.bind(this);

        gson = new Gson();
        initView();
    }

    private void initView() {
        scrollView.smoothScrollTo(0, 0);
        title_tv.setText(getResources().getString(R.string.selectarea));
        Intent intent = getIntent();
        area = intent.getStringExtra("area");
        fromPage = intent.getStringExtra("from");
        select_tv.setText(area);
        // The request starts before the adapter exists; its result comes back through an
        // asynchronous callback, after initView has finished and the adapter below has been set.
        loadProvinces();
        adapter = new ProvinceAdapter(provinces, this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProvinceSelectActivity.this, CitySelectActivity.class);
                // position indexes the same provinces list the adapter displays, so the id sent
                // belongs to the tapped row.
                intent.putExtra("province", provinces.get(position).getId());
                intent.putExtra("area", area);
                intent.putExtra("from", fromPage);
                startActivity(intent);
            }
        });
    }

    private void loadProvinces() {
        OkHttpUtils
                .get()
                .tag(this)
                .url("https://api.example/app/common/listProvince")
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
                            // The numeric code is turned into a string before comparing; for
                            // example, code 200 becomes "200" and takes the success branch, while
                            // any other code shows the server message as a toast and leaves the
                            // list unchanged.
                            String code = "" + JsonUtils.getInt(jsonObject, "code");
                            String mes = JsonUtils.getString(jsonObject, "message");
                            if (code.equals("200")) {
                                // The whole response is parsed a second time by Gson into the
                                // entity, whose data array supplies the new provinces.
                                ProvinceSelectEntity provinceSelectEntity = gson.fromJson(jsonObject.toString(), ProvinceSelectEntity.class);
                                // Clearing first keeps a repeated response from appending
                                // duplicate rows.
                                provinces.clear();
                                provinces.addAll(provinceSelectEntity.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.getInstance(getApplicationContext()).show(mes);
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
                // This choice is repeated in onKeyDown, so both must change together to keep the
                // two back routes consistent.
                if (fromPage.equals("非医护")) {
                    startActivity(new Intent(this, PatientsPersonalInformationActivity.class));
                } else if (fromPage.equals("厂商")) {
                    startActivity(new Intent(this, BrandsPersonalInfoActivity.class));
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromPage.equals("非医护")) {
                startActivity(new Intent(this, PatientsPersonalInformationActivity.class));
            } else if (fromPage.equals("厂商")) {
                startActivity(new Intent(this, BrandsPersonalInfoActivity.class));
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling does not also run when
            // one of the two personal-information screens is opened.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
