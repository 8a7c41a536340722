/*
 * Gson-mapped bottom navigation config with one entry per tab.
 */
package com.vl.coaching.remote.resources.server

import com.google.gson.annotations.SerializedName

/**
 * Only tasks is declared non-nullable. The other tabs are nullable.
 */
data class BottomNavigationModel
	(
	@SerializedName("Tasks")
	val tasks: Screen,
	@SerializedName("Progress")
	val progress: Screen?,
	@SerializedName("Chat")
	val chat: Screen?,
	@SerializedName("Group")
	val group: Screen?,
	@SerializedName("Library")
	val library: Screen?
) {
	data class Screen(
		@SerializedName("Title") val title: String?,
		@SerializedName("Color") val color: String?,
		@SerializedName("ImageUrl") val imageUrl: String?
	)
}
