package com.app.Immerch.views.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.app.Immerch.R;

/**
 * The mic button of the chat input. While it listens for record, pressing and holding it records
 * through its RecordView (release to send, slide left to cancel). Until the app may record audio,
 * or when it does not listen for record, a tap on it is a click, handed to the record click
 * listener (the chat screens ask for the microphone permission there).
 */
public class RecordButton extends AppCompatImageView implements View.OnTouchListener, View.OnClickListener {

    private static final float PRESSED_SCALE = 1.5f;

    private RecordView recordView;
    private OnClickListener onRecordClickListener;
    private boolean listenForRecord = true;
    // True from the press that started a recording until its release.
    private boolean recording;

    public RecordButton(Context context) {
        super(context);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getDrawable() == null) {
            setImageResource(R.drawable.views_record_mic);
        }
        setOnTouchListener(this);
        setOnClickListener(this);
    }

    public void setRecordView(RecordView recordView) {
        this.recordView = recordView;
    }

    public void setOnRecordClickListener(OnClickListener onRecordClickListener) {
        this.onRecordClickListener = onRecordClickListener;
    }

    public void setListenForRecord(boolean listenForRecord) {
        this.listenForRecord = listenForRecord;
    }

    private boolean canRecord() {
        return listenForRecord && recordView != null
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            recording = canRecord();
        }
        if (!recording)
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100);
                recordView.onActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                recordView.onActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recording = false;
                animate().scaleX(1f).scaleY(1f).setDuration(100);
                recordView.onActionUp();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (onRecordClickListener != null) {
            onRecordClickListener.onClick(v);
        }
    }
}
