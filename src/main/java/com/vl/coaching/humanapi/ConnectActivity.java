package com.vl.coaching.humanapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.models.HumanAPIInputParams;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Prefs;

/**
 * Shows the Human API Connect page in a web view, for the user to link a health data source. The
 * page is opened with the tenant's Human API client id, the user id and the public token (empty
 * for a user who has never connected). When the user finishes, the page goes to the finish URL
 * with the session token, human id and client id; these are posted to the server, and the screen
 * closes with RESULT_OK if the server accepted them. Closing the page, a refused connection or
 * the back key end it with RESULT_CANCELED.
 */
public class ConnectActivity extends AppCompatActivity {

    /** Request code the screens check in onActivityResult. */
    public static final int REQUEST_CODE = 101;

    private static final String EXTRA_PUBLIC_TOKEN = "public_token";
    private static final String CONNECT_URL = "https://connect.humanapi.co/embed";
    private static final String FINISH_URL = "https://connect.humanapi.co/blank/hc-finish";
    private static final String CLOSE_URL = "https://connect.humanapi.co/blank/hc-close";

    private WebView webView;

    public static void launch(Activity activity, String publicToken) {
        Intent intent = new Intent(activity, ConnectActivity.class);
        intent.putExtra(EXTRA_PUBLIC_TOKEN, publicToken);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.connect_human_api);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(Uri.parse(url));
            }
        });
        webView.loadUrl(buildConnectUrl(getIntent().getStringExtra(EXTRA_PUBLIC_TOKEN)));
    }

    private String buildConnectUrl(String publicToken) {
        Uri.Builder builder = Uri.parse(CONNECT_URL).buildUpon()
                .appendQueryParameter("client_id", Prefs.getString(Prefs.Key.HUMAN_API_CLIENT_ID, ""))
                .appendQueryParameter("client_user_id", String.valueOf(Prefs.getUserId()))
                .appendQueryParameter("finish_url", FINISH_URL)
                .appendQueryParameter("close_url", CLOSE_URL);
        if (!TextUtils.isEmpty(publicToken)) {
            builder.appendQueryParameter("public_token", publicToken);
        }
        return builder.build().toString();
    }

    /**
     * Catches the finish and close URLs; every other page loads in the web view.
     */
    private boolean handleUrl(Uri uri) {
        String url = uri.toString();
        if (url.startsWith(FINISH_URL)) {
            onConnectFinished(uri.getQueryParameter("client_id"), uri.getQueryParameter("human_id"),
                    uri.getQueryParameter("session_token"));
            return true;
        }
        if (url.startsWith(CLOSE_URL)) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return false;
    }

    private void onConnectFinished(String clientId, String humanId, String sessionToken) {
        if (TextUtils.isEmpty(sessionToken)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        App.getDataLoaderManager().executeHumanAPIRequest(
                new HumanAPIInputParams(clientId, humanId, sessionToken),
                response -> {
                    setResult(response != null && response.getResult() ? RESULT_OK : RESULT_CANCELED);
                    finish();
                },
                error -> {
                    if (isFinishing()) {
                        return;
                    }
                    Dialogs.alert(this, getString(R.string.failure_alert_body));
                    setResult(RESULT_CANCELED);
                });
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
