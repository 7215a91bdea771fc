/*
 * Supplies province names to a ListView through BaseAdapter, with a different row layout from the
 * city list. Each inflated row keeps its ProvinceViewHolder in the view tag, so child lookups
 * happen once per row. The last row's bottom divider is set to GONE, so it takes no space at all.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.ProvinceSelectEntity;

import java.util.List;

public class ProvinceListAdapter extends BaseAdapter {
    private List<ProvinceSelectEntity.DataBean> provinceList;
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition=-1;

    public ProvinceListAdapter(List<ProvinceSelectEntity.DataBean> provinceList,Context context){
        this.provinceList = provinceList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return provinceList.size();
    }

    @Override
    public Object getItem(int i) {
        return provinceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are plain positions and change if the list order changes.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ProvinceViewHolder holder = null;
        // Only new rows are inflated and given a holder in their tag; reused rows read that holder
        // back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_select_listview_item, null);
            holder = new ProvinceViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.tv);
            holder.bottomDivider = convertView.findViewById(R.id.bottom);
            convertView.setTag(holder);
        }else{
            holder = (ProvinceViewHolder) convertView.getTag();
        }
        holder.nameText.setText(provinceList.get(i).getName());
        // Set both ways on every bind, since a recycled row may have been the last one, whose
        // divider was removed.
        if(i == (provinceList.size()-1)){
            holder.bottomDivider.setVisibility(View.GONE);
        }else{
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ProvinceViewHolder{
        public TextView nameText;
        View bottomDivider;
    }
}
