// Stand-in for the GIPHY module's sticker kinds.
package com.mobi.giphy.mementos;

public enum GiphyType {
    GIPHY
}
