// Stand-in for the QuickBlox Android SDK 3.x (not served here): list whose toString is its items joined by commas (as sent in requests).
package com.quickblox.core.helper;

import java.util.ArrayList;
import java.util.Collection;

public class StringifyArrayList<E> extends ArrayList<E> {
    public StringifyArrayList(Collection<E> items) {
        super(items);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (E e : this) {
            if (b.length() > 0) b.append(',');
            b.append(e);
        }
        return b.toString();
    }
}
