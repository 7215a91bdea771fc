/*
 * Shows a RecyclerView of text labels, one item for each map in labelList, with the text taken
 * from the map's "label" value. onCreateViewHolder inflates the item and caches its TextView, and
 * onBindViewHolder passes the holder to bindLabelViewHolder to fill it. An optional
 * LabelItemClickListener receives the clicked item view and its position. The Context passed to
 * the constructor is used only to obtain the LayoutInflater and is not kept.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.weihu.R;

import java.util.ArrayList;
import java.util.Map;

public class VideoLabelAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private ArrayList<Map<String, Object>> labelList;
    int selectedPosition = -1;
    private LabelItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelViewHolder releaseViewHolder = (LabelViewHolder)holder;
        bindLabelViewHolder(releaseViewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LabelViewHolder releaseViewHolder = createLabelViewHolder(parent,viewType);
        return releaseViewHolder;
    }



    /**
     * The listener is attached while binding, so items bound before this call get no click
     * handling until they are bound again.
     */
    public void setOnItemClickListener( LabelItemClickListener listener){
        this.itemClickListener = listener ;
    }

    public  interface LabelItemClickListener {
        public void onItemClick(View view, int position);
    }


    public VideoLabelAdapter(Context context, ArrayList<Map<String, Object>> labelList){
        this.inflater = LayoutInflater.from(context);
        this.labelList = labelList;
    }

    @Override
    public int getItemCount() {
        return labelList.size();
    }

    public  static  class LabelViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        public LabelViewHolder(View itemView) {
            super(itemView);
        }


    }

    public LabelViewHolder createLabelViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent with attachToRoot false, so the XML layout params apply
        // while RecyclerView adds the view.
        View v = inflater.inflate(R.layout.video_details_label_item, parent,false);

        LabelViewHolder holder = new LabelViewHolder(v);
        holder.label = (TextView) v.findViewById(R.id.tv);

        return holder;
    }

    public void bindLabelViewHolder(final LabelViewHolder holder, final int position) {
        // Each map needs a non-null "label" entry, because toString is called on it.
        if (position<labelList.size()){
            Map<String, Object> map=labelList.get(position);
            holder.label.setText(map.get("label").toString());

        }

        // A new listener is made on each bind, capturing that bind's position and passing it with
        // the item view to the caller's listener.
        if(itemClickListener!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

}
