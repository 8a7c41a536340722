/*
 * Lets a view holder supply its own selection details to selection lookups.
 */
package com.ellator.core.ui

import androidx.recyclerview.selection.ItemDetailsLookup

interface LookupDetails<D> {
    fun getItemDetails(): ItemDetailsLookup.ItemDetails<D>
}
