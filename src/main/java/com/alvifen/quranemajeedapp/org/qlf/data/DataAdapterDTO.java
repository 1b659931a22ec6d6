/*
 * Gathers the context, views and data an ayah screen works with into one object, built only
 * through the nested Builder. build() copies each builder field into a fresh instance; afterwards
 * only the ayah number and the ayah card can change. The ayah card has no builder method, so it
 * stays null until setAyahCard is called, and fields the builder never set keep Java defaults.
 */
package com.alvifen.quranemajeedapp.org.qlf.data;

import android.content.Context;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerTabStrip;

import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.qlf.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.qlf.models.Ayah;
import com.alvifen.quranemajeedapp.org.qlf.models.Note;
import com.alvifen.quranemajeedapp.org.qlf.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.qlf.utils.AyahUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DataAdapterDTO implements Serializable {
    /**
     * Set only by the builder, 0 when not given; ayahNumber can later change through
     * setAyahNumber, surahNumber cannot.
     */
    private int surahNumber, ayahNumber;
    private PagerTabStrip pagerTabStrip;
    private boolean playingAudio;
    private SurahInfo selectedSurah;
    private Context context;
    private FragmentManager fragmentManager;
    private List<Ayah> ayahList;
    private Map<Integer, Note> notesMap;
    private Toolbar toolbar;
    private Window window;
    private AyahQueryDTO queryDTO;
    private AyahUtil.WordSettings wordSettings;
    private AyahListActivity.AyahListSettingsBuilder ayahListSettings;
    private AyahViewActivity.AyahViewSettingsBuilder ayahViewSettings;
    /**
     * The one field outside the Builder; null until setAyahCard runs.
     */
    private CardView ayahCard;

    public Context getContext() {
        return context;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public SurahInfo getSelectedSurah() {
        return selectedSurah;
    }

    public List<Ayah> getAyahList() {
        return ayahList;
    }

    public Map<Integer, Note> getNotesMap() {
        return notesMap;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public Window getWindow() {
        return window;
    }

    public AyahQueryDTO getQueryDTO() {
        return queryDTO;
    }

    public boolean isPlayingAudio() {
        return playingAudio;
    }

    public int getSurahNumber() {
        return surahNumber;
    }

    public int getAyahNumber() {
        return ayahNumber;
    }

    /**
     * Moves the holder to another ayah without rebuilding it; every holder of this same instance
     * sees the change.
     */
    public void setAyahNumber(int ayahNumber) {
        this.ayahNumber = ayahNumber;
    }

    public PagerTabStrip getPagerTabStrip() {
        return pagerTabStrip;
    }

    public AyahUtil.WordSettings getWordSettings() {
        return wordSettings;
    }

    public AyahListActivity.AyahListSettingsBuilder getAyahListSettings() {
        return ayahListSettings;
    }
    public AyahViewActivity.AyahViewSettingsBuilder getAyahViewSettings() {
        return ayahViewSettings;
    }

    public CardView getAyahCard() {
        return ayahCard;
    }
    /**
     * Attaches a card after construction, since the Builder cannot set it; a later call replaces
     * the earlier card.
     */
    public void setAyahCard(CardView ayahCard) {
        this.ayahCard = ayahCard;
    }

    /**
     * Private, so instances come only from Builder.build().
     */
    private DataAdapterDTO() {}

    /**
     * Each method stores its value and returns this for chaining; none checks its input, so null
     * is accepted, and a value never set stays null, false or 0. One Builder can call build()
     * again to make further independent instances.
     */
    public static class Builder {
        private PagerTabStrip pagerTabStrip;
        private boolean playingAudio;
        /**
         * Stays 0 unless surahNumber or ayahNumber is called, and build() copies that 0 as is.
         */
        private int surahNumber, ayahNumber;
        private SurahInfo selectedSurah;
        private Context context;
        private FragmentManager fragmentManager;
        private List<Ayah> ayahList;
        private Map<Integer, Note> notesMap;
        private Toolbar toolbar;
        private Window window;
        private AyahQueryDTO queryDTO;
        private AyahUtil.WordSettings wordSettings;
        private AyahListActivity.AyahListSettingsBuilder ayahListSettings;
        private AyahViewActivity.AyahViewSettingsBuilder ayahViewSettings;

        /**
         * Stored as passed, so an activity context given here stays referenced by every instance
         * built from this Builder.
         */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder fragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder selectedSurah(SurahInfo selectedSurah) {
            this.selectedSurah = selectedSurah;
            return this;
        }

        public Builder ayahList(List<Ayah> ayahList) {
            this.ayahList = ayahList;
            return this;
        }

        public Builder notesMap(Map<Integer, Note> notesMap) {
            this.notesMap = notesMap;
            return this;
        }

        public Builder toolbar(Toolbar toolbar) {
            this.toolbar = toolbar;
            return this;
        }

        public Builder window(Window window) {
            this.window = window;
            return this;
        }

        public Builder queryDTO(AyahQueryDTO queryDTO) {
            this.queryDTO = queryDTO;
            return this;
        }

        public Builder playingAudio(boolean playingAudio) {
            this.playingAudio = playingAudio;
            return this;
        }

        public Builder surahNumber(int surahNumber) {
            this.surahNumber = surahNumber;
            return this;
        }

        public Builder ayahNumber(int ayahNumber) {
            this.ayahNumber = ayahNumber;
            return this;
        }

        public Builder pagerTabStrip(PagerTabStrip pagerTabStrip) {
            this.pagerTabStrip = pagerTabStrip;
            return this;
        }

        public Builder wordSettings(AyahUtil.WordSettings wordSettings) {
            this.wordSettings = wordSettings;
            return this;
        }

        public Builder ayahListSettings(AyahListActivity.AyahListSettingsBuilder ayahListSettings) {
            this.ayahListSettings = ayahListSettings;
            return this;
        }

        public Builder ayahViewSettings(AyahViewActivity.AyahViewSettingsBuilder ayahViewSettings) {
            this.ayahViewSettings = ayahViewSettings;
            return this;
        }

        /**
         * Copies field by field into a new instance, so later builder calls do not alter instances
         * already built; the list, map, views and settings objects are the same references, not
         * copies, and ayahCard is left null.
         */
        public DataAdapterDTO build() {
            DataAdapterDTO dataAdapterDTO = new DataAdapterDTO();
            dataAdapterDTO.context = this.context;
            dataAdapterDTO.fragmentManager = this.fragmentManager;
            dataAdapterDTO.selectedSurah = this.selectedSurah;
            dataAdapterDTO.ayahList = this.ayahList;
            dataAdapterDTO.notesMap = this.notesMap;
            dataAdapterDTO.toolbar = this.toolbar;
            dataAdapterDTO.window = this.window;
            dataAdapterDTO.queryDTO = this.queryDTO;
            dataAdapterDTO.playingAudio = this.playingAudio;
            dataAdapterDTO.surahNumber = this.surahNumber;
            dataAdapterDTO.ayahNumber = this.ayahNumber;
            dataAdapterDTO.pagerTabStrip = this.pagerTabStrip;
            dataAdapterDTO.wordSettings = this.wordSettings;
            dataAdapterDTO.ayahListSettings = this.ayahListSettings;
            dataAdapterDTO.ayahViewSettings = this.ayahViewSettings;
            return dataAdapterDTO;
        }
    }
}
