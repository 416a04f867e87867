/*
 * Toggles a blur on a TextView's glyphs by setting or clearing a BlurMaskFilter on its paint,
 * using a software layer.
 */
package com.app.Immerch.adapter;

import android.graphics.BlurMaskFilter;
import android.view.View;
import android.widget.TextView;

public class BlurUtil {
    public static void blur(TextView textView) {
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The blur radius is a third of the text size, so 30 px text gets a radius of 10.
        textView.getPaint().setMaskFilter(
                new BlurMaskFilter(textView.getTextSize() / 3f, BlurMaskFilter.Blur.NORMAL));
    }
    public static void unBlur(TextView textView) {
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textView.getPaint().setMaskFilter(null);
    }
}
