/*
 * Converts server resource models into screen or tracker models that carry the same colors, texts
 * and identifier; the provider stores them under that identifier.
 */
package com.vl.coaching.remote.resources.datamapper

import com.ellator.core.resources.server.RemoteResourceModel
import com.vl.coaching.remote.resources.model.ScreenModel
import com.vl.coaching.remote.resources.model.TrackerModel

fun map(remoteModel: RemoteResourceModel, identifier: String): ScreenModel = ScreenModel(remoteModel.colors, remoteModel.texts, identifier)

fun mapTracker(remoteModel: RemoteResourceModel, identifier: String): TrackerModel = TrackerModel(remoteModel.colors, remoteModel.texts, identifier)

fun mapToList(remoteModelList: List<RemoteResourceModel>) = remoteModelList.map { map(it, it.identifier) }

fun mapToTrackerList(remoteModelList: List<RemoteResourceModel>) =
        remoteModelList.map { mapTracker(it, it.identifier) }
