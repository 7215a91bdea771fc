/*
 * Supplies city names to a ListView through BaseAdapter. Each inflated row keeps its
 * CityViewHolder in the view tag, so child lookups happen once per row. The last row hides its
 * bottom divider with INVISIBLE, which keeps its space, while every other row shows it.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.CitySelectEntity;

import java.util.List;

public class CityListAdapter extends BaseAdapter{

    private List<CitySelectEntity.DataBean> cityList;
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition=-1;

    public CityListAdapter(List<CitySelectEntity.DataBean> cityList,Context context){
        this.cityList = cityList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int i) {
        return cityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they shift if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        CityViewHolder holder = null;
        // A null convertView means there is no row to reuse. The new row's views are looked up and
        // stored in its tag, which the else branch reads back.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.city_listview_item,null);
            holder = new CityViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.tv);
            holder.bottomDivider = convertView.findViewById(R.id.bottom);
            convertView.setTag(holder);
        }else{
            holder = (CityViewHolder) convertView.getTag();
        }

        holder.nameText.setText(cityList.get(i).getName());
        // Set both ways on every bind, because a reused view may have been the last row before or
        // any other row.
        if(i ==(cityList.size()-1)){
            holder.bottomDivider.setVisibility(View.INVISIBLE);
        }else{
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class CityViewHolder{
        public TextView nameText;
        View bottomDivider;

    }

}
