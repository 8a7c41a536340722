// Stand-in for the QuickBlox Android SDK 3.x (not served here): null-or-empty check for collections.
package com.quickblox.core.helper;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
