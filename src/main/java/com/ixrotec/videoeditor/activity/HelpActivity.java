/*
 * Builds a scrolling help screen in code from a fixed tree of sections, steps and content pieces.
 * onCreate sets the layout, finds the container and creates the shared imageViews list, then calls
 * build(). build() assembles HelpTheme objects in display order and, for each one, calls build()
 * and then getResult() and appends the view. Each HelpTheme builds its HelpThemeItems, and each
 * item asks its HelpContent pieces for views: a grey TextView that may carry an inline icon, or an
 * asset image scaled to the screen width. Every ImageView created is recorded in imageViews so
 * onDestroy can pass each one to BitmapUtils.recycle, so that list must exist before build() runs.
 */
package com.ixrotec.videoeditor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import java.util.ArrayList;
import java.util.List;

import shared.base.lib.bitmap.BitmapUtils;
import mobi.charmer.lib.activity.FragmentActivityTemplate;
import mobi.charmer.lib.sysutillib.ScreenUtil;

/**
 * Screen whose whole body is generated at creation time; the only interaction is the back button,
 * which finishes the activity.
 */
public class HelpActivity extends FragmentActivityTemplate {

    /**
     * Vertical container that build() appends each section's root view to; assigned in onCreate
     * before build() is called.
     */
    private LinearLayout content;
    /**
     * Filled as a side effect of ImageHelpContent.getView, so it collects every image view on the
     * page for onDestroy.
     */
    private List<ImageView> imageViews;

