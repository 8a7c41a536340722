/*
 * Three singleton states that view models post to report an operation's progress.
 */
package com.vl.coaching.caregiver

sealed class State {
    object Loading: State()
    object Error: State()
    object Done: State()
}
