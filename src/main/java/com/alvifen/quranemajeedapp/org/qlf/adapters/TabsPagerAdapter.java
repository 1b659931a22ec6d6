/*
 * Supplies one page per ayah of a single surah, in reverse order: position 0 shows the last ayah
 * and the final position shows ayah 1. With ayahCount 7, position 0 maps to ayah 7 and position 6
 * to ayah 1. getItem and getPageTitle both use the same ayahCount - position mapping. Each page's
 * ayah is loaded from the database through TextService when the page is created.
 */
package com.alvifen.quranemajeedapp.org.qlf.adapters;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvifen.quranemajeedapp.org.qlf.activities.PageFragment;
import com.alvifen.quranemajeedapp.org.qlf.data.TextService;
import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {



    TextService textService = new TextService();
    Integer ayahCount;
    String nameArabic;
    Integer surahNumber;
    Context context;

    public TabsPagerAdapter(FragmentManager fm, Integer ayahCount, String nameArabic, Integer surahNumber, android.content.Context context) {
        super(fm);
        this.ayahCount = ayahCount;
        this.nameArabic = nameArabic;
        this.surahNumber = surahNumber;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call runs a fresh database query for the one ayah; a null result is passed on to
        // PageFragment unchanged.
        Ayah ayah = textService.getAyahBySurah(context, surahNumber, (ayahCount - position));
        return PageFragment.newInstance(ayah,context);
    }

    @Override
    public int getCount() {
        return ayahCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return nameArabic + "   " + (ayahCount - position);
    }

}