    /**
     * The order of additions to the list is the on-screen order, and title and separator rows are
     * HelpTheme subclasses so one loop can build them all.
     */
    private void build() {
        List<HelpTheme> list = new ArrayList<>();
        // HelpTitleItem overrides build() to inflate a heading layout, so a theme item added to it
        // would never be shown.
        list.add(new HelpTitleItem(R.string.instructions));
        // The true argument sets isTop, which gives this first section's line view a 24dp top
        // margin.
        list.add(
            new HelpTheme(R.string.text_volume, true).addHelpThemeItem(
                new HelpThemeItem(R.string.step_one)
                    .addHelpContent(new TextHelpContent(R.string.volume_setp_1_text))
                    .addHelpContent(new ImageHelpContent("help/img_volume_1.webp"))
            ).addHelpThemeItem(
                new HelpThemeItem(R.string.step_two).addHelpContent(
                    new TextHelpContent(R.string.volume_setp_2_text, R.mipmap.help_volume)
                ).addHelpContent(new ImageHelpContent("help/img_volume_1_1.webp"))
                    .addHelpContent(new ImageHelpContent("help/img_volume_1_2.webp"))
            )
        );
        list.add(
            new HelpTheme(R.string.text).addHelpThemeItem(
                new HelpThemeItem(R.string.step_one)
                    .addHelpContent(new TextHelpContent(R.string.text))
                    .addHelpContent(new ImageHelpContent("help/img_text_1.webp"))
            ).addHelpThemeItem(
                new HelpThemeItem(R.string.step_two)
                    .addHelpContent(new TextHelpContent(R.string.text_setp_2_text))
                    .addHelpContent(new ImageHelpContent("help/img_text_2.webp"))
            ).addHelpThemeItem(
                new HelpThemeItem(R.string.step_three)
                    .addHelpContent(new TextHelpContent(R.string.text_setp_3_text))
                    .addHelpContent(new ImageHelpContent("help/img_text_3.webp"))
            ).addHelpThemeItem(
                new HelpThemeItem(R.string.step_four)
                    .addHelpContent(new TextHelpContent(R.string.text_setp_4_text))
                    .addHelpContent(new ImageHelpContent("help/img_text_4.webp"))
            ).addHelpThemeItem(
                new HelpThemeItem(R.string.step_five)
                    .addHelpContent(new TextHelpContent(R.string.text_setp_5_text))
                    .addHelpContent(new ImageHelpContent("help/img_text_5.webp"))
            ).addHelpThemeItem(
                new HelpThemeItem(R.string.step_six)
                    .addHelpContent(new TextHelpContent(R.string.text_setp_6_text))
                    .addHelpContent(new ImageHelpContent("help/img_text_6.webp"))
            ).addHelpThemeItem(
                new HelpThemeItem(R.string.step_seven)
                    .addHelpContent(new TextHelpContent(R.string.setting))
                    .addHelpContent(new ImageHelpContent("help/img_text_7.webp"))
            ).addHelpThemeItem(
                new HelpThemeItem(R.string.step_eight)
                    .addHelpContent(new TextHelpContent(R.string.text_save_text))
                    .addHelpContent(new ImageHelpContent("help/img_text_8.webp"))
            )
        );
        list.add(new HelpTheme(R.string.music).addHelpThemeItem(new HelpThemeItem(R.string.step_one)
            .addHelpContent(new TextHelpContent(R.string.music))
            .addHelpContent(new ImageHelpContent("help/img_music_1.webp"))).addHelpThemeItem(
            new HelpThemeItem(R.string.step_two).addHelpContent(new TextHelpContent(R.string.music_setp_2_text))
                .addHelpContent(new ImageHelpContent("help/img_music_2.webp"))
        )
            .addHelpThemeItem(
                new HelpThemeItem(R.string.step_three).addHelpContent(new TextHelpContent(R.string.setting))
                    .addHelpContent(new ImageHelpContent("help/img_music_3.webp"))
            ).addHelpThemeItem(
                new HelpThemeItem(R.string.step_four).addHelpContent(new TextHelpContent(R.string.music_setp_4_text))
                    .addHelpContent(new ImageHelpContent("help/img_music_4.webp"))
            ).addHelpThemeItem(
                new HelpThemeItem(R.string.step_five).addHelpContent(new TextHelpContent(R.string.music_setp_5_text))
                    .addHelpContent(new ImageHelpContent("help/img_music_5.webp"))
            )
        );
        // Separator row; HelpLineItem passes title ID 0 to the superclass, and its build() never
        // reads it.
        list.add(new HelpLineItem());
        // setUpdate returns the theme itself, so it can sit inside the fluent chain; it sets the
        // section's line top margin to 20dp.
        list.add(new HelpTheme(R.string.clip_total).setUpdate(true).addHelpThemeItem(new HelpThemeItem(R.string.step_one)
            .addHelpContent(new TextHelpContent(R.string.text_clip_total_1))
            .addHelpContent(new ImageHelpContent("help/img_trim_1.webp"))).addHelpThemeItem(
            new HelpThemeItem(R.string.step_two).
                addHelpContent(new TextHelpContent(R.string.text_clip_total_2, R.mipmap.help_crop))
                .addHelpContent(new ImageHelpContent("help/img_trim_2.webp"))
        ).addHelpThemeItem(
            new HelpThemeItem(R.string.step_three).addHelpContent(new TextHelpContent(R.string.text_clip_total_3))
                .addHelpContent(new ImageHelpContent("help/img_trim_3.webp"))
        ));
        list.add(new HelpTheme(R.string.merge).addHelpThemeItem(new HelpThemeItem(R.string.step_one)
            .addHelpContent(new TextHelpContent(R.string.text_merge_1))
            .addHelpContent(new ImageHelpContent("help/img_merge_1.webp"))).addHelpThemeItem(
            new HelpThemeItem(R.string.step_two).addHelpContent(new TextHelpContent(R.string.text_merge_2_1))
                .addHelpContent(new ImageHelpContent("help/img_merge_2_1.webp"))
                .addHelpContent(new TextHelpContent(R.string.text_merge_2_2, R.mipmap.help_merge))
                .addHelpContent(new ImageHelpContent("help/img_merge_2_2.webp"))
        ));
        list.add(new HelpTheme(R.string.text_swoosh).addHelpThemeItem(new HelpThemeItem(R.string.text_swoosh_1)
            .addHelpContent(new TextHelpContent(R.string.text_swoosh_2))
            .addHelpContent(new ImageHelpContent("help/img_zoomin.webp")))
            .addHelpThemeItem(new HelpThemeItem(R.string.text_swoosh_3)
                .addHelpContent(new TextHelpContent(R.string.text_swoosh_4))
                .addHelpContent(new ImageHelpContent("help/img_zoomout.webp"))));
        list.add(new HelpTheme(R.string.move_method).addHelpThemeItem(new HelpThemeItem(R.string.move_method_step_1)
            .addHelpContent(new TextHelpContent(R.string.text_move_method_1))
            .addHelpContent(new ImageHelpContent("help/img_move_method_1.webp"))).addHelpThemeItem(
            new HelpThemeItem(R.string.move_method_step_2).addHelpContent(new TextHelpContent(R.string.text_move_method_2, R.mipmap.help_move))
                .addHelpContent(new ImageHelpContent("help/img_move_method_2_1.webp"))
                .addHelpContent(new ImageHelpContent("help/img_move_method_2_2.webp"))
        ));
        // The last two steps of this section have only a heading and an image, with no text
        // content.
        list.add(new HelpTheme(R.string.speed).addHelpThemeItem(new HelpThemeItem(R.string.step_one)
            .addHelpContent(new TextHelpContent(R.string.speed_slow_fast))
            .addHelpContent(new ImageHelpContent("help/img_speed_1.webp"))).addHelpThemeItem(
            new HelpThemeItem(R.string.step_two).addHelpContent(new TextHelpContent(R.string.text_speed_2, R.mipmap.help_speed))
                .addHelpContent(new ImageHelpContent("help/img_speed_2.webp"))
        ).addHelpThemeItem(new HelpThemeItem(R.string.speed_fast).addHelpContent(new ImageHelpContent("help/img_speed_fast.webp")))
            .addHelpThemeItem(new HelpThemeItem(R.string.text_speed_slow).addHelpContent(new ImageHelpContent("help/img_speed_slow.webp"))));
        list.add(new HelpTheme(R.string.filter).addHelpThemeItem(new HelpThemeItem(R.string.step_one)
            .addHelpContent(new TextHelpContent(R.string.text_filter_1, R.mipmap.help_effect))
            .addHelpContent(new ImageHelpContent("help/img_effect_1.webp"))).addHelpThemeItem(
            new HelpThemeItem(R.string.step_two).addHelpContent(new TextHelpContent(R.string.text_filter_2))
                .addHelpContent(new ImageHelpContent("help/img_effect_2.webp"))
        ).addHelpThemeItem(
            new HelpThemeItem(R.string.step_three).addHelpContent(new TextHelpContent(R.string.effect))
                .addHelpContent(new ImageHelpContent("help/img_effect_3.webp"))
        ).addHelpThemeItem(
            new HelpThemeItem(R.string.step_four).addHelpContent(new TextHelpContent(R.string.setting))
                .addHelpContent(new ImageHelpContent("help/img_effect_4.webp"))
        ).addHelpThemeItem(
            new HelpThemeItem(R.string.step_five).addHelpContent(new TextHelpContent(R.string.text_filter_5))
                .addHelpContent(new ImageHelpContent("help/img_effect_5.webp"))
        ));
        list.add(new HelpTheme(R.string.sticker).addHelpThemeItem(new HelpThemeItem(R.string.step_one)
            .addHelpContent(new TextHelpContent(R.string.text_Sticker_1))
            .addHelpContent(new ImageHelpContent("help/img_sticker_1.webp"))).addHelpThemeItem(
            new HelpThemeItem(R.string.step_two).addHelpContent(new TextHelpContent(R.string.text_setp_6_text))
                .addHelpContent(new ImageHelpContent("help/img_sticker_2.webp"))
        ).addHelpThemeItem(
            new HelpThemeItem(R.string.step_three).addHelpContent(new TextHelpContent(R.string.setting))
                .addHelpContent(new ImageHelpContent("help/img_sticker_3.webp"))
        ).addHelpThemeItem(
            new HelpThemeItem(R.string.step_four).addHelpContent(new TextHelpContent(R.string.text_Sticker_4))
                .addHelpContent(new ImageHelpContent("help/img_sticker_4.webp"))
        ));
        // The final image of the page is built with isEnd true, which adds a 60dp bottom margin so
        // the end of the scroll has spacing below it.
        list.add(new HelpTheme(R.string.transition).addHelpThemeItem(new HelpThemeItem(R.string.step_one)
            .addHelpContent(new TextHelpContent(R.string.transition_setp_1_text, R.mipmap.help_transition))
            .addHelpContent(new ImageHelpContent("help/img_transition_1.webp"))).addHelpThemeItem(
            new HelpThemeItem(R.string.step_two).addHelpContent(new TextHelpContent(R.string.text_transfer_2))
                .addHelpContent(new ImageHelpContent("help/img_transition_2.webp"))
        ).addHelpThemeItem(new HelpThemeItem(R.string.step_three).addHelpContent(new ImageHelpContent("help/img_transition_3.webp", true))));
        // getResult() returns null until build() has run, so build() must come first for every
        // entry.
        for (HelpTheme item : list) {
            item.build();
            content.addView(item.getResult());
        }
    }

