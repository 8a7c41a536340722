/*
 * Drives the comment screen of one discussion post. Loads go to the repository on the IO scheduler
 * and come back on the main thread. Every comments result passes through handleResult, which uses
 * pageIndex to either replace the shown list for page 1 or accept a later page, restarting from
 * page 1 if the server's totals changed. Sending text or a photo goes through sendComment, whose
 * response is handled as a new page 1. Views read the Observable values through data binding and
 * observe LiveData for the comments, the post, the count and the clear-history signal, while
 * static loaders put avatars and pictures into ImageViews with Picasso.
 */
package com.vl.coaching.ui.groupchat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ellator.core.utils.graphics.Transformations;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.models.logs.Photo;
import com.vl.coaching.util.Cryptographer;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;
import com.ellator.core.utils.attachments.TakePhoto;
import com.vl.coaching.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * Класс для обеспечения бизнес-логики вывода сообщений дискуссии плюс для вывода ленты комментариев
 */
public class CommentListViewModel extends ViewModel {

    /** Вывод список комментариев текущее состояние */
    public final ObservableBoolean isLoading = new ObservableBoolean(false);
    /** Флаг отправления комментария ИЛИ ФАЙЛА */
    public final ObservableBoolean isSendingComment = new ObservableBoolean(false);
    /**
     * Toggled by showImagePanel and forced off by clickImagePanel.
     */
    public final ObservableBoolean isImagePanelVisible = new ObservableBoolean(false);
    /** Текущий текст нового сообщения */
    public final ObservableField<String> textNewComment = new ObservableField<>();
    /**
     * Stays -1 until the first handled result sets it to the server's CommentsCountTotal.
     */
    public final ObservableInt numberComments = new ObservableInt(-1);
    /** Текущий номер страницы список комментариев */
    private int pageIndex = 0;
    /** Всего страниц */
    private int totalPages = 1;
    /** Общее количество комментариев */
    private int totalNumberComments = 0;
    /**
     * Total that also counts deleted comments. handleResult compares it, together with
     * totalNumberComments, against each later page to spot changes on the server.
     */
    private int totalNumberCommentsIncludeDeleted = 0;
    private MutableLiveData<DiscussionPost> discussionPost;
    /** Лист комментариев для вывода */
    private MutableLiveData<List<Comment>> liveDataComments;
    /** Флаг для удаления ленты комментариев перед выводом следующего списка */
    private MutableLiveData<Boolean> needDeleteHistory;
    /** Общие количество комментариев */
    private MutableLiveData<Integer> liveDataNumberComments;
    /** Идентификатор текущей дискуссии */
    private int postId;
    /** Репозиторий */
    private GroupDiscussionRepository repository;
    /**
     * Holds the load subscriptions so onCleared can dispose them, and no load callback touches
     * LiveData after the ViewModel is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** Размер изображения */
    private static int imageSize;
    /**
     * Page size passed to both comment requests and sent as PageSize with new comments.
     */
    private static final int LENGTH = 1000;

    CommentListViewModel(int postId) {
        this.postId = postId;
        discussionPost = new MutableLiveData<>();
        liveDataComments = new MutableLiveData<>();
        needDeleteHistory = new MutableLiveData<>();
        liveDataNumberComments = new MutableLiveData<>();
        repository = GroupDiscussion.getRepository();

        // Static, so each new instance overwrites it with 60 percent of the shorter screen side.
        // For example, 1080x1920 gives (int)(1080 * 0.6) = 648 pixels, used as the square resize
        // bound in the static image loaders.
        imageSize = (int) (Math.min(Res.getDisplayMetrics().heightPixels, Res.getDisplayMetrics().widthPixels) * 0.6f);
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }

