package com.example.administrator.weihu.view.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 大多数页面的基类：AppCompat 页面，标题栏由各页面自己画。
 */
public abstract class BaseActivity extends AppCompatActivity {
}
