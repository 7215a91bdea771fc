/*
 * Turns a press-and-hold on the button into a voice recording. A long click starts the shared
 * recorder. When the recorder reports its start, the handler shows the dialog, sets recording and
 * launches a background timer that adds 0.1 to recordTime every 100 ms and triggers volume
 * updates. onTouchEvent moves between normal, recording and want-cancel states as the finger
 * moves. On release it discards a recording under 0.6 s, stops it and passes the time and file
 * path to finishListener, or cancels it; reset then ends the timer loop and clears the state.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.example.administrator.weihu.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class AudioRecorderButton extends Button {
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_CANCEL = 3;
    private static final int MESSAGE_SHOW = 0X110;
    private static final int MESSAGE_UPDATE = 0X111;
    private static final int MESSAGE_DIMISS = 0X112;


    private int state = STATE_NORMAL;
    private boolean recording = false;
    private boolean longClickFlag;
    /**
     * Seconds counted by the timer thread in 0.1 steps; 7 ticks give about 0.7, which passes the
     * 0.6 minimum checked on release.
     */
    private float recordTime;
    private AudioRecorder recorder;
    private RecordFinishListener finishListener;//回调给ui
    private AudioDialog dialogManager;

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialogManager = new AudioDialog(context);
        recorder = AudioRecorder.getInstance(Environment.getExternalStorageDirectory()+"/wh_voice");
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickFlag = true;
                // The shared recorder reports its start to the button that was pressed.
                recorder.setRecordListener(new AudioRecorder.RecordListener() {
                    @Override
                    public void onRecordStart() {
                        timerHandler.sendEmptyMessage(MESSAGE_SHOW);
                    }
                });
                recorder.startRecording();
                // Returning false leaves the long press unhandled as far as View is concerned, so
                // a click may still be delivered on release.
                return false;

            }
        });
    }

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public void setFinishRecorderCallBack(RecordFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Loops off the UI thread until reset clears recording; the loop notices only after
            // its current 100 ms sleep.
            while (recording) {
                try {
                    Thread.sleep(100);
                    recordTime += 0.1f;

                    timerHandler.sendEmptyMessage(MESSAGE_UPDATE);

                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    };
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW:
                    // The timer starts only here, after the recorder reports its start, so
                    // recordTime stays at 0 until audio is being captured.
                    dialogManager.showDialog();
                    recording = true;
                    new Thread(timerRunnable).start();
                    break;

                case MESSAGE_UPDATE:
                    dialogManager.updateVolume(recorder.getVoiceLevel(7));
                    break;

                case MESSAGE_DIMISS:
                    dialogManager.dismissDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取事件状态
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    if (isOutOfBounds(x, y)) {
                        changeState(STATE_WANT_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap that never reached the long-click threshold started no recording, so it
                // only resets and leaves the event to Button.
                if (!longClickFlag) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // Also catches a release before onRecordStart arrived, when recording is still
                // false. The too-short hint stays up for 1000 ms before MESSAGE_DIMISS closes it.
                if (!recording || recordTime < 0.6f) {
                    //提示录音时间太短，丢弃录音内容，更新ui，延时一秒消失对话框弹窗
                    dialogManager.showTooShort();
                    recorder.cancelRecording();
                    timerHandler.sendEmptyMessageDelayed(MESSAGE_DIMISS, 1000);
                } else if (state == STATE_RECORDING) {
                    //正常录音结束，手指不超过有效范围，结束录音，更新ui,消失对话弹窗
                    dialogManager.dismissDialog();
                    recorder.stopRecording();
                    //回调给ui显示
                    if (finishListener != null) {
                        finishListener.onRecordFinished(recordTime, recorder.getFilePath());
                    }
                } else if (state == STATE_WANT_CANCEL) {
                    //手指超出了有效范围，录音取消
                    dialogManager.dismissDialog();
                    recorder.cancelRecording();
                }
                // Runs after every branch, so the timer thread stops and the next press starts
                // from recordTime 0 in STATE_NORMAL.
                reset();
                break;

        }


        return super.onTouchEvent(event);
    }

    private void reset() {
        recording = false;
        recordTime = 0;
        longClickFlag = false;
        changeState(STATE_NORMAL);
    }

    private boolean isOutOfBounds(int x, int y) {
        // Allows 50 px of slack above and below, none sideways: on a 100 px tall button y = -40 or
        // 140 is inside, and y = 151 is outside.
        return x < 0 || x > getWidth() ||y < -50||y>getHeight()+50;
    }

    private void changeState(int state) {
        // Acting only on a change keeps repeated ACTION_MOVE events in one zone from redrawing the
        // button and dialog each time.
        if (this.state != state) {
            this.state = state;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.btn_recorder_normal);
                    setText(R.string.str_recorder_normal);
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.btn_recorder_recording);
                    setText(R.string.str_recorder_recording);
                    if (recording) {

                        dialogManager.showCancelHint();
                    }
                    break;
                case STATE_WANT_CANCEL:
                    setBackgroundResource(R.drawable.btn_recorder_recording);
                    dialogManager.showReleaseToCancel();

                    setText(R.string.str_recorder_want_cancel);
                    break;
                default:
                    break;
            }
        }
    }

    public interface RecordFinishListener {
        void onRecordFinished(float time, String filePath);
    }
}
