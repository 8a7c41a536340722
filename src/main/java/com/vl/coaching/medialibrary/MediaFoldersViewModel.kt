/*
 * Holds media-library folder state as LiveData for data binding: the folder list, an empty flag
 * and a loading flag. mediaCategrois and phasesOverview each return an Observable built on a
 * repository call. It posts the fetched list to dataSource as a side effect and then emits that
 * same list. Nothing is fetched until a caller subscribes. On error both post a null list, set
 * loading to false and isEmpty to true, and the error still reaches the subscriber.
 */
package com.vl.coaching.medialibrary

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.vl.coaching.App
import com.vl.coaching.medialibrary.v2.model.MediaCategoryModel
import com.vl.coaching.medialibrary.v2.model.MediaLibPhaseModel
import com.vl.coaching.medialibrary.v2.model.MediaLibraryBaseCategoryModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MediaFoldersViewModel(app: Application) : AndroidViewModel(app) {

    val isEmpty: MutableLiveData<Boolean> = MutableLiveData()
    val isLoading = MutableLiveData<Boolean>()
    val dataSource = MutableLiveData<List<MediaLibraryBaseCategoryModel>>()

    init {
        // Both flags start as false, delivered by postValue on the main thread rather than at
        // once.
        isEmpty.postValue(false)
        isLoading.postValue(false)
    }

    fun mediaCategrois(numItems: Int, vararg filters: Int): Observable<List<MediaCategoryModel>> {
        return App.get().repositoryProvider.provideRepository()
                .getMediaLibCategories(numItems)
                .switchMap {
                    val data = it.categories
                    // The post lets bound views update even if the subscriber ignores the emitted
                    // list.
                    dataSource.postValue(data)
                    Observable.just(data)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    dataSource.postValue(null)
                    isLoading.postValue(false)
                    // An error is the only path in this class that sets isEmpty to true, and
                    // nothing here sets it back to false.
                    setEmptyText()
                }
    }

    fun phasesOverview(numItems: Int, vararg filters: Int): Observable<List<MediaLibPhaseModel>> {
        return App.get().repositoryProvider.provideRepository()
            .getMediaPhasesOverview(numItems, *filters)
            .switchMap {
                val data = it.phases
                dataSource.postValue(data)
                Observable.just(data)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                dataSource.postValue(null)
                isLoading.postValue(false)
                setEmptyText()
            }
    }

    private fun setEmptyText() {
        isEmpty.postValue(true)
    }

    /**
     * Posting null empties the bound list, the same value an error posts.
     */
    fun clear() {
        dataSource.postValue(null)
    }

    fun update(folders: List<MediaCategoryModel>) {
        dataSource.postValue(folders)
    }
}
