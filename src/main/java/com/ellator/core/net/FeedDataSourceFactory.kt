/*
 * Paging factory that builds a fresh page source on each create call and publishes it through
 * sourceLiveData, so observers can reach the current source.
 */
package com.ellator.core.net

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

abstract class FeedDataSourceFactory<K : Any, V : Any>() : DataSource.Factory<K, V>() {

    val sourceLiveData = MutableLiveData<FeedPageDataSource<K, V>>()

    abstract fun createSource(): FeedPageDataSource<K, V>


    override fun create(): DataSource<K, V> {
        val source = createSource()
        sourceLiveData.postValue(source)
        return source
    }

}
