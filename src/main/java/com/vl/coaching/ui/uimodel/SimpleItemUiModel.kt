/*
 * A labelled item that carries typed data; @JvmOverloads lets Java callers omit isHeader, which
 * defaults to false.
 */
package com.vl.coaching.ui.uimodel

data class SimpleItemUiModel<T> @JvmOverloads constructor(val text: String, val isHeader: Boolean = false, val data: T)
