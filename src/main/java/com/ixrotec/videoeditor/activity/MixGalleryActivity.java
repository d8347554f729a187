package com.ixrotec.videoeditor.activity;

import mobi.charmer.lib.activity.FragmentActivityTemplate;

/** Placeholder: this screen's jobs come with a later issue. */
public class MixGalleryActivity extends FragmentActivityTemplate {
}
