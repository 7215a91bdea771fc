/*
 * Binds a list of maps into ListView rows, each showing a title and an answer-status label whose
 * colours depend on the status text. getView reuses recycled rows through a holder kept in the
 * view's tag, so each row's child views are looked up only once.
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

public class AllAdvisoryListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read directly on every call. Each map must hold non-null "type" and "title" values, because
     * toString is called on both.
     */
    private List<Map<String, Object>> items;
    private String placeholder = "";
    private LayoutInflater inflater;

    public AllAdvisoryListAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        AllAdvisoryViewHolder holder = null;
        // A null convertView means the ListView has no recycled row to offer, so a new row is
        // inflated and its holder is stored as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.all_advisory_listview_item, null);
            holder = new AllAdvisoryViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
            holder.typeText = (TextView) convertView.findViewById(R.id.answer_type);
            holder.dividerView = (View) convertView.findViewById(R.id.bottom);
            convertView.setTag(holder);
        } else {
            holder = (AllAdvisoryViewHolder) convertView.getTag();
        }
        holder.typeText.setText(items.get(position).get("type").toString());
        // Only the exact text 待解答 gets the green style. Any other status falls through to the blue
        // style.
        if (items.get(position).get("type").toString().equals("待解答")) {
            holder.typeText.setTextColor(context.getResources().getColor(R.color.textgreen));
            holder.typeText.setBackground(context.getResources().getDrawable(R.drawable.background_whiteground_greenbigcircle));
        } else {
            holder.typeText.setTextColor(context.getResources().getColor(R.color.lightblue));
            holder.typeText.setBackground(context.getResources().getDrawable(R.drawable.problem_solve_blue_bg));
        }
        holder.titleText.setText(items.get(position).get("title").toString());
        // The last row hides its divider but keeps the divider's space, since INVISIBLE still
        // takes part in layout. Every other row sets it back to VISIBLE, because a recycled view
        // may come from a former last row.
        if (position == (items.size() - 1)) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class AllAdvisoryViewHolder {
        public TextView titleText;
        public TextView typeText;
        View dividerView;
    }
}
