/*
 * Process-wide catalogue of text animations, each linking a display name, a normal and a pressed
 * icon in assets, and the AnimText class to use. The constructor fills the list once in a fixed
 * order, and getRes(int) looks entries up by that order. Index 0 is the "none" entry with
 * DefaultAnimText, and indexes 1 to 11 are Color through Reveal.
 */
package com.ixrotec.videoeditor.resources;

import android.content.Context;

import com.mobi.giphy.R;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.animtext.AnimText;
import mobi.charmer.animtext.DefaultAnimText;
import mobi.charmer.animtext.FaderAnimText;
import mobi.charmer.animtext.FallAnimText;
import mobi.charmer.animtext.HorTranAnimText;
import mobi.charmer.animtext.HypercolorAnimText;
import mobi.charmer.animtext.JumpAnimText;
import mobi.charmer.animtext.PopUpAnimText;
import mobi.charmer.animtext.RevealAnimText;
import mobi.charmer.animtext.ShakeAnimText;
import mobi.charmer.animtext.SkewAnimText;
import mobi.charmer.animtext.VerTranAnimText;
import mobi.charmer.animtext.ZoomAnimText;
import mobi.charmer.animtext.resources.AnimTextRes;
import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.resource.manager.WBManager;

public class BaseTextAnimManager implements WBManager {
    private Context context;
    /**
     * Set by the first getInstance call and reused after that.
     */
    private static BaseTextAnimManager manager;
    private List<AnimTextRes> resList = new ArrayList<>();

    /**
     * Lazy and not synchronized; a Context passed after the first call has no effect.
     */
    public static BaseTextAnimManager getInstance(Context context) {
        if (manager == null) {
            manager = new BaseTextAnimManager(context);
        }
        return manager;
    }

    /**
     * The constructor is public, so calling new builds a separate catalogue with its own list and
     * bypasses the shared instance.
     */
    public BaseTextAnimManager(Context c) {
        this.context = c;
        AnimTextRes res0 = iniAnimTextRes(context.getString(R.string.none),
                "animtext/anim_icons/img_text_anim_none.png",
                "animtext/anim_icons/img_text_anim_none_pressed.png",
                DefaultAnimText.class);
        resList.add(res0);

        // Only the "none" entry takes its name from a string resource; the other names are fixed
        // English text.
        AnimTextRes res1 = iniAnimTextRes("Color",
                "animtext/anim_icons/img_text_anim_01.png",
                "animtext/anim_icons/img_text_anim_01_pressed.png",
                HypercolorAnimText.class);
        resList.add(res1);
        AnimTextRes res2 = iniAnimTextRes("Zoom",
                "animtext/anim_icons/img_text_anim_02.png",
                "animtext/anim_icons/img_text_anim_02_pressed.png",
                ZoomAnimText.class);
        resList.add(res2);
        AnimTextRes res3 = iniAnimTextRes("Shake",
                "animtext/anim_icons/img_text_anim_03.png",
                "animtext/anim_icons/img_text_anim_03_pressed.png",
                ShakeAnimText.class);
        resList.add(res3);
        AnimTextRes res4 = iniAnimTextRes("Pop Up",
                "animtext/anim_icons/img_text_anim_04.png",
                "animtext/anim_icons/img_text_anim_04_pressed.png",
                PopUpAnimText.class);
        resList.add(res4);
        AnimTextRes res5 = iniAnimTextRes("Skew",
                "animtext/anim_icons/img_text_anim_05.png",
                "animtext/anim_icons/img_text_anim_05_pressed.png",
                SkewAnimText.class);
        resList.add(res5);
        AnimTextRes res6 = iniAnimTextRes("Fader",
                "animtext/anim_icons/img_text_anim_06.png",
                "animtext/anim_icons/img_text_anim_06_pressed.png",
                FaderAnimText.class);
        resList.add(res6);
        AnimTextRes res7 = iniAnimTextRes("Fall",
                "animtext/anim_icons/img_text_anim_07.png",
                "animtext/anim_icons/img_text_anim_07_pressed.png",
                FallAnimText.class);
        resList.add(res7);
        AnimTextRes res8 = iniAnimTextRes("HorTran",
                "animtext/anim_icons/img_text_anim_08.png",
                "animtext/anim_icons/img_text_anim_08_pressed.png",
                HorTranAnimText.class);
        resList.add(res8);
        AnimTextRes res9 = iniAnimTextRes("VerTran",
                "animtext/anim_icons/img_text_anim_09.png",
                "animtext/anim_icons/img_text_anim_09_pressed.png",
                VerTranAnimText.class);
        resList.add(res9);
        AnimTextRes res10 = iniAnimTextRes("Jump",
                "animtext/anim_icons/img_text_anim_10.png",
                "animtext/anim_icons/img_text_anim_10_pressed.png",
                JumpAnimText.class);
        resList.add(res10);
        AnimTextRes res11 = iniAnimTextRes("Reveal",
                "animtext/anim_icons/img_text_anim_11.png",
                "animtext/anim_icons/img_text_anim_11_pressed.png",
                RevealAnimText.class);
        resList.add(res11);
    }


    /**
     * Stores the animation as a Class rather than an instance, so whoever uses the entry creates
     * the animator. The normal icon becomes the asset icon file, and the pressed icon is stored as
     * the selected-icon path.
     */
    private AnimTextRes iniAnimTextRes(String name, String normal_icon, String select_icon, Class<? extends AnimText> animClass) {
        AnimTextRes animTextRes = new AnimTextRes();
        animTextRes.setName(name);
        animTextRes.setContext(context);
        animTextRes.setAnimClass(animClass);
        animTextRes.setIconType(WBRes.LocationType.ASSERT);
        animTextRes.setIconFileName(normal_icon);
        animTextRes.setSelectedIconPath(select_icon);
        return animTextRes;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int i) {
        // Indexes follow the order of the constructor; a value outside 0 to 11 throws.
        return resList.get(i);
    }

    @Override
    public WBRes getRes(String s) {
        // Name lookup is not supported: it returns null, and isRes always returns false.
        return null;
    }

    @Override
    public boolean isRes(String s) {
        return false;
    }
}
