package mobi.charmer.ffplayerlib.resource;

import mobi.charmer.lib.resource.WBRes;

/** Stand-in for the media engine's filter entry: a named icon (the GL filter is not rebuilt). */
public class FilterRes extends WBRes {
}
