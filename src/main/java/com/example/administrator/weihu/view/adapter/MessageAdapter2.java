/*
 * Feeds a ListView of chat messages, each a map with keys such as "type", "mstype", "img", "time",
 * "content" and "length". Rows use one of two layouts, received or other, chosen from "type"; view
 * holders kept in the row tag let a recycled row skip its view lookups. Within a row, "mstype"
 * picks text, voice or image and shows only the matching block. Four click listeners supplied by
 * the caller are attached to the image, voice and avatar views, each tagged with the row position.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天记录适配器
 */
public class MessageAdapter2 extends BaseAdapter {
    private ArrayList<Map<String, Object>> dataList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Holds the "type" of the message being bound; getView overwrites it on every call.
     */
    private String currentType = "";
    private View.OnClickListener contentClickListener; // 查看文字内容的点击
    private View.OnClickListener sendVoiceClickListener;// 播放发送的语音
    private View.OnClickListener receiveVoiceClickListener; // 播放接收的语音
    private View.OnClickListener avatarClickListener;// 头像点击

    public MessageAdapter2(ArrayList<Map<String, Object>> dataList,
                           Context context,
                           View.OnClickListener contentClickListener,
                           View.OnClickListener sendVoiceClickListener,
                           View.OnClickListener receiveVoiceClickListener,
                           View.OnClickListener avatarClickListener) {
        this.dataList = dataList;
        this.context = context;
        this.contentClickListener = contentClickListener;
        this.sendVoiceClickListener = sendVoiceClickListener;
        this.receiveVoiceClickListener = receiveVoiceClickListener;
        this.avatarClickListener = avatarClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItemViewType and getView still read dataList
        // directly.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView hand back only a recycled row of the same layout, so the
        // holder cast from the tag matches.
        return 2;
    }

    /**
     * get item type
     */
    @Override
    public int getItemViewType(int position) {
        // Only the exact text "receive" maps to type 0; anything else, "send" included, uses the
        // send layout.
        return dataList.get(position).get("type").toString().equals("receive") ? 0 : 1;
    }

