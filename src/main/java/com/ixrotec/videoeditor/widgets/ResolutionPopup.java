/*
 * Drop-down list of resolution options: showItems inflates a list view backed by an inner adapter.
 * Each row shows an option's size and its label for the current quality, the preselected entry is
 * highlighted, and a tapped option goes to the caller's listener. The popup keeps no option data
 * of its own; it shows the caller's list and reports the choice back.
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

import java.util.List;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class ResolutionPopup extends PopupWindow {
    private ListView listView;
    private Context context;

    public interface ResolutionSelectListener {
        void onSelect(ResolutionDialog.ResolutionItem item);
    }

    /**
     * showItems sets this and each row's click handler reads it, so rows respond only after
     * showItems.
     */
    private ResolutionSelectListener listener;
    private class ResolutionAdapter extends BaseAdapter {
        private Context context;
        /**
         * Row to highlight. It is -1 when the preselected item is not in the list, and then no row
         * is highlighted.
         */
        public int selectedIndex;
        List<ResolutionDialog.ResolutionItem> items;

        public ResolutionAdapter(Context context, List<ResolutionDialog.ResolutionItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no row carries
            // over an old listener or colour.
            View view = LayoutInflater.from(context).inflate(2131427461, null);
            TextView text = view.findViewById(R.id.resolution_text);
            TextView size = view.findViewById(R.id.size_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs before selectedIndex moves and the list is
                    // redrawn.
                    listener.onSelect(items.get(position));
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });
            text.setText(items.get(position).resolution.size + context.getText(2131689873).toString());
            // The label is the size estimate for the item's current quality, so it matches what
            // the dialog shows for that option.
            size.setText(items.get(position).getLabel());
            text.setTypeface(MyMovieApplication.TextFont);
            size.setTypeface(MyMovieApplication.TextFont);
            if (position == selectedIndex) {
                text.setTextColor(Color.parseColor("#FFFFE052"));
                size.setTextColor(Color.parseColor("#FFFFE052"));
            } else {
                text.setTextColor(Color.WHITE);
                size.setTextColor(Color.WHITE);
            }
            return view;
        }
    }

    public ResolutionPopup(Context context, final VideoProject project) {
        super(context);
        this.context = context;
    }

    /**
     * Must run before the popup is shown, because it sets the content view and the size. Being
     * focusable and outside-touchable lets a tap outside close the popup.
     */
    public void showItems(final List<ResolutionDialog.ResolutionItem> items, ResolutionSelectListener listener, ResolutionDialog.ResolutionItem item) {
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(2131427426, null);
        listView = view.findViewById(R.id.list_view);
        ResolutionAdapter adapter = new ResolutionAdapter(context, items);
        adapter.selectedIndex = items.indexOf(item);
        listView.setAdapter(adapter);
        setWidth(ScreenUtil.dip2px(context, 280));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setContentView(view);
        setOutsideTouchable(true);
    }
}
