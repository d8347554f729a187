/*
 * Shows six aspect-ratio buttons (free, 1:1, 4:5, 16:9, 9:16, 3:4) and keeps one of them
 * highlighted. The lists ratioButtons, ratioIcons and ratioLabels and the two icon arrays all
 * share the same index order, and updateSelection relies on that. On construction the view reads
 * the project's parts and its current aspect ratio to decide whether the free option is offered
 * and which button starts selected. A tap reports the chosen ratio to the listener given through
 * setListener and moves the highlight.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.VideoPart;

/**
 * Aspect ratio selection view.
 */
public class RatioView extends FrameLayout implements View.OnClickListener {
    private RatioBgAdjustView.AdjustListener listener;
    private VideoProject player;
    /**
     * Index i in this list, ratioIcons, ratioLabels, normalIcons and selectedIcons all refer to
     * the same ratio; setupViews fixes the order.
     */
    private List<View> ratioButtons;
    private List<TextView> ratioLabels;
    private List<ImageView> ratioIcons;
    // icon resources in the order free, 1:1, 4:5, 16:9, 9:16, 3:4
    private int[] normalIcons = new int[]{2131493091, 2131493081, 2131493087, 2131493083, 2131493089, 2131493085};
    /**
     * Selected counterparts, in the same order as normalIcons; updateSelection takes from here
     * only for the chosen index.
     */
    private int[] selectedIcons = new int[]{2131493092, 2131493082, 2131493088, 2131493084, 2131493090, 2131493086};

    /**
     * The project must be set before setupViews, which reads its parts and aspect ratio; the
     * listener arrives later through setListener, and setting the initial highlight calls no
     * listener.
     */
    public RatioView(Context context, VideoProject player) {
        super(context);
        this.player = player;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ratio_view_layout, this, true);
        ratioButtons = new ArrayList<>();
        ratioButtons.add(findViewById(R.id.ratioFree));
        ratioButtons.add(findViewById(R.id.ratio1_1));
        ratioButtons.add(findViewById(R.id.ratio4_5));
        ratioButtons.add(findViewById(R.id.ratio16_9));
        ratioButtons.add(findViewById(R.id.ratio9_16));
        ratioButtons.add(findViewById(R.id.ratio3_4));
        for (int i = 0; i < ratioButtons.size(); i++) {
            ratioButtons.get(i).setOnClickListener(this);
        }

        ratioIcons = new ArrayList<>();
        ratioIcons.add((ImageView) findViewById(R.id.ratioFreeImage));
        ratioIcons.add((ImageView) findViewById(R.id.ratio1_1Image));
        ratioIcons.add((ImageView) findViewById(R.id.ratio4_5Image));
        ratioIcons.add((ImageView) findViewById(R.id.ratio16_9Image));
        ratioIcons.add((ImageView) findViewById(R.id.ratio9_16Image));
        ratioIcons.add((ImageView) findViewById(R.id.ratio3_4Image));

        ratioLabels = new ArrayList<>();
        ratioLabels.add((TextView) findViewById(R.id.ratioFreeLabel));
        ratioLabels.add((TextView) findViewById(R.id.ratio1_1Label));
        ratioLabels.add((TextView) findViewById(R.id.ratio4_5Label));
        ratioLabels.add((TextView) findViewById(R.id.ratio16_9Label));
        ratioLabels.add((TextView) findViewById(R.id.ratio9_16Label));
        ratioLabels.add((TextView) findViewById(R.id.ratio3_4Label));

        for (TextView label : ratioLabels) {
            label.setTypeface(MyMovieApplication.TextFont);
        }

        // the free option is hidden when the parts' sources differ
        boolean isMoreRatio = false;
        // -1 marks that no part has been read yet: the first part sets lastRatio, and each later
        // part is compared with it exactly. Example: sources with ratios 1.0, 1.0, 0.5625 stop the
        // loop at the third part with isMoreRatio true. With no parts, isMoreRatio stays false.
        double lastRatio = -1;
        for (VideoPart part : player.getVideoParts()) {
            if (lastRatio == -1) {
                lastRatio = part.getVideoSource().getVideoRatio();
            } else {
                if (lastRatio != part.getVideoSource().getVideoRatio()) {
                    isMoreRatio = true;
                    break;
                }
            }
        }

        // Matching uses exact float equality; 0.8f and 4f / 5 are the same float, matching what
        // the 4:5 button reports. A ratio equal to none of the five fixed values leaves no button
        // highlighted.
        float aspectRatio = player.getAspectRatio();
        if (isMoreRatio) {
            // The free button is hidden and is not selected in this branch, even if the stored
            // ratio matches none of the fixed ones.
            ratioButtons.get(0).setVisibility(View.GONE);
            if (aspectRatio == 1) {
                updateSelection(1);
            } else if (aspectRatio == 0.8f) {
                updateSelection(2);
            } else if (aspectRatio == 16f / 9) {
                updateSelection(3);
            } else if (aspectRatio == 9f / 16) {
                updateSelection(4);
            } else if (aspectRatio == 3f / 4) {
                updateSelection(5);
            }

        } else {
            // Only the first part is checked, because in this branch every part shares its ratio;
            // a null part, as with an empty project, leaves nothing highlighted.
            VideoPart part = player.getVideoPart(0);
            if (part != null) {
                // A source ratio within 0.001 of zero selects free; if the source is null, the
                // fixed-ratio matching runs instead.
                if (part.getVideoSource() != null && Math.abs(part.getVideoSource().getVideoRatio()) < 0.001) {
                    updateSelection(0);
                } else {
                    if (aspectRatio == 1) {
                        updateSelection(1);
                    } else if (aspectRatio == 0.8f) {
                        updateSelection(2);
                    } else if (aspectRatio == 16f / 9) {
                        updateSelection(3);
                    } else if (aspectRatio == 9f / 16) {
                        updateSelection(4);
                    } else if (aspectRatio == 3f / 4) {
                        updateSelection(5);
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The highlight changes even when no listener is set. The free option reports -1, and every
        // other button its width / height, the same values matched above.
        switch (v.getId()) {
            case R.id.ratioFree:
                if (listener != null) listener.onRatioSelect(-1);
                updateSelection(0);
                break;
            case R.id.ratio1_1:
                if (listener != null) listener.onRatioSelect(1f);
                updateSelection(1);
                break;
            case R.id.ratio4_5:
                if (listener != null) listener.onRatioSelect(4f / 5);
                updateSelection(2);
                break;
            case R.id.ratio16_9:
                if (listener != null) listener.onRatioSelect(16f / 9);
                updateSelection(3);
                break;
            case R.id.ratio9_16:
                if (listener != null) listener.onRatioSelect(9f / 16);
                updateSelection(4);
                break;
            case R.id.ratio3_4:
                if (listener != null) listener.onRatioSelect(3f / 4);
                updateSelection(5);
                break;
        }
    }

    public void setListener(RatioBgAdjustView.AdjustListener listener) {
        this.listener = listener;
    }

    /**
     * Walks all six slots: the chosen index gets white text and its selected icon, and every other
     * slot gets the 0xff797979 text color and its normal icon. An index outside 0 to 5 therefore
     * resets all six to the unselected look.
     */
    private void updateSelection(int index) {
        for (int i = 0; i < ratioIcons.size(); i++) {
            if (index == i) {
                ratioLabels.get(index).setTextColor(Color.WHITE);
                ratioIcons.get(index).setImageResource(selectedIcons[index]);
            } else {
                ratioLabels.get(i).setTextColor(0xff797979);
                ratioIcons.get(i).setImageResource(normalIcons[i]);
            }
        }
    }
}
