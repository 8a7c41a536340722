/*
 * Loads community wall posts for the screen through two LiveData streams, one for the newest posts
 * and one for pages of older posts. Each request runs the repository call on the io scheduler and
 * posts the result list on the main thread. A new request first disposes the pending request of
 * the same kind, and onCleared disposes both. On failure the matching LiveData receives null.
 */
package com.ellator.community.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ellator.community.config.CommunityConfig;
import com.ellator.community.model.WallPostModel;
import com.ellator.community.repo.CommunityRepo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CommunityWallViewModel extends ViewModel {
    /**
     * Holds the latest list of newest posts, or null after a failed request.
     */
    private MutableLiveData<List<WallPostModel>> recentPostsData = new MutableLiveData<>();
    /**
     * Holds the most recently loaded page from getPostsBefore, or null after a failed request.
     */
    private MutableLiveData<List<WallPostModel>> paginationPosts = new MutableLiveData<>();
    private Disposable recentPostsDisposable;
    private Disposable paginationPostsDisposable;

    public MutableLiveData<List<WallPostModel>> getRecentPostsData() {
        return recentPostsData;
    }

    public MutableLiveData<List<WallPostModel>> getPaginationPosts() {
        return paginationPosts;
    }

    public void requestRecentPosts() {
        // Disposing first keeps a slower earlier response from overwriting a newer one. observeOn
        // comes before onErrorResumeNext, so both the list and the error null are set on the main
        // thread, and the substitute source emits nothing afterwards.
        disposeRecentPostsRequest();
            /* We want the returned data in the main thread in order to perform UI actions */
            recentPostsDisposable = CommunityRepo.INSTANCE.getRecentPosts(CommunityConfig.communityId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .onErrorResumeNext(observer -> {
                        // todo error handling
                        recentPostsData.setValue(null);
                    })
                    .subscribe(response -> recentPostsData.setValue(response.getList()));
    }

    /**
     * lastId is passed unchanged to getPostsBefore with the configured community id.
     */
    public void requestPaginationPosts(int lastId) {
        disposeOldPostsRequest();
            /* We want the returned data in the main thread in order to perform UI actions */
            paginationPostsDisposable = CommunityRepo.INSTANCE.getPostsBefore(CommunityConfig.communityId, lastId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .onErrorResumeNext(observer -> {
                        // todo - error handling
                        paginationPosts.setValue(null);
                    })
                    .subscribe(model -> paginationPosts.setValue(model.getList()));
    }

    private void disposeOldPostsRequest() {
        if (paginationPostsDisposable != null && !paginationPostsDisposable.isDisposed()) {
            paginationPostsDisposable.dispose();
        }
    }

    private void disposeRecentPostsRequest() {
        if (recentPostsDisposable != null && !recentPostsDisposable.isDisposed()) {
            recentPostsDisposable.dispose();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposeRecentPostsRequest();
        disposeOldPostsRequest();
    }
}
