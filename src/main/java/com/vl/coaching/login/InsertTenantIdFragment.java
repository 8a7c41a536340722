/*
 * Shows a screen where the user enters a numeric tenant id, enables Next only while the field has
 * text, and on Next asks the hosting LoginActivity to check the id. On success the id is saved and
 * reported to analytics; on failure an error label is shown and tracked. Screen entry, Next taps,
 * results and errors each log an InsertTenantAnalytics event.
 */
package com.vl.coaching.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vl.coaching.R;
import com.vl.coaching.app.analytic.loginAndRegistration.InsertTenantAnalytics;
import com.vl.coaching.provant.Util;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Utils;

public class InsertTenantIdFragment extends BaseFragment implements View.OnClickListener {
    private Button nextBtn;
    private EditText tenantIdText;
    private TextView errorLabel;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied; the window
        // background is set to the login drawable each time the view is created.
        mView = inflater.inflate(R.layout.generic_tenant_id_fragment, null);
        getActivity().getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_login));

        initViews();
        initListeners();

        InsertTenantAnalytics.INSTANCE.trackUserEntersTenantScreen();

        return mView;
    }

    private void initListeners() {
        nextBtn.setOnClickListener(this);
    }

    private void initViews() {
        tenantIdText = (EditText) mView.findViewById(R.id.tenantIdText);
        errorLabel = (TextView) mView.findViewById(R.id.error_label);
        nextBtn = (Button) mView.findViewById(R.id.next_button);

        tenantIdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled for any non-empty text and disabled when the field is cleared.
                nextBtn.setEnabled(!(s.toString().length() == 0));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // So we can catch user`s touches
        mView.setFocusableInTouchMode(true);
        mView.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_button) {
            Utils.hideKeyboard(getActivity());
            requestCheckTenantId();
            // Clears any error label left from an earlier attempt on each tap.
            errorLabel.setVisibility(View.GONE);
            InsertTenantAnalytics.INSTANCE.trackNextButtonTapped();
        }
    }

    private void requestCheckTenantId() {
        // Without a connection a network alert is shown and no check is made.
        if (!Utils.hasInternetConnection()) {
            Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
            return;
        }

        // The field text is parsed as an int, and the host activity is cast to LoginActivity to
        // run the check.
        int tenantId = Integer.parseInt(tenantIdText.getText().toString());
        ((LoginActivity) getActivity()).handleTenantId(tenantId, bean -> {
            // Only a successful check stores the tenant id.
            Util.setTenantId(getContext(), tenantId);
            InsertTenantAnalytics.INSTANCE.trackTenantReceived(true);
        }, e -> displayError());
    }

    private void displayError() {
        errorLabel.setVisibility(View.VISIBLE);
        InsertTenantAnalytics.INSTANCE.trackErrorMessagePresented();
    }
}
