/*
 * Supplies province rows to a ListView-style widget from a list of province beans, showing each
 * name with a divider beneath it. getView inflates a row only when no recycled view is offered,
 * keeps its two child views in a holder stored as the view's tag, and rebinds that holder on every
 * call.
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

public class ProvinceAdapter extends BaseAdapter {
    private List<ProvinceSelectEntity.DataBean> provinces;
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition = -1;

    public ProvinceAdapter(List<ProvinceSelectEntity.DataBean> provinces, Context context) {
        this.provinces = provinces;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int i) {
        return provinces.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ProvinceViewHolder holder;
        if (view == null) {
            // A row is inflated only when no view is passed in; the holder kept in the tag spares
            // later calls the findViewById lookups.
            view = inflater.inflate(R.layout.province_listview_item, null);
            holder = new ProvinceViewHolder();
            holder.nameText = view.findViewById(R.id.tv);
            holder.bottomLine = view.findViewById(R.id.bottom);
            view.setTag(holder);
        } else {
            holder = (ProvinceViewHolder) view.getTag();
        }

        holder.nameText.setText(this.provinces.get(i).getName());
        // Only the last row hides its divider. The VISIBLE branch is needed because a recycled
        // view that last served as the final row would otherwise keep its hidden divider. With 5
        // provinces, only position 4 hides it.
        if(i==provinces.size()-1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ProvinceViewHolder {
        public TextView nameText;
        View bottomLine;
    }
}
