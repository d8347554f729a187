// Stand-in for the image library's load callback; the same shape as OnBitmapLoadedListener, so a
// loader taking that type accepts both.
package image.bitmap.util.common;

import image.loader.bitmap.util.OnBitmapLoadedListener;

public interface BitmapLoadCallback extends OnBitmapLoadedListener {
}
