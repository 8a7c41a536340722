/*
 * Wraps the wall posts Gson reads from the Items JSON key; getList returns that same list, not a
 * copy.
 */
package com.ellator.community.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommunityPostListModel {
    @SerializedName("Items")
    private ArrayList<WallPostModel> list;

    public CommunityPostListModel(ArrayList<WallPostModel> list){
        this.list = list;
    }

    public ArrayList<WallPostModel> getList() {
        return list;
    }
}
