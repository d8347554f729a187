package mobi.charmer.ffplayerlib.part;

import java.io.Serializable;

import mobi.charmer.ffplayerlib.core.VideoSource;
import mobi.charmer.ffplayerlib.core.VideoTransition;
import mobi.charmer.ffplayerlib.videoanims.VideoAnimBuilder;
import mobi.charmer.lib.filter.gpu.GPUFilterType;

/**
 * Stand-in for the media engine's video part: frames [start, end) of a source, played at a speed.
 * Its length is (end - start) frames of 1000/frameRate ms each, divided by the speed.
 */
public class VideoPart implements Serializable {
    private static final long serialVersionUID = 1L;
    private VideoSource videoSource;
    private int startFrameIndex, endFrameIndex;
    private float playSpeedMultiple = 1;
    private VideoTransition headTransition, endTransition;
    private final VideoPartFilters videoPartFilters = new VideoPartFilters();
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private float rotateXCrop, rotateYCrop, rotateZCrop, scaleCrop = 1;
    private boolean flipX, flipY;
    private VideoAnimBuilder videoAnimBuilder;

    public VideoPart(VideoSource videoSource, int startFrameIndex, int endFrameIndex) {
        this.videoSource = videoSource;
        setFrameRange(startFrameIndex, endFrameIndex);
    }

    public VideoSource getVideoSource() { return videoSource; }

    public void replaceVideoSource(VideoSource videoSource) { this.videoSource = videoSource; }

    /** An end before the start is taken as the start (an empty part). */
    public void setFrameRange(int start, int end) {
        startFrameIndex = Math.max(start, 0);
        endFrameIndex = Math.max(end, startFrameIndex);
    }

    public int getStartFrameIndex() { return startFrameIndex; }

    public int getEndFrameIndex() { return endFrameIndex; }

    public int getFrameLength() { return endFrameIndex - startFrameIndex; }

    /** Ms per frame of the source. */
    public double getFrameWaitTime() { return 1000.0 / videoSource.getFrameRate(); }

    public void setPlaySpeedMultiple(float playSpeedMultiple) { this.playSpeedMultiple = playSpeedMultiple; }

    public float getPlaySpeedMultiple() { return playSpeedMultiple; }

    /** Ms this part plays. */
    public double getLengthInTime() { return getFrameLength() * getFrameWaitTime() / playSpeedMultiple; }

    public int getVideoWidth() { return videoSource.getWidth(); }

    public int getVideoHeight() { return videoSource.getHeight(); }

    public VideoTransition getHeadTransition() { return headTransition; }

    public void setHeadTransition(VideoTransition headTransition) { this.headTransition = headTransition; }

    public VideoTransition getEndTransition() { return endTransition; }

    /** The transition into the next part; it lasts the project's transition duration. */
    public void setEndTransition(VideoTransition transition, long duration) {
        if (transition != null) transition.setDuration(duration);
        this.endTransition = transition;
    }

    public VideoPartFilters getVideoPartFilters() { return videoPartFilters; }

    /** The colour filter of this part. */
    public GPUFilterType getFilterType() { return filterType; }

    public void setFilterType(GPUFilterType filterType) { this.filterType = filterType; }

    public float getRotateXCrop() { return rotateXCrop; }

    public float getRotateYCrop() { return rotateYCrop; }

    public float getRotateZCrop() { return rotateZCrop; }

    public float getScaleCrop() { return scaleCrop; }

    public void setRotateXCrop(float rotateXCrop) { this.rotateXCrop = rotateXCrop; }

    public void setRotateYCrop(float rotateYCrop) { this.rotateYCrop = rotateYCrop; }

    public void setRotateZCrop(float rotateZCrop) { this.rotateZCrop = rotateZCrop; }

    public void setScaleCrop(float scaleCrop) { this.scaleCrop = scaleCrop; }

    /** Shown upside down (turned over about the X axis). */
    public boolean isFlipX() { return flipX; }

    public void setFlipX(boolean flipX) { this.flipX = flipX; }

    /** Shown mirrored (turned over about the Y axis). */
    public boolean isFlipY() { return flipY; }

    public void setFlipY(boolean flipY) { this.flipY = flipY; }

    public VideoAnimBuilder getVideoAnimBuilder() { return videoAnimBuilder; }

    public void setVideoAnimBuilder(VideoAnimBuilder videoAnimBuilder) { this.videoAnimBuilder = videoAnimBuilder; }

    public boolean isUseAnimators() { return videoAnimBuilder != null; }
}
