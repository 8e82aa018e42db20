package androidx.recyclerview.selection;

import androidx.annotation.NonNull;

/**
 * Stand-in for androidx.recyclerview:recyclerview-selection's ItemKeyProvider (not served by the
 * registry): maps between adapter positions and selection keys.
 */
public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;

    /** The scope tells a selection tracker which keys it may ask for; no tracker runs here. */
    protected ItemKeyProvider(int scope) {
    }

    public abstract K getKey(int position);

    public abstract int getPosition(@NonNull K key);
}
