package com.ellator.core.net

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

/**
 * A forward-only page-keyed feed. Each initial or next-page load marks networkState as LOADING
 * before the subclass runs it; the subclass reports the outcome with loadSuccess or loadError.
 * initialLoad follows the first page only. Loading before the first page is not supported and
 * returns nothing.
 */
abstract class FeedPageDataSource<K : Any, V : Any> : PageKeyedDataSource<K, V>() {

    private val _networkState = MutableLiveData<NetworkState>()
    val networkState: LiveData<NetworkState> = _networkState

    private val _initialLoad = MutableLiveData<NetworkState>()
    val initialLoad: LiveData<NetworkState> = _initialLoad

    /**
     * True when the first page came back with no items.
     */
    val isEmptyData = MutableLiveData<Boolean>()

    @Volatile
    private var initialLoadRunning = false

    abstract fun onLoadInitial(params: LoadInitialParams<K>, callback: LoadInitialCallback<K, V>)

    abstract fun onLoadAfter(params: LoadParams<K>, callback: LoadCallback<K, V>)

    final override fun loadInitial(params: LoadInitialParams<K>, callback: LoadInitialCallback<K, V>) {
        initialLoadRunning = true
        _initialLoad.postValue(NetworkState.LOADING)
        _networkState.postValue(NetworkState.LOADING)
        onLoadInitial(params, callback)
    }

    final override fun loadAfter(params: LoadParams<K>, callback: LoadCallback<K, V>) {
        _networkState.postValue(NetworkState.LOADING)
        onLoadAfter(params, callback)
    }

    override fun loadBefore(params: LoadParams<K>, callback: LoadCallback<K, V>) {
    }

    fun loadSuccess() {
        report(NetworkState.LOADED)
    }

    @JvmOverloads
    fun loadError(message: String? = null) {
        report(NetworkState.error(message))
    }

    private fun report(state: NetworkState) {
        if (initialLoadRunning) {
            initialLoadRunning = false
            _initialLoad.postValue(state)
        }
        _networkState.postValue(state)
    }
}
