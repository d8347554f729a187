package mobi.charmer.ffplayerlib.resource;

import mobi.charmer.lib.filter.gpu.GPUFilterType;
import mobi.charmer.lib.resource.WBRes;

/** Stand-in for the media engine's filter entry: a named icon and the filter kind it applies (the GL filter is not rebuilt). */
public class FilterRes extends WBRes {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;

    public GPUFilterType getFilterType() { return filterType; }

    public void setFilterType(GPUFilterType filterType) { this.filterType = filterType; }
}
