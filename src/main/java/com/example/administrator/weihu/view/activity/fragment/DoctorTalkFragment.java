/*
 * Shows a paged list of topics in a pull-to-refresh XListView backed by the shared talkList.
 * onCreateView binds the views and calls setupListView, which requests page 1 and attaches the
 * adapter. Pulling down clears the list and reloads page 1; pulling up loads nextPage as long as
 * it does not exceed pageCount. Each loadPage response is parsed into DoctorTalkListEntity rows
 * that are appended to talkList. The response handler then updates nextPage and pageCount and
 * stops the list's refresh and load indicators.
 */
package com.example.administrator.weihu.view.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.JsonUtils;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.model.bean.DoctorTalkListEntity;
import com.example.administrator.weihu.model.customview.XListView;
import com.example.administrator.weihu.view.adapter.DoctorTalkAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorTalkFragment extends Fragment {
    @BindView(R.id.listview)
    XListView listview;
    View rootView;
    /**
     * Owned by the fragment and passed to the adapter. Rows are only appended or cleared in place,
     * so the adapter always sees the same list object.
     */
    List<DoctorTalkListEntity> talkList = new ArrayList<>();
    private DoctorTalkAdapter adapter;
    /**
     * Both start at 0 and change only when a response with code 200 arrives. nextPage is one more
     * than the page just loaded, and pageCount comes from the server.
     */
    private int pageCount, nextPage;
    /**
     * userId, userType, userIcon and userName are filled in for each topic just before its row is
     * built.
     */
    private int userType;
    private int userId;
    private String userName,refreshTime;
    private String userIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent and then bound, so listview is set before
        // setupListView uses it.
        rootView = inflater.inflate(R.layout.doctor_talk_fragment, null);
        ButterKnife.bind(this, rootView);
        setupListView();
        return rootView;
    }

    private void setupListView() {
        // talkList lives on the fragment and may still hold rows from an earlier view. Clearing it
        // keeps page 1 from being appended after those rows.
        talkList.clear();
        loadPage(1);
        listview.setPullLoadEnable(true);
        adapter = new DoctorTalkAdapter(talkList, getActivity());
        listview.setAdapter(adapter);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the adapter notified before reloading, so the old rows
                // vanish at once and page 1 is not added after them.
                talkList.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                // For example, if page 3 has just loaded and pageCount is 3, nextPage is 4.
                // Because 4 is greater than 3, the user sees the end-of-list toast and the
                // indicators stop.
                if (nextPage <= pageCount) {
                    loadPage(nextPage);
                } else {
                    ToastUtil.getInstance(getActivity()).show("已经到底了");
                    stopLoading();
                }
            }
        });
    }

    /**
     * 加载完成时停止刷新
     */
    private void finishRefresh() {
        // The pattern gives month-day and 24-hour time with a trailing space, and this text is
        // shown as the list's last refresh time.
        refreshTime = new SimpleDateFormat("MM-dd HH:mm ").format(new Date(System.currentTimeMillis()));
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(refreshTime);
    }

    /**
     * Stops both indicators without changing the displayed refresh time. It is used for errors,
     * for server codes other than 200, and when no pages remain.
     */
    private void stopLoading() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    private void loadPage(final int page) {
        // The page number is joined straight onto the query string.
        String url = "https://api.health-portal.example/app/topic/listOfDoc?page=" + page;
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                stopLoading();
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
                    JSONObject json = new JSONObject(response.toString());
                    // The integer code is turned into a string and compared with "200".
                    String code = "" + JsonUtils.getInt(json, "code");
                    String message = JsonUtils.getString(json, "message");
                    if (code.equals("200")) {
                        JSONObject data = JsonUtils.getJSONObject(json, "data");
                        // nextPage is worked out from the page that was requested. A refresh of
                        // page 1 therefore resets it to 2, whatever was loaded before.
                        nextPage = page + 1;
                        pageCount = data.getInt("pageCount");
                        JSONArray topics = data.getJSONArray("topics");
                        final int length = topics.length();

                        for (int i = 0; i < length; i++) {
                            List<String> images = new ArrayList<>();
                            // Each image entry is copied in order; adding at index j on a list
                            // that starts empty is the same as appending.
                            int imageSize = topics.getJSONObject(i).getJSONArray("images").length();
                            for (int j = 0; j < imageSize; j++) {
                                images.add(j,topics.getJSONObject(i).getJSONArray("images").get(j).toString());
                            }
                            // A topic marked nym becomes an anonymous row with id and type set to
                            // -1 and an empty icon.
                            if (topics.getJSONObject(i).getBoolean("nym")) {
                                userId = -1;
                                userType = -1;
                                userIcon = "";
                                userName = "匿名";
                            } else {
                                JSONObject jsonObject = topics.getJSONObject(i).getJSONObject("user");
                                int userType1 = jsonObject.getInt("userType");

                                // Authors of type 1, 3 or 4 are shown by nickName, and authors of
                                // type 2 by trueName.
                                if (userType1 == 1 || userType1 == 3 || userType1 == 4) {
                                    userId = jsonObject.getInt("userId");
                                    userType = jsonObject.getInt("userType");
                                    userIcon = jsonObject.getString("icon");
                                    userName = jsonObject.getString("nickName");
                                } else if (userType1 == 2) {
                                    userId = jsonObject.getInt("userId");
                                    userType = jsonObject.getInt("userType");
                                    userIcon = jsonObject.getString("icon");
                                    userName = jsonObject.getString("trueName");
                                }
                            }
                            talkList.add(new DoctorTalkListEntity(userId, userType, userIcon, userName,
                                    topics.getJSONObject(i).getString("title"), topics.getJSONObject(i).getString("content"),
                                    images,topics.getJSONObject(i).getInt("replyCount"),topics.getJSONObject(i).getInt("hot"),
                                    topics.getJSONObject(i).getInt("id")));

                        }
                        // The adapter is notified once, after all rows of the page have been
                        // added; finishRefresh then records the refresh time.
                        adapter.notifyDataSetChanged();
                        finishRefresh();
                    } else {
                        ToastUtil.getInstance(getActivity()).show(message);
                        stopLoading();
                    }
                } catch (JSONException e) {
                    // A parse failure is logged, rows added so far are shown and the indicators stop.
                    ThrowableExtension.printStackTrace(e);
                    // nextPage and pageCount are set before the loop, so a parse error inside a
                    // topic still moves paging forward. Rows added before the error stay in the
                    // list.
                    adapter.notifyDataSetChanged();
                    stopLoading();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
