/*
 * Shows a brand web page inside a JavaScript-enabled WebView, with the page URL and the toolbar
 * title both read from Prefs. onCreateView binds the views first and then loads the page, because
 * loading writes to the error label and the WebView. The WebViewClient toggles the progress bar as
 * pages start and finish. On an SSL error it logs the error kind, cancels the load and shows a
 * dialog. onDestroyView nulls the bound views, and the client callbacks check the progress bar for
 * null because they can still run after that.
 */
package com.vl.coaching.ui.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.vl.coaching.R;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Utils;

public class BrandPageFragment extends BaseFragment {

    public static BrandPageFragment create(){
        return new BrandPageFragment();
    }

    private Toolbar toolbar;
    private TextView labelErrorMessage;
    private ProgressBar progressBar;
    private WebView webView;

    public BrandPageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_brand_page, container, false);
        bindViews(contentView);
        loadBrandPage();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbindViews();
    }

    private void bindViews(View contentView){

        ((BaseTabNavigationActivity)getActivity()).setBottomNavigationBarVisibility(false);

        toolbar = contentView.findViewById(com.vl.ferro.R.id.toolbar);

        // The title comes from the BRAND_PAGE_TITLE preference and is null when that preference is
        // unset.
        setToolbar(toolbar, Prefs.getString("BRAND_PAGE_TITLE", null), true);

        labelErrorMessage = contentView.findViewById(R.id.error_message);
        progressBar = contentView.findViewById(R.id.progress_bar);

        webView = contentView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if(progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                String message = "SSL Error : ";
                // Builds the log line from the primary error. For an expired certificate it reads
                // "SSL Error : SSL_EXPIRED with url : " followed by the page address, and any
                // unlisted code becomes Unknown.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_IDMISMATCH:
                        message += "SSL_IDMISMATCH";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message += "SSL_NOTYETVALID";
                        break;
                    case SslError.SSL_EXPIRED:
                        message += "SSL_EXPIRED";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message += "SSL_UNTRUSTED";
                        break;
                    default:
                        message += "Unknown";
                }

                message += " with url : " + error.getUrl();

                L.e(message);

                // Cancelling stops the page load instead of proceeding past the certificate
                // problem. The dialog that follows only informs the user and has a single button
                // that dismisses it.
                handler.cancel();

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.ssl_security_error);

                builder.setNegativeButton(R.string.general_cancel, (dialog, which) -> dialog.dismiss());
                builder.create().show();
            }
        });

    }

    private void unbindViews(){
        labelErrorMessage = null;
        progressBar = null;
        webView = null;
    }

    private void loadBrandPage(){
        // There are three outcomes. Offline shows the network error text. Online with no
        // BRAND_PAGE_URL shows the error label with whatever text the layout gives it. Otherwise
        // the WebView is revealed and loads the URL.
        if(Utils.hasInternetConnection()){
            String url = Prefs.getString("BRAND_PAGE_URL", null);
            if(TextUtils.isEmpty(url)){
                labelErrorMessage.setVisibility(View.VISIBLE);
            } else {
                // The ASP.NET_SessionId cookie is set for the page URL before the load, so the
                // first request already carries it.
                CookieManager.getInstance().setCookie(url, "ASP.NET_SessionId=");
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
        } else {
            labelErrorMessage.setText(R.string.network_error_alert_body);
            labelErrorMessage.setVisibility(View.VISIBLE);
        }
    }
}
