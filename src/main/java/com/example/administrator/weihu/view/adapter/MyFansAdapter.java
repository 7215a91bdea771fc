/*
 * Binds follower entries to list rows, showing an avatar, name, sex icon, a badge area that
 * depends on type, a combined info line with an optional location, and a follow button. The
 * entry's user type drives most choices: type 2 shows stoma details, types 1, 3 and 4 show a level
 * label, and types 0, 6 and 7 are official accounts with red names and no location. The two
 * listeners passed to the constructor are attached to the follow button and to the whole row. Each
 * is tagged with the row position, so one shared listener can tell which entry was tapped. Views
 * are reused through a FansViewHolder kept in the row's tag.
 */
package com.example.administrator.weihu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.example.administrator.weihu.model.bean.MyFansEntity;

import java.util.List;

//我的粉丝
public class MyFansAdapter extends BaseAdapter {

    private List<MyFansEntity>fans;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Supplied by the caller and shared by every row. Each can find its entry from the Integer
     * position set as the clicked view's tag.
     */
    private OnClickListener attentionListener,itemListener;
    private int previousType = -1;
    /**
     * Scratch copy of the current entry's user type, overwritten at the start of each getView. It
     * carries nothing from one call to the next.
     */
    private int userType = -1;

    public MyFansAdapter(List<MyFansEntity>fans,Context context,OnClickListener attentionListener, OnClickListener itemListener) {
        super();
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
        FansViewHolder viewHolder;
        // Inflate once per new row and cache its children in a holder stored in the tag. Recycled
        // rows read the holder back instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_fans_listview_item, null);
            viewHolder = new FansViewHolder();
            viewHolder.userName = (TextView)convertView.findViewById(R.id.user_tv);
            viewHolder.levelText = (TextView)convertView.findViewById(R.id.level_tv);
            viewHolder.typeText = (TextView)convertView.findViewById(R.id.type_tv);
            viewHolder.stomaInfo = (TextView)convertView.findViewById(R.id.stoma_type);
            viewHolder.attentionButton = (TextView)convertView.findViewById(R.id.attention_tv);
            viewHolder.serviceText = (TextView)convertView.findViewById(R.id.service_tv);

            viewHolder.stomaText = (TextView)convertView.findViewById(R.id.stomatype_tv);
            viewHolder.locationText = (TextView)convertView.findViewById(R.id.location_tv);

            viewHolder.userImage = (ImageView)convertView.findViewById(R.id.user_img);
            viewHolder.sexImage = (ImageView)convertView.findViewById(R.id.sex_img);

            viewHolder.bottomView = (View)convertView.findViewById(R.id.bottom);
            viewHolder.stomaLayout = (LinearLayout)convertView.findViewById(R.id.stoma_ll);
            viewHolder.locationLayout = (LinearLayout)convertView.findViewById(R.id.location_ll);
            viewHolder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.re);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FansViewHolder) convertView.getTag();
        }

        userType = fans.get(position).getUserType();
        // Location text is set on every row, even where the location block is hidden further down.
        viewHolder.locationText.setText(fans.get(position).getLocation());
        if(userType == 2)//显示造口信息
        {
            viewHolder.levelText.setVisibility(View.GONE);
            viewHolder.stomaLayout.setVisibility(View.VISIBLE);
            // Type 2 uses the identity value as a type label, while types 1, 3 and 4 show the same
            // value as a level, e.g. identity 5 is shown as 'LV 5'.
            viewHolder.typeText.setText(fans.get(position).getUserIdentity());

            if(fans.get(position).getStomaCertifyName().equals("")) {//无认证
                viewHolder.stomaText.setVisibility(View.GONE);
            }else//有认证
            {
                viewHolder.stomaText.setVisibility(View.VISIBLE);
                viewHolder.stomaText.setText(fans.get(position).getStomaCertifyName());
            }

        }else if(userType == 1 || userType == 3|| userType == 4)
        {
            viewHolder.levelText.setVisibility(View.VISIBLE);
            viewHolder.stomaLayout.setVisibility(View.GONE);
            viewHolder.levelText.setText("LV "+fans.get(position).getUserIdentity());//显示等级

        }else
        {
            // Any other type, including the official types 0, 6 and 7, shows neither the level nor
            // the stoma details.
            viewHolder.levelText.setVisibility(View.GONE);
            viewHolder.stomaLayout.setVisibility(View.GONE);
        }

        if(fans.get(position).getSex() == 1) {//男
            viewHolder.sexImage.setVisibility(View.VISIBLE);
            viewHolder.sexImage.setImageResource(R.mipmap.mansex);
        } else if(fans.get(position).getSex() == 2){//女
            viewHolder.sexImage.setVisibility(View.VISIBLE);
            viewHolder.sexImage.setImageResource(R.mipmap.womansex);
        }else {//未设置
            viewHolder.sexImage.setVisibility(View.GONE);
        }

        // Avatar requests are circle-cropped, use a placeholder and cache all versions. These
        // options are built fresh for each row.
        RequestOptions options = new RequestOptions()//定义一个图片加载策略
                .placeholder(R.mipmap.userimgpreloadsix);
        CircleTransform circleCrop = new CircleTransform(context); //圆形图片
        options.transform( circleCrop).diskCacheStrategy(DiskCacheStrategy.ALL);//缓存所有版本的图片

        if (fans.get(position).getUserImg().equals("")) {//无头像
            // Clearing cancels any Glide request still pending on a recycled view, so it cannot
            // overwrite the fallback icon set next. The fallback depends on type: one icon for
            // stoma users, one for the level types and one for everything else.
            Glide.with(context).clear(viewHolder.userImage);
            if(userType == 2)
                viewHolder.userImage.setImageResource(R.mipmap.toux);
            else if(userType == 1 || userType == 3 || userType == 4)
                viewHolder.userImage.setImageResource(R.mipmap.nodoctoricon);
            else
                viewHolder.userImage.setImageResource(R.mipmap.service);

        } else {
            if (!fans.get(position).getUserImg().equals(viewHolder.userImage.getTag())) //不相同
            {
                // URLs from the two third-party avatar hosts are loaded unchanged. Any other URL
                // gets a width_100 style query appended.
                if (fans.get(position).getUserImg().contains("http://thirdwx.qlogo.cn") || fans.get(position).getUserImg().contains("http://thirdqq.qlogo.cn")) {
                    Glide.with(context)
                            .load(fans.get(position).getUserImg())
                            .apply(options)
                            .into(viewHolder.userImage);
                } else {
                    Glide.with(context)
                            .load(fans.get(position).getUserImg() + "?x-oss-process=style/width_100")
                            .apply(options)
                            .into(viewHolder.userImage);
                }

                // The URL just requested is stored on the image view under the user_img key.
                viewHolder.userImage.setTag(R.id.user_img, fans.get(position).getUserImg());
            }
        }

        if(fans.get(position).getUserName().equals("")) {//无名字
            viewHolder.userName.setText("昵称");
        } else {
            // The name colour is set on every named row, red for the official types 0, 6 and 7 and
            // black otherwise, so a reused row does not keep the previous entry's colour.
            if(userType == 0 || userType == 6|| userType == 7)//官方账号
            {
                viewHolder.userName.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                viewHolder.userName.setTextColor(context.getResources().getColor(R.color.textblack));
            }
            viewHolder.userName.setText(fans.get(position).getUserName());
        }

        if(userType == 0 || userType == 6 || userType == 7) {//官方账号隐藏位置
            viewHolder.stomaInfo.setText("官方账号");
            viewHolder.locationLayout.setVisibility(View.GONE);
        }else{
            // For the three listed non-patient values, the line shows only the first info item,
            // with '  |  ' appended as a separator when a location block follows it.
            if(fans.get(position).getUserInfoOne().equals("未造口")||fans.get(position).getUserInfoOne().equals("造口服务志愿者")||fans.get(position).getUserInfoOne().equals("社会其他人士")) {//非患者
                if(fans.get(position).getLocation().equals("")) {
                    viewHolder.locationLayout.setVisibility(View.GONE);
                    viewHolder.stomaInfo.setText(fans.get(position).getUserInfoOne());
                }else{
                    viewHolder.locationLayout.setVisibility(View.VISIBLE);
                    viewHolder.stomaInfo.setText(fans.get(position).getUserInfoOne()+"  |  ");
                }

            }
            else{//患者
                // Patients also get the second info item when it is present. E.g. 'A' and 'B' with
                // a location give 'A  |  B  |  ' followed by the visible location block, and
                // without a location just 'A  |  B'.
                if(fans.get(position).getUserInfoTwo().equals(""))//没有第二项用户信息
                {
                    if(fans.get(position).getLocation().equals("")) {//无位置
                        viewHolder.locationLayout.setVisibility(View.GONE);
                        viewHolder.stomaInfo.setText(fans.get(position).getUserInfoOne());
                    }else{
                        viewHolder.locationLayout.setVisibility(View.VISIBLE);
                        viewHolder.stomaInfo.setText(fans.get(position).getUserInfoOne()+"  |  ");
                    }
                }else{//有第二项用户信息
                    if(fans.get(position).getLocation().equals("")) {//无位置
                        viewHolder.locationLayout.setVisibility(View.GONE);
                        viewHolder.stomaInfo.setText(fans.get(position).getUserInfoOne()+"  |  "+fans.get(position).getUserInfoTwo());
                    }else{
                        viewHolder.locationLayout.setVisibility(View.VISIBLE);
                        viewHolder.stomaInfo.setText(fans.get(position).getUserInfoOne() + "  |  " + fans.get(position).getUserInfoTwo()+"  |  ");
                    }
                }
            }
        }

        // Flag 1 draws the grey followed state and flag 2 the blue follow state. Any other value
        // leaves the button as the recycled view had it.
        if(fans.get(position).getAttentionFlag() == 1)
        {
            viewHolder.attentionButton.setText("已关注");
            viewHolder.attentionButton.setTextColor(context.getResources().getColor(R.color.textgrey));
            viewHolder.attentionButton.setBackground(context.getResources().getDrawable(R.drawable.white_lightgrey_attention_bg_20));
        }
        else if(fans.get(position).getAttentionFlag() == 2)
        {
            viewHolder.attentionButton.setText("关注");
            viewHolder.attentionButton.setTextColor(context.getResources().getColor(R.color.lightblue));
            viewHolder.attentionButton.setBackground(context.getResources().getDrawable(R.drawable.white_ground_blue_border_radius_17));
        }
        // The listener and the position tag are set on every binding, because a recycled button
        // still carries the tag of the row it last showed.
        viewHolder.attentionButton.setOnClickListener(attentionListener);
        viewHolder.attentionButton.setTag(position);

        viewHolder.itemLayout.setOnClickListener(itemListener);
        viewHolder.itemLayout.setTag(position);
        return convertView;
    }

    /**
     * Caches references to one row's child views so getView can rebind a recycled row without
     * findViewById.
     */
    class FansViewHolder {
        RelativeLayout itemLayout;
        LinearLayout stomaLayout,locationLayout;
        public TextView userName,levelText,typeText,stomaInfo,attentionButton,serviceText,stomaText,locationText;
        ImageView userImage,sexImage;
        View bottomView;
    }
}
