/*
 * Shows a dropdown popup with one row per ResolutionDialog.QualityLevel constant. Each row shows
 * the level's name and a matching size label taken from the ResolutionItem passed to showOptions.
 * showOptions must run before the popup is displayed, because it stores the listener and options
 * and builds the content view. Rows read both fields when they are drawn or clicked. Tapping a row
 * reports the level to the listener and moves the highlight to that row. The popup is not
 * dismissed on a tap.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class QualityPopupWindow extends PopupWindow {

    private Context context;
    private ListView listView;
    /**
     * This field is null until showOptions runs. Row clicks call it without a null check.
     */
    private OnQualitySelectedListener listener;
    /**
     * This supplies highLabel, mediumLabel and lowLabel for the size column, and quality for the
     * initial highlight.
     */
    private ResolutionDialog.ResolutionItem options;

    public interface OnQualitySelectedListener {
        void onQualitySelected(ResolutionDialog.QualityLevel quality);
    }

    private class QualityAdapter extends BaseAdapter {

        /**
         * The array is filled from values() in declaration order, so row i holds the constant
         * whose ordinal is i.
         */
        private ResolutionDialog.QualityLevel[] qualities;
        private Context context;
        /**
         * This is the row drawn highlighted. showOptions sets it from the current quality's
         * ordinal, and a row click updates it.
         */
        public int selectedPosition;

        public QualityAdapter(Context context) {
            this.context = context;
            qualities = ResolutionDialog.QualityLevel.values();
        }

        @Override
        public int getCount() {
            return qualities.length;
        }

        @Override
        public Object getItem(int position) {
            return qualities[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row instead of reusing convertView, so each row gets its
            // own click listener capturing its position.
            View view = LayoutInflater.from(context).inflate(2131427461, null);
            TextView qualityText = view.findViewById(R.id.resolution_text);
            TextView bitrateText = view.findViewById(R.id.size_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told first. notifyDataSetChanged then redraws every row, so
                    // the previously highlighted row returns to white.
                    listener.onQualitySelected(qualities[position]);
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });

            ResolutionDialog.QualityLevel qualityLevel = qualities[position];
            // A level other than the three handled here keeps the layout's default texts.
            switch (qualityLevel) {
                case HIGHT:
                    qualityText.setText(context.getText(2131689676));
                    bitrateText.setText(options.highLabel);
                    break;
                case MEDIUM:
                    qualityText.setText(context.getText(2131689711));
                    bitrateText.setText(options.mediumLabel);
                    break;
                case LOW:
                    qualityText.setText(context.getText(2131689708));
                    bitrateText.setText(options.lowLabel);
                    break;
                default:
                    break;
            }
            qualityText.setTypeface(MyMovieApplication.TextFont);
            bitrateText.setTypeface(MyMovieApplication.TextFont);
            // Only one row matches selectedPosition, so exactly one row is drawn in the highlight
            // colour.
            if (position == selectedPosition) {
                qualityText.setTextColor(Color.parseColor("#FFFFE052"));
                bitrateText.setTextColor(Color.parseColor("#FFFFE052"));
            } else {
                qualityText.setTextColor(Color.WHITE);
                bitrateText.setTextColor(Color.WHITE);
            }
            return view;
        }
    }

    /**
     * The VideoProject argument is not stored or used.
     */
    public QualityPopupWindow(Context context, VideoProject projectExport) {
        super(context);
        this.context = context;
    }

    public void showOptions(OnQualitySelectedListener listener, ResolutionDialog.ResolutionItem options) {
        this.listener = listener;
        this.options = options;
        //根据自己的样式设置布局
        View view = LayoutInflater.from(context).inflate(2131427426, null);
        listView = view.findViewById(R.id.list_view);
        QualityAdapter adapter = new QualityAdapter(context);
        // Because row positions equal ordinals, the current quality's ordinal selects its row
        // directly.
        adapter.selectedPosition = options.quality.ordinal();
        listView.setAdapter(adapter);

        // The width is fixed at 280dp converted to pixels, and the height follows the list.
        setWidth(ScreenUtil.dip2px(context, 280));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setContentView(view);
        setOutsideTouchable(true);
    }
}