    /**
     * Applies the application-wide typeface to each listed ID, which must name a TextView in the
     * current layout, so it is called only after setContentView.
     */
    private void setTextFont(int... resID) {
        for (int id : resID) {
            TextView textView = (TextView) findViewById(id);
            textView.setTypeface(MyMovieApplication.TextFont);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain the contentd container, the back button and the title view that
        // are looked up below.
        setContentView(R.layout.design_bottom_navigation_item);

        content = (LinearLayout) findViewById(R.id.contentd);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        setTextFont(R.id.title);
        // Created before build() because ImageHelpContent.getView adds to it, and it would be null
        // otherwise.
        imageViews = new ArrayList<ImageView>();
        build();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Visits every image view created during build() and hands each one to BitmapUtils.recycle
        // after the superclass teardown.
        for (ImageView imageView : imageViews) {
            BitmapUtils.recycle(imageView);
        }
    }

    /**
     * One piece of a step's body; each getView call creates a new view.
     */
    private abstract class HelpContent {
        public abstract View getView();
    }

    private class TextHelpContent extends HelpContent {
        private Context context;
        private int strID;
        /**
         * The value -1 means the text has no inline icon, and any other value is a drawable
         * resource ID.
         */
        private int replaceImageID = -1;
        // Placeholder in the text that is replaced by the inline image
        private String replaceStr = "!replace!";

        public TextHelpContent(int strID) {
            this.strID = strID;
            context = HelpActivity.this;
        }

        public TextHelpContent(int strID, int replaceImageID) {
            this.strID = strID;
            this.replaceImageID = replaceImageID;
            context = HelpActivity.this;
        }

        /**
         * Builds a 13sp grey TextView with the application typeface; the final text is the
         * spannable set near the end, which replaces the plain resource text.
         */
        @Override public View getView() {
            TextView textView = new TextView(context);
            textView.setTypeface(MyMovieApplication.TextFont);
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#9B9B9B"));
            textView.setText(strID);
            // The text is also resolved as a String so the placeholder can be found and the span
            // placed on the same character range.
            String text = context.getResources().getString(strID);
            SpannableString spannableString = new SpannableString(text);
            // Inline icon case: the icon is drawn 12dp wide with its height scaled by the bitmap's
            // aspect ratio. For example, a 48×36 icon on a density-3 screen gives px 36 and height
            // round(36 × 36 / 48) = 27.
            if (replaceImageID != -1) {
                Drawable drawable = getResources().getDrawable(replaceImageID);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The decode fills options.outWidth and outHeight, which supply the aspect ratio
                // for the bounds below.
                BitmapFactory.decodeResource(getResources(), replaceImageID, options);
                float h = options.outHeight;
                float w = options.outWidth;
                int px = ScreenUtil.dpToPx(context, 12);
                drawable.setBounds(0, 0, px, Math.round(px * h / w));
                ImageSpan imageSpan = new ImageSpan(drawable);
                // When an icon ID is given, the string must contain the placeholder; the span
                // covers exactly its characters, so the icon is drawn in their place.
                int start = text.indexOf(replaceStr);
                spannableString.setSpan(imageSpan, start, start + replaceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
            // Wraps its content, with 10dp above and a 30dp end margin so the text doesn't run to
            // the screen edge.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = ScreenUtil.dpToPx(context, 10);
            layoutParams.setMarginEnd(ScreenUtil.dpToPx(context, 30));
            textView.setLayoutParams(layoutParams);
            return textView;
        }
    }

    private class ImageHelpContent extends HelpContent {
        private Context context;
        private String imagePath;
        /**
         * When true, getView adds a 60dp bottom margin below the image.
         */
        private boolean isEnd;

        public ImageHelpContent(String imagePath) {
            this.imagePath = imagePath;
            context = HelpActivity.this;
        }

        public ImageHelpContent(String imagePath, boolean isEnd) {
            this.imagePath = imagePath;
            context = HelpActivity.this;
            this.isEnd = isEnd;
        }

        @Override public View getView() {
            ImageView imageView = new ImageView(context);
            Bitmap bitmap;
            // The isLowPhone flag chooses between the two-argument and the three-argument
            // overloads of BitmapUtils.loadBitmap, both of which read the image from the asset
            // path.
            if (!MyMovieApplication.isLowPhone) {
                bitmap = BitmapUtils.loadBitmap(content.getResources(), imagePath);
            } else {
                bitmap = BitmapUtils.loadBitmap(content.getResources(), imagePath, 2);
            }
            imageView.setImageBitmap(bitmap);
            // Recorded so that onDestroy can hand this view to BitmapUtils.recycle.
            imageViews.add(imageView);
            // The width is the screen width less 40dp, and the height keeps the bitmap's aspect
            // ratio. For example, a 1080px screen at density 3 gives 960, and a 720×1280 bitmap
            // gives 960 × 1280 / 720 = 1706.67, truncated to 1706 by the int cast.
            int width = ScreenUtil.screenWidth(context) - ScreenUtil.dpToPx(context, 40);
            float height = (float) (width * bitmap.getHeight()) / (float) bitmap.getWidth();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) height);
            layoutParams.topMargin = ScreenUtil.dpToPx(context, 10);
            if (isEnd) {
                layoutParams.bottomMargin = ScreenUtil.dpToPx(context, 60);
            }
            imageView.setLayoutParams(layoutParams);
            return imageView;
        }
    }

    /**
     * One step of a section: a heading string with the content views stacked beneath it in the
     * order they were added.
     */
    private class HelpThemeItem {
        private Context context;
        private List<HelpContent> helpContents;
        private View result;
        private int stepStrID;

        public HelpThemeItem(int stepStrID) {
            this.stepStrID = stepStrID;
            context = HelpActivity.this;
            helpContents = new ArrayList<HelpActivity.HelpContent>();
        }

        /**
         * Returns this so that steps can be declared as fluent chains in build() of the activity.
         */
        public HelpThemeItem addHelpContent(HelpContent helpContent) {
            helpContents.add(helpContent);
            return this;
        }

        /**
         * Each call inflates a new view tree and asks every content piece for a new view, then
         * stores the tree for getResult.
         */
        public void build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent, so the root's layout attributes from the XML
            // are not applied; the caller's addView supplies the parameters.
            View view = inflater.inflate(R.layout.support_simple_spinner_dropdown_item, null, false);
            TextView textView = (TextView) view.findViewById(R.id.steptext);
            textView.setText(stepStrID);
            textView.setTypeface(MyMovieApplication.TextFont);
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content);
            for (HelpContent item : helpContents) {
                contentLayout.addView(item.getView());
            }
            result = view;
        }

