/*
 * Export-settings dialog: from the project's parts and aspect ratio it builds the list of VideoDpi
 * sizes that fit the sources and that SizeChecker accepts. For each size it works out a bitrate
 * and an estimated file size per QualityLevel, then shows the chosen size and quality. Two
 * drop-down popups let the user change the size or the quality. Each change updates the shared
 * selectedItem, and refreshLabels then writes the dpi, the bitrate and a quality number back into
 * the VideoProject.
 */
package com.ixrotec.videoeditor.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import mobi.charmer.ffplayerlib.utils.SizeChecker;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.core.VideoDpi;
import mobi.charmer.ffplayerlib.part.ImageVideoPart;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.lib.sysutillib.ScreenUtil;

/**
 * 选择分辨率的对话框
 */

public class ResolutionDialog extends Dialog {
    private TextView qualityText, resolutionText, sizeText;
    private View qualityButton, resolutionButton;
    private VideoProject project;
    private QualityPopupWindow qualityPopup;
    private ResolutionPopup resolutionPopup;
    /**
     * Options in reversed VideoDpi order, built once in onCreate; the resolution popup gets this
     * same list.
     */
    private List<ResolutionItem> items;
    /**
     * The item whose resolution and quality are shown and written into the project. Quality
     * changes modify this item in place, so each size keeps its own chosen quality when the user
     * switches away and back.
     */
    private ResolutionItem selectedItem;
    /**
     * Read once in the constructor; every size estimate uses this value.
     */
    private long durationMs;
    /**
     * Bitrate floor in bits per second: each quality level interpolates from here towards the
     * dpi's own bitrate.
     */
    private int minBitrate = 100000;
    /**
     * Scratch value that computeOptionSizes overwrites for each quality level; it carries no state
     * between calls.
     */
    private float qualityFactor = 1.0f;

