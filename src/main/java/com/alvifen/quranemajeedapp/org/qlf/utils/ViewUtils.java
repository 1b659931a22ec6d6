/*
 * Renders a view into an ARGB_8888 bitmap of its measured size, first painting a rounded rectangle
 * in the card or background colour, or filling black, then drawing the view on top. getPath builds
 * the rectangle with a fixed 5dp corner radius that dpToPixels converts for the view's display,
 * and getPaint supplies the fill.
 */
package com.alvifen.quranemajeedapp.org.qlf.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.cardview.widget.CardView;

public class ViewUtils {
    /*
     *  Converts view to bitmap, painting the view's
     *  background colour (or black) behind it
     * */
    public static Bitmap viewToBitmap(View view) {
        // The view must already be measured; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        if (view instanceof CardView) {
            CardView cardView = (CardView) view;
            ColorStateList color = cardView.getCardBackgroundColor();
            // Only the default colour is used, so state-specific card colours are ignored.
            canvas.drawPath(getPath(view), getPaint(color.getDefaultColor()));
        } else {
            Drawable background = view.getBackground();
            // Any other drawable, or none, gets a square black fill instead.
            if (background instanceof ColorDrawable)
                canvas.drawPath(getPath(view), getPaint(((ColorDrawable) background).getColor()));
            else canvas.drawColor(Color.BLACK);
        }
        // Drawing after the fill keeps the view's content above it.
        view.draw(canvas);

        return bitmap;
    }

    private static Paint getPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    private static Path getPath(View view) {
        float px = dpToPixels(view.getContext());
        // Eight values give x and y radii for all four corners.
        float[] radius = {px, px, px, px, px, px, px, px};
        Path path = new Path();
        // The rounded rect takes the measured size, the bitmap's own size.
        RectF rect = new RectF(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        path.addRoundRect(rect, radius, Path.Direction.CW);
        return path;
    }

    private static float dpToPixels(Context context) {
        // At density 2.0, 5dp gives 10 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
    }
}
