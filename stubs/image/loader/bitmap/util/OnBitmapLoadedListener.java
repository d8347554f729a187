// Stand-in for the image loader library's callback: receives a loaded bitmap (null on failure).
package image.loader.bitmap.util;

import android.graphics.Bitmap;

public interface OnBitmapLoadedListener {
    void onBitmapLoaded(Bitmap bitmap);
}
