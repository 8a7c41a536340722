/*
 * Holds one page of Member entries, the Coach entries and paging totals, filled by Gson from the
 * Members, Coaches, TotalMemberPages and TotalMembersCount keys. writeToParcel and the Parcel
 * constructor move the BaseResponse fields, then the two lists, then the two totals. The
 * constructor must keep that order to read each value from the right bytes.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ellator.messenger2.model.Coach;
import com.ellator.messenger2.model.Member;

import java.util.ArrayList;
import java.util.List;

public class MembersResponse extends BaseResponse {

    @SerializedName("Members")
    private ArrayList<Member> members;
    @SerializedName("Coaches")
    private ArrayList<Coach> coaches;
    @SerializedName("TotalMemberPages")
    private int TotalMemberPages;
    @SerializedName("TotalMembersCount")
    private int TotalMembersCount;

    public MembersResponse() {

    }

    public ArrayList<Member> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<Member> members) {
        this.members = members;
    }

    /**
     * Returns the stored ArrayList typed as a List, the same object rather than a copy, so changes
     * made through it reach this response.
     */
    public List<Coach> getCoaches() {
        return coaches;
    }

    public void setCoaches(ArrayList<Coach> coaches) {
        this.coaches = coaches;
    }

    public int getTotalMemberPages() {
        return TotalMemberPages;
    }

    public void setTotalMemberPages(int totalMemberPages) {
        TotalMemberPages = totalMemberPages;
    }

    public int getTotalMembersCount() {
        return TotalMembersCount;
    }

    public void setTotalMembersCount(int totalMembersCount) {
        TotalMembersCount = totalMembersCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(members);
        dest.writeTypedList(coaches);
        dest.writeInt(TotalMemberPages);
        dest.writeInt(TotalMembersCount);
    }

    protected MembersResponse(Parcel in) {
        super(in);
        // Members and coaches are both written with writeTypedList, so each must be read with its
        // own CREATOR in the written order; a null list comes back as null.
        members = in.createTypedArrayList(Member.CREATOR);
        coaches = in.createTypedArrayList(Coach.CREATOR);
        TotalMemberPages = in.readInt();
        TotalMembersCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MembersResponse> CREATOR = new Parcelable.Creator<MembersResponse>() {
        @Override
        public MembersResponse createFromParcel(Parcel source) {
            return new MembersResponse(source);
        }

        @Override
        public MembersResponse[] newArray(int size) {
            return new MembersResponse[size];
        }
    };

}
