/*
 * Binds answered-case entries to list rows that show a circular avatar, the answerer's name, job
 * title, certification, hospital and clinic, the case title, and whether the case has an image.
 * Rows are recycled through a view holder kept in the row's tag, so every optional view is shown
 * or hidden explicitly on each call. Avatars load through Glide with a circle crop and a
 * placeholder. An empty icon URL uses a local default image, URLs that contain either of two fixed
 * host prefixes load unchanged, and all others get a fixed processing suffix appended.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.DoctorAnswerEntity;

import java.util.List;

public class DoctorAnswerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<DoctorAnswerEntity.DataBean.CasesBean> items;

    public DoctorAnswerAdapter(List<DoctorAnswerEntity.DataBean.CasesBean> items, Context context) {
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
        final DoctorViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.doc_answer_listview_item, null);
            mHolder = new DoctorViewHolder();
            mHolder.avatar = (ImageView) convertView.findViewById(R.id.user_img);
            mHolder.titleImage = (ImageView) convertView.findViewById(R.id.title_img);
            mHolder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            mHolder.docTypeView = (TextView) convertView.findViewById(R.id.doc_type);
            mHolder.stomaTypeView = (TextView) convertView.findViewById(R.id.stoma_type);
            mHolder.stateView = (TextView) convertView.findViewById(R.id.state_tv);
            mHolder.hospitalView = (TextView) convertView.findViewById(R.id.hospital_tv);
            mHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (DoctorViewHolder) convertView.getTag();
        }
        // A new circle-crop option set is built on every bind; the placeholder shows while the
        // avatar loads.
        com.bumptech.glide.load.MultiTransformation key = new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options = com.bumptech.glide.request.RequestOptions.bitmapTransform(key).placeholder(R.mipmap.userimgpreloadsix);
        // getUser and getIcon must not return null here, because equals is called on the result.
        if(items.get(position).getUser().getIcon().equals("")){
            // Clearing cancels any load still pending for this recycled ImageView, so an earlier
            // row's avatar cannot arrive after the default image is set.
            com.bumptech.glide.Glide.with(context).clear(mHolder.avatar);
            mHolder.avatar.setImageResource(R.mipmap.toux);
        }else{
            if (items.get(position).getUser().getIcon().contains("http://thirdqq.qlogo.cn")||items.get(position).getUser().getIcon().contains("http://thirdwx.qlogo.cn")) {
                com.bumptech.glide.Glide.with(context)
                        .load(items.get(position).getUser().getIcon())
                        .apply(options).into(mHolder.avatar);
            }else{
                // Icons from any other host are requested with the fixed query suffix added after
                // the stored URL; the two matched hosts get the URL as stored.
                com.bumptech.glide.Glide.with(context)
                        .load(items.get(position).getUser().getIcon()+"?x-oss-process=style/width_100")
                        .apply(options).into(mHolder.avatar);
            }
        }
        mHolder.nameView.setText(items.get(position).getUser().getTrueName());
        mHolder.docTypeView.setText(items.get(position).getUser().getJobTitleName());
        // The certification label is removed from the layout when the name is empty; its text is
        // still set below, to that empty string.
        if(!items.get(position).getUser().getStomaCertifyName().equals("")) {
            mHolder.stomaTypeView.setVisibility(View.VISIBLE);
        }else{
            mHolder.stomaTypeView.setVisibility(View.GONE);
        }
        mHolder.stomaTypeView.setText(items.get(position).getUser().getStomaCertifyName());
        // With hospital "A" and clinic "B" the row reads "A  |  B"; an empty clinic shows the
        // hospital name alone.
        if(items.get(position).getUser().getClinic().equals("")){
            mHolder.hospitalView.setText(items.get(position).getUser().getHospitalName());
        }else{
            mHolder.hospitalView.setText(items.get(position).getUser().getHospitalName()+"  |  "+items.get(position).getUser().getClinic());
        }
        // GONE rather than INVISIBLE, so rows without an image reserve no space for it.
        if(items.get(position).isExistImage()){
            mHolder.titleImage.setVisibility(View.VISIBLE);
        }else{
            mHolder.titleImage.setVisibility(View.GONE);
        }
        mHolder.titleView.setText(items.get(position).getTitle());
        // Every row shows the same fixed status text, whatever the entry.
        mHolder.stateView.setText("解答了咨询");
        return convertView;
    }
    class DoctorViewHolder{
        TextView nameView;
        TextView docTypeView;
        TextView stomaTypeView;
        TextView stateView;
        TextView hospitalView;
        TextView titleView;
        public ImageView avatar;
        public ImageView titleImage;
    }
}
