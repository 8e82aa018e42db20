package androidx.recyclerview.selection;

import androidx.annotation.NonNull;

/**
 * Stand-in for androidx.recyclerview:recyclerview-selection's ItemKeyProvider (not served by the
 * registry): maps between adapter positions and selection keys.
 */
public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    private final int mScope;

    protected ItemKeyProvider(int scope) {
        mScope = scope;
    }

    public final int getScope() {
        return mScope;
    }

    public abstract K getKey(int position);

    public abstract int getPosition(@NonNull K key);
}
