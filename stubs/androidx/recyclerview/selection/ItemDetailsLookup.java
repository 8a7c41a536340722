// Stand-in for androidx.recyclerview:recyclerview-selection (not served here): only the lookup
// types the app subclasses; there is no SelectionTracker.
package androidx.recyclerview.selection;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Maps a touch to the item under it; null when there is none. */
public abstract class ItemDetailsLookup<K> {
    @Nullable
    public abstract ItemDetails<K> getItemDetails(@NonNull MotionEvent e);

    /** One item. */
    public abstract static class ItemDetails<K> {
    }
}
