/*
 * The two states that KeyboardManager emits for the soft keyboard.
 */
package com.ellator.core.utils.ui

enum class KeyboardStatus {
    OPEN, CLOSED
}
