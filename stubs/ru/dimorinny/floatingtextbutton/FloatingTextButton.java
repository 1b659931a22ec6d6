// Stand-in for the FloatingTextButton view of a third-party library that is not served by Maven
// Central; it has only the members this app calls (XML inflation, setTitle, setOnClickListener).
package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * A rounded, elevated button that shows its title on the theme's accent colour.
 */
public class FloatingTextButton extends CardView {
    private final TextView titleView;

    public FloatingTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setRadius(24 * density);
        setCardElevation(6 * density);
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)) {
            setCardBackgroundColor(value.data);
        }
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            setForeground(context.getDrawable(value.resourceId));
        }
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding((int) (20 * density), (int) (12 * density), (int) (20 * density), (int) (12 * density));
        addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