    /**
     * An empty or null url leaves the ImageView untouched, so whatever it showed before stays. No
     * placeholder is set, unlike loadAvatarPost.
     */
    public static void loadAvatarComment(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            App.get().getPicassoClient("", true)
                    .load(url)
                    .transform(Transformations.intoCircle())
                    .into(view);
        }
    }

    public static void loadImage(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso picasso = App.get().getPicassoClient("", true);

            // Cancels any pending request for this view first, so an earlier load into a reused
            // view cannot finish after this one.
            picasso.cancelRequest(view);

            RequestCreator creator = picasso.load(url)
                    .transform(Transformations.roundCorners(5));
            // Resizes into a square of imageSize, and centerInside keeps the whole picture
            // visible. The placeholder shows while loading.
            creator.resize(imageSize, imageSize)
                    .placeholder(R.drawable.placeholder_adapter_image_group)
                    .centerInside()
                    .into(view);
        }
    }

    /**
     * Issues the same rounded, resized request as loadImage.
     */
    public static void loadCommentImage(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso picasso = App.get().getPicassoClient("", true);

            picasso.cancelRequest(view);

            RequestCreator creator = picasso.load(url)
                    .transform(Transformations.roundCorners(5));
            creator.resize(imageSize, imageSize)
                    .placeholder(R.drawable.placeholder_adapter_image_group)
                    .centerInside()
                    .into(view);
        }
    }

    /** Вывод аватара пользователя */
    public static void loadAvatarPost(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Shows the system avatar both while loading and if the load fails. Nothing is done
            // for an empty url.
            App.get().getPicassoClient("", true)
                    .load(url)
                    .transform(Transformations.intoCircle())
                    .placeholder(R.drawable.ic_system_avatar)
                    .error(R.drawable.ic_system_avatar)
                    .into(view);
        }
    }

    /**
     * Advances to the next page only while pages remain. For example, pageIndex 2 of totalPages 3
     * loads page 3, while 3 of 3 does nothing.
     */
    void scrollToTop() {
        if (pageIndex < totalPages) {
            pageIndex++;
            loadCurrentPage();
        }
    }

    /**
     * Resets the stored totals, and with pageIndex at 1 the next handleResult replaces the list
     * without comparing counts.
     */
    void loadFirstPage() {
        pageIndex = 1;
        totalNumberComments = 0;
        totalNumberCommentsIncludeDeleted = 0;
        loadCurrentPage();
    }

    int getCurrentPage() {
        return pageIndex;
    }

    MutableLiveData<DiscussionPost> getDiscussionPost() {
        return discussionPost;
    }

    MutableLiveData<List<Comment>> getComments() {
        return liveDataComments;
    }

    MutableLiveData<Boolean> needDeleteHistory() {
        return needDeleteHistory;
    }

    MutableLiveData<Integer> getLiveDataNumberComments() {
        return liveDataNumberComments;
    }

    /** Установка видимости блока загрузки изображений */
    public void showImagePanel(View view) {
        // Toggles visibility on each call, so two clicks return the panel to hidden.
        isImagePanelVisible.set(!isImagePanelVisible.get());
    }

    /** Скрытие блока загрузки изображений */
    void clickImagePanel() {
        isImagePanelVisible.set(false);
    }

    /** Кнопка послать сообщение */
    void clickSendCommentMessage(Context context) {
        NewCommentToGroup newComment = new NewCommentToGroup();
        String text = textNewComment.get();
        // Only null text stops the send here. Otherwise the text is trimmed and sent.
        if (text == null) {
            return;
        }
        newComment.Text = text.trim();
        newComment.PostID = postId;
        newComment.PageSize = LENGTH;
        sendComment(context, newComment);
    }

    /** Выбор фотографии из панели дополнительных функциональных кнопок */
    void clickSendCommentPhoto(Context context, File photoFile) {
        // The image is encoded into a string synchronously, so its data is held in memory before
        // the file is deleted below.
        String photo = Cryptographer.encodeImageToString(photoFile);
        Photo objPhoto = new Photo();
        objPhoto.setData(photo);
        objPhoto.setType(TakePhoto.getInstance().getPhotoMimeType());
        NewCommentToGroup newComment = new NewCommentToGroup();
        newComment.photo = objPhoto;
        newComment.PostID = postId;
        newComment.PageSize = LENGTH;

        sendComment(context, newComment);
        // Runs right after sendComment returns, whether or not a send started, so when offline the
        // photo is still deleted.
        photoFile.delete();
    }

    /** Загрузка текущей страницы списка сообщений */
    private void loadCurrentPage() {
        isLoading.set(true);
        // Subscribes on the IO scheduler and delivers on the main thread, because the callbacks
        // call setValue on LiveData and update bindings.
        disposables.add(repository.getCommentsList(postId, pageIndex, LENGTH)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentsList -> {
                    isLoading.set(false);
                    // A null result only clears the loading flag, and the list stays as it was.
                    if (commentsList != null) {
                        handleResult(commentsList);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Rolls pageIndex back so the failed page can be requested again by the next
                    // scrollToTop.
                    pageIndex--;
                    isLoading.set(false);
                }));
    }

    /**
     * pageIndex is set to 1 when the result arrives, so handleResult treats this result as the
     * first page.
     */
    void loadFirstPageWithPost() {
        isLoading.set(true);
        disposables.add(repository.getCommentsListWithPost(postId, LENGTH)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentsListWithPost -> {
                    isLoading.set(false);
                    if (commentsListWithPost != null) {
                        if (commentsListWithPost.CommentsList != null) {
                            pageIndex = 1;
                            handleResult(commentsListWithPost.CommentsList);
                        }
                        // The post is published independently of the comments, so either part can
                        // arrive without the other.
                        if (commentsListWithPost.RelatedPost != null) {
                            discussionPost.setValue(commentsListWithPost.RelatedPost);
                        }
                    }
                }, throwable -> {
                    // Unlike loadCurrentPage, a failure here leaves pageIndex unchanged.
                    throwable.printStackTrace();
                    isLoading.set(false);
                }));
    }

    /**
     * Отправка сообщения/фотографии
     */
    private void sendComment(Context context, NewCommentToGroup newComment) {

        // Checks connectivity first and shows an alert instead of sending. isSendingComment is not
        // set in that case.
        if (!Utils.hasInternetConnection()) {
            Dialogs.alert(context,
                          context.getString(R.string.network_error_alert_body));
            return;
        }

        isSendingComment.set(true);
        repository.sendComment(newComment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentsList -> {
                    //get time for next visits
                    Prefs.saveGroupChatLastVisit(Prefs.getGroupChatCurrentVisit());
                    Prefs.saveGroupChatCurrentVisit(System.currentTimeMillis());
                    // Resets paging so handleResult treats the response as a fresh page 1 and
                    // clears the old history.
                    pageIndex = 1;
                    totalNumberComments = 0;
                    totalNumberCommentsIncludeDeleted = 0;
                    // The draft is cleared only on success. On error it stays for another attempt.
                    textNewComment.set(null);
                    isSendingComment.set(false);
                    if (commentsList != null) {
                        handleResult(commentsList);
                    }
                }, throwable -> {
                    isSendingComment.set(false);
                    throwable.printStackTrace();
                });
    }

    /**
     * Обработка пакта данных на вывод
     */
    private void handleResult(CommentsList commentsList) {
        // Page 1 always replaces the shown list by signalling needDeleteHistory first.
        if (pageIndex == 1) {
            needDeleteHistory.setValue(true);
        } else if(totalNumberComments != commentsList.CommentsCountTotal ||
                totalNumberCommentsIncludeDeleted != commentsList.CommentsCountWithDeletedTotal) {
            // A later page whose totals differ from the stored ones means comments were added or
            // removed meanwhile, for example stored 40/42 but server 41/43. In that case the page
            // is dropped and loading restarts from page 1.
            loadFirstPage();
            return;
        }

        // Totals are stored only for accepted pages, so the next page is compared against the
        // latest accepted one.
        totalPages = commentsList.TotalPages;
        totalNumberComments = commentsList.CommentsCountTotal;
        totalNumberCommentsIncludeDeleted = commentsList.CommentsCountWithDeletedTotal;

        // Publishes this page's comments alone, not a merged list.
        liveDataComments.setValue(commentsList.comments);

        numberComments.set(commentsList.CommentsCountTotal);
        liveDataNumberComments.setValue(totalNumberComments);
    }
}
