package mobi.charmer.lib.filter.gpu;

/** Stand-in for the GPU filter library's filter kinds used by the adjust panel. */
public enum GPUFilterType { SHARPEN, EXPOSURE, CONTRAST, BRIGHTNESS, SATURATION, VIGNETTE, WHITE_BALANCE }
