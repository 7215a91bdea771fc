/*
 * Reuses TaskAdapter unchanged for the daily task list; the constructor only hands the task rows
 * and the context on to it.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 每日任务适配器：行与新手任务相同（名称、积分、完成数/总数），由 TaskAdapter 显示
 */
public class DailyTaskAdapter extends TaskAdapter {

    public DailyTaskAdapter(List<Map<String, Object>> tasks, Context context) {
        super(tasks, context);
    }
}
