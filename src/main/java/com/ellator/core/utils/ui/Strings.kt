package com.ellator.core.utils.ui

/**
 * Odd tokens are kept and even tokens replaced in order, so "Hi #n# bye" with "#" and "Ann" gives
 * "Hi Ann bye".
 */
fun String.formatWithArray(delim :String, vararg strArr :String) :String {
    // Empty tokens are kept, so a template that starts with a placeholder, or has two side by
    // side, keeps the odd/even order.
    val st = split(*delim.toCharArray()).iterator()

    val sb = StringBuilder()
    var tokenCount = 0
    var i = 0

    while (st.hasNext()) {
        tokenCount++
        val castString = st.next()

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
