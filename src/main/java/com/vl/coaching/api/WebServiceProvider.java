/*
 * Builds the app's single HTTP stack and exposes the Retrofit services created from it. The
 * constructor first assembles an OkHttpClient with the shared certificate pinner, a header-adding
 * interceptor and basic logging. It then builds Retrofit with Gson and both the RxJava2 and
 * LiveData call adapters, and creates ApiService and ChatService. If no base URL is configured,
 * the constructor stops after the client, leaving Retrofit and every service null. On each
 * request, the interceptor adds device, app and session headers, and signs the request when it
 * already carries an Authorization header.
 */
package com.vl.coaching.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellator.community.repo.CommunityApi;
import com.ellator.core.CoreApp;
import com.ellator.core.api.HttpInterceptor;
import com.ellator.core.utils.livedata.LiveDataCallAdapterFactory;
import com.ellator.messenger2.internal.ChatService;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.util.Prefs;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.CacheControl;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class WebServiceProvider {

    public static final String KEY_SESSION_TOKEN = "SessionToken";
    public static final String KEY_AUTH_TOKEN = "AuthToken";
    public static final String KEY_COOKIE = "Cookie";
    public static final String KEY_RAW_SESSION_ID = "SessionID";
    public static final String KEY_NET_SESSION_ID = "ASP.NET_SessionId";
    private static final String ANDROID = "Android";
    private static final String KEY_AUTHORIZATION = "Authorization";
    private static final String KEY_NONCE = "nonce";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String BASE36_ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String MAC_ALGORITHM = "HmacSHA256";
    private static final String APP_VERSION = "6.9.1";
    private static final String TAG = "WebServiceProvider";
    private final OkHttpClient client;
    /**
     * Manufacturer and model are joined with no separator and sent as the Device header on every
     * request.
     */
    private static final String DEVICE = Build.MANUFACTURER + Build.MODEL;
    private ApiService apiService;
    private ChatService chatService;
    private CommunityApi communityApi;
    private Retrofit retrofit;
    /**
     * Field initializers run before the constructor body, so the pinner from CoreApp is ready when
     * the client is built.
     */
    private CertificatePinner certificatePinner = CoreApp.get().getRetrofitCertificatePinner();

    public WebServiceProvider() {
        MyInterceptor interceptor = new MyInterceptor();
        // The filter is built from ChatService.PHOTO_URLS and registered before the interceptor is
        // added to the client.
        interceptor.addResponseFilter(new HttpInterceptor.NotContainsURLFilter(ChatService.PHOTO_URLS));
        // Logs request and response lines through logcat, without headers or bodies
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Connection setup may take up to 100 seconds, while each read or write gives up after 30;
        // interceptors run in the order added, so logging sees the headers this class adds.
        client = new OkHttpClient.Builder()
                .certificatePinner(certificatePinner)
                .addInterceptor(interceptor)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // A null base URL would make Retrofit.Builder throw, so construction ends early;
        // apiService() and chatService() then return null, and buildCommunityService must not be
        // called.
        if (Constants.getBaseUrl() == null) {
            return;
        }
        // Dates are parsed and written with milliseconds and no zone designator, so they are
        // interpreted in the device's default time zone.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                .create();
        // Retrofit picks the first factory that accepts a method's return type, so Rx types go to
        // RxJava2CallAdapterFactory and LiveData types fall through to LiveDataCallAdapterFactory.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .client(client)
                .build();
        buildApiService();
        buildChatService();
    }

    private void buildApiService() {
        apiService = retrofit.create(ApiService.class);
    }

    private void buildChatService() {
        chatService = retrofit.create(ChatService.class);
    }

    /**
     * CommunityApi is created only when this is called; until then getCommunityApi returns null.
     */
    public void buildCommunityService() {
        communityApi = retrofit.create(CommunityApi.class);
    }

    public CommunityApi getCommunityApi() {
        return communityApi;
    }

    public ApiService apiService() {
        return apiService;
    }

    public ChatService chatService() {
        return chatService;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Builds the same three session values the interceptor adds, for callers that send requests
     * outside this client; unlike the interceptor, it does not first check that the auth token is
     * non-empty.
     */
    public Map<String, String> getAuthHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTH_TOKEN, Prefs.getAuthToken());
        headers.put(KEY_SESSION_TOKEN, Prefs.getSessionToken());
        headers.put(KEY_COOKIE, KEY_NET_SESSION_ID + "=" + Prefs.getSessionId());
        return headers;
    }

    private class MyInterceptor extends HttpInterceptor {

        @Override
        protected Request.Builder buildRequestBuilder(Interceptor.Chain chain) {
            Request request = chain.request();
            Timber.tag(TAG).d("request url" + request.url().toString());
            Timber.tag(TAG).d("request headres" + request.headers().toString());
            // Signing is decided from the header the caller set, such as sendMessage's
            // Authorization argument, before the builder changes anything.
            boolean addAuthLey = !TextUtils.isEmpty(request.header(KEY_AUTHORIZATION));
            if (addAuthLey)
                Timber.tag(TAG).d("KEY_AUTHORIZATION exist");
            RequestBody requestBody = request.body();
            boolean hasContentType = requestBody != null && requestBody.contentType() != null;
            Request.Builder builder = request.newBuilder();
            builder.addHeader("AppVersion", APP_VERSION)
                    .addHeader("Device", DEVICE)
                    .addHeader("Platform", ANDROID);
            // The body's own media type wins when present; bodiless requests such as GETs, and
            // bodies with no declared type, get application/json.
            builder.addHeader("Content-Type", hasContentType ? requestBody.contentType().toString() : "application/json");
            // Session headers are attached only after login has stored an auth token; anonymous
            // calls go out without them.
            if (!TextUtils.isEmpty(Prefs.getAuthToken())) {
                builder.addHeader(KEY_AUTH_TOKEN, Prefs.getAuthToken())
                        .addHeader(KEY_SESSION_TOKEN, Prefs.getSessionToken())
                        .addHeader(KEY_COOKIE, KEY_NET_SESSION_ID + "=" + Prefs.getSessionId());
            }
            // FORCE_NETWORK bypasses any HTTP cache, so every call reaches the server.
            builder.cacheControl(CacheControl.FORCE_NETWORK);
            processAuthorizationKey(builder, request, addAuthLey);
            return builder;
        }
    }

    /**
     * Replaces the Authorization header with an HMAC signature when the request already carries one.
     */
    private void processAuthorizationKey(Request.Builder requestBuilder, Request request, boolean addAuthLey) {
        // Example: nonce "7K2..." of 20 characters and timestamp "1234" for 1,234,567 ms are both
        // sent as headers and both fed into the signature, so the server can recompute it. If
        // signing throws, removal has already run, and the request continues with nonce and
        // timestamp but no Authorization header.
        if (addAuthLey) {
            String nonce = randomString(20);
            String currentTimeStamp = getCurrentTimeStamp();
            requestBuilder.addHeader(KEY_NONCE, nonce).addHeader(KEY_TIMESTAMP, currentTimeStamp);
            try {
                requestBuilder.removeHeader(KEY_AUTHORIZATION);
                requestBuilder.addHeader(KEY_AUTHORIZATION, getAuthorization(request.method(), request.url().toString(), nonce, currentTimeStamp, ""));
            } catch (Exception e) {
                Timber.tag(TAG).d("add KEY_AUTHORIZATION exception");
            }
        }
    }

    /**
     * The signature covers the method, the full URL including its query, a key constant, the
     * nonce, the timestamp and the payload, concatenated without separators. It is HMAC-SHA256
     * output in Base64 with NO_WRAP, so no newline breaks the header value.
     */
    private static String getAuthorization(final String method, final String url, final String nonce, final String timestamp, final String payload) throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        Mac mac = Mac.getInstance(MAC_ALGORITHM);
        mac.init(new SecretKeySpec("YOUR_API_KEY_SECRET".getBytes(), MAC_ALGORITHM));
        // The payload argument is always "" from processAuthorizationKey, so request bodies are
        // not covered by the signature.
        String signatureBase = String.format("%s%s%s%s%s%s", method, url, "YOUR_API_KEY", nonce, timestamp, payload);
        return Base64.encodeToString(mac.doFinal(signatureBase.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Each of the len characters is drawn independently and uniformly from the 36-symbol alphabet
     * by SecureRandom.
     */
    private static String randomString(int len) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(BASE36_ALPHABET.charAt(random.nextInt(BASE36_ALPHABET.length())));
        return sb.toString();
    }

    /**
     * Integer division truncates milliseconds to whole Unix seconds, for example 1,234,567 ms
     * becomes "1234".
     */
    private static String getCurrentTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
