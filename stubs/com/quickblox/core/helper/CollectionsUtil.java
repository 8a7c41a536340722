// Stand-in for the QuickBlox Android SDK 3.x (not served here): null-or-empty checks for collections and maps.
package com.quickblox.core.helper;

import java.util.Collection;
import java.util.Map;

public final class CollectionsUtil {
    private CollectionsUtil() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }
}
