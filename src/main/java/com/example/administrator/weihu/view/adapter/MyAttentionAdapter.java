/*
 * ListView adapter for the users the current user follows, built from MyAttentionEntity records.
 * getView reuses convertView through a holder kept in its tag, then reads the entity's userType
 * and styles the row from it. userType decides the identity or level tag, the default avatar, the
 * name color, and the info line with location. The follow button and the whole row use listeners
 * passed in by the caller, and each of those views carries the row position in its tag so one
 * listener can tell rows apart.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;
import com.example.administrator.weihu.model.bean.MyAttentionEntity;

import java.util.List;

public class MyAttentionAdapter extends BaseAdapter {

    private List<MyAttentionEntity> attentions;
    private Context context;
    private LayoutInflater inflater;
    /**
     * One listener serves the follow view of every row; it can read the row from the view's tag
     * set in getView.
     */
    private View.OnClickListener attentionListener;
    private View.OnClickListener itemListener;
    private int lastType = -1;
    /**
     * Holds the type of the row being bound. getView overwrites it before use, so it carries
     * nothing between calls.
     */
    private int userType = -1;

    public MyAttentionAdapter(List<MyAttentionEntity> attentions, Context context, View.OnClickListener attentionListener, View.OnClickListener itemListener) {
        this.attentions = attentions;
        this.context = context;
        this.attentionListener = attentionListener;
        this.itemListener = itemListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return attentions.size();
    }

    @Override
    public Object getItem(int position) {
        return attentions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttentionViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_attention_listview_item, null);
            holder = new AttentionViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.user_tv);
            holder.levelView = (TextView) convertView.findViewById(R.id.level_tv);
            holder.typeView = (TextView) convertView.findViewById(R.id.type_tv);
            holder.stomaTypeView = (TextView) convertView.findViewById(R.id.stoma_type);
            holder.attentionView = (TextView) convertView.findViewById(R.id.attention_tv);
            holder.serviceView = (TextView) convertView.findViewById(R.id.service_tv);
            holder.stomaCertifyView = (TextView) convertView.findViewById(R.id.stomatype_tv);
            holder.locationView = (TextView) convertView.findViewById(R.id.location_tv);

            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_img);
            holder.sexView = (ImageView) convertView.findViewById(R.id.sex_img);
            holder.bottomView = (View) convertView.findViewById(R.id.bottom);
            holder.stomaLayout = (LinearLayout) convertView.findViewById(R.id.stoma_ll);
            holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.location_ll);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.re);
            convertView.setTag(holder);
        } else {
            holder = (AttentionViewHolder) convertView.getTag();
        }

        // The type groups in this method are: 2 shows identity and stoma certificate; 1, 3 and 4
        // show a level; 0, 6 and 7 are styled as official accounts. Any other value hides both
        // tags.
        userType = attentions.get(position).getUserType();

        // 设置地址
        holder.locationView.setText(attentions.get(position).getLocation());

        // 用户身份与标签view样式
        if (userType == 2) {
            holder.levelView.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.VISIBLE);
            holder.typeView.setText(attentions.get(position).getUserIdentity());
            // An empty certificate name hides its view. Both branches set visibility, because a
            // reused row may have shown or hidden it before.
            if (attentions.get(position).getStomaCertifyName().equals("")) {
                holder.stomaCertifyView.setVisibility(View.GONE);
            } else {
                holder.stomaCertifyView.setVisibility(View.VISIBLE);
                holder.stomaCertifyView.setText(attentions.get(position).getStomaCertifyName());
            }
        } else if (userType == 1 || userType == 3 || userType == 4) {
            holder.levelView.setVisibility(View.VISIBLE);
            holder.stomaLayout.setVisibility(View.GONE);
            // The identity value is shown as a level, e.g. "3" becomes "LV 3".
            holder.levelView.setText("LV " + attentions.get(position).getUserIdentity());
        } else {
            holder.levelView.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.GONE);
        }

        // 用户性别
        if (attentions.get(position).getSex() == 1) {
            // Sex 1 picks the male icon and 2 the female icon. Any other value hides the icon.
            holder.sexView.setVisibility(View.VISIBLE);
            holder.sexView.setImageResource(R.mipmap.mansex);
        } else if (attentions.get(position).getSex() == 2) {
            holder.sexView.setVisibility(View.VISIBLE);
            holder.sexView.setImageResource(R.mipmap.womansex);
        } else {
            holder.sexView.setVisibility(View.GONE);
        }

        // 设置头像
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.userimgpreloadsix)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // For an empty avatar, pending loads on the reused view are cleared, then a default is
        // chosen by group. Type 2 gets one default, types 1, 3 and 4 a doctor default, and every
        // other type the service icon.
        if (attentions.get(position).getUserImg().equals("")) {
            Glide.with(context).clear(holder.avatarView);
            if (userType == 2) {
                holder.avatarView.setImageResource(R.mipmap.toux);
            } else if (userType == 1 || userType == 3 || userType == 4) {
                holder.avatarView.setImageResource(R.mipmap.nodoctoricon);
            } else {
                holder.avatarView.setImageResource(R.mipmap.service);
            }
        } else {
            if (!attentions.get(position).getUserImg().equals(holder.avatarView.getTag())) {
                // URLs containing either listed third-party host load unchanged, while others get
                // a width-100 style query. The shared options show a placeholder, crop the image
                // with CircleTransform and cache all data on disk.
                if (attentions.get(position).getUserImg().contains("http://thirdqq.qlogo.cn") || attentions.get(position).getUserImg().contains("http://thirdwx.qlogo.cn")) {
                    Glide.with(context)
                            .load(attentions.get(position).getUserImg())
                            .apply(options)
                            .into(holder.avatarView);
                } else {
                    Glide.with(context)
                            .load(attentions.get(position).getUserImg() + "?x-oss-process=style/width_100")
                            .apply(options)
                            .into(holder.avatarView);
                }
                holder.avatarView.setTag(R.id.user_img, attentions.get(position).getUserImg());
            }
        }

        // 设置名称
        if (attentions.get(position).getUserName().equals("")) {
            // An empty name shows the fixed "nickname" text. This branch sets no text color, so
            // the reused view keeps the color it last had.
            holder.nameView.setText("昵称");
        } else {
            // Official types 0, 6 and 7 get a red name; every other type gets the standard black.
            if (userType == 0 || userType == 6 || userType == 7) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.textblack));
            }
            holder.nameView.setText(attentions.get(position).getUserName());
        }

        // 用户身份与地址view样式
        if (userType == 0 || userType == 6 || userType == 7) {
            // Official accounts show a fixed "official account" label and hide the location.
            holder.stomaTypeView.setText("官方账号");
            holder.locationLayout.setVisibility(View.GONE);
        } else {
            // These three self-descriptions (no stoma, stoma service volunteer, other members of
            // the public) show only the first info field, never the second.
            if (attentions.get(position).getUserInfoOne().equals("未造口") || attentions.get(position).getUserInfoOne().equals("造口服务志愿者") || attentions.get(position).getUserInfoOne().equals("社会其他人士")) {
                // A trailing "  |  " is added only when a location follows in the now-visible
                // location layout. For example, "A  |  " is followed by the location; with no
                // location the text is just "A".
                if (attentions.get(position).getLocation().equals("")) {
                    holder.locationLayout.setVisibility(View.GONE);
                    holder.stomaTypeView.setText(attentions.get(position).getUserInfoOne());
                } else {
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    holder.stomaTypeView.setText(attentions.get(position).getUserInfoOne() + "  |  ");
                }
            } else {
                // Other descriptions join the second field when it is non-empty. This gives "A  |
                // B" without a location and "A  |  B  |  " when the location follows.
                if (attentions.get(position).getUserInfoTwo().equals("")) {
                    if (attentions.get(position).getLocation().equals("")) {
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.stomaTypeView.setText(attentions.get(position).getUserInfoOne());
                    } else {
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.stomaTypeView.setText(attentions.get(position).getUserInfoOne() + "  |  ");
                    }
                } else {
                    if (attentions.get(position).getLocation().equals("")) {
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.stomaTypeView.setText(attentions.get(position).getUserInfoOne() + "  |  " + attentions.get(position).getUserInfoTwo());
                    } else {
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.stomaTypeView.setText(attentions.get(position).getUserInfoOne() + "  |  " + attentions.get(position).getUserInfoTwo() + "  |  ");
                    }
                }
            }
        }

        // The positions are written on every bind, so a convertView reused for another row tells
        // the shared listeners its new position.
        holder.attentionView.setOnClickListener(attentionListener);
        holder.attentionView.setTag(position);
        holder.itemLayout.setOnClickListener(itemListener);
        holder.itemLayout.setTag(position);

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class AttentionViewHolder {
        public TextView nameView;
        public TextView levelView;
        public TextView typeView;
        public TextView stomaTypeView;
        public TextView attentionView;
        public TextView serviceView;
        public TextView stomaCertifyView;
        public TextView locationView;
        ImageView avatarView;
        ImageView sexView;
        View bottomView;
        LinearLayout stomaLayout;
        LinearLayout locationLayout;
        RelativeLayout itemLayout;
    }
}
