package com.example.administrator.weihu.view.activity.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.ShareUtil;
import com.example.administrator.weihu.controller.ToastUtil;
import com.example.administrator.weihu.view.activity.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 知识库文章的大图浏览：左右滑动查看，下载到相册，分享到微信、朋友圈、QQ、QQ空间。
 * 图片与 LocalSkimBigPicsActivity 一样由 "path" 传入（每项的 "img" 为图片地址）。
 */
public class KnowledgeBigImgActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.download_img)
    ImageView download_img;
    @BindView(R.id.share_img)
    ImageView share_img;
    @BindView(R.id.delete_img)
    ImageView delete_img;
    @BindView(R.id.share_re)
    RelativeLayout share_re;
    @BindView(R.id.wechat_re)
    RelativeLayout wechat_re;
    @BindView(R.id.wechatgroup_re)
    RelativeLayout wechatgroup_re;
    @BindView(R.id.qq_re)
    RelativeLayout qq_re;
    @BindView(R.id.qzon_re)
    RelativeLayout qzon_re;
    @BindView(R.id.cancel_tv)
    TextView cancel_tv;
    @BindView(R.id.guide_tv)
    TextView guide_tv;
    @BindView(R.id.guide_img)
    ImageView guide_img;
    @BindView(R.id.guide_re)
    RelativeLayout guide_re;

    private ArrayList<Map<String, Object>> picData = new ArrayList<>();
    private ArrayList<View> pageViews = new ArrayList<>();
    private SharedPreferences guidePrefs;
    private Bitmap shareIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_big_img);
        ButterKnife.bind(this);
        shareIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // Nothing in the app starts this screen; the system may start it without pictures.
        if (getIntent().hasExtra("path")) {
            picData = (ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("path");
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < picData.size(); i++) {
            View page = inflater.inflate(R.layout.dynamically_add_pics_view, null);
            Glide.with(this).load(picData.get(i).get("img").toString()).into((ImageView) page.findViewById(R.id.img));
            pageViews.add(page);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }
        });

        share_re.setVisibility(View.GONE);
        // The guide shows on the first visit only.
        guidePrefs = getSharedPreferences("knowledgeguideflag", Context.MODE_PRIVATE);
        guide_re.setVisibility(guidePrefs.getBoolean("isFirst", true) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.download_img, R.id.share_img, R.id.delete_img, R.id.wechat_re, R.id.wechatgroup_re, R.id.qq_re, R.id.qzon_re, R.id.cancel_tv, R.id.guide_tv})
    public void onClick(View view) {
        String url = picData.size() > 0 ? picData.get(mViewPager.getCurrentItem()).get("img").toString() : "";
        String title = getResources().getString(R.string.app_name);
        switch (view.getId()) {
            case R.id.download_img:
                saveImage(url);
                break;
            case R.id.share_img:
                share_re.setVisibility(View.VISIBLE);
                break;
            case R.id.delete_img:
                finish();
                break;
            case R.id.wechat_re:
                ShareUtil.shareWechat(title, url, title, url, shareIcon, shareListener);
                share_re.setVisibility(View.GONE);
                break;
            case R.id.wechatgroup_re:
                ShareUtil.shareWechatMoments(title, url, title, url, shareIcon, shareListener);
                share_re.setVisibility(View.GONE);
                break;
            case R.id.qq_re:
                ShareUtil.shareQQ(title, url, title, url, "", shareIcon, shareListener);
                share_re.setVisibility(View.GONE);
                break;
            case R.id.qzon_re:
                ShareUtil.shareQZone(title, url, title, url, "", "", shareIcon, shareListener);
                share_re.setVisibility(View.GONE);
                break;
            case R.id.cancel_tv:
                share_re.setVisibility(View.GONE);
                break;
            case R.id.guide_tv:
                guide_re.setVisibility(View.GONE);
                guidePrefs.edit().putBoolean("isFirst", false).apply();
                break;
        }
    }

    /**
     * Fetches the picture through Glide's cache and copies it into the public Pictures folder.
     */
    private void saveImage(final String url) {
        if (url.equals("")) {
            return;
        }
        Glide.with(this).asFile().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File out = new File(dir, "weihu_" + System.currentTimeMillis() + ".jpg");
                try {
                    dir.mkdirs();
                    InputStream in = new FileInputStream(resource);
                    OutputStream os = new FileOutputStream(out);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                    in.close();
                    os.close();
                    ToastUtil.getInstance(KnowledgeBigImgActivity.this).show("已保存到" + out.getParent());
                } catch (IOException e) {
                    ToastUtil.getInstance(KnowledgeBigImgActivity.this).show("保存失败");
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                ToastUtil.getInstance(KnowledgeBigImgActivity.this).show("保存失败");
            }
        });
    }

    private PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    };
}
