/*
 * Shows a web page in a WebView and, when the page asks for it, fetches the avatar URL and returns
 * it to the caller. The start URL comes from an intent extra, and same-origin navigations are
 * loaded with signed request headers. A progress dialog covers each page load, and SSL errors
 * cancel the load and show an alert. The page calls updateImage through a JavaScript bridge, which
 * requests the avatar URL and, when one comes back, finishes with result code 100 and the URL in
 * the "Suceess_Key" extra.
 */
package com.vl.coaching.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.components.CustomDialog;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Utils;

import timber.log.Timber;

public class AvatarActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Progress dialog shown while a page loads.
     */
    private CustomDialog mDialog;
    private WebView mAvatarWebview;

    /**
     This method is used to initialise views
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avatar_layout);

        mAvatarWebview = findViewById(R.id.avatarWebview);
        ImageView closeImageview=findViewById(R.id.closeImageView);
        mDialog = new CustomDialog(this);

        closeImageview.setOnClickListener(view -> finish());
        getBundle();
    }

    /**
     * This method is used to get bundle data from intent and load webview
     */
    private void getBundle() {
        // With no intent or no extras, nothing is loaded.
        if (getIntent() != null) {
            if(getIntent().getExtras()!=null) {
                // The extra must be non-null and at least two characters long, since the substring
                // below drops one character from each end.
                String lUrl = getIntent().getExtras().getString(Constants.WEBVIEW_URL_KEY);
                WebSettings settings = mAvatarWebview.getSettings();
                // JavaScript must be enabled for the page to call the bridge objects added below.
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);

                /**
                 * Loads the url without its first and last character, with signed headers
                 */
                final String startUrl = lUrl.substring(1, lUrl.length() - 1);
                // The parsed start URI is the origin that shouldOverrideUrlLoading compares
                // against.
                final Uri startUri = Uri.parse(startUrl);
                // Signed headers are computed for this exact URL, so each later URL gets its own
                // set.
                mAvatarWebview.loadUrl(startUrl, AbsSignedRequest.getSignedHeaders(startUrl));

                mAvatarWebview.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                        return super.onJsAlert(view,url,message,result);
                    }
                });

                mAvatarWebview.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedSslError(WebView view, final  SslErrorHandler handler, SslError error) {

                        String err;

                        // Only the primary error is mapped to a name for the log; any other code
                        // is logged as Unknown.
                        switch (error.getPrimaryError()) {
                            case SslError.SSL_EXPIRED:
                                err = "SSL_EXPIRED";
                                break;
                            case SslError.SSL_IDMISMATCH:
                                err = "SSL_IDMISMATCH";
                                break;
                            case SslError.SSL_NOTYETVALID:
                                err = "SSL_NOTYETVALID";
                                break;
                            case SslError.SSL_UNTRUSTED:
                                err = "SSL_UNTRUSTED";
                                break;
                            default:
                                err = "Unknown";
                                break;
                        }

                        Timber.tag("AvatarActivity").e("SSL Error : " + err + " with url : " + error.getUrl());

                        AlertDialog.Builder builder = new AlertDialog.Builder(AvatarActivity.this );
                        builder.setMessage(R.string.ssl_security_error);
                        // The load is always cancelled, never allowed to proceed, before the alert
                        // appears; the alert offers only a dismiss button.
                        handler.cancel();
                        builder.setNegativeButton(R.string.general_cancel, (di, i) -> di.dismiss());
                        builder.create().show();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Same-origin links are reloaded here with headers signed for the new URL,
                        // and returning true stops the default load; other links return false, so
                        // WebView loads them itself without signed headers.
                        if (isSameOrigin(Uri.parse(url), startUri)) {
                            view.loadUrl(url, AbsSignedRequest.getSignedHeaders(url));
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onLoadResource(WebView view, String url) {

                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        return super.shouldInterceptRequest(view, request);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // The isShowing check avoids showing the dialog a second time when a new
                        // page starts before the previous one finished.
                        if(mDialog!=null && !mDialog.isShowing()) {
                            mDialog.show();
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {

                        //dismissing the progress dialog
                        try {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });

                /**
                 JavaScriptInterface used to communicate with webview and callback methods
                 */
                mAvatarWebview.addJavascriptInterface(new webviewJavaScriptInterface(), "AppCallback");

                /**
                 * The same interface is also exposed to the page's JavaScript under the name "Android".
                 */
                mAvatarWebview.addJavascriptInterface(new webviewJavaScriptInterface(), "Android");
            }
        }
    }

    /**
     * Two URIs match only when host and scheme are equal ignoring case and the ports are equal.
     * Uri.getPort returns -1 when no port is written, so an explicit :443 differs from no port. A
     * URI without a host or scheme never matches.
     */
    private static boolean isSameOrigin(Uri uri, Uri base) {
        return uri.getHost() != null && uri.getHost().equalsIgnoreCase(base.getHost())
                && uri.getScheme() != null && uri.getScheme().equalsIgnoreCase(base.getScheme())
                && uri.getPort() == base.getPort();
    }

    /**
     * Webview javascriptinterface: this interface and methods in interface called from web page
     */
    public class webviewJavaScriptInterface {

        /**
         * Callable from page JavaScript; WebView runs bridge methods on its own background thread,
         * not the UI thread.
         */
        @JavascriptInterface
        public void updateImage() {
            Log.d("***webView","Calling");
            requestAvatarUrl();
        }
    }

    /**
     * This method is used to get avatar url
     */
    private void requestAvatarUrl() {
        // With no connection the call does nothing and the page stays open.
        if (Utils.hasInternetConnection()) {
            App.getDataLoaderManager().executeGetAvatarUrlRequest(stringResponse -> {
                if ((stringResponse != null)&&(!TextUtils.isEmpty(stringResponse.string))) {
                    String avatarUrl=stringResponse.string;
                    Intent intent=getIntent();
                    intent.putExtra("Suceess_Key",avatarUrl);
                    // The URL is put on the launching intent and returned with result code 100.
                    setResult(100, intent);
                } else {
                    Dialogs.alert(this, getString(R.string.failure_alert_body));
                }
                // The activity finishes both after a valid URL and after an empty response; on a
                // network error it stays open and shows only an alert.
                finish();
            }, error -> Dialogs.alert(this,getString(R.string.failure_alert_body)));
        }
    }

    @Override
    public void onClick(View v) {

    }
}
