package shape.path.xml.loader;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Stand-in for the outside shape-file loader. It reads an asset such as shape/path/1.xml:
 * {@code <shape width="100" height="100"><path d="M50,0 L100,100 L0,100 Z"/></shape>},
 * where each path's d is SVG path data in the width x height box (the path bounds when width or height is absent).
 */
public class ShapePathLoader {
    private final Context context;
    private final String assetPath;
    private final Path path = new Path();
    private float width, height;

    public ShapePathLoader(Context context, String assetPath) {
        this.context = context;
        this.assetPath = assetPath;
    }

    public void parse() {
        path.reset();
        try (InputStream in = context.getAssets().open(assetPath)) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if ("path".equals(p.getName())) path.addPath(PathParser.createPathFromPathData(p.getAttributeValue(null, "d")));
                else if (p.getDepth() == 1) {
                    width = parseFloat(p.getAttributeValue(null, "width"));
                    height = parseFloat(p.getAttributeValue(null, "height"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (width <= 0 || height <= 0) {
            RectF b = new RectF();
            path.computeBounds(b, true);
            path.offset(-b.left, -b.top);
            width = b.width();
            height = b.height();
        }
    }

    private static float parseFloat(String s) { return s == null ? 0 : Float.parseFloat(s); }

    /** The shape stretched to fill a w x h box at the origin. */
    public Path getPath(float w, float h) {
        Path out = new Path();
        Matrix m = new Matrix();
        m.setScale(w / width, h / height);
        path.transform(m, out);
        return out;
    }
}
