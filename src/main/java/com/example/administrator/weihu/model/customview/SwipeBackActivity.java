/*
 * A base Activity that runs without a title bar or status bar and hands swipe-to-go-back handling
 * to SwipeBackActivityHelper, calling it from onCreate and onPostCreate.
 */
package com.example.administrator.weihu.model.customview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

/**
 * 滑动返回上一级界面
 */

public class SwipeBackActivity extends Activity {
    private SwipeBackActivityHelper swipeBackHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏[需要在content之前设置]
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去掉信息栏
        // The helper must be created here, before onPostCreate calls it.
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        // Falls back to the helper's lookup when the activity has no view with this id, once the
        // helper exists.
        if (view == null && swipeBackHelper != null)
            return swipeBackHelper.findViewById(id);
        return view;
    }
}
