/*
 * Provides the shared base for the app's fragments by routing the HumanAPI connect result, toolbar
 * home navigation, runtime permission requests and data-loading errors to common handling.
 * connectHumanAPI fetches a public token through the app's data loader and opens ConnectActivity
 * with it. When that screen returns with ConnectActivity.REQUEST_CODE, onActivityResult calls the
 * onHumanAPIConnected hook, which subclasses override. Permission requests are forwarded to the
 * host BaseActivity, and getViewModel scopes view models to the host activity.
 */
package com.vl.coaching.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.ellator.core.CoreActivity;
import com.ellator.core.CoreFragment;
import com.ellator.core.utils.Fragments;
import com.ellator.core.utils.permissions.PermissionExplanator;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.humanapi.ConnectActivity;
import com.vl.coaching.models.responses.StringResponse;
import com.vl.coaching.ui.activity.BaseActivity;
import com.vl.coaching.util.Util;

public abstract class BaseFragment extends CoreFragment implements DataErrorCallback {

    private final static String TAG = "BaseFragment";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used when launching the HumanAPI connect screen
        if (requestCode == ConnectActivity.REQUEST_CODE) {
            // Subclasses learn only whether the result was RESULT_OK; any other result code,
            // including a cancel, arrives as false.
            onHumanAPIConnected(resultCode == Activity.RESULT_OK);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            Fragments.popBackStack(getFragmentManager());
            return true;
        }
        // Items other than home return false, so they are left to other handlers instead of being
        // consumed here.
        return false;
    }

    public BaseActivity getBaseActivity(){
        return (BaseActivity) getActivity();
    }

    protected void onHumanAPIConnected(boolean connected){
    }

    protected void connectHumanAPI(){
        App.getDataLoaderManager().executeGetHumanApiPublicTokenRequest(new DataLoadingCallback<StringResponse>() {

            @Override
            public void onDataResponse(StringResponse response) {
                // A null response or an empty token ends the flow without opening the connect
                // screen.
                if(response == null || TextUtils.isEmpty(response.string))
                    return;
                String token = response.string;
                // A body made of only one or two quote characters is treated as no token, so the
                // connect screen still opens but gets an empty token.
                if(token.equals("\"") || token.equalsIgnoreCase("\"\"")){
                    token = "";
                }
                // The response can arrive after the fragment has detached, so the launch is
                // skipped when there is no activity.
                if(getActivity() != null) {
                    ConnectActivity.launch(getActivity(), token);
                }
            }
        }, null);
    }

    @Override
    public void requestRuntimePermission(String permission, CoreActivity.PermissionListener permissionListener, PermissionExplanator explanator, String message){
        // Only a BaseActivity host can serve the request; any other host makes this throw
        // AssertionError.
        if (getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).requestRuntimePermission(permission, permissionListener, explanator, message);
        } else {
            throw new AssertionError("Implement request permission functionality in other Base Activities");
        }
    }

    @Override
    public void onErrorResponse(Exception error){
        error.printStackTrace();

        // The stack trace is always printed, but the alert is shown only while the fragment is
        // attached.
        if (getActivity() != null) {
            Util.showAlert(getActivity()
                    , ""
                    , getActivity().getString(R.string.failure_alert_body)
                    , true
                    , true
            );
        }
    }

    /**
     * These defaults (null analytics page name, empty identifier) are meant for subclasses to
     * override.
     */
    protected String pageNameForAnalytics(){
        return null;
    }


    protected <T extends ViewModel> T getViewModel(Class<T> viewModelClass) {
        // Scoping to the activity means fragments of the same activity that ask for the same class
        // share one instance; the fragment must be attached when this is called.
        return ViewModelProviders.of(getActivity()).get(viewModelClass);
    }

    protected String remoteResIdentifier() {
        return "";
    }
}
