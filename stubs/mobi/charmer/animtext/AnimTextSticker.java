package mobi.charmer.animtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;

import mobi.charmer.ffplayerlib.resource.TouchVideoSticker;
import mobi.charmer.lib.instatextview.text.TextDrawer;

/** Stand-in for the outside animated text sticker: a timeline sticker holding a styled text and its animation kind, saved with the project. */
public class AnimTextSticker extends TouchVideoSticker {
    private static final long serialVersionUID = 1L;
    private final TextDrawer drawer = new TextDrawer();
    private AnimText animText;
    private transient Bitmap textBitmap;

    public String getText() { return drawer.getText(); }
    public void setText(String text) { drawer.setText(text); }
    public Typeface getTypeface() { return drawer.getTypeface(); }
    public void setTypeface(Typeface tf) { drawer.setTypeface(tf); }
    public float getTextSize() { return drawer.getTextSize(); }
    public void setTextSize(float size) { drawer.setTextSize(size); }
    public int getTextColor() { return drawer.getTextColor(); }
    public void setTextColor(int color) { drawer.setTextColor(color); }
    public int getTextAlpha() { return drawer.getTextAlpha(); }
    public void setTextAlpha(int alpha) { drawer.setTextAlpha(alpha); }
    public int getBorderColor() { return drawer.getBorderColor(); }
    public void setBorderColor(int color) { drawer.setBorderColor(color); }
    public boolean isUseBorder() { return drawer.isUseBorder(); }
    public void setUseBorder(boolean use) { drawer.setUseBorder(use); }
    public int getBgColor() { return drawer.getBgColor(); }
    public void setBgColor(int color) { drawer.setBgColor(color); }
    public int getBgAlpha() { return drawer.getBgAlpha(); }
    public void setBgAlpha(int alpha) { drawer.setBgAlpha(alpha); }
    public float getBgRound() { return drawer.getBgRound(); }
    public void setBgRound(float round) { drawer.setBgRound(round); }
    public boolean isTextBackgroundFilling() { return drawer.isTextBackgroundFilling(); }
    public void setTextBackgroundFilling(boolean filling) { drawer.setTextBackgroundFilling(filling); }
    public TextDrawer.SHADOWALIGN getShadowAlign() { return drawer.getShadowAlign(); }
    public void setPaintShadowLayer(TextDrawer.SHADOWALIGN align) { drawer.setPaintShadowLayer(align); }
    public int getShadowColor() { return drawer.getShadowColor(); }
    public void setShadowColor(int color) { drawer.setShadowColor(color); }
    public float getRadiusShadow() { return drawer.getRadiusShadow(); }
    public void setRadiusShadow(float radius) { drawer.setRadiusShadow(radius); }
    /** Spacing lives on the drawer: getTextDrawer().setLineSpacing(...) and so on. */
    public TextDrawer getTextDrawer() { return drawer; }

    public AnimText getAnimText() { return animText; }

    /** Switches to a new instance of the given animation kind at the given frame rate. */
    public void changeAnimation(Class<?> animClass, float frameRate) {
        try {
            animText = (AnimText) animClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(animClass + " is no AnimText", e);
        }
        animText.setFrameRate(frameRate);
    }

    /** A sticker without an animation gets the default one. */
    public void showDefaultCharAnim() {
        if (animText == null) animText = new DefaultAnimText();
    }

    /** Renders the text with its current style; getBitmap() returns the result. */
    public void updateTextStyle() {
        textBitmap = Bitmap.createBitmap(Math.max(1, drawer.getWidth()), Math.max(1, drawer.getHeight()), Bitmap.Config.ARGB_8888);
        drawer.draw(new Canvas(textBitmap));
    }

    @Override
    public Bitmap getBitmap() {
        if (textBitmap == null) updateTextStyle();
        return textBitmap;
    }
}
