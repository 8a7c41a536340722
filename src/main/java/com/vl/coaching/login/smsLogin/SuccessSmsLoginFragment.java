/*
 * Shows the screen after a successful SMS login. It records analytics each time it resumes and
 * lays out the privacy policy label. A tap on the start button is passed to a listener that the
 * host activity sets on push and removes on pop.
 */
package com.vl.coaching.login.smsLogin;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vl.coaching.R;
import com.vl.coaching.app.analytic.loginAndRegistration.SMSAnalytics;
import com.vl.coaching.models.Language;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Utils;

public class SuccessSmsLoginFragment extends BaseFragment implements View.OnClickListener {

    private SMSAnalytics smsAnalytics;

    /**
     * Package-private callback implemented by SmsLoginActivity.
     */
    interface StartButtonClickListener {
        void onStartButtonClicked();
    }

    private StartButtonClickListener startButtonClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_succes_sms_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        smsAnalytics = SMSAnalytics.INSTANCE;

        view.findViewById(R.id.start_button).setOnClickListener(this);
        view.findViewById(R.id.label_privacy_policy).setOnClickListener(this);
        Utils.setPoweredByRmdyLogo((ImageView) view.findViewById(R.id.logo_powered_by_rmdy));

        TextView privacyPolicyLabel = view.findViewById(R.id.label_privacy_policy);
        Language language = TenantSettings.getLanguagePrivacyPolicy();
        // Without a privacy-policy language the label keeps its layout text and gets no link
        // handling.
        if (language != null) {
            privacyPolicyLabel.setMovementMethod(LinkMovementMethod.getInstance());
            // LinkMovementMethod makes links in the returned text clickable; the extra callback
            // does nothing.
            privacyPolicyLabel.setText(TenantSettings.setupPrivacyText(getActivity(), language, s -> {}));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_button) {
            smsAnalytics.letsStartTapped();
            // The listener can be absent after removal, and then a tap only records analytics.
            if (startButtonClickListener != null) {
                startButtonClickListener.onStartButtonClicked();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        smsAnalytics.loginSucceed();
        smsAnalytics.arriveAtSuccessPage();
    }

    /**
     * Clears only when the same instance is passed, so a newer listener is not dropped.
     */
    public void removeStartButtonClickListener(StartButtonClickListener startButtonClickListener) {
        if (this.startButtonClickListener == startButtonClickListener) {
            this.startButtonClickListener = null;
        }
    }

    public void setStartButtonClickListener(StartButtonClickListener startButtonClickListener) {
        this.startButtonClickListener = startButtonClickListener;
    }
}
