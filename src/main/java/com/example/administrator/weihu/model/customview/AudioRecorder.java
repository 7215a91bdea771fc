/*
 * Records audio into a uniquely named file under one directory and reports a volume level while
 * recording is active. A single process-wide instance is shared, and its directory is fixed by the
 * first getInstance call. startRecording builds and starts a MediaRecorder and then sets the
 * recording flag, and getVoiceLevel reads the recorder only while that flag is set. stopRecording
 * always ends with the recorder released and null, and cancelRecording also deletes the last file.
 * The path of the last started file stays available through getFilePath until a cancel clears it.
 */
package com.example.administrator.weihu.model.customview;

import android.media.MediaRecorder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.UUID;

public class AudioRecorder {
    private boolean recording;
    private MediaRecorder recorder;
    public AudioRecorder.RecordListener listener;
    private String directory;
    private String filePath;
    private static AudioRecorder instance;

    private AudioRecorder(String directory) {
        this.directory = directory;
    }

    /**
     * Double-checked creation: the directory argument takes effect only on the first call, and
     * later calls return the existing instance and ignore it.
     */
    public static AudioRecorder getInstance(String directory) {
        if (AudioRecorder.instance == null) {
            synchronized (AudioRecorder.class) {
                if (AudioRecorder.instance == null) {
                    instance = new AudioRecorder(directory);
                }
            }
        }

        return instance;
    }

    public void setRecordListener(AudioRecorder.RecordListener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        try {
            // The flag is cleared first and set only after start succeeds, so any failure leaves
            // recording false and getVoiceLevel returning 1.
            this.recording = false;
            File dir = new File(this.directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String audioName = this.generateFileName();
            File file = new File(dir, audioName);
            // Stored before the recorder is configured, so a failed start still leaves this path
            // set.
            this.filePath = file.getAbsolutePath();
            this.recorder = new MediaRecorder();
            this.recorder.setOutputFile(file.getAbsolutePath());
            this.recorder.setAudioSource(1);
            this.recorder.setOutputFormat(3);
            this.recorder.setAudioEncoder(1);
            this.recorder.prepare();
            this.recorder.start();
            this.recording = true;
            if (this.listener != null) {
                this.listener.onRecordStart();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".amr";
    }

    public int getVoiceLevel(int maxLevel) {
        if (this.recording) {
            try {
                if (this.recorder == null) {
                    this.recorder = new MediaRecorder();
                }

                return maxLevel * this.recorder.getMaxAmplitude() / '\u8000' + 1;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return 1;
    }

    public void stopRecording() {
        this.recording = false;
        if (this.recorder != null) {
            try {
                this.recorder.setOnErrorListener(null);
                this.recorder.setOnInfoListener(null);
                this.recorder.setPreviewDisplay(null);
                this.recorder.stop();
            } catch (IllegalStateException e) {
                this.recorder.release();
                this.recorder = null;
                this.recorder = new MediaRecorder();
            }
        }

        // Reached on both paths, which leaves the recorder null after every stop.
        if (this.recorder != null) {
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        }
    }

    public void cancelRecording() {
        this.stopRecording();
        // Deletes the file from the last start and clears the path, so getFilePath returns null
        // afterwards.
        if (this.filePath != null) {
            File file = new File(this.filePath);
            file.delete();
            this.filePath = null;
        }

    }

    public String getFilePath() {
        return this.filePath;
    }

    public interface RecordListener {
        void onRecordStart();
    }
}