    public ResolutionDialog(Context context, VideoProject project, int themeResId) {
        super(context, themeResId);
        this.project = project;
        this.durationMs = project.getDuration();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427424);
        resolutionText = (TextView) findViewById(R.id.resolution_text);
        qualityText = (TextView) findViewById(R.id.quality_text);
        sizeText = (TextView) findViewById(R.id.size_text);
        resolutionText.setTypeface(MyMovieApplication.TextFont);
        qualityText.setTypeface(MyMovieApplication.TextFont);
        sizeText.setTypeface(MyMovieApplication.TextFont);
        resolutionButton = findViewById(R.id.resolution_button);
        resolutionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResolutionPopup();
            }
        });
        qualityButton = findViewById(R.id.quality_button);
        qualityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQualityPopup();
            }
        });
        // The items must exist before refreshLabels runs, because it reads selectedItem.
        populateResolutions();
        refreshLabels();
    }

    private void populateResolutions() {
        // Largest short side among the sources, with image parts counted as the screen width. It
        // stays 0 when there are no parts, which turns off the size cap below.
        int largestSource = 0;
        for (VideoPart vp : project.getVideoParts()) {
            int vpDpi = Math.min(vp.getVideoWidth(), vp.getVideoHeight());
            if (vp instanceof ImageVideoPart) {
                vpDpi = ScreenUtil.getScreenWidth(getContext());
            }
            if (vpDpi > largestSource) largestSource = vpDpi;
        }
        items = new ArrayList<>();
        VideoDpi[] dpis = VideoDpi.values();
        int count = dpis.length;
        SizeChecker sizeChecker = new SizeChecker();
        for (int i = 0; i < count; i++) {
            VideoDpi dpi = dpis[i];
            int w;
            int h;
            float r = project.getAspectRatio();
            // Landscape fixes the height at dpi.size and widens by the ratio; portrait or square
            // fixes the width. For size 480 at ratio 1.778, w = 853.
            if (r > 1) {
                h = dpi.size;
                w = (int) (h * r);
            } else {
                w = dpi.size;
                h = (int) (w / r);
            }
            // Rounds down to a multiple of 16: 853/16 = 53.3, truncated to 53, gives 848.
            if (w % 16 > 0) w = (int) Math.abs(w / 16f) * 16;
            if (h % 16 > 0) h = (int) Math.abs(h / 16f) * 16;
            // Stops at the first size above the largest source (when a source size is known) or
            // that the SizeChecker rejects. Later VideoDpi values are not tried.
            if (largestSource > 0 && dpi.size > largestSource || !sizeChecker.isSupported(w, h)) break;
            ResolutionItem item = new ResolutionItem();
            item.resolution = dpi;
            computeOptionSizes(item);
            items.add(item);
        }
        sizeChecker.release();
        // If the very first size was rejected, DPI_320 is offered anyway, so the list is never
        // empty and selectedItem is never null.
        if (items.size() == 0) {
            ResolutionItem item = new ResolutionItem();
            item.resolution = VideoDpi.DPI_320;
            computeOptionSizes(item);
            items.add(item);
        }
        // Reversing puts the last accepted size first. With exactly five options the second entry
        // is preselected; otherwise the first one is.
        Collections.reverse(items);
        if (items.size() == 5) {
            selectedItem = items.get(1);
        } else {
            selectedItem = items.get(0);
        }
    }

    private void showResolutionPopup() {
        // Each tap builds a new popup; its listener applies the choice, refreshes the labels and
        // dismisses the popup.
        resolutionPopup = new ResolutionPopup(getContext(), project);
        resolutionPopup.showItems(items, new ResolutionPopup.ResolutionSelectListener() {
            @Override
            public void onSelect(ResolutionItem item) {
                selectedItem = item;
                refreshLabels();
                if (resolutionPopup != null) resolutionPopup.dismiss();
                resolutionPopup = null;
            }
        }, selectedItem);
        // Shifts the drop-down 16 dp to the left of the button's edge.
        final int margin = ScreenUtil.dip2px(getContext(), 16);
        resolutionPopup.showAsDropDown(resolutionButton, -margin, 0);
    }

    private void showQualityPopup() {
        qualityPopup = new QualityPopupWindow(getContext(), project);
        qualityPopup.showOptions(new QualityPopupWindow.OnQualitySelectedListener() {
            @Override
            public void onQualitySelected(QualityLevel level) {
                // Only the currently selected size changes quality; the other items keep their
                // own.
                selectedItem.setQuality(level);
                refreshLabels();
                if (qualityPopup != null) qualityPopup.dismiss();
                qualityPopup = null;
            }
        }, selectedItem);
        final int margin = ScreenUtil.dip2px(getContext(), 16);
        qualityPopup.showAsDropDown(qualityButton, -margin, 0);
    }

    public enum QualityLevel {
        HIGHT,
        MEDIUM,
        LOW
    }

    public void refreshLabels() {
        String qualityLabel = "";
        String sizeText;
        // Every label refresh also commits the choice to the project; the dialog keeps no separate
        // pending state.
        project.setVideoDpi(selectedItem.resolution);
        project.setBitrate(selectedItem.getBitrate());
        resolutionText.setText(selectedItem.resolution.size + getContext().getText(2131689873).toString());
        sizeText = selectedItem.getLabel();

        // Each level also sets the project's video quality number: 10, 6 or 4.
        switch (selectedItem.quality) {
            case HIGHT:
                qualityLabel += getContext().getText(2131689676).toString();
                project.setVideoQuality(10);
                break;
            case MEDIUM:
                qualityLabel += getContext().getText(2131689711).toString();
                project.setVideoQuality(6);
                break;
            case LOW:
                qualityLabel += getContext().getText(2131689708).toString();
                project.setVideoQuality(4);
                break;
        }
        this.sizeText.setText(sizeText);
        // The quality text is the level's label followed by a fixed suffix string.
        String t = qualityLabel + getContext().getText(2131689823).toString();
        qualityText.setText(t);
    }

    private void computeOptionSizes(ResolutionItem item) {
        VideoDpi dpi = item.resolution;
        // setQuality runs first because ResolutionItem's setters write into the slot of the
        // current quality. The loop fills all three slots and then leaves the item at MEDIUM.
        for (QualityLevel q : QualityLevel.values()) {
            item.setQuality(q);
            switch (q) {
                case HIGHT:
                    qualityFactor = 1.0f;
                    break;

                case MEDIUM:
                    qualityFactor = 0.63f;
                    break;
                case LOW:
                    qualityFactor = 0.3f;
                    break;
            }
            // With dpi.bitrate at 2,100,000: HIGH keeps 2,100,000, MEDIUM gives 100,000 +
            // 2,000,000 × 0.63 = 1,360,000, and LOW gives 700,000.
            float bitsPerSecond = minBitrate + ((dpi.bitrate - minBitrate) * qualityFactor);
            item.setBitrate(Math.round(bitsPerSecond));
            // Megabytes: megabits per second over 8 times seconds. At 1.36 for 30,000 ms this gives
            // 5.1, then "5.10M".
            BigDecimal bigDecimal = new BigDecimal(bitsPerSecond / 8 / 1000000f * durationMs / 1000);
            // ROUND_UP rounds away from zero at two decimal places, so an estimate of 5.101 shows
            // as 5.11 and the shown size is never below the computed one.
            float label = bigDecimal.setScale(2, BigDecimal.ROUND_UP).floatValue();
            item.setLabel(String.format(Locale.US, "%.2f", label) + "M");
        }
        item.setQuality(QualityLevel.MEDIUM);
    }

    /**
     * Holds one resolution with three bitrate and label pairs. quality picks the slot for both the
     * getters and the setters, so the same call reads or writes a different slot depending on it.
     */
    public static class ResolutionItem {
        public VideoDpi resolution;
        public QualityLevel quality = QualityLevel.MEDIUM;
        public String highLabel, mediumLabel, lowLabel;
        private int highBitrate, mediumBitrate, lowBitrate;

        public int getBitrate() {
            switch (quality) {
                case HIGHT:
                    return highBitrate;
                case MEDIUM:
                    return mediumBitrate;
                case LOW:
                    return lowBitrate;
                default:
                    return mediumBitrate;
            }
        }

        public String getLabel() {
            switch (quality) {
                case HIGHT:
                    return highLabel;
                case MEDIUM:
                    return mediumLabel;
                case LOW:
                    return lowLabel;
                default:
                    return mediumLabel;
            }
        }

        public void setQuality(QualityLevel level) {
            this.quality = level;
        }

        public void setLabel(String value) {
            switch (quality) {
                case HIGHT:
                    highLabel = value;
                    break;
                case MEDIUM:
                    mediumLabel = value;
                    break;
                case LOW:
                    lowLabel = value;
                    break;
            }
        }

        public void setBitrate(int bitrate) {
            switch (quality) {
                case HIGHT:
                    highBitrate = bitrate;
                    break;
                case MEDIUM:
                    mediumBitrate = bitrate;
                    break;
                case LOW:
                    lowBitrate = bitrate;
                    break;
            }
        }
    }

    /**
     * R.id.normal is looked up on each call, so this works only after onCreate has inflated the
     * layout.
     */
    public void setNormalClickListener(View.OnClickListener listener) {
        findViewById(R.id.normal).setOnClickListener(listener);
    }
}