        public View getResult() {
            return result;
        }
    }

    /**
     * A titled section containing steps; subclasses reuse the context, titleStrID and result
     * fields and replace build().
     */
    private class HelpTheme {
        protected Context context;
        private List<HelpThemeItem> themeItems;
        protected int titleStrID;
        /**
         * isTop and isUpdate both set the same line view's top margin; when both are true,
         * isUpdate's 20dp wins because it is applied second.
         */
        private boolean isTop;
        private boolean isUpdate;

        protected View result;

        public HelpTheme(int titleStrID) {
            this.titleStrID = titleStrID;
            themeItems = new ArrayList<HelpThemeItem>();
            context = HelpActivity.this;
        }

        public HelpTheme(int titleStrID, boolean isTop) {
            this.titleStrID = titleStrID;
            themeItems = new ArrayList<HelpThemeItem>();
            context = HelpActivity.this;
            this.isTop = isTop;
        }

        public HelpTheme addHelpThemeItem(HelpThemeItem themeItem) {
            themeItems.add(themeItem);
            return this;
        }

        /**
         * Inflates the section frame, sets its title, adjusts the line margin if a flag is set,
         * then builds and appends each step in insertion order.
         */
        public void build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.setup_module_filter_view_manager, null, false);
            TextView textView = (TextView) view.findViewById(R.id.text_view);
            textView.setTypeface(MyMovieApplication.TextFont);
            textView.setText(titleStrID);
            if (isTop) {
                // The view's own layout params object is changed in place, so the new margin takes
                // effect when the view is laid out and no setLayoutParams call is needed.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.findViewById(R.id.line).getLayoutParams();
                layoutParams.topMargin = ScreenUtil.dpToPx(context,24);
            }
            if (isUpdate) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.findViewById(R.id.line).getLayoutParams();
                layoutParams.topMargin = ScreenUtil.dpToPx(context,20);
            }
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content);
            // Steps are built here rather than when they are added, so their views only exist once
            // the section is built.
            for (HelpThemeItem item : themeItems) {
                item.build();
                contentLayout.addView(item.getResult());
            }
            result = view;
        }

        public View getResult() {
            return result;
        }

        public HelpTheme setUpdate(boolean isUpdate) {
            this.isUpdate = isUpdate;
            return this;
        }
    }

    /**
     * A heading-only row: its build() inflates its own layout and ignores themeItems, isTop and
     * isUpdate.
     */
    private class HelpTitleItem extends HelpTheme {

        public HelpTitleItem(int titleStrID) {
            super(titleStrID);
        }

        @Override public void build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.support_select_dialog_multichoice_material, null, false);
            TextView textView = (TextView) view.findViewById(R.id.simple_help_title);
            textView.setTypeface(MyMovieApplication.TextFont);
            textView.setText(titleStrID);
            result = view;
        }
    }

    /**
     * A separator row with no text; its build() only inflates a fixed layout.
     */
    private class HelpLineItem extends HelpTheme {

        public HelpLineItem() {
            super(0);
        }

        @Override public void build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.support_simple_spinner_dropdown_item_1, null, false);
            result = view;
        }
    }
}
