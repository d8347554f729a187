package mobi.charmer.ffplayerlib.resource;

import mobi.charmer.ffplayerlib.mementos.BackgroundMemento;
import mobi.charmer.ffplayerlib.mementos.ObjectMemento;

/** Stand-in for the media engine's solid-color background. */
public class ColorBackgroundRes extends BackgroundRes {
    private int color;

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    @Override
    public ObjectMemento createMemento() {
        BackgroundMemento m = (BackgroundMemento) super.createMemento();
        m.setColor(color);
        return m;
    }

    @Override
    public void restoreFromMemento(ObjectMemento m) {
        super.restoreFromMemento(m);
        if (m instanceof BackgroundMemento) color = ((BackgroundMemento) m).getColor();
    }
}
