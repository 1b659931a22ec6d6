/*
 * Applies one Typeface to the paint at both the measure step and the draw step, so the laid-out
 * line widths match the glyphs that are drawn.
 */
package com.alvifen.quranemajeedapp.org.qlf.data;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

/**
 * Draws and measures the spanned text in the given typeface.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * The family argument is not stored, so this constructor builds the same span as the
     * one-argument form.
     */
    public CustomTypefaceSpan(String family, Typeface typeface) {
        this(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        // Measuring with the same face keeps the layout from reserving width for a different font.
        paint.setTypeface(typeface);
    }
}
