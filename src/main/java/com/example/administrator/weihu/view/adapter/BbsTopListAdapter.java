/*
 * Backs a list view with maps that each describe a top post: a hot count, a title, and two flags,
 * "top" and "point", that toggle the stick and essence labels. getView reuses convertView when it
 * gets one, keeping the child views in a TopItemViewHolder stored as the view's tag. It then
 * rebinds every field from the map at that position, so recycled rows carry no stale state.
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

public class BbsTopListAdapter extends BaseAdapter {
    private List<Map<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;

    public BbsTopListAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater=LayoutInflater.from(context);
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
        // Row ids are just positions, so an id does not stay tied to the same item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopItemViewHolder perSubHolder;
        // A new row is inflated and its children looked up once. A recycled row gets its holder
        // back from the tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bbs_top_listview_item, null);
            perSubHolder = new TopItemViewHolder();
            perSubHolder.stickTv= (TextView) convertView.findViewById(R.id.stick_tv);
            perSubHolder.essenceTv=(TextView)convertView.findViewById(R.id.essence_tv);
            perSubHolder.hotNumTv=(TextView)convertView.findViewById(R.id.hot_num);
            perSubHolder.titleTv=(TextView)convertView.findViewById(R.id.title_tv);
            perSubHolder.divider=convertView.findViewById(R.id.v);
            convertView.setTag(perSubHolder);
        } else{
            perSubHolder = (TopItemViewHolder)convertView.getTag();
        }

        // The "hot" and "title" values must be non-null, because toString is called on them
        // directly.
        perSubHolder.hotNumTv.setText(items.get(position).get("hot").toString());
        perSubHolder.titleTv.setText(items.get(position).get("title").toString());
        // Only a value equal to the String "0" hides the label. Any other value, including the
        // Integer 0, shows it. The same rule applies to "point" below.
        if(items.get(position).get("top").equals("0")){
            perSubHolder.stickTv.setVisibility(View.GONE);
        }else{
            perSubHolder.stickTv.setVisibility(View.VISIBLE);
        }

        if(items.get(position).get("point").equals("0")){
            perSubHolder.essenceTv.setVisibility(View.GONE);
        }else{
            perSubHolder.essenceTv.setVisibility(View.VISIBLE);
        }
        // The last row drops its divider. For example, with 3 items only position 2 hides it.
        if(items.size()>0){
            if(position==items.size()-1){
                perSubHolder.divider.setVisibility(View.GONE);
            }else{
                perSubHolder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class TopItemViewHolder {
        public TextView stickTv;
        public TextView essenceTv;
        public TextView hotNumTv;
        public TextView titleTv;
        View divider;
    }

}
