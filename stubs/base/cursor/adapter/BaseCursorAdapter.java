package base.cursor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

/** Stand-in for the outside cursor adapter base: a grid/list adapter over a Cursor (newView, bindView). */
public abstract class BaseCursorAdapter extends CursorAdapter {
    public BaseCursorAdapter(Context context, Cursor c, int flags) { super(context, c, flags); }
}
