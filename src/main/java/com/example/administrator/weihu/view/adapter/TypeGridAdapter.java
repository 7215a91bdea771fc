/*
 * Backs a selectable type grid from maps that hold "img", "name" and "type" entries, and
 * highlights one cell. setSelectedPosition only stores the index. The highlight appears when
 * getView next runs for each cell, so the caller has to trigger a redraw, for example with
 * notifyDataSetChanged. Cells reuse convertView together with a GridItemHolder kept in its tag.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

public class TypeGridAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> data;
    private LayoutInflater inflater;
    /**
     * Starts at -1, which matches no position, so no cell is highlighted at first.
     */
    private int selectedPosition = -1;// 选中的位置

    public TypeGridAdapter(List<Map<String, Object>> data, Context context) {
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemHolder holder = null;
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.activity_select_type_gridview_item, null);
            holder = new GridItemHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.typeText = (TextView) convertView.findViewById(R.id.type_tv);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.re);

            convertView.setTag(holder);
        }
        else
        {
            holder = (GridItemHolder) convertView.getTag();
        }

        // "img" must hold a resource id whose text is a decimal number; parseInt throws otherwise.
        holder.image.setImageResource(Integer.parseInt(data.get(position).get("img").toString()));
        holder.nameText.setText(data.get(position).get("name").toString());
        holder.typeText.setText(data.get(position).get("type").toString());

        // Both branches set the background and both text colours, because a reused cell keeps the
        // look of whichever cell it showed last. For example, after setSelectedPosition(2) and a
        // redraw, cell 2 gets the blue gradient with white text and every other cell the white
        // bordered background.
        if (position == selectedPosition) {
            holder.background.setBackground(context.getResources().getDrawable(R.drawable.background_lightblue_blue_gradient_5));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            holder.typeText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.background.setBackground(context.getResources().getDrawable(R.drawable.background_whiteground_whitebordercircle));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.textblack));
            holder.typeText.setTextColor(context.getResources().getColor(R.color.textgrey));
        }

        return convertView;
    }

    /**
     * Cached child views of one grid cell, stored as the cell's tag.
     */
    class GridItemHolder
    {
        RelativeLayout background;
        ImageView image;
        TextView nameText;
        TextView typeText;
    }
}
