package androidx.recyclerview.selection;

import android.view.MotionEvent;

/**
 * Stand-in for androidx.recyclerview:recyclerview-selection's ItemDetailsLookup (not served by the
 * registry): tells which item, if any, a touch event lands on.
 */
public abstract class ItemDetailsLookup<K> {

    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    /** Position and selection key of one item. */
    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();
    }
}
