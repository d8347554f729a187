/*
 * Builds a bar of clip-operation buttons (split, copy, delete, move, and an optional input button)
 * plus "text" buttons that can be toggled into a selected state, with a top control that backs out
 * of a selection or reports back. Plain buttons live in the items list with their click listeners
 * held at the same index in itemClickListeners, which refreshItems and the remove methods depend
 * on. Selecting a text button dims and detaches every plain button via disableItems; deselecting
 * restores them via refreshItems. Clicks are forwarded to a PartOperateListener with the Part set
 * through setPart.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.R;
import com.ixrotec.videoeditor.application.MyMovieApplication;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.core.Part;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class PartOperateView extends FrameLayout
{

    private ImageView topIcon;
    private View topView;
    /**
     * Plain buttons in insertion order; index i pairs with itemClickListeners index i.
     */
    protected List<View> items;
    /**
     * Toggleable buttons added by addTextItem; their listeners are not stored, so refreshItems and
     * disableItems never touch them.
     */
    private List<View> textItems;
    private LinearLayout buttonsLayout;
    private HorizontalScrollView scrollView;
    /**
     * Listeners kept so refreshItems can reattach them after disableItems has cleared every plain
     * button's listener.
     */
    protected List<OnClickListener> itemClickListeners;
    protected int unselectedColor = Color.parseColor("#DCDCDC");

    private int selectedColor = Color.parseColor("#FFCF18");
    private ImageView splitIcon;
    /**
     * The currently selected text button, or null when none is selected; the top view's click
     * behaviour depends on it.
     */
    private View selectedView;
    /**
     * Starts true so the first setCutEnable(false) counts as a change and swaps the split icon.
     */
    private boolean cutEnabled = true;
    private View splitView;
    /**
     * Created on the constructing thread, so setCutEnable posts its view changes to that thread's
     * looper.
     */
    private Handler handler = new Handler();
    private View copyView;
    private View deleteView;
    private OnInputClickedListener inputListener;
    /**
     * Stays 0 until updateItemWidth runs, so scrollToItem scrolls to 0 before then.
     */
    private float itemWidth;
    private View moveView;
    /**
     * Read from the XML attribute in initView; when false, an extra input button is appended after
     * move.
     */
    protected boolean inputHidden = true;

    public PartOperateView(Context context)
    {
        super(context);
        initView(context, null);
    }

    public PartOperateView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }

    public PartOperateView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * A second tap on the selected text button clears every text selection and re-enables the
     * plain buttons; a tap on any other text button highlights only that one and disables the
     * plain buttons.
     */
    private void toggleSelection(View view)
    {
        if(view == selectedView)
        {
            for(View textItem : textItems)
            {
                textItem.setSelected(false);
                ((TextView) textItem.findViewById(2131231723)).setTextColor(unselectedColor);
            }

            // Reattaches plain-button listeners that disableItems removed when this text button
            // was selected.
            refreshItems();
            topIcon.setImageResource(2131165370);
            selectedView = null;
        }
        else
        {
            selectedView = view;
            for(View textItem : textItems)
            {
                if(textItem == view)
                {
                    textItem.setSelected(true);
                    ((TextView) textItem.findViewById(2131231723)).setTextColor(selectedColor);
                }
                else
                {
                    textItem.setSelected(false);
                    ((TextView) textItem.findViewById(2131231723)).setTextColor(unselectedColor);
                }
            }

            // While a text button is selected, plain buttons are shown dimmed and cannot be
            // tapped.
            disableItems();
            topIcon.setImageResource(2131165371);
        }
    }

    /**
     * Inflates a button with its icon and label, registers it in both parallel lists, and appends
     * it to the row.
     */
    public View addItem(int iconId, int textId, OnClickListener listener)
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout itemView = (FrameLayout) inflater.inflate(2131427476, null, false);

        ImageView icon = (ImageView) itemView.findViewById(2131231247);
        icon.setImageResource(iconId);
        TextView text = (TextView) itemView.findViewById(2131231723);
        text.setText(textId);
        text.setTypeface(MyMovieApplication.TextFont);
        text.setTextColor(unselectedColor);
        itemView.setOnClickListener(listener);
        // Added alongside items.add below so that both lists keep the same index for this button.
        itemClickListeners.add(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 on every button makes the row share its width evenly among them.
        params.weight = 1;
        buttonsLayout.addView(itemView, params);
        items.add(itemView);
        return itemView;
    }

    /**
     * Resets the look of every plain item and reattaches its listener from the parallel list; split
     * stays detached while cutting is disabled.
     */
    protected void refreshItems()
    {
        for(View item : items)
        {
            ((TextView) item.findViewById(2131231723)).setTextColor(unselectedColor);
            item.setSelected(false);
            item.setOnClickListener(item == splitView && !cutEnabled ? null : itemClickListeners.get(items.indexOf(item)));
        }
    }

    /**
     * Marks each plain button as selected with translucent text and drops its listener;
     * refreshItems undoes all three.
     */
    protected void disableItems()
    {
        Log.v("aaaaa", "parent hide operation called");
        for(View item : items)
        {
            ((TextView) item.findViewById(2131231723)).setTextColor(Color.parseColor("#4DFFFFFF"));
            item.setSelected(true);
            item.setOnClickListener(null);
        }
    }

    /**
     * Unlike addItem, the button joins textItems only, and its click both calls the listener and
     * toggles selection.
     */
    public View addTextItem(int iconId, int textId, OnClickListener listener)
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout itemView = (FrameLayout) inflater.inflate(2131427476, null, false);

        ImageView icon = (ImageView) itemView.findViewById(2131231247);
        icon.setImageResource(iconId);
        TextView text = (TextView) itemView.findViewById(2131231723);
        text.setText(textId);
        text.setTypeface(MyMovieApplication.TextFont);
        itemView.setOnClickListener(v -> {
            // With a null listener the button ignores taps and never becomes selected; otherwise
            // the listener runs before the selection toggles.
            if(listener != null)
            {
                listener.onClick(v);
                toggleSelection(v);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        buttonsLayout.addView(itemView, params);
        textItems.add(itemView);
        return itemView;
    }

    /**
     * Swaps the split icon and its listener only when the value actually changes, so repeated
     * calls with the same value are no-ops.
     */
    public void setCutEnable(boolean enable)
    {
        handler.post(() -> {
            if(cutEnabled != enable)
            {
                if(enable)
                {
                    splitIcon.setImageResource(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.op_split);
                    splitView.setOnClickListener(v ->
                    {
                        if(operateListener != null)
                            operateListener.onSplit(part);
                    });
                }
                else
                {
                    splitIcon.setImageResource(2131492978);
                    splitView.setOnClickListener(null);
                }
            }
            // Recorded even when nothing changed, so refreshItems always sees the latest value
            // when deciding whether split gets a listener.
            cutEnabled = enable;
        });
    }

    public boolean hasSplitItem()
    {
        return items.indexOf(splitView) >= 0;
    }

    public void setOnInputClickedListener(OnInputClickedListener listener)
    {
        this.inputListener = listener;
    }

    Part part;

    public void setPart(Part part)
    {
        this.part = part;
    }

    PartOperateListener operateListener;

    public void setPartOperateListener(PartOperateListener listener)
    {
        this.operateListener = listener;
    }

    private void initView(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout must exist before the findViewById calls and addItem below, which
        // look up its children.
        inflater.inflate(2131427598, this, true);
        // An empty listener makes this view consume taps so they do not reach views underneath it.
        setOnClickListener(v -> {
            // do nothing, just block other view
        });

        if(attrs != null)
        {
            TypedArray array = context.obtainStyledAttributes(attrs, com.ixrotec.videoeditor.R.styleable.PartOperateView);
            // Attribute index 0 of the view's styleable; it defaults to true, which hides the
            // input button.
            inputHidden = array.getBoolean(0, true);
            array.recycle();
            Log.v("aaaaa", "isinputhidden=" + inputHidden);
        }

        scrollView = (HorizontalScrollView) findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.checked);
        buttonsLayout = (LinearLayout) findViewById(com.mobi.onlinemusic.R.id.buttons_layout);
        topIcon = (ImageView) findViewById(2131231268);
        topView = findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.ln_top);
        topView.setOnClickListener(v -> {
            // Re-clicking the selected text button lets its own listener react to leaving, and the
            // explicit toggle then leaves nothing selected even if that listener was null. With no
            // selection, the top view reports back instead.
            if(selectedView != null)
            {
                selectedView.performClick();
                toggleSelection(selectedView);
            }
            else
            {
                if(operateListener != null)
                    operateListener.onBack();
            }
        });

        // The lists must exist before the first addItem call below.
        textItems = new ArrayList<>();
        items = new ArrayList<>();
        itemClickListeners = new ArrayList<>();
        // Buttons are added in the order split, copy, delete, move, so they get indices 0 to 3 in
        // items.
        splitView = addItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.op_split, 2131689910, v ->
        {
            if(operateListener != null)
                operateListener.onSplit(part);
        });
        splitIcon = (ImageView) splitView.findViewById(2131231247);
        copyView = addItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.notification_bg_normal, 2131689596, v ->
        {
            if(operateListener != null)
                operateListener.onCopy(part);
        });
        ((ImageView) copyView.findViewById(2131231247)).setPadding(0, ScreenUtil.dp2px(getContext(), 1), 0, 0);
        deleteView = addItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.notification_bg_normal_pressed, 2131689605, v ->
        {
            if(operateListener != null)
                operateListener.onDelete(part);
        });
        ((ImageView) deleteView.findViewById(2131231247)).setPadding(ScreenUtil.dp2px(getContext(), 1),
                ScreenUtil.dp2px(getContext(), 1),
                ScreenUtil.dp2px(getContext(), 1),
                ScreenUtil.dp2px(getContext(), 1));
        moveView = addItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.notification_tile_bg, 2131689724, v ->
        {
            if(operateListener != null)
                operateListener.onMove(part);
        });
       // Optional fifth plain button; its click goes to the OnInputClickedListener, not the
       // PartOperateListener.
       if(!inputHidden){
            addItem(2131165359, 2131689631, v ->
            {
                Log.v("aaaaa", "inout button initialize");
                if(inputListener != null)
                    inputListener.onInputClicked();
            });
        }
        // Attaches each plain button's listener from the parallel list and applies the unselected
        // look.
        refreshItems();
    }

    /**
     * The listener index must be taken before the button leaves items; calling this twice makes
     * indexOf return -1, and remove(-1) throws.
     */
    public void removeMoveItem()
    {
        itemClickListeners.remove(items.indexOf(moveView));
        items.remove(moveView);
        buttonsLayout.removeView(moveView);
    }

    public void removeDeleteItem()
    {
        itemClickListeners.remove(items.indexOf(deleteView));
        items.remove(deleteView);
        buttonsLayout.removeView(deleteView);
    }

    public void removeSplitItem()
    {
        itemClickListeners.remove(items.indexOf(splitView));
        items.remove(splitView);
        buttonsLayout.removeView(splitView);
    }

    /**
     * Sizes the button row so that every plain and text button gets itemWidth, which also sets the
     * step used by scrollToItem.
     */
    public void updateItemWidth()
    {
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        int screenHeight = ScreenUtil.getScreenHeight(getContext());
        int editMargin = ScreenUtil.dp2px(getContext(), 50);
        int width = screenWidth - editMargin;
        // For example, a screen 1920 px tall gives 1870 > 450, so each button is 75 dp; otherwise
        // the width minus 50 dp is split into 5.5 slots.
        if(screenHeight - 50 > 450)
            itemWidth = ScreenUtil.dp2px(getContext(), 75);
        else
            itemWidth = width / 5.5f;
        // At 75 dp and density 3 (225 px), four plain and two text buttons give a row of 225 × 6 =
        // 1350 px.
        int rowWidth = (int)(itemWidth * (textItems.size() + items.size()));
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                rowWidth,
                FrameLayout.LayoutParams.MATCH_PARENT);
        buttonsLayout.setLayoutParams(p);
        buttonsLayout.setMinimumWidth(rowWidth);
        requestLayout();
    }

    /**
     * Scrolls so that the button at this position starts at the left edge, for example position 2
     * × 225 px → 450 px.
     */
    public void scrollToItem(int position)
    {
        scrollView.scrollTo((int) (position * itemWidth), 0);
    }

    public interface PartOperateListener
    {
        void onBack();

        void onSplit(Part part);

        void onCopy(Part part);

        void onDelete(Part part);

        void onMove(Part part);
    }

    public interface OnInputClickedListener
    {
        void onInputClicked();
    }

    /**
     * Lets callers trigger the same back-or-deselect behaviour as tapping the top view.
     */
    public void performTopClick()
    {
        topView.performClick();
    }
}
