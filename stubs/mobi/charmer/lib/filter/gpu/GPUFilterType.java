package mobi.charmer.lib.filter.gpu;

/** Stand-in for the GPU filter library's filter kinds: the adjust panel's seven, then the colour filters of the filter bar. */
public enum GPUFilterType { SHARPEN, EXPOSURE, CONTRAST, BRIGHTNESS, SATURATION, VIGNETTE, WHITE_BALANCE,
    NOFILTER, GRAY, SEPIA, VINTAGE, WARM, COOL, INVERT }
