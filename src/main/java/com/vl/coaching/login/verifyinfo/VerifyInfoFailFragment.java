/*
 * Shows the screen reached when info verification fails. It fills the contact label with the
 * tenant's help phone and help e-mail, or with the admin e-mail when no help phone is set, and
 * turns those values into links. Tapping the e-mail link opens an e-mail through App.sendEmail.
 * Tapping the phone link asks for the call permission and opens the dialer only once it is
 * granted. Back pops two fragments at once.
 */
package com.vl.coaching.login.verifyinfo;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellator.core.utils.UiUtils;
import com.ellator.core.utils.permissions.AlertExplanator;
import com.vl.coaching.App;
import com.vl.coaching.PhoneDialer;
import com.vl.coaching.R;
import com.vl.coaching.ui.OnActivityBackPressedListener;
import com.vl.coaching.ui.activity.BaseFragmentActivity;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.TenantSettings;

import kotlin.Pair;

public class VerifyInfoFailFragment extends BaseFragment implements OnActivityBackPressedListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_info_fail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView txt = view.findViewById(R.id.contact_admin_label);
        updateErrorTextView(txt);
    }

    @Override
    public boolean onActivityBackPressed() {
        ((BaseFragmentActivity) getActivity()).popFragments(2);
        return false;
    }

    private void updateErrorTextView(TextView txt) {
        String ph = TenantSettings.getHelpPhoneNumber();
        String em = TenantSettings.getHelpEmail();
        boolean isAdminNumberSKipped = true;
        // Example: with no help phone and admin address A, ph becomes A, em becomes "" and the
        // flag turns false, so the label shows A and the phone link text is empty.
        if (TextUtils.isEmpty(ph)) {
            ph = TenantSettings.getContactAdminEmail().getAdminEmail();
            em = "";
            isAdminNumberSKipped = false;
        } else if (TextUtils.isEmpty(em))
            em = "";
        txt.setText(Res.getString(R.string.verify_info_failure, ph, em));
        // With a help phone the links are the help e-mail and the phone; otherwise only the admin e-mail is linked
        String email = isAdminNumberSKipped ? em : ph;
        String phone = isAdminNumberSKipped ? ph : "";
        UiUtils.INSTANCE.makeLinks(
                txt,
                new Pair<>(email, (View.OnClickListener) v -> App.sendEmail(getActivity(), email, "subject", "body")),
                new Pair<>(phone, (View.OnClickListener) v -> {
                    // The dialer opens only when CALL_PHONE is granted; the explanation string is
                    // shown through AlertExplanator.
                    requestRuntimePermission(Manifest.permission.CALL_PHONE, granted -> {
                        if (granted) {
                            new PhoneDialer().openDialer(getActivity(), phone);
                        }
                    }, new AlertExplanator(getActivity(), R.string.permission_contact_admin_access_explanation), null);
                })
        );
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Verify my info (unsuccessful)";
    }
}
