/*
 * Retrofit declaration of the chat REST endpoints. Paths are relative to the client's base URL,
 * and each {patientID} segment picks the conversation the call acts on. RMDYChatConnection calls
 * these methods and maps their models into the app's Message, ChatParticipant and ChatAttachment
 * types. The Observable and Completable results mean a request is made only when subscribed.
 */
package com.ellator.messenger2.internal;

import com.ellator.messenger2.internal.model.AttachPhotoModel;
import com.ellator.messenger2.internal.model.Messages;
import com.ellator.messenger2.internal.model.RMDYChat;
import com.ellator.messenger2.internal.model.RMDYMessageSendModel;
import com.ellator.messenger2.model.CallParticipant;
import com.ellator.messenger2.model.CreateModelResponse;
import com.ellator.messenger2.model.UnreadMessageModel;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatService {

    String PHOTO_URLS[] = {
        "Chat/Attachment",
        "/View/Tiny",
    };

    @GET ("Chat/Users")
    Observable<List<RMDYChat>> loadChats();

    @GET ("Chat/Users/{patientID}/Messages")
    Observable<Messages> loadMessages(@Path("patientID") int patientID, @Query("count") int count);

    /**
     * direction is a path segment, "Before" or "After" as chosen by RMDYChatConnection, and
     * messageID is the message the page is anchored on; e.g. patient 7, Before, 120, count 20
     * requests Chat/Users/7/Messages/Before/120?count=20.
     */
    @GET ("Chat/Users/{patientID}/Messages/{direction}/{messageID}")
    Observable<Messages> loadMessagesInDirection(@Path("patientID") int patientID, @Path("direction") String direction, @Path("messageID") int messageID, @Query("count") int count);

    @PUT ("Chat/Users/{patientID}/Messages/MarkAsRead")
    Completable markAsRead(@Path("patientID") int patientID);

    @POST ("Chat/Users/{patientID}/Message")
    Observable<CreateModelResponse> sendMessage(@Path("patientID") int patientID, @Body RMDYMessageSendModel data);

    @GET ("Chat/Contacts")
    Observable<List<CallParticipant>> getGroupMembers();

    @GET ("Chat/Users/Messages/UnreadCount")
    Observable<UnreadMessageModel> getUnreadMessageCount();

    /**
     * Content-Type is sent as an explicit header holding the extension-derived MIME type,
     * alongside the raw file body and a fileName query parameter.
     */
    @POST ("Chat/Attachment")
    Observable<AttachPhotoModel> uploadAttachment(@Header ("Content-Type") String mimetype, @Body RequestBody data, @Query("fileName") String fileName);
}
