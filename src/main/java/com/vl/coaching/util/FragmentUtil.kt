package com.vl.coaching.util

import androidx.fragment.app.Fragment

object FragmentUtil {

    /**
     * The first fragment of the list that is an instance of the class, or null.
     */
    fun <T : Fragment> getFragmentByClass(fragments: List<Fragment>?, clazz: Class<T>): T? {
        return fragments?.firstOrNull { clazz.isInstance(it) }?.let { clazz.cast(it) }
    }
}
