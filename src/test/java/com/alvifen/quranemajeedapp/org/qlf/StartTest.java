package com.alvifen.quranemajeedapp.org.qlf;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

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
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(114, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Al-Fatihah", ((TextView) first.itemView.findViewById(R.id.name)).getText().toString());
        assertEquals("Meccan - Verses: 7", ((TextView) first.itemView.findViewById(R.id.chapters_count)).getText().toString());
    }
}
