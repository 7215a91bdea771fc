/*
 * Shows one page of a list of icon maps in a grid. A page holds the slice starting at page *
 * pageSize, and every lookup adds that offset to the grid position.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

public class GridImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;
    private int page;// 显示第几页
    private int pageSize;// 每页显示的最大的数量

    // init
    public GridImageAdapter(Context context,
                            List<Map<String, Object>> items,
                            int page,
                            int pageSize) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // page is zero-based. With 20 items and pageSize 8, pages 0 and 1 show 8 and page 2 shows
        // 20 - 16 = 4. With exactly 16 items, page 1 gives 16 - 8 = 8.
        return items.size() > (page + 1) * pageSize ? pageSize
                : (items.size() - page * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // The grid position is offset into the full list, so position 0 on page 2 with pageSize 8
        // is item 16.
        return items.get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        return page * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder gridItemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gridview, parent, false);
            gridItemHolder = new GridItemHolder();
            gridItemHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(gridItemHolder);
        } else {
            gridItemHolder = (GridItemHolder) convertView.getTag();
        }

        int pos = page * pageSize + position;
        // Each map is read by the string of its absolute index, for example item 9 by key "9". The
        // value's text is parsed as a drawable resource id, and non-numeric text throws
        // NumberFormatException.
        gridItemHolder.imageView.setImageResource(Integer.parseInt(items.get(pos).get(""+pos).toString()));

        return convertView;
    }

    class GridItemHolder {
        public ImageView imageView;
    }
}
