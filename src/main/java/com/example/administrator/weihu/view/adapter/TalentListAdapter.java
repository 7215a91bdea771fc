/*
 * Fills a ListView with ranking entries, one TalentListEntity per row, each showing an avatar, a
 * name, two info lines, a ranking figure and a follow button. The constructor reads the signed-in
 * user from DataCache under "userEntity". getView compares that user with each entry so the follow
 * button is hidden on the user's own row. Each entry's list type decides whether and how the
 * ranking figure is labelled. Its numeric user type decides the info lines, the name colour and
 * the fallback avatar. Clicks are not handled here: the row index is stored as a tag on the follow
 * button and on the user area, and the two listeners passed in read it back.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.controller.DataCache;
import com.example.administrator.weihu.model.bean.TalentListEntity;
import com.example.administrator.weihu.model.bean.UserEntity;

import java.util.List;

public class TalentListAdapter extends BaseAdapter {

    private List<TalentListEntity> talents;
    private Context context;
    /**
     * One listener serves every row's follow button, and it finds the row from the clicked view's
     * tag.
     */
    private View.OnClickListener attentionListener;
    private View.OnClickListener userClickListener;
    private LayoutInflater inflater;
    private int userType;
    private DataCache dataCache;
    /**
     * Read once in the constructor. getView calls getUserId on it for every row, so a user must be
     * cached under "userEntity" before any row is drawn.
     */
    UserEntity currentUser;
    private String listType;

    public TalentListAdapter(List<TalentListEntity> list, Context context,
                             View.OnClickListener attentionListener, View.OnClickListener userClickListener) {
        talents = list;
        this.context = context;
        this.attentionListener = attentionListener;
        this.userClickListener = userClickListener;
        this.dataCache = DataCache.getInstance(this.context);
        this.currentUser = (UserEntity) this.dataCache.getAsObject("userEntity");
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return talents.size();
    }

    @Override
    public Object getItem(int position) {
        return talents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with no parent, so the attributes on the root of the item layout
            // get no parent to resolve against.
            convertView = inflater.inflate(R.layout.talent_list_listview_item, null);
            holder = new ViewHolder();
            holder.userName = (TextView) convertView.findViewById(R.id.user_tv);
            holder.stomaType = (TextView) convertView.findViewById(R.id.stoma_type);
            holder.date = (TextView) convertView.findViewById(R.id.date_tv);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.list_type);
            holder.typeNum = (TextView) convertView.findViewById(R.id.type_num);
            holder.attention = (TextView) convertView.findViewById(R.id.attention_tv);
            holder.location = (TextView) convertView.findViewById(R.id.location_tv);
            holder.userImage = (ImageView) convertView.findViewById(R.id.user_img);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.type_ll);
            holder.userLayout = (LinearLayout) convertView.findViewById(R.id.user_ll);
            holder.divider = convertView.findViewById(R.id.v1);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // listType and userType are fields but hold only the values of the row being drawn. They
        // are overwritten on each getView call.
        listType = talents.get(position).getListType();
        userType = talents.get(position).getUserType();

        // No follow button on the current user's own entry
        if (currentUser.getUserId() == talents.get(position).getUserId()) {
            holder.attention.setVisibility(View.GONE);
        } else {
            holder.attention.setVisibility(View.VISIBLE);
        }

        // Under "造口榜" the ranking figure is hidden, and the other two list types show it with
        // their own label. Any other list type leaves this area as the recycled row had it.
        if (listType.equals("造口榜")) {
            holder.typeLayout.setVisibility(View.GONE);
        } else if (listType.equals("粉丝榜")) {
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.typeLabel.setText("粉丝数：");
            // Appending "" turns the figure into a String, so setText(CharSequence) is used
            // whatever type getTypeNum returns.
            holder.typeNum.setText(talents.get(position).getTypeNum()+"");
        } else if (listType.equals("阅读榜")) {
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.typeLabel.setText("被阅读：");
            holder.typeNum.setText(talents.get(position).getTypeNum()+"");
        }

        // User type 2 always shows the divider and both info lines, and the first line is grey.
        if (userType == 2) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.stomaType.setText(talents.get(position).getUserInfoOne());
            holder.stomaType.setTextColor(context.getResources().getColor(R.color.textgrey));
            holder.date.setText(talents.get(position).getUserInfoTwo());
            holder.date.setVisibility(View.VISIBLE);
        } else if (userType == 1 || userType == 3 || userType == 4) {
            holder.stomaType.setText(talents.get(position).getUserInfoOne());
            holder.stomaType.setTextColor(context.getResources().getColor(R.color.textgrey));
            if (talents.get(position).getUserInfoOne().equals("")) {
                holder.divider.setVisibility(View.GONE);
            } else if (!talents.get(position).getUserInfoOne().equals("未造口") && !talents.get(position).getUserInfoOne().equals("社会其他人士") && !talents.get(position).getUserInfoOne().equals("造口服务志愿者")) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            holder.date.setText(talents.get(position).getUserInfoTwo());
            holder.date.setVisibility(View.VISIBLE);
        } else if (userType == 0 || userType == 6 || userType == 7) {
            holder.date.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.stomaType.setText("官方账号");
            holder.stomaType.setTextColor(context.getResources().getColor(R.color.red));
        }
        // The same options serve both the bundled fallback icons and remote addresses, so both get
        // the placeholder, the CircleTransform and the disk cache.
        com.bumptech.glide.request.RequestOptions options=new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.userimgpreloadsix)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        // An empty image string picks a bundled icon by user type: type 2 gets one icon, types 0,
        // 6 and 7 another, and every other type a third.
        if (talents.get(position).getUserImg().equals("")) {
            if (userType == 2) {
                // Integer.valueOf makes Glide treat the argument as a drawable resource id rather
                // than an address.
                com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.mipmap.toux)).apply(options).into(holder.userImage);
            } else if (userType == 0 || userType == 6 || userType == 7) {
                com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.mipmap.service)).apply(options).into(holder.userImage);
            }else {
                com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.mipmap.nodoctoricon)).apply(options).into(holder.userImage);
            }
        } else {
            com.bumptech.glide.Glide.with(context).load(talents.get(position).getUserImg()).apply(options).into(holder.userImage);
        }

        // With an empty name the fixed placeholder text is shown, and the colour stays whatever
        // the recycled row last had.
        if (talents.get(position).getUserName().equals("")) {
            holder.userName.setText("昵称");
        } else {
            holder.userName.setText(talents.get(position).getUserName());
            if (userType == 0 || userType == 6 || userType == 7) {
                holder.userName.setTextColor(context.getResources().getColor(R.color.red));
            }else {
                holder.userName.setTextColor(context.getResources().getColor(R.color.textblack));
            }
        }

        // Both branches set background, text colour and text together, so a recycled row never
        // mixes the followed and unfollowed styles.
        if (talents.get(position).getAttentionFlag()) {
            holder.attention.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_lightgrey_attention_bg_20));
            holder.attention.setTextColor(context.getResources().getColor(R.color.textgrey));
            holder.attention.setText("已关注");
        } else {
            holder.attention.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_ground_blue_border_radius_17));
            holder.attention.setTextColor(context.getResources().getColor(R.color.lightblue));
            holder.attention.setText("关注");
        }

        // Tags are set on every bind because a recycled view moves to new positions, and the
        // listeners rely on them to know which entry was tapped.
        holder.attention.setTag(position);
        holder.attention.setOnClickListener(attentionListener);
        holder.userLayout.setTag(position);
        holder.userLayout.setOnClickListener(userClickListener);

        return convertView;
    }

    class ViewHolder {
        public TextView userName;
        public TextView stomaType;
        public TextView date;
        public TextView typeLabel;
        public TextView typeNum;
        public TextView attention;
        public TextView location;
        ImageView userImage;
        LinearLayout typeLayout;
        LinearLayout userLayout;
        View divider;

    }
}
