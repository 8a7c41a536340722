/*
 * Base type for server responses that keeps a status code, an error message and a success flag,
 * and writes them to an Android Parcel. The subclasses call super.writeToParcel before writing
 * their own fields and super(in) before reading them, so in those subclasses these three values
 * lead the parcel.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base class that going to take care about status code of server response.
 */
public abstract class BaseResponse implements Parcelable {

    private int statusCode;
    private String errorMessage;
    private boolean responseStatus;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean responseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(boolean responseStatus) {
        this.responseStatus = responseStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.statusCode);
        dest.writeString(this.errorMessage);
        // The flag is stored as one byte, 1 for true and 0 for false. The Parcel constructor
        // treats any non-zero byte as true.
        dest.writeByte(this.responseStatus ? (byte) 1 : (byte) 0);
    }

    public BaseResponse() {
    }

    /**
     * Reads in the same order writeToParcel wrote: int, string, then byte. Changing one method
     * without the other would shift every field read after it, in this class and in every
     * subclass.
     */
    protected BaseResponse(Parcel in) {
        this.statusCode = in.readInt();
        this.errorMessage = in.readString();
        this.responseStatus = in.readByte() != 0;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "statusCode=" + statusCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", responseStatus=" + responseStatus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
