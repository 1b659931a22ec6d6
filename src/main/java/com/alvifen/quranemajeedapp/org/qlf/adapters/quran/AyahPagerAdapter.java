package com.alvifen.quranemajeedapp.org.qlf.adapters.quran;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahFragment;
import com.alvifen.quranemajeedapp.org.qlf.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.qlf.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;

/**
 * <b>AyahPagerAdapter</b> extends the <i>FragmentStatePagerAdapter</i> class.
 */
public class AyahPagerAdapter extends FragmentStatePagerAdapter {
    private final DataAdapterDTO dto;
    private final String        nameArabic;
    private final Integer       ayahCount;
    private final AyahTextService   textService = new AyahTextService();

    /**
     * This Constructor will create the <b>AyahPagerAdapter</b> instance. It will
     * also fetch the following:
     *
     * <br>
     * <ol>
     *   <li>Required information about the <i>selected Surah.</i></li>
     *   <li>The total number of <i>Ayahs.</i></li>
     *   <li>The name of the Surah (<i>nameArabic.</i>)</li>
     * </ol>
     *
     * @param dto is the <i>DTO</i> instance
     */
    public AyahPagerAdapter(final DataAdapterDTO dto) {
        // Only the visible page is resumed; pages that leave the screen have their state saved,
        // not their instances kept.
        super(dto.getFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.dto = dto;
        final SurahInfo surahInfo = dto.getSelectedSurah();
        this.ayahCount = surahInfo.getAyahCount();
        this.nameArabic = surahInfo.getNameArabic();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Pages run in reverse: the first position shows the last Ayah.
        final var ayahNumber = ayahCount - position;
        final var surahNumber = dto.getSurahNumber();
        // Every call reloads the ayah text and translation, because the pager may create the page
        // again after discarding it.
        final var ayah = textService.getAyahWithTranslation(dto.getContext(), surahNumber, ayahNumber);
        return AyahFragment.newInstance(ayah, dto);
    }

    @Override
    public int getCount() {
        return ayahCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title uses the same reversed number as getItem, so the title always matches the ayah
        // shown on the page.
        return nameArabic + "   " + (ayahCount - position);
    }
}
