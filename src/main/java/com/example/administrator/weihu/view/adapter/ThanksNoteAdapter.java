/*
 * Fills a ListView with thank-you notes, one map per row, copying nine of the map's entries into
 * the row's TextViews. getView inflates the row layout only for a new view. It keeps the found
 * TextViews in a ViewHolder stored as the view's tag, so recycled rows skip the lookups. Each map
 * must hold all nine keys read in getView.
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

public class ThanksNoteAdapter extends BaseAdapter {

    private List<Map<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition = -1;


    public ThanksNoteAdapter(List<Map<String, Object>> list, Context context) {
        items = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThanksNoteAdapter.ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with no parent, so the attributes on the root of the item layout
            // get no parent to resolve against.
            convertView = inflater.inflate(
                    R.layout.thanks_note_listview_item, null);
            holder = new ThanksNoteAdapter.ViewHolder();
            holder.diseaseText = (TextView) convertView
                    .findViewById(R.id.disease_tv);
            holder.effectText = (TextView) convertView
                    .findViewById(R.id.effect_tv);
            holder.attitudeText = (TextView) convertView
                    .findViewById(R.id.attitude_tv);
            holder.experienceText = (TextView) convertView
                    .findViewById(R.id.experience_tv);
            holder.medicalText = (TextView) convertView
                    .findViewById(R.id.medical_tv);
            holder.patientText = (TextView) convertView
                    .findViewById(R.id.patient_tv);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.time_tv);
            holder.userText = (TextView) convertView
                    .findViewById(R.id.user_tv);
            holder.hospitalText = (TextView) convertView
                    .findViewById(R.id.hospital_tv);
            holder.moreText = (TextView) convertView
                    .findViewById(R.id.more_tv);

            convertView.setTag(holder);

        } else {
            // Every text set below is overwritten on each bind, so nothing from the row this view
            // showed before carries over.
            holder = (ThanksNoteAdapter.ViewHolder) convertView.getTag();
        }

        // A missing key makes toString throw, and a value of any type is shown as its toString
        // text.
        holder.diseaseText.setText(items.get(position).get("illnessName").toString());
        holder.effectText.setText(items.get(position).get("effectName").toString());
        holder.attitudeText.setText(items.get(position).get("mannerName").toString());
        holder.experienceText.setText(items.get(position).get("remark").toString());
        holder.medicalText.setText(items.get(position).get("expend").toString());
        // The patient name comes from "patientNickName" here, while UnfoldThanksNoteAdapter reads
        // it from "nickName".
        holder.patientText.setText(items.get(position).get("patientNickName").toString());
        holder.timeText.setText(items.get(position).get("posttime").toString());
        holder.userText.setText(items.get(position).get("professorName").toString());
        holder.hospitalText.setText(items.get(position).get("hospitalName").toString());

        return convertView;
    }

    /**
     * One holder per inflated row, stored as that row's tag.
     */
    class ViewHolder {
        public TextView diseaseText;
        public TextView effectText;
        public TextView attitudeText;
        public TextView experienceText;
        public TextView medicalText;
        public TextView patientText;
        public TextView timeText;
        public TextView userText;
        public TextView hospitalText;
        /**
         * moreText is looked up but never written in getView, so it shows whatever the layout
         * gives it.
         */
        public TextView moreText;
    }

}
