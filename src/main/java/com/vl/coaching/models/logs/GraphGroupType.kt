/*
 * Names the two graph groups, each tied to an integer that Gson reads in string form.
 */
package com.vl.coaching.models.logs

import com.google.gson.annotations.SerializedName

enum class GraphGroupType(var value:Int) {

    @SerializedName("0")
    PROGRESS_GRAPH(0),
    @SerializedName("1")
    QUESTION_GRAPH(1);

    companion object {
        /**
         * Scans the constants in declaration order, so 1 gives QUESTION_GRAPH and an unmatched
         * integer such as 2 gives null.
         */
        fun valueOf(value: Int): GraphGroupType? {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return null
        }
    }

}