    // 按收发类型填充消息
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only one holder gets assigned, the one for this row's type, and the null check on the
        // other one near the end relies on that.
        SendMessageHolder sendHolder = null;
        ReceiveMessageHolder receiveHolder = null;
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                // Inflated with no parent, so the root's layout params come from the ListView and
                // not from the XML.
                convertView = inflater.inflate(
                        R.layout.item_message_receive, null);
                receiveHolder = new ReceiveMessageHolder();
                receiveHolder.timestampTv = (TextView) convertView
                        .findViewById(R.id.timestamp);
                receiveHolder.contentTv = (TextView) convertView
                        .findViewById(R.id.tv_chatcontent);
                receiveHolder.lengthTv = (TextView) convertView
                        .findViewById(R.id.tv_length);
                receiveHolder.userHeadIv = (ImageView) convertView
                        .findViewById(R.id.iv_userhead);
                receiveHolder.imageContentIv = (ImageView) convertView
                        .findViewById(R.id.tv_image_chatcontent);
                receiveHolder.voiceIv = (ImageView) convertView
                        .findViewById(R.id.iv_voice);
                receiveHolder.unreadVoiceIv = (ImageView) convertView
                        .findViewById(R.id.iv_unread_voice);
                receiveHolder.imageContentLayout = (RelativeLayout) convertView
                        .findViewById(R.id.tv_image_chatcontent_mainview);
                receiveHolder.voiceLayout = (LinearLayout) convertView
                        .findViewById(R.id.tv_voice_chatcontent_mainview);
                receiveHolder.imgLayout = (LinearLayout) convertView
                        .findViewById(R.id.receive_img_ll);
                // The holder is kept in the row's tag, so a recycled row gets it back with getTag
                // instead of finding its views again.
                convertView.setTag(receiveHolder);
            } else {
                receiveHolder = (ReceiveMessageHolder) convertView.getTag();
            }

        } else {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_message_send, null);
                sendHolder = new SendMessageHolder();
                sendHolder.timestampTv = (TextView) convertView
                        .findViewById(R.id.timestamp);
                sendHolder.contentTv = (TextView) convertView
                        .findViewById(R.id.tv_chatcontent);
                sendHolder.lengthTv = (TextView) convertView
                        .findViewById(R.id.tv_length);
                sendHolder.userHeadIv = (ImageView) convertView
                        .findViewById(R.id.iv_userhead);
                sendHolder.imageContentIv = (ImageView) convertView
                        .findViewById(R.id.tv_image_chatcontent);
                sendHolder.voiceIv = (ImageView) convertView
                        .findViewById(R.id.iv_voice);
                sendHolder.msgStatusIv = (ImageView) convertView
                        .findViewById(R.id.msg_status);
                sendHolder.imageContentLayout = (RelativeLayout) convertView
                        .findViewById(R.id.tv_image_chatcontent_mainview);
                sendHolder.voiceLayout = (LinearLayout) convertView
                        .findViewById(R.id.tv_voice_chatcontent_mainview);
                sendHolder.imgLayout = (LinearLayout) convertView
                        .findViewById(R.id.send_img_ll);
                convertView.setTag(sendHolder);
            } else {
                sendHolder = (SendMessageHolder) convertView.getTag();
            }
        }
        // The cast requires each entry to actually be a HashMap, not just any Map.
        HashMap<String, Object> hmap = (HashMap<String, Object>) dataList.get(position);
        // A "type" other than "receive" or "send" gets the send layout, but neither branch below
        // fills it.
        currentType = dataList.get(position).get("type").toString();

        RequestOptions requestOption = new RequestOptions()
                .placeholder(R.mipmap.userimgsmallpreload)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestOptions requestOption1 = new RequestOptions()
                .placeholder(R.mipmap.bagpreload)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The avatar and time are set for every received message, and then exactly one of the
        // text, voice and image blocks is made visible.
        if (currentType.equals("receive") && hmap != null) {
            Glide.with(context).load(hmap.get("img").toString()).apply(requestOption).into(receiveHolder.userHeadIv);
            receiveHolder.timestampTv.setText(hmap.get("time").toString());
            // Any mstype other than "txt" or "voice" is treated as an image, and the mstype value
            // itself is loaded as its address.
            if (hmap.get("mstype").toString().equals("txt")) {
                receiveHolder.contentTv.setVisibility(View.VISIBLE);
                receiveHolder.imageContentLayout.setVisibility(View.GONE);
                receiveHolder.voiceLayout.setVisibility(View.GONE);
                receiveHolder.contentTv.setText(hmap.get("content").toString());
            } else if (hmap.get("mstype").toString().equals("voice")) {
                receiveHolder.contentTv.setVisibility(View.GONE);
                receiveHolder.imageContentLayout.setVisibility(View.GONE);
                receiveHolder.voiceLayout.setVisibility(View.VISIBLE);
                // The length is shown with a trailing double quote, e.g. a length of 5 shows as
                // 5".
                receiveHolder.lengthTv.setText(dataList.get(position).get("length").toString() + "\"");

            } else {
                receiveHolder.contentTv.setVisibility(View.GONE);
                receiveHolder.imageContentLayout.setVisibility(View.VISIBLE);
                receiveHolder.voiceLayout.setVisibility(View.GONE);
                Glide.with(context).load(hmap.get("mstype").toString()).apply(requestOption1).into(receiveHolder.imageContentIv);

            }
        } else if (currentType.equals("send") && hmap != null) {
            // Mirrors the receive branch for sent messages, using the send holder's views.
            Glide.with(context).load(hmap.get("img").toString()).apply(requestOption).into(sendHolder.userHeadIv);
            sendHolder.timestampTv.setText(hmap.get("time").toString());
            if (hmap.get("mstype").toString().equals("txt")) {
                sendHolder.contentTv.setVisibility(View.VISIBLE);
                sendHolder.imageContentLayout.setVisibility(View.GONE);
                sendHolder.voiceLayout.setVisibility(View.GONE);
                sendHolder.contentTv.setText(hmap.get("content").toString());
            } else if (hmap.get("mstype").toString().equals("voice")) {
                sendHolder.contentTv.setVisibility(View.GONE);
                sendHolder.imageContentLayout.setVisibility(View.GONE);
                sendHolder.voiceLayout.setVisibility(View.VISIBLE);
                sendHolder.lengthTv.setText(dataList.get(position).get("length").toString() + "\"");

            } else {
                sendHolder.contentTv.setVisibility(View.GONE);
                sendHolder.imageContentLayout.setVisibility(View.VISIBLE);
                sendHolder.voiceLayout.setVisibility(View.GONE);
                Glide.with(context).load(hmap.get("mstype").toString()).apply(requestOption1).into(sendHolder.imageContentIv);
            }
        }

        // Sent voice messages use sendVoiceClickListener, while received ones below use
        // receiveVoiceClickListener; content and avatar listeners are shared by both.
        if (sendHolder != null) {
            sendHolder.imgLayout.setOnClickListener(contentClickListener);
            sendHolder.imgLayout.setTag(position);
            sendHolder.voiceLayout.setOnClickListener(sendVoiceClickListener);
            sendHolder.voiceLayout.setTag(position);
            sendHolder.userHeadIv.setOnClickListener(avatarClickListener);
            sendHolder.userHeadIv.setTag(position);
        }

        // Each tag holds the row position, so the shared listeners can look the message up in
        // dataList.
        if (receiveHolder != null) {
            receiveHolder.imgLayout.setOnClickListener(contentClickListener);
            receiveHolder.imgLayout.setTag(position);
            receiveHolder.voiceLayout.setOnClickListener(receiveVoiceClickListener);
            receiveHolder.voiceLayout.setTag(position);
            receiveHolder.userHeadIv.setOnClickListener(avatarClickListener);
            receiveHolder.userHeadIv.setTag(position);
        }
        return convertView;
    }

    // sender
    class SendMessageHolder {
        // 发送的消息
        TextView contentTv;
        // 时间
        TextView timestampTv;
        // 头像
        ImageView userHeadIv;
        // 发送的图片
        ImageView imageContentIv;
        // 发送的语音
        ImageView voiceIv;
        // 语音时长
        TextView lengthTv;
        // 消息状态
        ImageView msgStatusIv;
        // 文字、图片、语音外面的父布局
        RelativeLayout imageContentLayout;// 图片外层布局
        LinearLayout voiceLayout;//语音外层布局
        LinearLayout imgLayout;//文字外层布局
    }

    // receiver
    class ReceiveMessageHolder {
        TextView contentTv;
        TextView timestampTv;
        ImageView userHeadIv;
        // 接收的图片
        ImageView imageContentIv;
        // 语音
        ImageView voiceIv;
        // 语音时长
        TextView lengthTv;
        // 语音未读标志
        ImageView unreadVoiceIv;
        // 文字、图片、语音外面的父布局
        LinearLayout voiceLayout;//语音外层布局
        RelativeLayout imageContentLayout;// 图片外层布局
        LinearLayout imgLayout;//文字外层布局
    }

}
