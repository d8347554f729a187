package mobi.charmer.lib.instatextview.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import mobi.charmer.lib.instatextview.textview.InstaTextView;

/**
 * Stand-in for the outside text renderer: keeps a text's style and draws its lines, centred, on a Canvas from (0,0). Serializable;
 * the typeface is saved as its place in InstaTextView's font list (the default font when it is not there).
 */
public class TextDrawer implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Shadow offset level; NONE draws no shadow, each further level moves the shadow by textSize/40 more. */
    public enum SHADOWALIGN { NONE, OFFSET_1, OFFSET_2, OFFSET_3, OFFSET_4, OFFSET_5, OFFSET_6 }

    private transient Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG), bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private transient Typeface typeface = Typeface.DEFAULT;
    private float textSize = 48, bgRound, radiusShadow = 0.001f, lineSpacing, letterSpacing;
    private int textColor = Color.WHITE, textAlpha = 255, borderColor = Color.BLACK, bgColor, bgAlpha = 255, shadowColor = Color.BLACK;
    private boolean useBorder, backgroundFilling = true;
    private SHADOWALIGN shadowAlign = SHADOWALIGN.NONE;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(InstaTextView.getTfList().indexOf(typeface));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int font = in.readInt();
        typeface = font >= 0 && font < InstaTextView.getTfList().size() ? InstaTextView.getTfList().get(font) : Typeface.DEFAULT;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text == null ? "" : text; }
    public Typeface getTypeface() { return typeface; }
    public void setTypeface(Typeface typeface) { this.typeface = typeface; }
    public float getTextSize() { return textSize; }
    public void setTextSize(float textSize) { this.textSize = textSize; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getTextAlpha() { return textAlpha; }
    public void setTextAlpha(int textAlpha) { this.textAlpha = textAlpha; }
    public int getBorderColor() { return borderColor; }
    public void setBorderColor(int borderColor) { this.borderColor = borderColor; }
    public boolean isUseBorder() { return useBorder; }
    public void setUseBorder(boolean useBorder) { this.useBorder = useBorder; }
    public int getBgColor() { return bgColor; }
    public void setBgColor(int bgColor) { this.bgColor = bgColor; }
    public int getBgAlpha() { return bgAlpha; }
    public void setBgAlpha(int bgAlpha) { this.bgAlpha = bgAlpha; }
    public float getBgRound() { return bgRound; }
    public void setBgRound(float bgRound) { this.bgRound = bgRound; }
    public boolean isTextBackgroundFilling() { return backgroundFilling; }
    public void setTextBackgroundFilling(boolean filling) { backgroundFilling = filling; }
    public SHADOWALIGN getShadowAlign() { return shadowAlign; }
    public void setPaintShadowLayer(SHADOWALIGN align) { shadowAlign = align; }
    public int getShadowColor() { return shadowColor; }
    public void setShadowColor(int shadowColor) { this.shadowColor = shadowColor; }
    /** Shadow blur radius; 0.001 means a sharp shadow. */
    public float getRadiusShadow() { return radiusShadow; }
    public void setRadiusShadow(float radiusShadow) { this.radiusShadow = radiusShadow; }
    /** Extra space between lines, in px. */
    public float getLineSpacing() { return lineSpacing; }
    public void setLineSpacing(float lineSpacing) { this.lineSpacing = lineSpacing; }
    /** Space between letters, in ems. */
    public float getLetterSpacing() { return letterSpacing; }
    public void setLetterSpacing(float letterSpacing) { this.letterSpacing = letterSpacing; }

    private Paint textPaint() {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setLetterSpacing(letterSpacing);
        paint.setTextAlign(Paint.Align.LEFT);
        return paint;
    }

    private float lineHeight() {
        Paint.FontMetrics fm = textPaint().getFontMetrics();
        return fm.descent - fm.ascent + lineSpacing;
    }

    public int getWidth() {
        float w = 0;
        for (String line : text.split("\n", -1)) w = Math.max(w, textPaint().measureText(line));
        return (int) Math.ceil(w);
    }

    public int getHeight() {
        return (int) Math.ceil(text.split("\n", -1).length * lineHeight() - lineSpacing);
    }

    public void draw(Canvas canvas) {
        String[] lines = text.split("\n", -1);
        float width = getWidth(), lineH = lineHeight(), ascent = paint.getFontMetrics().ascent;
        bgPaint.setColor(bgColor);
        bgPaint.setAlpha(bgAlpha);
        if (bgColor != 0 && backgroundFilling) canvas.drawRoundRect(0, 0, width, getHeight(), bgRound, bgRound, bgPaint);
        for (int i = 0; i < lines.length; i++) {
            float w = paint.measureText(lines[i]);
            float x = (width - w) / 2;
            float top = i * lineH;
            if (bgColor != 0 && !backgroundFilling)
                canvas.drawRoundRect(x, top, x + w, top + lineH - lineSpacing, bgRound, bgRound, bgPaint);
            float off = textSize * shadowAlign.ordinal() / 40f;
            if (useBorder) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(textSize / 10);
                paint.setColor(borderColor);
                paint.setAlpha(textAlpha);
                if (shadowAlign != SHADOWALIGN.NONE) paint.setShadowLayer(radiusShadow, off, off, shadowColor);
                canvas.drawText(lines[i], x, top - ascent, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(textColor);
            paint.setAlpha(textAlpha);
            if (shadowAlign != SHADOWALIGN.NONE && !useBorder) paint.setShadowLayer(radiusShadow, off, off, shadowColor);
            else paint.clearShadowLayer();
            canvas.drawText(lines[i], x, top - ascent, paint);
            paint.clearShadowLayer();
        }
    }
}
