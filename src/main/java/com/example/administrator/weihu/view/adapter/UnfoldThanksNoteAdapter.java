/*
 * Fills a ListView with thank-you notes as ThanksNoteAdapter does, and also lets each row's
 * experience text expand and collapse. A SparseBooleanArray keyed by row position holds which rows
 * are expanded, so the state outlives view recycling. getView reads that state to set the arrow
 * icon and line limit, and the row's unfold area flips it. After each bind a posted runnable
 * checks the laid-out line count to decide whether the unfold area shows at all.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.List;
import java.util.Map;

public class UnfoldThanksNoteAdapter extends BaseAdapter {

    private List<Map<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition = -1;
    /**
     * Maps a row position to its expanded flag. Absent positions read as false, so every row
     * starts collapsed. The keys are positions, so the flags stay with indices, not with
     * particular notes.
     */
    private SparseBooleanArray expandedRows = new SparseBooleanArray();

    public UnfoldThanksNoteAdapter(List<Map<String, Object>> list, Context context) {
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.thanks_note_listview_item, null);
            holder = new ViewHolder();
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
            holder.unfoldImage = (ImageView) convertView
                    .findViewById(R.id.unfold_img);
            holder.unfoldLayout = (LinearLayout) convertView
                    .findViewById(R.id.unfold_ll);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.diseaseText.setText(items.get(position).get("illnessName").toString());
        holder.effectText.setText(items.get(position).get("effectName").toString());
        holder.attitudeText.setText(items.get(position).get("mannerName").toString());
        holder.experienceText.setText(items.get(position).get("remark").toString());
        // The state is applied again on every bind because a recycled view may carry another row's
        // icon and line limit. Collapsed means 3 lines and the down arrow; expanded means up to 20
        // lines and the up arrow.
        boolean rowExpanded = expandedRows.get(position);
        holder.unfoldImage.setImageResource(rowExpanded ? R.mipmap.upgrey : R.mipmap.downgrey);
        holder.experienceText.setMaxLines(rowExpanded ? 20 : 3);

        holder.medicalText.setText(items.get(position).get("expend").toString());
        // This adapter takes the patient name from "nickName". Each key read here must be present,
        // since toString on a missing entry throws.
        holder.patientText.setText(items.get(position).get("nickName").toString());
        holder.timeText.setText(items.get(position).get("posttime").toString());
        holder.userText.setText(items.get(position).get("professorName").toString());
        holder.hospitalText.setText(items.get(position).get("hospitalName").toString());

        // Line count is only known after layout, so check it in a posted runnable
        holder.experienceText.post(new Runnable() {
            @Override
            public void run() {
                // More than two laid-out lines shows the unfold area, and one or two lines hide
                // it. For example, a two-line note has nothing to expand.
                int lineCount = holder.experienceText.getLineCount();
                if (lineCount > 2) {
                    holder.unfoldLayout.setVisibility(View.VISIBLE);
                }else {
                    holder.unfoldLayout.setVisibility(View.GONE);
                }
            }
        });

        // The listener is replaced on every bind, so it always acts on the position this view now
        // shows. A click flips the stored flag and applies the matching icon and line limit at
        // once, without waiting for a rebind.
        holder.unfoldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expandedRows.get(position)) {
                    holder.unfoldImage.setImageResource(R.mipmap.upgrey);
                    holder.experienceText.setMaxLines(20);
                    expandedRows.put(position, true);
                }else {
                    holder.unfoldImage.setImageResource(R.mipmap.downgrey);
                    holder.experienceText.setMaxLines(3);
                    expandedRows.put(position, false);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the same views as the note holder, plus the arrow image and the tappable unfold area.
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
        public TextView moreText;
        ImageView unfoldImage;
        LinearLayout unfoldLayout;
    }

}
