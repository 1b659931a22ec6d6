/*
 * Runs the app on the Robolectric host as far as MainActivity, prints the toolbar title and a text
 * line for each row view the list holds, then draws the whole window into a PNG. The decor view
 * goes through Start.laidOut before anything is read or drawn. The row loop only sees rows that
 * exist as child views, so rows outside the laid-out area are not printed.
 */
package com.alvifen.quranemajeedapp.org.qlf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start on the Robolectric host: `mvn -q test -Dtest=Launch` starts Splash, follows
 * it into MainActivity, prints what the screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        MainActivity main = Start.main();
        View decor = Start.laidOut(main.getWindow().getDecorView());

        System.out.println("Title: " + ((Toolbar) main.findViewById(R.id.tool_bar)).getTitle());
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++)
            System.out.println(texts(rows.getChildAt(i)));

        // A fixed 1080 by 1920 canvas. Under the NATIVE graphics mode the draw call renders real
        // pixels, and the PNG format ignores the quality value 100.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Flattens a view tree to text. A TextView gives its own text, a ViewGroup joins its
     * children's non-empty texts with " | ", and any other view gives "". For example, a row
     * holding TextViews "1" and "Al-Fatihah" beside an icon prints "1 | Al-Fatihah".
     */
    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder line = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty())
                    line.append(line.length() == 0 ? "" : " | ").append(text);
            }
        }
        return line.toString();
    }
}
