/*
 * Declares one callback that a host implements to react when the title arrow is clicked.
 */
package com.vl.coaching.interfaces

interface GraphListener {
    fun titleArrowClicked()
}
