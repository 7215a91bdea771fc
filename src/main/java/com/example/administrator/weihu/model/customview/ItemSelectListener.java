package com.example.administrator.weihu.model.customview;

/**
 * Each call reports one item's index and its new selection state.
 */
public interface ItemSelectListener {
    /**
     * Item选择的监听器
     * @param where 点击的Item位置索引
     * @param selected 该Item的状态：选择(true)\未选择(false)
     */
    void onItemSelected(int where,boolean selected);
}
