package mobi.charmer.ffplayerlib.part;

import java.io.Serializable;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import mobi.charmer.lib.filter.gpu.GPUFilterType;

/**
 * Stand-in for the media engine's per-part adjust filters: seven values 0..1000, 500 neutral.
 * buildFilters() collects the non-neutral ones as the part's filter (no GL work is done).
 */
public class VideoPartFilters implements Serializable {
    private static final long serialVersionUID = 1L;
    private int sharpen = 500, exposure = 500, contrast = 500, brightness = 500, saturation = 500, vignette = 500, balance = 500;
    private Map<GPUFilterType, Integer> videoFilter = new EnumMap<>(GPUFilterType.class);

    public void buildFilters() {
        Map<GPUFilterType, Integer> f = new EnumMap<>(GPUFilterType.class);
        GPUFilterType[] types = {GPUFilterType.SHARPEN, GPUFilterType.EXPOSURE, GPUFilterType.CONTRAST, GPUFilterType.BRIGHTNESS,
                GPUFilterType.SATURATION, GPUFilterType.VIGNETTE, GPUFilterType.WHITE_BALANCE};
        int[] values = values();
        for (int i = 0; i < types.length; i++) if (values[i] != 500) f.put(types[i], values[i]);
        videoFilter = f;
    }

    /** The filter from the last buildFilters(): adjusted type to value. */
    public Map<GPUFilterType, Integer> getVideoFilter() { return videoFilter; }

    private int[] values() { return new int[]{sharpen, exposure, contrast, brightness, saturation, vignette, balance}; }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoPartFilters && Arrays.equals(values(), ((VideoPartFilters) o).values());
    }

    @Override
    public int hashCode() { return Arrays.hashCode(values()); }

    public int getSharpenProgress() { return sharpen; }

    public void setSharpenProgress(int v) { sharpen = v; }

    public int getExposureProgress() { return exposure; }

    public void setExposureProgress(int v) { exposure = v; }

    public int getContrastProgress() { return contrast; }

    public void setContrastProgress(int v) { contrast = v; }

    public int getBrightnessProgress() { return brightness; }

    public void setBrightnessProgress(int v) { brightness = v; }

    public int getSaturationProgress() { return saturation; }

    public void setSaturationProgress(int v) { saturation = v; }

    public int getVignetteProgress() { return vignette; }

    public void setVignetteProgress(int v) { vignette = v; }

    public int getBalanceProgress() { return balance; }

    public void setBalanceProgress(int v) { balance = v; }
}
