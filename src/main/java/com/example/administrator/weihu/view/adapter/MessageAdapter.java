/*
 * Renders a chat conversation in a ListView, where each message map's "type" picks a receive or a
 * send layout and "mstype" picks text, voice or image content. getItemViewType and
 * getViewTypeCount let the ListView hand back only convertViews of the matching layout, so the tag
 * cast in getView finds the right holder class. Avatars load through Glide as circles. Image and
 * voice areas get one of three listeners passed in the constructor, and the row position is stored
 * as the view tag so those shared listeners can tell rows apart. The message list is kept by
 * reference and can be null, which gives an empty list.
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

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.controller.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {
    private ArrayList<Map<String, Object>> messages;
    private Context context;
    private String messageType = "";
    private LayoutInflater inflater;

    /**
     * Images share one listener, while send and receive voice areas each have their own.
     */
    private View.OnClickListener imageClickListener;
    private View.OnClickListener sendVoiceClickListener;
    private View.OnClickListener receiveVoiceClickListener;

    public MessageAdapter(ArrayList<Map<String,Object>> messages,Context context,View.OnClickListener imageClickListener,View.OnClickListener sendVoiceClickListener,View.OnClickListener receiveVoiceClickListener){
        this.messages = messages;
        this.context = context;
        this.imageClickListener = imageClickListener;
        this.sendVoiceClickListener = sendVoiceClickListener;
        this.receiveVoiceClickListener = receiveVoiceClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never calls getView.
        return messages == null ? 0:messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages == null ? null:messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

//    判断数据的种类
    @Override
    public int getViewTypeCount() {
        // Must match the number of values getItemViewType can return, which here is 0 and 1.
        return 2;
    }

//    数据的种类
    @Override
    public int getItemViewType(int position) {
        // Only the exact "receive" value maps to 0; "send" and any other value map to the send
        // layout 1.
        if (messages.get(position).get("type").toString().equals("receive")){
            return 0;
        }else{
            return 1;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SendViewHolder sendViewHolder = null;
        ReceiveViewHolder receiveViewHolder = null;

        // The view type decides which holder class this convertView carries, so the cast only
        // works because the ListView recycles rows per type.
        if (getItemViewType(position) == 0) {
            if (convertView != null) {
                receiveViewHolder = (ReceiveViewHolder) convertView.getTag();
            }
            else {
                // A fresh receive row caches its views, including the unread voice icon that only
                // this layout has.
                convertView = inflater.inflate(R.layout.item_message_receive, null);
                receiveViewHolder = new ReceiveViewHolder();
                receiveViewHolder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                receiveViewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                receiveViewHolder.lengthText = (TextView) convertView.findViewById(R.id.tv_length);
                receiveViewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
                receiveViewHolder.imageContent = (ImageView) convertView.findViewById(R.id.tv_image_chatcontent);
                receiveViewHolder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
                receiveViewHolder.unreadVoiceIcon = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                receiveViewHolder.imageContentLayout = (RelativeLayout) convertView.findViewById(R.id.tv_image_chatcontent_mainview);
                receiveViewHolder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.tv_voice_chatcontent_mainview);
                receiveViewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.receive_img_ll);
                convertView.setTag(receiveViewHolder);
            }
        }
        else {
            if (convertView != null) {
                sendViewHolder = (SendViewHolder) convertView.getTag();
            }
            else {
                // A fresh send row caches its views, including the status icon that only this
                // layout has.
                convertView = inflater.inflate(R.layout.item_message_send, null);
                sendViewHolder = new SendViewHolder();
                sendViewHolder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                sendViewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                sendViewHolder.lengthText = (TextView) convertView.findViewById(R.id.tv_length);
                sendViewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
                sendViewHolder.imageContent = (ImageView) convertView.findViewById(R.id.tv_image_chatcontent);
                sendViewHolder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
                sendViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                sendViewHolder.imageContentLayout = (RelativeLayout)convertView.findViewById(R.id.tv_image_chatcontent_mainview);
                sendViewHolder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.tv_voice_chatcontent_mainview);
                sendViewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.send_img_ll);
                convertView.setTag(sendViewHolder);
            }
        }


        // The cast needs every message map to be a HashMap; any other Map type throws
        // ClassCastException.
        HashMap<String, Object> listItem = (HashMap<String, Object>) messages.get(position);

        // The field is overwritten on every call and is read only within this call.
        messageType = messages.get(position).get("type").toString();
        // Avatar options: a small placeholder, a circular crop through CircleTransform and full
        // disk caching.
        com.bumptech.glide.request.RequestOptions options = ((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.userimgsmallpreload)).transform(new CircleTransform(context)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        // Image-message options: a different placeholder and full disk caching, with no circle
        // transform.
        com.bumptech.glide.request.RequestOptions roomOptions = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.bagpreload).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

