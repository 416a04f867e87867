/*
 * Runs the recording bar through one hold-to-record gesture, driven by RecordButton calling
 * onActionDown on press, onActionMove on each move and onActionUp on release. The press stores the
 * start position and time and sets isRecording; a move far enough left clears it and sets
 * isSwiped, so the release then reports nothing. Otherwise the release reports finish or too short
 * by the elapsed time. Moves and releases before any press are ignored, and the end of the basket
 * animation is reported on its own through OnBasketAnimationEnd.
 */
package com.app.Immerch.views.record;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.app.Immerch.R;

/**
 * The bar shown while a voice note is recorded: a blinking mic, the time recorded so far and a
 * "slide to cancel" hint. Its RecordButton hands it the touch of a hold-to-record gesture: the
 * press starts the recording, sliding the finger left moves the hint along and, past the cancel
 * distance, throws the recording away (the mic drops into a basket), and the release ends it:
 * kept if it lasted a second or more, otherwise reported as too short.
 */
public class RecordView extends RelativeLayout {

    public interface OnBasketAnimationEnd {
        void onAnimationEnd();
    }

    /**
     * Milliseconds; a release sooner than this after the press counts as too short.
     */
    private static final long MIN_RECORD_TIME = 1000;
    private static final int CANCEL_DISTANCE_DP = 130;
    private static final int BASKET_LIFT_DP = 60;

    private final ImageView smallMic;
    private final Chronometer counterTime;
    private final View slideToCancelLayout;
    private final TextView slideToCancel;
    private final ImageView basket;
    /**
     * Pixel forms of the dp constants, computed once in the constructor; at density 2 the cancel
     * distance is 260 px.
     */
    private final float cancelDistance;
    private final float basketLift;

    private OnRecordListener recordListener;
    private OnBasketAnimationEnd onBasketAnimationEndListener;
    private long startTime;
    /**
     * Raw screen x, so the slide is measured independently of the button's scale animation on
     * press.
     */
    private float initialX;
    // Set once the gesture was slid to cancel; the release that follows then does nothing.
    private boolean isSwiped;
    private boolean isRecording;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.views_record_view, this, true);
        smallMic = findViewById(R.id.views_record_small_mic);
        counterTime = findViewById(R.id.views_record_counter_time);
        slideToCancelLayout = findViewById(R.id.views_record_slide_layout);
        slideToCancel = findViewById(R.id.views_record_slide_text);
        basket = findViewById(R.id.views_record_basket);
        cancelDistance = dp(CANCEL_DISTANCE_DP);
        basketLift = dp(BASKET_LIFT_DP);
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setOnBasketAnimationEndListener(OnBasketAnimationEnd onBasketAnimationEndListener) {
        this.onBasketAnimationEndListener = onBasketAnimationEndListener;
    }

    public void setSmallMicColor(int color) {
        smallMic.setColorFilter(color);
    }

    public void setSlideToCancelText(@StringRes int text) {
        slideToCancel.setText(text);
    }

    /**
     * Resetting isSwiped lets a new gesture follow one that was slid away.
     */
    void onActionDown(MotionEvent event) {
        isSwiped = false;
        isRecording = true;
        initialX = event.getRawX();
        startTime = SystemClock.elapsedRealtime();
        showRecordingViews();
        if (recordListener != null) {
            recordListener.onStartListening();
        }
    }

    void onActionMove(MotionEvent event) {
        if (!isRecording || isSwiped)
            return;
        // Negative when the finger moved left. With initialX 500 and a 260 px cancel distance,
        // rawX 230 gives 270 ≥ 260 and cancels, rawX 400 shifts the hint 100 px left, and a move
        // to the right leaves it at 0.
        float distance = event.getRawX() - initialX;
        if (-distance >= cancelDistance) {
            isSwiped = true;
            // Clearing isRecording makes the coming release return at once, so a cancelled gesture
            // never reports finish or too short.
            isRecording = false;
            stopCounter();
            slideToCancelLayout.setTranslationX(0);
            slideToCancelLayout.setVisibility(GONE);
            if (recordListener != null) {
                recordListener.onCancelListening();
            }
            animateBasket();
        } else {
            slideToCancelLayout.setTranslationX(Math.min(0, distance));
        }
    }

    void onActionUp() {
        if (!isRecording)
            return;
        isRecording = false;
        // elapsedRealtime only moves forward; a press at 10,000 and a release at 10,600 give 600
        // ms, under the minimum, so onLessThanSecond.
        long recordTime = SystemClock.elapsedRealtime() - startTime;
        stopCounter();
        slideToCancelLayout.setTranslationX(0);
        // Without a listener the counter and hint are still reset, but nothing is reported.
        if (recordListener == null)
            return;
        if (recordTime < MIN_RECORD_TIME) {
            recordListener.onLessThanSecond();
        } else {
            recordListener.onFinishListening(recordTime);
        }
    }

    /**
     * Undoes what an earlier basket animation may have left on the mic: a running animation, its
     * lift and its fade.
     */
    private void showRecordingViews() {
        basket.setVisibility(GONE);
        smallMic.animate().cancel();
        smallMic.setTranslationY(0);
        smallMic.setAlpha(1f);
        smallMic.setVisibility(VISIBLE);
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        smallMic.startAnimation(blink);
        slideToCancelLayout.setTranslationX(0);
        slideToCancelLayout.setVisibility(VISIBLE);
        // Base set to now so the counter starts at zero.
        counterTime.setBase(SystemClock.elapsedRealtime());
        counterTime.setVisibility(VISIBLE);
        counterTime.start();
    }

    private void stopCounter() {
        counterTime.stop();
        smallMic.clearAnimation();
    }

    /**
     * The mic rises, then falls into the basket, which then goes away; the listener hears when
     * it is over.
     */
    private void animateBasket() {
        // INVISIBLE rather than GONE keeps the counter's space in the layout.
        counterTime.setVisibility(INVISIBLE);
        basket.setVisibility(VISIBLE);
        // Two chained 250 ms steps: up by basketLift, then back down to 0 while fading out.
        smallMic.animate().translationY(-basketLift).setDuration(250).withEndAction(() ->
                smallMic.animate().translationY(0).alpha(0f).setDuration(250).withEndAction(() -> {
                    smallMic.setVisibility(INVISIBLE);
                    // Alpha is restored while the mic is hidden, so it reappears fully opaque.
                    smallMic.setAlpha(1f);
                    basket.setVisibility(GONE);
                    if (onBasketAnimationEndListener != null) {
                        onBasketAnimationEndListener.onAnimationEnd();
                    }
                }));
    }
}
