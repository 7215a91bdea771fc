/*
 * Binds a list of maps, each with "type" and "title" entries, to rows that show a title and a
 * styled type label. getView reuses recycled rows through a view holder kept in the row's tag, so
 * each call sets every varying property in both branches; otherwise a recycled row would keep the
 * previous item's look. The type label gets green styling when its text equals one fixed string
 * and blue styling otherwise. The bottom divider is hidden only on the last item.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

public class AdvisoryListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, Object>> items;
    /**
     * Overwritten on each getView call; it only carries the current row's type between the lines
     * that use it.
     */
    private String currentType = "";

    public AdvisoryListAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AdvisoryViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.all_advisory_listview_item, null);
            mHolder = new AdvisoryViewHolder();
            mHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            mHolder.typeView = (TextView) convertView.findViewById(R.id.answer_type);
            mHolder.bottomLine = convertView.findViewById(R.id.bottom);
            convertView.setTag(mHolder);
        } else {
            mHolder = (AdvisoryViewHolder) convertView.getTag();
        }
        // Both keys must be present with non-null values, since a missing one makes toString throw
        // a NullPointerException.
        currentType = items.get(position).get("type").toString();
        mHolder.titleView.setText(items.get(position).get("title").toString());
        if(currentType.equals("待解答")){
            mHolder.typeView.setBackground(context.getResources().getDrawable(R.drawable.background_whiteground_greenbigcircle));
            mHolder.typeView.setTextColor(context.getResources().getColor(R.color.textgreen));
        }else{
            mHolder.typeView.setBackground(context.getResources().getDrawable(R.drawable.problem_solve_blue_bg));
            mHolder.typeView.setTextColor(context.getResources().getColor(R.color.lightblue));
        }
        mHolder.typeView.setText(currentType);
        // With 5 items only position 4 hides the divider; the else branch restores it on rows
        // recycled from that last position.
        if(position == items.size()-1){
            mHolder.bottomLine.setVisibility(View.INVISIBLE);
        }else{
            mHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class AdvisoryViewHolder {
        public TextView titleView;
        public TextView typeView;
        View bottomLine;
    }
}
