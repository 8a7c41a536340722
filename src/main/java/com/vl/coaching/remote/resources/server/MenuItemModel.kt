/*
 * Gson-mapped app menu entry, holding an identifier, a title and an external URL.
 */
package com.vl.coaching.remote.resources.server

import com.google.gson.annotations.SerializedName

data class MenuItemModel(
	@SerializedName("Identifier")
	val identifier: String,
	@SerializedName("Title")
	val Title : String,
	@SerializedName("ExternalUrl")
	val ExternalUrl : String

)
