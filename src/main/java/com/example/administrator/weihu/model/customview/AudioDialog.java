/*
 * Shows a recording-status dialog and switches its icon, volume image and label as the caller
 * moves through recording states. showDialog must run first, because it builds a new dialog,
 * inflates the layout and caches the three child views that every other method writes to. Each
 * update method, and dismissDialog, acts only while that dialog exists and is showing, so calls
 * made before showDialog or after dismissal do nothing.
 */
package com.example.administrator.weihu.model.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.weihu.R;

public class AudioDialog {
    private Context context;
    /**
     * Null until showDialog runs and null again after dismissDialog; the null check in each method
     * relies on this.
     */
    private Dialog dialog;
    private ImageView iconView;
    private ImageView voiceView;
    private TextView textView;

    public AudioDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates a fresh dialog on every call, so the view fields always point at the views of the
     * most recently shown dialog.
     */
    public void showDialog() {
        this.dialog = new Dialog(this.context, R.style.AudioDialog);
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_recorder, null);
        this.dialog.setContentView(view);
        this.iconView = (ImageView)view.findViewById(R.id.id_recorder_dialog_icon);
        this.voiceView = (ImageView)view.findViewById(R.id.id_recorder_dialog_voice);
        this.textView = (TextView)view.findViewById(R.id.id_recorder_dialog_label);
        this.dialog.show();
    }

    public void showCancelHint() {
        if(this.dialog != null && this.dialog.isShowing()) {
            this.iconView.setVisibility(View.VISIBLE);
            this.voiceView.setVisibility(View.VISIBLE);
            this.textView.setVisibility(View.VISIBLE);
            this.iconView.setImageResource(R.drawable.recorder);
            this.textView.setText("手指上滑，取消发送");
        }

    }

    public void showReleaseToCancel() {
        if(this.dialog != null && this.dialog.isShowing()) {
            this.iconView.setVisibility(View.VISIBLE);
            // Hidden in the cancel and too-short states, so only the status icon and the text
            // remain.
            this.voiceView.setVisibility(View.GONE);
            this.textView.setVisibility(View.VISIBLE);
            this.iconView.setImageResource(R.drawable.cancel);
            this.textView.setText("松开手指，取消发送");
        }

    }

    public void showTooShort() {
        if(this.dialog != null && this.dialog.isShowing()) {
            this.iconView.setVisibility(View.VISIBLE);
            this.voiceView.setVisibility(View.GONE);
            this.textView.setVisibility(View.VISIBLE);
            this.iconView.setImageResource(R.drawable.voice_to_short);
            this.textView.setText("录音时间过短");
        }

    }

    public void dismissDialog() {
        if(this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            // Clearing the field turns every later update call into a no-op until showDialog runs
            // again.
            this.dialog = null;
        }

    }

    public void updateVolume(int level) {
        if(this.dialog != null && this.dialog.isShowing()) {
            this.iconView.setVisibility(View.VISIBLE);
            this.voiceView.setVisibility(View.VISIBLE);
            this.textView.setVisibility(View.VISIBLE);
            // Resolves a drawable by name built from the level, so level 4 looks up "v4"; a
            // drawable of that name must exist for each level the caller can pass.
            int resId = this.context.getResources().getIdentifier("v" + level, "drawable", this.context.getPackageName());
            this.voiceView.setImageResource(resId);
        }

    }
}
