/*
 * Starts the app through its splash screen and checks that the home list holds 114 rows, the first
 * showing Al-Fatihah with its Meccan type and verse count.
 */
package com.alvifen.quranemajeedapp.org.qlf;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.qlf.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensTheSurahListFromTheBundledDatabase() {
        MainActivity main = Start.main();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Laying the list out at 1080x1920 creates the row's view holder, so its text can be read.
        View first = Start.row(list, 0);

        assertEquals(114, list.getAdapter().getItemCount());
        assertEquals("Al-Fatihah", Start.text(first, R.id.name));
        assertEquals("Meccan - Verses: 7", Start.text(first, R.id.chapters_count));
    }
}