//        接收的消息
        if (messageType.equals("receive")) {
            // Every message needs non-null "img", "time" and "mstype" entries, since each is read
            // through toString.
            if (listItem != null) {

//                头像
                com.bumptech.glide.Glide.with(context)
                        .load(listItem.get("img").toString())
                        .apply(options)
                        .into(receiveViewHolder.avatar);

//                时间
                receiveViewHolder.timestamp.setText(listItem.get("time").toString());

//                文字、语音、图片
                if (listItem.get("mstype").toString().equals("txt")){
                    // All three content areas get their visibility set in every branch because a
                    // recycled row may have shown another kind of message.
                    receiveViewHolder.contentText.setVisibility(View.VISIBLE);
                    receiveViewHolder.imageContentLayout.setVisibility(View.GONE);
                    receiveViewHolder.voiceLayout.setVisibility(View.GONE);
                    receiveViewHolder.contentText.setText(listItem.get("content").toString());

                }else if (listItem.get("mstype").toString().equals("voice")){

                    receiveViewHolder.contentText.setVisibility(View.GONE);
                    receiveViewHolder.imageContentLayout.setVisibility(View.GONE);
                    receiveViewHolder.voiceLayout.setVisibility(View.VISIBLE);

                    // Voice length is shown with a trailing double quote, so 12 appears as 12".
                    receiveViewHolder.lengthText.setText(messages.get(position).get("length").toString()+"\"");


                }else{

                    // Any "mstype" other than "txt" or "voice" falls into this branch and shows
                    // the image area.
                    receiveViewHolder.contentText.setVisibility(View.GONE);
                    receiveViewHolder.imageContentLayout.setVisibility(View.VISIBLE);
                    receiveViewHolder.voiceLayout.setVisibility(View.GONE);
                    com.bumptech.glide.Glide.with(context)
                            .load(listItem.get("mstype").toString())
                            .apply(roomOptions)
                            .into(receiveViewHolder.imageContent);

                }
            }
        }

//        发送的消息
        else if (messageType.equals("send")){
            // Same steps as the receive branch, filling the send holder instead.
            if (listItem != null) {

                com.bumptech.glide.Glide.with(context)
                        .load(listItem.get("img").toString())
                        .apply(options)
                        .into(sendViewHolder.avatar);

                sendViewHolder.timestamp.setText(listItem.get("time").toString());

                // Text and voice rows are handled as in the receive branch, and every other
                // "mstype" shows the image area.
                if (listItem.get("mstype").toString().equals("txt")){
                    sendViewHolder.contentText.setVisibility(View.VISIBLE);
                    sendViewHolder.imageContentLayout.setVisibility(View.GONE);
                    sendViewHolder.voiceLayout.setVisibility(View.GONE);
                    sendViewHolder.contentText.setText(listItem.get("content").toString());

                }else if (listItem.get("mstype").toString().equals("voice")){

                    sendViewHolder.contentText.setVisibility(View.GONE);
                    sendViewHolder.imageContentLayout.setVisibility(View.GONE);
                    sendViewHolder.voiceLayout.setVisibility(View.VISIBLE);
                    sendViewHolder.lengthText.setText(messages.get(position).get("length").toString()+"\"");

                }else{
                    sendViewHolder.contentText.setVisibility(View.GONE);
                    sendViewHolder.imageContentLayout.setVisibility(View.VISIBLE);
                    sendViewHolder.voiceLayout.setVisibility(View.GONE);
                    com.bumptech.glide.Glide.with(context)
                            .load(listItem.get("mstype").toString())
                            .apply(roomOptions)
                            .into(sendViewHolder.imageContent);

                }
            }
        }

        // Only one holder is non-null per call, so only the listeners for that layout are
        // attached. The tags are reset on every bind, so a recycled row reports its current
        // position.
        if (sendViewHolder != null){

            sendViewHolder.imageLayout.setOnClickListener(imageClickListener);
            sendViewHolder.imageLayout.setTag(position);

            sendViewHolder.voiceLayout.setOnClickListener(sendVoiceClickListener);
            sendViewHolder.voiceLayout.setTag(position);
        }

        // Receive rows share the image listener but use the receive-specific voice listener.
        if (receiveViewHolder != null){

            receiveViewHolder.imageLayout.setOnClickListener(imageClickListener);
            receiveViewHolder.imageLayout.setTag(position);

            receiveViewHolder.voiceLayout.setOnClickListener(receiveVoiceClickListener);
            receiveViewHolder.voiceLayout.setTag(position);
        }
        return convertView;

    }
    /**
     * Cached views of a received-message row; only this row type has unreadVoiceIcon.
     */
    class ReceiveViewHolder{
        TextView timestamp;
        ImageView avatar;
        TextView contentText;
        TextView lengthText;
        ImageView imageContent;
        ImageView voiceIcon;
        ImageView unreadVoiceIcon;
        RelativeLayout imageContentLayout;
        LinearLayout voiceLayout;
        LinearLayout imageLayout;
    }
    /**
     * Cached views of a sent-message row; only this row type has statusIcon.
     */
    class SendViewHolder{
        TextView timestamp;
        ImageView avatar;
        TextView contentText;
        TextView lengthText;
        ImageView imageContent;
        ImageView voiceIcon;
        ImageView statusIcon;
        RelativeLayout imageContentLayout;
        LinearLayout voiceLayout;
        LinearLayout imageLayout;


    }

}
