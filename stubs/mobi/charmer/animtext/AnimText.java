package mobi.charmer.animtext;

/** Stand-in for the outside text-animation base: an animation kind run at the project's frame rate. */
public abstract class AnimText implements java.io.Serializable {
    private float frameRate;

    public float getFrameRate() { return frameRate; }

    public void setFrameRate(float frameRate) { this.frameRate = frameRate; }
}
