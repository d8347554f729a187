/*
 * Builds the screen in code, with no layout file: a vertical LinearLayout holds a padded title in
 * the app font above a WebView that fills the rest of the height.
 */
package com.ixrotec.videoeditor.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;

import mobi.charmer.lib.activity.FragmentActivityTemplate;

/**
 * Shows a policy page: the extra "name" as the title and the asset page named by the extra
 * "Policy" (a file:///android_asset/ URL) in a WebView.
 */
public class PrivacyPolicyActivity extends FragmentActivityTemplate {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        // 14 dp converted to pixels for this screen's density; at density 3.0 that is 42 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        title.setPadding(padding, padding, padding, padding);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(MyMovieApplication.TextFont);
        title.setText(getIntent().getStringExtra("name"));
        WebView webView = new WebView(this);
        root.addView(title);
        // A height of 0 with weight 1 makes the WebView take all the height the title leaves.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The page loads after the views are in place; the URL comes as the caller passed it.
        webView.loadUrl(getIntent().getStringExtra("Policy"));
    }
}
