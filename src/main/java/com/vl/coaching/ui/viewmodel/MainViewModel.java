/*
 * Reloads tenant settings and reports whether the chat provider changed between successive
 * settings. reloadTenantSettings stores the fetched settings in TenantSettings and posts them to
 * tenantSettings. chaProviderSwitched maps each posted value to a flag by comparing its chat
 * provider with the previously seen settings, which start from the stored chat settings at
 * construction.
 */
package com.vl.coaching.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.ellator.core.api.ApiResponse;
import com.ellator.core.models.ChatSettings;
import com.ellator.core.viewmodel.CoreAndroidViewModel;
import com.vl.coaching.App;
import com.vl.coaching.models.TenantBean;
import com.vl.coaching.projectconfigs.Config;
import com.vl.coaching.provant.Util;
import com.vl.coaching.util.TenantSettings;

import java.util.Random;

import timber.log.Timber;

public class MainViewModel extends CoreAndroidViewModel {
    private static final String TAG = MainViewModel.class.getSimpleName();
    private MutableLiveData<ApiResponse<TenantBean>> tenantSettings = new MutableLiveData<>();
    private LiveData<Boolean> chaProviderSwitched;
    private TenantBean lastTenantSettings;

    public MainViewModel(Application application) {
        super(application);

        lastTenantSettings = new TenantBean();
        lastTenantSettings.setChatSettings(TenantSettings.getChatSettings());
        // Transformations.map observes its source only while the result has an active observer, so
        // values posted while unobserved are not compared one by one; only the latest is compared
        // once observation resumes.
        chaProviderSwitched = Transformations.map(tenantSettings, input -> {
            Timber.tag(TAG).d("Transformations tenantSettings");
            boolean result = false;
            if (input != null) {
                // The comparison must run before lastTenantSettings is replaced, or the settings
                // would be compared with themselves. Example: previous provider 1 and new provider
                // 2 give true; a second identical load then gives false.
                result = isChatImplChanged(input.body);
                Timber.tag(TAG).d("Transformations result=" + result);
                lastTenantSettings = input.body;
            }

            return result;
        });
    }

    public LiveData<ApiResponse<TenantBean>> getTenantSettings() {
        return tenantSettings;
    }

    public void reloadTenantSettings() {
        int tenantId = Util.getTenantId(App.get().getApplicationContext());
        // When both Config checks hold, the tenant id is fixed at 2 instead of the stored one.
        if (Config.isMDT() && Config.isIBM()) {
            tenantId = 2;
        }
        // TenantSettings is updated before posting, so observers reading it see the new values;
        // postValue lets this callback run on any thread.
        App.getDataLoaderManager().executeTenantRequest(tenantId, result -> {
                    TenantSettings.setTenantSettings(result);
                    tenantSettings.postValue(new ApiResponse<>(result));
                }, null
        );

    }

    private void mockUpdatetenntSettings() {

        Random random = new Random();
        int x = random.nextInt(3);
        if (x == 0) {
            x = 1;
        }

        Timber.tag(TAG).d("reloadTenantSettings to " + x);
        ChatSettings chatSettings = new ChatSettings();
        chatSettings.setAPIUrl(lastTenantSettings.getChatSettings().getAPIUrl());
        chatSettings.setAppID(lastTenantSettings.getChatSettings().getAppID());
        chatSettings.setAuthKey(lastTenantSettings.getChatSettings().getAuthKey());
        chatSettings.setAuthSec(lastTenantSettings.getChatSettings().getAuthSec());
        chatSettings.setChatUrl(lastTenantSettings.getChatSettings().getChatUrl());
        chatSettings.setChatProvider(x);
        TenantBean tenantBean = new TenantBean();
        tenantBean.setChatSettings(chatSettings);
        tenantSettings.postValue(new ApiResponse<>(tenantBean));
    }

    public LiveData<Boolean> getChaProviderSwitched() {
        return chaProviderSwitched;
    }

    private boolean isChatImplChanged(TenantBean result) {
        // False when either settings object is null, so a null body never counts as a switch.
        return lastTenantSettings != null && result != null &&
                lastTenantSettings.getChatSettings().getChatProvider() !=
                        result.getChatSettings().getChatProvider();
    }
}
