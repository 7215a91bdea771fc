/*
 * Fills a list of new followers from NewFansEntity objects. From each entity's user type and
 * fields it derives the avatar, name color, level or label, profile summary, follow button and
 * unread dot. getView recycles rows through a ViewHolder stored as the view tag, and it reads the
 * row's user type into the userType field before the branches that depend on it. Clicks on the
 * follow button and on the whole row go to the two listeners passed to the constructor; these
 * receive the row position through the clicked view's tag.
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
import com.example.administrator.weihu.model.bean.NewFansEntity;

import java.util.List;

public class NewFansAdapter extends BaseAdapter{

    /**
     * Rows map directly to list positions, so a listener can fetch the entity at the position
     * stored in the clicked view's tag.
     */
    private List<NewFansEntity> fans;
    private LayoutInflater inflater;
    private Context context;
    private int selectedPosition = -1;
    /**
     * One listener is shared by every row. It tells the rows apart by the Integer position tag
     * that getView sets on the follow view.
     */
    private View.OnClickListener attentionListener;//关注事件
    private View.OnClickListener itemListener;//item事件
    /**
     * Overwritten at the start of each getView call with the current row's type, so it only holds
     * meaningful data during that call.
     */
    private int userType = -1;

    public NewFansAdapter(List<NewFansEntity> fans, Context context, View.OnClickListener attentionListener, View.OnClickListener itemListener) {
        this.fans = fans;
        this.context = context;
        this.attentionListener = attentionListener;
        this.itemListener = itemListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return fans.size();
    }

    @Override
    public Object getItem(int position) {
        return fans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_fans_listview_item,
                    null);
            holder = new ViewHolder();

            holder.nameView = (TextView) convertView
                    .findViewById(R.id.user_tv);
            holder.levelView = (TextView) convertView
                    .findViewById(R.id.level_tv);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.type_tv);
            holder.stomaTypeView = (TextView) convertView
                    .findViewById(R.id.stoma_type);
            holder.attentionView = (TextView) convertView
                    .findViewById(R.id.attention_tv);
            holder.serviceView = (TextView) convertView
                    .findViewById(R.id.service_tv);
            holder.dotView = (TextView) convertView
                    .findViewById(R.id.dot_tv);
            holder.stomaCertifyView = (TextView) convertView
                    .findViewById(R.id.stomatype_tv);
            holder.locationView = (TextView) convertView
                    .findViewById(R.id.location_tv);

            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.user_img);
            holder.sexView = (ImageView) convertView
                    .findViewById(R.id.sex_img);

            holder.bottomView = convertView
                    .findViewById(R.id.bottom);
            holder.stomaLayout = (LinearLayout) convertView
                    .findViewById(R.id.stoma_ll);
            holder.locationLayout = (LinearLayout) convertView
                    .findViewById(R.id.location_ll);
            holder.rootLayout = (RelativeLayout) convertView
                    .findViewById(R.id.re);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar, name color, label and summary branches below all read this value, so it has
        // to be set first.
        userType = fans.get(position).getUserType();

        holder.locationView.setText(fans.get(position).getLocation());

        // Avatars load with a placeholder, a circular crop and full disk caching.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.userimgpreloadsix)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // An empty image address first clears any pending Glide request on the recycled view, so
        // that a late load for an earlier row cannot replace the local default. Type 2 gets one
        // default icon, types 1, 3 and 4 get another, and every other type gets a third.
        if (fans.get(position).getUserImg().equals("")) {//头像地址为空
            Glide.with(context).clear(holder.avatarView);
            if (userType == 2) {
                holder.avatarView.setImageResource(R.mipmap.toux);
            } else if (userType == 1 || userType == 3 || userType == 4) {
                holder.avatarView
                        .setImageResource(R.mipmap.nodoctoricon);
            } else {
                holder.avatarView.setImageResource(R.mipmap.service);
            }
        } else {
            // Addresses that contain either of the two hard-coded host prefixes load unchanged.
            // Every other address gets a processing-style query string appended before loading.
            if (fans.get(position).getUserImg().contains("http://thirdwx.qlogo.cn") || fans.get(position).getUserImg().contains("http://thirdqq.qlogo.cn")) {
                //第三方登录进来的不用处理
                Glide.with(context).load(fans.get(position).getUserImg()).apply(options).into(holder.avatarView);
            } else {
                Glide.with(context).load(fans.get(position).getUserImg() + "?x-oss-process=style/width_100").apply(options).into(holder.avatarView);
            }
        }

        // Sex values 1 and 2 show their matching icons. Any other value hides the icon, so a
        // recycled row does not keep one.
        if (fans.get(position).getSex() == 1) {//男
            holder.sexView.setVisibility(View.VISIBLE);
            holder.sexView.setImageResource(R.mipmap.mansex);
        } else if (fans.get(position).getSex() == 2) {//女
            holder.sexView.setVisibility(View.VISIBLE);
            holder.sexView.setImageResource(R.mipmap.womansex);
        } else {
            holder.sexView.setVisibility(View.GONE);
        }

        // An empty user name shows a fixed placeholder text and leaves the text color as the
        // recycled view last had it. Otherwise types 0, 6 and 7 are drawn in red and all other
        // types in black.
        if (fans.get(position).getUserName().equals("")) {//用户名为空
            holder.nameView.setText("昵称");
        } else {//用户名不为空
            if (userType == 0 || userType == 6 || userType == 7) {//若是官方人员显示为红色
                holder.nameView.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.textblack));
            }
            holder.nameView.setText(fans.get(position).getUserName());
        }

        // Type 2 shows the label area with the user label, plus a certification text that is
        // hidden when empty. Types 1, 3 and 4 show the label as a level; for example, label "3"
        // becomes "LV 3". Other types hide both views.
        if (userType == 2) {
            holder.levelView.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.VISIBLE);
            holder.typeView.setText(fans.get(position).getUserLabel());
            if(fans.get(position).getStomaCertifyName().equals("")){
                holder.stomaCertifyView.setVisibility(View.GONE);
            }else{
                holder.stomaCertifyView.setVisibility(View.VISIBLE);
                holder.stomaCertifyView.setText(fans.get(position).getStomaCertifyName());
            }
        } else if (userType == 1 || userType == 3 || userType == 4) {
            holder.levelView.setVisibility(View.VISIBLE);
            holder.stomaLayout.setVisibility(View.GONE);
            holder.levelView.setText("LV " + fans.get(position).getUserLabel());
        } else {
            holder.levelView.setVisibility(View.GONE);
            holder.stomaLayout.setVisibility(View.GONE);
        }

        // Types 0, 6 and 7 show a fixed official-account text and hide the location row, whatever
        // the location value is.
        if(userType == 0 || userType == 6 || userType == 7){
            holder.stomaTypeView.setText("官方账号");
            holder.locationLayout.setVisibility(View.GONE);
        }else{
            // These three first-info values never show the second info. The text is the first info
            // alone, with a trailing separator only when a location follows it.
            if (fans.get(position).getUserInfoOne().equals("未造口") ||
                    fans.get(position).getUserInfoOne().equals("造口服务志愿者") ||
                    fans.get(position).getUserInfoOne().equals("社会其他人士")) {
                if (fans.get(position).getLocation().equals("")) {//地区为空
                    holder.locationLayout.setVisibility(View.GONE);
                    holder.stomaTypeView.setText(fans.get(position).getUserInfoOne());
                } else {
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    holder.stomaTypeView.setText(fans.get(position).getUserInfoOne() + "  |  ");
                }
            } else {
                // For other first-info values, an empty second info is handled as in the case
                // above. Otherwise both values are joined with the separator. For example, "A" and
                // "B" give "A  |  B", or "A  |  B  |  " when a location is shown after them.
                if (fans.get(position).getUserinfoTwo().equals("")) {
                    if (fans.get(position).getLocation().equals("")) {//地区为空
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.stomaTypeView.setText(fans.get(position).getUserInfoOne());
                    } else {
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.stomaTypeView.setText(fans.get(position).getUserInfoOne() + "  |  ");
                    }
                } else {
                    if (fans.get(position).getLocation().equals("")) {//地区为空
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.stomaTypeView.setText(fans.get(position).getUserInfoOne() + "  |  " + fans.get(position).getUserinfoTwo());
                    } else {
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        holder.stomaTypeView.setText(fans.get(position).getUserInfoOne() + "  |  " + fans.get(position).getUserinfoTwo() + "  |  ");
                    }
                }
            }
        }

        // An attention flag of "1" means the user is already followed and gets the grey followed
        // style. Any other value shows the blue follow button.
        if (fans.get(position).getAttentionFlag().equals("1")) {//已关注

            holder.attentionView.setText("已关注");
            holder.attentionView.setTextColor(context.getResources().getColor(R.color.textgrey));
            holder.attentionView.setBackground(context.getResources().getDrawable(R.drawable.white_lightgrey_attention_bg_20));
        } else {//未关注

            holder.attentionView.setText("关注");
            holder.attentionView.setTextColor(context.getResources().getColor(R.color.lightblue));
            holder.attentionView.setBackground(context.getResources().getDrawable(R.drawable.white_ground_blue_border_radius_17));
        }

        // A read flag of "1" hides the unread dot; any other value shows it.
        if (fans.get(position).getReadFlag().equals("1")) {//已读

            holder.dotView.setVisibility(View.GONE);
        } else {//未读

            holder.dotView.setVisibility(View.VISIBLE);
        }

        // The position tag is set on every bind because the view may have been recycled from
        // another row.
        holder.attentionView.setTag(position);
        holder.attentionView.setOnClickListener(attentionListener);

        holder.rootLayout.setTag(position);
        holder.rootLayout.setOnClickListener(itemListener);

        return convertView;
    }

    /**
     * Holds the row's child views, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public TextView nameView;// 昵称
        public TextView levelView;// 级别
        public TextView typeView;// 类型
        public TextView stomaTypeView;// 造口类型
        public TextView attentionView;// 关注
        public TextView serviceView;// 服务
        public TextView dotView;//圆点
        public TextView stomaCertifyView;//造口认证
        public TextView locationView;//地理位置

        ImageView avatarView;// 图像
        ImageView sexView;// 性别
        LinearLayout stomaLayout;
        LinearLayout locationLayout;
        RelativeLayout rootLayout;
        View bottomView;// 底部视图
    }

}
