/*
 * Shows one coaching task's content inside an app WebView, or hands a downloaded or cached file to
 * an outside viewer app. The static launch methods ask for storage write permission for the PDF,
 * photo and attachment types, set the session cookie and start the activity with the task packed
 * in the intent. onCreate reads the extras, wires the WebView and toolbar, and displayContent
 * picks between a cached file, a header-authenticated page load or a plain link load. Web
 * downloads go through FileLoaderManager into openIntent. Completion is sent by reportTask only
 * when shouldComplete and needToReport are both true, and the result code tells the caller how it
 * went.
 */
package com.vl.coaching.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ellator.core.utils.permissions.SnackBarExplanator;
import com.squareup.picasso.Callback;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.downloader.FileLoaderManager;
import com.vl.coaching.models.FirstLoginSettings;
import com.vl.coaching.models.Task;
import com.vl.coaching.projectconfigs.Config;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.Tasks;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Util;
import com.vl.coaching.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.Map;

import timber.log.Timber;

/**
 * Implements the image Callback, the click listener for the bottom buttons and the
 * FileLoaderManager download listener, so the same instance receives all three kinds of events.
 */
public class ViewWebContentActivity extends BaseActivity implements Callback, View.OnClickListener,
        FileLoaderManager.FileDownloadListener {

    /**
     * Extra key that is set to true on the cancel intent returned when storage permission is
     * denied in openContentTaskInternal.
     */
    public static final String RESULT = "RESULT";
    private final static String PORTAL_LINK = "" + TenantSettings.getPortalLink();

    /**
     * Keys for the launch intent; ARG_SHOULD_COMPLETE is put only by the four-argument launcher,
     * and getArguments defaults it to true.
     */
    private static final String ARG_TASK = "task";
    private static final String ARG_IS_LIBRARY = "library";
    private static final String ARG_SHOULD_COMPLETE = "complete";

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView buttonPrevious;
    private ImageView buttonNext;
    private ImageView buttonRefresh;
    private ImageView imageView;
    private Task task;
    private AlertDialog progressDialog;
    private FileLoaderManager fileLoaderManager;
    private String fileName;
    private String mimeType;
    private Toolbar mToolbar;
    private FirstLoginSettings firstLoginSettings;
    /**
     * Starts true; initToolbar sets it false for survey tasks, and only the page script can turn
     * the Done button back on through enableDoneButton.
     */
    private boolean surveyShowDone = true;
    /**
     * Becomes true once a page finishes, a file downloads or a file is opened; reportTask sends
     * nothing while it is false.
     */
    private boolean needToReport = false;
    private boolean shouldComplete = true;
    /**
     * True after an article's first link has been loaded; the next back press reloads the article
     * instead of leaving.
     */
    private boolean canGoBackToArticle = false;
    private boolean isLibrary = false;
    /**
     * Keeps the progress bar visible through onPageFinished while a file download is running.
     */
    private boolean isLoadingFile = false;

    /**
     * For the PDF, photo and attachment types the activity starts only after write permission is
     * granted; if it is denied, nothing opens. The result comes back to the fragment's
     * onActivityResult.
     */
    public static void launch(final Fragment caller, final Task task, final boolean isLibrary) {
        final BaseActivity baseActivity = (BaseActivity) caller.getActivity();

        if (task.PlanPhaseTaskLUT == Tasks.Type.VIEW_PDF || task.PlanPhaseTaskLUT == Tasks.Type.VIEW_PHOTO || task.PlanPhaseTaskLUT == Tasks.Type.VIEW_ATTACHMENT) {
            baseActivity.requestRuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionGranted -> {
                if (permissionGranted) {
                    openFromFragment(caller, task, isLibrary);
                }
            }, new SnackBarExplanator(baseActivity.getWindow().getDecorView(),
                            R.string.permission_write_external_storage_explanation),
                    baseActivity.getString(R.string.permission_write_external_storage_explanation));
        } else {
            openFromFragment(caller, task, isLibrary);
        }
    }

    /**
     * Same as the fragment launcher, but the result is delivered to the calling activity.
     */
    public static void launch(final BaseActivity activity, final Task task, final boolean isLibrary) {
        if (task.PlanPhaseTaskLUT == Tasks.Type.VIEW_PDF || task.PlanPhaseTaskLUT == Tasks.Type.VIEW_PHOTO || task.PlanPhaseTaskLUT == Tasks.Type.VIEW_ATTACHMENT){
            activity.requestRuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionGranted -> {
                if (permissionGranted) {
                    openFromActivity(activity, task, isLibrary);
                }
            }, new SnackBarExplanator(activity.getWindow().getDecorView(),
                            R.string.permission_write_external_storage_explanation),
                    activity.getString(R.string.permission_write_external_storage_explanation));
        } else {
            openFromActivity(activity, task, isLibrary);
        }
    }

    /**
     * shouldComplete set to false lets the task be viewed without reportTask ever sending a
     * completion to the server.
     */
    public static void launch(final BaseActivity activity, final Task task, final boolean isLibrary, boolean shouldComplete) {
        if (task.PlanPhaseTaskLUT == Tasks.Type.VIEW_PDF || task.PlanPhaseTaskLUT == Tasks.Type.VIEW_PHOTO || task.PlanPhaseTaskLUT == Tasks.Type.VIEW_ATTACHMENT){
            activity.requestRuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionGranted -> {
                if (permissionGranted) {
                    openFromActivity(activity, task, isLibrary, shouldComplete);
                }
            }, new SnackBarExplanator(activity.getWindow().getDecorView(),
                            R.string.permission_write_external_storage_explanation),
                    activity.getString(R.string.permission_write_external_storage_explanation));
        } else {
            openFromActivity(activity, task, isLibrary, shouldComplete);
        }
    }

    /**
     * Wraps a bare link in a VISIT_LINK task. It is started without waiting for a result.
     */
    public static void launch(BaseActivity activity, final String link) {
        Task task = new Task();
        task.ExternalLinkUrl = link;
        task.PlanPhaseTaskLUT = Tasks.Type.VISIT_LINK;
        openFromActivity(activity, task);
    }

    private static void openFromActivity(final BaseActivity activity, final Task task, final boolean isLibrary) {
        // The cookie is set for the task's own URL before the WebView makes its first request, so
        // that request already carries the session.
        addSessionToCookies(task.ExternalLinkUrl);

        Intent intent = new Intent(activity, ViewWebContentActivity.class);
        intent.putExtra(ARG_TASK, task);
        intent.putExtra(ARG_IS_LIBRARY, isLibrary);
        // Request code 325 is shared by every launcher that expects a result.
        activity.startActivityForResult(intent, 325);
    }

    private static void openFromActivity(final BaseActivity activity, final Task task) {
        // A plain link may lead anywhere; the session cookie goes only to the backend's own host.
        if (task.ExternalLinkUrl != null && TextUtils.equals(Uri.parse(task.ExternalLinkUrl).getHost(), Uri.parse(Config.getBaseUrl()).getHost())) {
            addSessionToCookies(task.ExternalLinkUrl);
        }

        Intent intent = new Intent(activity, ViewWebContentActivity.class);
        intent.putExtra(ARG_TASK, task);
        // isLibrary is forced true, so shouldShowDone hides Done and reportTask returns at once
        // for plain links.
        intent.putExtra(ARG_IS_LIBRARY, true);
        activity.startActivity(intent);
    }

    private static void openFromActivity(final BaseActivity activity, final Task task, final boolean isLibrary, boolean shouldComplete) {
        addSessionToCookies(task.ExternalLinkUrl);

        Intent intent = new Intent(activity, ViewWebContentActivity.class);
        intent.putExtra(ARG_TASK, task);
        intent.putExtra(ARG_IS_LIBRARY, isLibrary);
        intent.putExtra(ARG_SHOULD_COMPLETE, shouldComplete);
        activity.startActivityForResult(intent, 325);
    }

    private static void openFromFragment(final Fragment caller, final Task task, final boolean isLibrary) {
        addSessionToCookies(task.ExternalLinkUrl);

        Intent intent = new Intent(caller.getActivity(), ViewWebContentActivity.class);
        intent.putExtra(ARG_TASK, task);
        intent.putExtra(ARG_IS_LIBRARY, isLibrary);
        caller.startActivityForResult(intent, 325);
    }

    /**
     * Builds the session cookie from the id stored in Prefs with path set to "/", so the
     * CookieManager sends it on every path of that URL's host.
     */
    public static void addSessionToCookies(String url) {
        String cookieValue = "ASP.NET_SessionId=" + Prefs.getSessionId() + "; path=/";
        CookieManager.getInstance().setCookie(url, cookieValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_web_content);
        // Order matters: getArguments sets task, which initViews (through isControlsAvailable) and
        // initToolbar both read. fileLoaderManager must be assigned before displayContent can
        // start a load that leads to a download.
        getArguments();
        initViews();
        initToolbar();
        fileLoaderManager = FileLoaderManager.getInstance(this);
        displayContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources once the activity is gone.
        webView.destroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (fileLoaderManager != null) {
            // Detaches this activity from the shared loader, so download callbacks no longer reach
            // a stopped screen.
            fileLoaderManager.setListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        // On an article where a link was followed, back reloads the article's own URL and clears
        // the flag instead of closing the screen.
        if (isToolbarAvailable() && canGoBackToArticle) {
            loadNewUrl(webView, task.ExternalLinkUrl);
            canGoBackToArticle = false;
            return;
        }

        // An article without auto-report still returns RESULT_OK on back, even though reportTask
        // was not called here.
        if (task.PlanPhaseTaskLUT == Tasks.Type.READ_ARTICLE && !TenantSettings.isArticleAutoReport()) {
            setResult(Activity.RESULT_OK);
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_previous:
                // Both navigation buttons check history first, so a tap with nothing to go back or
                // forward to does nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.button_next:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.button_refresh:
                webView.reload();
                break;
        }
    }

    @Override
    protected String pageNameForAnalytics() {
        // The analytics page name comes from the task type, not from the URL.
        return Tasks.getTaskDescription(task.PlanPhaseTaskLUT);
    }

    private void getArguments() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(ARG_TASK)) {
            // Every later step reads fields of task, so each launcher must put ARG_TASK in the
            // intent.
            task = intent.getParcelableExtra(ARG_TASK);
            // Missing extra means true, so only the four-argument launcher can turn completion
            // off.
            shouldComplete = intent.getBooleanExtra(ARG_SHOULD_COMPLETE, true);
            L.d("Task type " + task.PlanPhaseTaskLUT + ", link " + task.Link + ", reported " + task.Reported);
            L.d("Task external url " + task.ExternalLinkUrl);
            L.d("Task shouldComplete " + shouldComplete);
        }
        if (intent != null && intent.hasExtra(ARG_IS_LIBRARY)) {
            isLibrary = intent.getBooleanExtra(ARG_IS_LIBRARY, false);
        }
    }

    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    private void initViews() {
        buttonPrevious = (ImageView) findViewById(R.id.button_previous);
        buttonNext = (ImageView) findViewById(R.id.button_next);
        buttonRefresh = (ImageView) findViewById(R.id.button_refresh);
        imageView = (ImageView) findViewById(R.id.image_view);
        // Two progress bars exist in the layout; the bottom one is used when the back, next and
        // refresh row is shown, and the other one otherwise.
        if (isControlsAvailable()) {
            progressBar = (ProgressBar) findViewById(R.id.progressBarBottom);
        } else {
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        }
        webView = (WebView) findViewById(R.id.web_view);

        buttonPrevious.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        buttonRefresh.setOnClickListener(this);

        // JavaScript must be on for the "Android" interface added below, through which page
        // scripts call enableDoneButton.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                L.d(url);
                // While a page loads, the spinner shows and back and next are disabled;
                // onPageFinished enables them again according to history.
                showProgressBar(true);
                updateWebViewControls(false);
                // Once an article has been left through a link, the toolbar is kept visible so the
                // user can navigate back.
                if (canGoBackToArticle) {
                    setVisibilityToolbar(isToolbarAvailable());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                L.d(url);
                // During a file download the spinner stays until the download callback decides
                // what to show.
                if (!isLoadingFile) {
                    showProgressBar(false);
                }
                updateWebViewControls(true);
                // Any finished page makes the task reportable, so Done will send a completion.
                needToReport = true;
                // Writes the WebView's cookies to persistent storage so the session survives the
                // next launch.
                CookieManager.getInstance().flush();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the first link tapped inside an article is taken over: for example, tapping
                // a link loads it through loadNewUrl and sets canGoBackToArticle. Later taps fall
                // through to the default handling until back returns to the article.
                if (isToolbarAvailable() && !canGoBackToArticle) {
                    loadNewUrl(view, url);
                    canGoBackToArticle = true;
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Maps the primary error code to a name used only in the log; any other code stays
                // "Unknown".
                String message = "Unknown";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_EXPIRED:
                        message = "SSL_EXPIRED";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "SSL_IDMISMATCH";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "SSL_NOTYETVALID";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = "SSL_UNTRUSTED";
                        break;
                }
                Timber.tag("ViewWebContentActivity").e("SSL Error : " + message + " with url : " + error.getUrl());
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewWebContentActivity.this);
                builder.setMessage(R.string.ssl_security_error);
                // The load is cancelled at once, so the dialog only informs the user and offers
                // nothing but dismiss.
                handler.cancel();
                builder.setNegativeButton(R.string.general_cancel, (dialog, which) -> dialog.dismiss());

                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On API levels that call this overload, the default handling is used.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // Hides the WebView and shows the spinner for the whole download, then picks a local file
        // name.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            L.i("onDownloadStart " + url);
            L.i("onDownloadStart " + mimeType);
            updateWebViewVisibility(false);
            showProgressBar(true);
            isLoadingFile = true;

            // A task Link without a slash is used as the file name as it is, for example
            // "guide.pdf". A Link such as "docs/guide.pdf", or an empty one, falls back to a name
            // guessed from the URL, the content disposition and the MIME type, with spaces
            // removed.
            if (!TextUtils.isEmpty(task.Link) && !(task.Link.contains("/"))) {
                fileName = task.Link;
            } else {
                fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                fileName = Strings.removeSpaces(fileName);
            }

            this.mimeType = mimeType;
            File path = Utils.getPath(getApplication(), fileName);
            // A file already on disk under that name is opened directly and is not downloaded
            // again.
            if (path.exists()) {
                openIntent(path, this.mimeType);
            } else {
                fileLoaderManager.setListener(this);
                // This activity becomes the listener before the download starts, so the success or
                // failure callback comes back here; task.SubTitle is passed for two arguments.
                fileLoaderManager.startDownload(this, task.SubTitle, task.SubTitle, url, fileName);
            }
        });
    }

    private void initToolbar() {
        mToolbar = findViewById(com.vl.ferro.R.id.toolbar);
        setToolbar(mToolbar, "", true);
        updateMenuItemsColors(mToolbar);
        firstLoginSettings = Prefs.getFirstLoginSettings();

        // The task that first login opens automatically is shown without a toolbar, so it has
        // neither Done nor an up button.
        if (task.OriginalPlanPhaseTasksID == firstLoginSettings.getAutoOpenTaskId()) {
            setVisibilityToolbar(false);
        } else {
            setVisibilityToolbar(true);
        }

        // Surveys hide Done until the page script calls enableDoneButton(true).
        if (task.PlanPhaseTaskLUT == Tasks.Type.SURVEY) {
            surveyShowDone = false;
        }

        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when shouldShowDone holds; invalidateOptionsMenu runs this
        // again after the flags change.
        if (shouldShowDone()) {
            getMenuInflater().inflate(R.menu.menu_done_text, menu);
        }
        return true;
    }

    /**
     * Show Done task on toolbar only if necessary.
     */
    private boolean shouldShowDone() {
        // Done shows only for a task with a real id (not -1), one that is not an appointment, not
        // opened from the library, not yet reported, and, for surveys, only after the page has
        // enabled it.
        return task.PhaseTasksID != -1
                && task.PlanPhaseTaskLUT != Tasks.Type.ADD_APPOINTMENT
                && !isLibrary
                && !task.Reported
                && surveyShowDone;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done_action) {
            // If something was loaded, Done sets RESULT_OK, reports with a progress dialog and
            // exits when the report ends. Otherwise it acts like back.
            if (needToReport) {
                setResult(Activity.RESULT_OK);
                reportTask(true, true);
            } else {
                onBackPressed();
            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void displayContent() {
        L.d("displayContent for task link= " + task.Link);
        final String taskUrl = task.ExternalLinkUrl;
        // Auth headers are read once here and sent only with the first request of a page load.
        Map<String, String> headers = App.get().getWebServiceProvider().getAuthHeaders();
        if (task.PlanPhaseTaskLUT == Tasks.Type.VIEW_PDF) { //pdf task
            openContentTaskInternal(task, taskUrl, "application/pdf", headers);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.VIEW_PHOTO) { //image task
            openContentTaskInternal(task, taskUrl, "image/*", headers);
        } else {
            L.d("loaded url = " + taskUrl);
            L.d("headers = " + headers);
            // Plain links load without auth headers; every other non-file task sends them with the
            // first request.
            if (task.PlanPhaseTaskLUT == Tasks.Type.VISIT_LINK) {
                webView.loadUrl(taskUrl);
            } else {
                webView.loadUrl(taskUrl, headers);
            }
            updateWebViewVisibility(true);
        }
    }

    @Override
    public void onSuccess() {
        // Shows the image view in place of the web view and makes the task reportable.
        showProgressBar(false);
        updateWebViewVisibility(false);
        needToReport = true;
    }

    @Override
    public void onError(Exception e) {
        L.i("onError");
        e.printStackTrace();
        // The image failed, so the same URL is loaded in the WebView instead and shown.
        isLoadingFile = false;
        webView.loadUrl(task.ExternalLinkUrl);
        updateWebViewVisibility(true);
    }

    @Override
    public void onFileDownloadSuccess(final File file) {
        if (fileLoaderManager != null) {
            // The listener is cleared before anything else, so one download produces only one
            // callback.
            fileLoaderManager.setListener(null);
        }
        L.i("onFileDownloadSuccess " + file + " file.getName = " + file.getName() + " ,fileName = " + fileName);
        // The spinner stays while the viewer app starts, because openIntent finishes this
        // activity.
        showProgressBar(true);
        isLoadingFile = false;
        needToReport = true;
        openIntent(file, this.mimeType);
    }

    @Override
    public void onFileDownloadFailed() {
        if (fileLoaderManager != null) {
            fileLoaderManager.setListener(null);
        }
        showProgressBar(false);
        // The failure alert is shown over the hidden web view, and the screen stays open.
        Util.showAlert(this, "", getString(R.string.failure_alert_body), true);
    }

    private void openContentTaskInternal(Task task, String taskUrl, String mimeType, Map<String, String> headers) {
        // Asks for write permission again at display time. The cached file path comes from
        // task.Link: if the file exists it is opened in a viewer; if not, the URL is loaded so
        // that the download listener can fetch it.
        requestRuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionGranted -> {
            if (permissionGranted) {
                File path = Utils.getPath(ViewWebContentActivity.this, task.Link);
                if (path.exists()) {
                    openIntent(path, mimeType);
                } else {
                    L.d("loadUrl " + taskUrl);
                    L.d("loadUrl headers " + headers);
                    webView.loadUrl(taskUrl, headers);
                    updateWebViewVisibility(true);
                }
            } else {
                // When permission is denied, the activity returns RESULT_CANCELED with RESULT true
                // and the permission name, then closes.
                Intent intent = new Intent();
                intent.putExtra(RESULT, true);
                intent.putExtra("EXTRA_PERMISSION_NAME", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        }, new SnackBarExplanator(getWindow().getDecorView(),
                R.string.permission_write_external_storage_explanation), getString(R.string.permission_write_external_storage_explanation));
    }

    private void reportTask(boolean showProgress, final boolean shouldExit) {
        // Library views never report; the method returns without closing the screen.
        if (isLibrary) {
            return;
        }
        // When completion is off or nothing has loaded, no call is made and the screen just
        // closes; for example, shouldComplete false makes Done simply finish.
        if (canCompleteTask()) {
            if (showProgress) {
                progressDialog = Dialogs.progressDialog(this, Res.getString(R.string.general_please_wait));
                progressDialog.show();
            }
            // The completion time is the device's current time in the full date format.
            String completedOn = DateUtils.getFullDateFormatter().format(new Date());
            // The report runs on the io scheduler, and its result is handled on the main thread,
            // where the task and the activity result may be changed.
            App.get().getRepositoryProvider().provideRepository()
                    .reportTask(task.PhaseTasksID, completedOn, task.Link, task.Reported)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(reportResult -> {
                                // Success marks the task reported. Failure or an error replaces
                                // any earlier RESULT_OK with RESULT_CANCELED before the dialog is
                                // hidden.
                                if (reportResult) {
                                    task.Reported = true;
                                } else {
                                    setResult(Activity.RESULT_CANCELED);
                                }
                                hideProgressDialog(shouldExit);
                            }, throwable -> {
                                throwable.printStackTrace();
                                setResult(Activity.RESULT_CANCELED);
                                hideProgressDialog(shouldExit);
                            }
                    );
        } else {
            hideProgressDialog(true);
        }
    }

    private boolean canCompleteTask() {
        // Both flags must hold: the caller allowed completion, and some content was actually
        // loaded.
        return shouldComplete && needToReport;
    }

    private void openIntent(File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // Above API 23 the file is shared through a FileProvider content URI; older devices get a
        // plain file URI. Either way, read permission is granted to the viewer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(this, "com.vl.ferro.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        L.d("openIntent for Uri= " + uri);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK starts the viewer in its own task, because this activity finishes right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // The report is sent without a dialog and without exiting, the result is set to OK,
            // and then the viewer starts and this screen closes.
            needToReport = true;
            reportTask(false, false);
            setResult(Activity.RESULT_OK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Util.showAlert(ViewWebContentActivity.this, "",
                    getString(R.string.error_message_cannot_open_file, fileName), true);
        }
    }

    private void hideProgressDialog(boolean shouldExit) {
        // The dialog is null when reportTask ran without progress, which is why both checks are
        // made.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (shouldExit) {
            finish();
        }
    }

    /**
     * The web view and the image view are never shown together. Back and next appear only when the
     * web view is visible and the task type allows controls; refresh is handled by
     * showProgressBar.
     */
    private void updateWebViewVisibility(boolean isWebVisible) {
        final int webVisibility = isWebVisible ? View.VISIBLE : View.GONE;
        final int webControlsVisibility = (isWebVisible && isControlsAvailable()) ? View.VISIBLE : View.GONE;
        final int imageVisibility = isWebVisible ? View.GONE : View.VISIBLE;
        imageView.setVisibility(imageVisibility);
        webView.setVisibility(webVisibility);
        buttonPrevious.setVisibility(webControlsVisibility);
        buttonNext.setVisibility(webControlsVisibility);
    }

    private void updateWebViewControls(boolean isWebEnable) {
        // A button is enabled only when the page has loaded and there is history in that
        // direction; a disabled button is drawn at half opacity.
        final boolean isPreviousEnable = isWebEnable && webView.canGoBack();
        final boolean isNextEnable = isWebEnable && webView.canGoForward();
        buttonPrevious.setEnabled(isPreviousEnable);
        buttonNext.setEnabled(isNextEnable);
        buttonPrevious.setAlpha(isPreviousEnable ? 1 : 0.5f);
        buttonNext.setAlpha(isNextEnable ? 1 : 0.5f);
    }

    private boolean isControlsAvailable() {
        // Bottom controls are off for article, survey, PDF, attachment and photo tasks, and for
        // "timetrade" URLs when Config.isMobe() holds; a VISIT_LINK task, for example, falls
        // through to true.
        if (Config.isMobe() &&
                (task.ExternalLinkUrl != null && task.ExternalLinkUrl.contains("timetrade"))) {
            //disable webview bottom controls for MOBE timetrade article
            return false;
        }
        //disable webview bottom controls for article
        if (task.PlanPhaseTaskLUT == Tasks.Type.READ_ARTICLE) {
            return false;
        }
        //disable webview bottom controls for survey
        if (task.PlanPhaseTaskLUT == Tasks.Type.SURVEY) {
            return false;
        }
        //disable webview bottom controls for pdf intent
        if (task.PlanPhaseTaskLUT == Tasks.Type.VIEW_PDF) {
            return false;
        }
        if (task.PlanPhaseTaskLUT == Tasks.Type.VIEW_ATTACHMENT) {
            return false;
        }

        if (task.PlanPhaseTaskLUT == Tasks.Type.VIEW_PHOTO) {
            return false;
        }

        return true;
    }

    /**
     * Article tasks keep the toolbar so that a followed link can go back to the article.
     */
    private boolean isToolbarAvailable() {
        return task.PlanPhaseTaskLUT == Tasks.Type.READ_ARTICLE;
    }


    private void showProgressBar(boolean show) {
        L.d("webview: showProgressBar - " + show);
        // The refresh button and the spinner take turns: refresh is hidden while loading, but only
        // on screens that show controls.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (isControlsAvailable()) {
            buttonRefresh.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    private void setVisibilityToolbar(boolean isVisible) {
        mToolbar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void loadNewUrl(WebView webView, String url) {
        // The new URL is loaded right after the blank page.
        webView.loadUrl("about:blank");
        webView.loadUrl(url);
    }


    //JavaScript interface exposed to the page as "Android"
    public class WebAppInterface {
        /**
         * Context passed in at construction.
         */
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Shows or hides the Done button on the toolbar.
         */
        @JavascriptInterface
        public void enableDoneButton(boolean show) {
            // Called by page script through the "Android" interface; invalidating the menu makes
            // onCreateOptionsMenu check shouldShowDone again with the new flag.
            surveyShowDone = show;
            invalidateOptionsMenu();
        }
    }
}
