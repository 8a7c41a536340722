/*
 * Direction of a paged load, where each constant carries its text form, such as Before.
 */
package com.ellator.community.model

enum class LoadDirection(val direction: String) {
    BEFORE("Before"),
    AFTER("After")
}
