/*
 * Lays out a text view and a second view so that the second one sits at the bottom-right. It goes
 * beside the text's last line when there is room, and on its own row below the text otherwise. The
 * constructor reads the two child ids, onAttachedToWindow turns them into views, onMeasure sizes
 * the container from the line count and last-line width, and onLayout places both children.
 * onMeasure must run before onLayout, because it stores the second view's size, margins included,
 * in the fields that onLayout reads.
 */
package com.app.Immerch.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.Immerch.R;

public class FlexLayout extends RelativeLayout {

    private TextView viewPartMain;

    private View viewPartSlave;
    /**
     * Size of the second view including its margins, written by onMeasure and read by onLayout.
     */
    private int viewPartSlaveWidth;
    private int viewPartSlaveHeight;

    private TypedArray typedArray;
    private int viewPartMainId = -1;
    private int viewPartSlaveId = -1;

    public FlexLayout(Context context) {
        super(context);
    }

    public FlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the attributes. With the one-argument constructor both ids
        // stay -1, so the lookup in onAttachedToWindow finds nothing, leaving both views
        // null.
        typedArray = context.obtainStyledAttributes( attrs ,
                R.styleable.FlexLayout, 0, 0);
        // attribute 0 names the text view, attribute 1 the view placed after its last line
        viewPartMainId = typedArray.getResourceId( 0, -1 );
        viewPartSlaveId = typedArray.getResourceId( 1, -1 );
        typedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // attribute 0 names the text view, attribute 1 the view placed after its last line
            viewPartMain = findViewById(viewPartMainId);
            viewPartSlave = findViewById(viewPartSlaveId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // When either child is missing or no width is given, the result of the first super call
        // stands, so the container measures as a plain RelativeLayout.
        if (viewPartMain == null || viewPartSlave == null || widthSize <= 0) {
            return;
        }

        int maxWidth = widthSize - this.getPaddingLeft() - this.getPaddingRight();

        RelativeLayout.LayoutParams firstParams = (LayoutParams) viewPartMain.getLayoutParams();
        int firstTextWidth = viewPartMain.getMeasuredWidth() + firstParams.leftMargin + firstParams.rightMargin;
        int firstTextHeight = viewPartMain.getMeasuredHeight() + firstParams.topMargin + firstParams.bottomMargin;

        LayoutParams secondParams = (LayoutParams) viewPartSlave.getLayoutParams();
        viewPartSlaveWidth = viewPartSlave.getMeasuredWidth() + secondParams.leftMargin + secondParams.rightMargin;
        viewPartSlaveHeight = viewPartSlave.getMeasuredHeight() + secondParams.topMargin + secondParams.bottomMargin;
        int lineCount = viewPartMain.getLineCount();
        float lastLineWidth = 0;
        if (lineCount > 0) {
            lastLineWidth = viewPartMain.getLayout().getLineWidth(lineCount - 1);
        }

        int calculatedWidth = getPaddingLeft() + getPaddingRight();
        int calculatedHeight = getPaddingTop() + getPaddingBottom();

        // the slave view goes beside the last text line when it fits, otherwise below the text
        if (lineCount > 1 && lastLineWidth + viewPartSlaveWidth < viewPartMain.getMeasuredWidth()) {
            calculatedWidth += firstTextWidth;
            calculatedHeight += firstTextHeight;
        } else if (lineCount > 1 && lastLineWidth + viewPartSlaveWidth >= maxWidth) {
            calculatedWidth += firstTextWidth;
            calculatedHeight += (firstTextHeight + viewPartSlaveHeight);
        } else if (lineCount == 1 && firstTextWidth + viewPartSlaveWidth >= maxWidth) {
            calculatedWidth += viewPartMain.getMeasuredWidth();
            calculatedHeight += (firstTextHeight + viewPartSlaveHeight);
        } else {
            calculatedWidth += (firstTextWidth + viewPartSlaveWidth);
            calculatedHeight += firstTextHeight;
        }
        setMeasuredDimension(calculatedWidth, calculatedHeight);
        // Calling super again with EXACTLY specs remeasures the children against the final size
        // and records that size for this view.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(calculatedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (viewPartMain == null) {
            return;
        }
        if (viewPartSlave == null) {
            return;
        }

        // The text keeps its measured size at the top-left inside the padding. The second view is
        // anchored to the bottom-right corner, so when it gets its own row it sits under the right
        // end of the text.
        viewPartMain.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + viewPartMain.getWidth(), getPaddingTop() + viewPartMain.getHeight());
        viewPartSlave.layout((r - l) - viewPartSlaveWidth - getPaddingRight(), (b - t) - getPaddingBottom() - viewPartSlaveHeight,
                (r - l) - getPaddingRight(), (b - t) - getPaddingBottom());
    }
}
