/*
 * Holds group chat screen state: the adapter position of the last tapped post, stored by
 * setClickedPosition and read by getAdapterPosition, and a LiveData with a post's comment count
 * that observers can watch.
 */
package com.vl.coaching.ui.groupchat;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class GroupChatViewModel extends AndroidViewModel {

    /**
     * Stays 0 until setClickedPosition is called.
     */
    private int adapterPosition;
    private MutableLiveData<Integer> numberCommentsOfPost = new MutableLiveData<>();

    public GroupChatViewModel(@NonNull Application application) {
        super(application);
    }

    void setClickedPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    MutableLiveData<Integer> getNumberCommentsOfPost() {
        return numberCommentsOfPost;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }
}
