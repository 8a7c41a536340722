package com.ellator.core.utils.ui

import java.util.StringTokenizer

/**
 * Odd tokens are kept and even tokens replaced in order, so "Hi #n# bye" with "#" and "Ann" gives
 * "Hi Ann bye".
 */
fun String.formatWithArray(delim :String, vararg strArr :String) :String {
    val st = StringTokenizer(this, delim)

    val sb = StringBuilder()
    var tokenCount = 0
    var i = 0

    while (st.hasMoreElements()) {
        tokenCount++
        val castString = st.nextToken()

        if (tokenCount % 2 != 0) // for odd tokens
        {
            sb.append(castString)
        }
        else // for even tokens
        {
            // When strArr runs out, even tokens are dropped.
            if (i < strArr.size)
                sb.append(strArr[i])

            i++
        }
    }

    return sb.toString()
}
