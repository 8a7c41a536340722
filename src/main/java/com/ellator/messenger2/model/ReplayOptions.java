package com.ellator.messenger2.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReplayOptions {

    @SerializedName("Options")
    private ArrayList<ChatbotButtonsModel> options;


    public ArrayList<ChatbotButtonsModel> getOptions() {
        return options;
    }

    /**
     * Reports empty when options is not set. Gson leaves it null when "Options" is missing from the JSON.
     */
    public boolean isEmpty() {
        return options == null || options.isEmpty();
    }

}
