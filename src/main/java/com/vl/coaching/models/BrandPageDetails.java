/*
 * Serializable Gson configuration for the brand page: its URL, a show flag and a title, held in
 * public fields.
 */
package com.vl.coaching.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The brand page configuration.
 */
public class BrandPageDetails implements Serializable {
    /**
     * A fixed ID keeps earlier serialized forms readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -1200932337858756L;

    @SerializedName("BrandPageUrl")
    public String BrandPageUrl;

    @SerializedName("ShowBrandPage")
    public boolean ShowBrandPage;

    @SerializedName("Title")
    public String Title;
}
