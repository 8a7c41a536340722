/*
 * Collects one meal entry and posts it through the activity-scoped FoodTrackerViewModel. An entry
 * is a picker value in calories or carbs (set per tenant), an optional meal type, notes, a date
 * and an optional photo. Tapping the camera or the upload-error label opens FoodPhotoDialog, whose
 * callbacks start TakePhoto's camera or gallery flow; onActivityResult hands the result back to
 * TakePhoto, which ends in onPhotoTaken or onPhotoError. A photo that Picasso manages to display
 * is then uploaded, and the observed upload result fills chatAttachment. Posting disables the post
 * icon and shows a progress dialog until the observed tracker event arrives, after which a chat
 * message may also be sent.
 */
package com.vl.coaching.tracker.food;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellator.core.resources.TrackerResource;
import com.squareup.picasso.provider.PicassoProvider;
import com.ellator.core.utils.attachments.TakePhoto;
import com.ellator.core.utils.graphics.Transformations;
import com.ellator.messenger2.model.ChatAttachment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.models.logs.FoodLog;
import com.vl.coaching.models.logs.Photo;
import com.vl.coaching.remote.resources.ResourcesKt;
import com.vl.coaching.tracker.AddLogSplashActivity;
import com.vl.coaching.tracker.CircularAddLogFragment;
import com.vl.coaching.tracker.FoodTrackerViewModel;
import com.vl.coaching.tracker.TrackerType;
import com.vl.coaching.tracker.TrackerViewModel;
import com.vl.coaching.ui.CustomCircleImage;
import com.vl.coaching.util.Cryptographer;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Util;

import java.io.File;

public class AddFoodLogFragment extends CircularAddLogFragment<BaseLog> implements View.OnClickListener,
    TakePhoto.OnPhotoTakenListener, FoodPhotoDialog.DialogPhotoCallback {
    /**
     * Read once when the fragment is constructed; it picks calories or carbs for the picker range,
     * step, units label and the FoodLog field set on posting.
     */
    private int nutritionType = TenantSettings.getNutritionValueType();
    private ImageView camera;
    private View snack;
    private View dinner;
    private View lunch;
    private View breakfast;
    /**
     * Null while no meal toggle is selected; onClick keeps it in step with the four toggle views.
     */
    private String mealType = null;
    /**
     * Last photo file passed to onPhotoTaken; once set it is included in posted logs and makes
     * changesMade return true.
     */
    private File imageFile = null;
    private ProgressBar progressCamera;
    private DialogFragment dialogCamera;
    /**
     * Builder returned by TakePhoto.getInstance().getReport(); it is cleared in onCreateView and
     * after each image failure, when its text goes to Crashlytics.
     */
    private StringBuilder report;
    private TextView uploadErrorLabel;
    /**
     * Result of the last successful upload; reset to null on image failure and passed, possibly
     * null, into the chat message.
     */
    private ChatAttachment chatAttachment;

    /**
     * Each entry gets the class tag and a trailing newline, e.g. "AddFoodLogFragment: SOURCE:
     * camera".
     */
    private void addToReport(String listItem) {
        report.append("AddFoodLogFragment: ").append(listItem).append('\n');
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts a fresh report for this screen; the photo listener registered below is removed
        // again in onStop.
        report = TakePhoto.getInstance().getReport();
        report.setLength(0);
        TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(this);
        setUseGroupingFormatting();
        setPlusMinusButton();
        return inflater.inflate(R.layout.fragment_add_food_log, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View fragmentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);
        progressCamera = fragmentView.findViewById(R.id.camera_progress);
        breakfast = fragmentView.findViewById(R.id.breakfast);
        lunch = fragmentView.findViewById(R.id.lunch);
        dinner = fragmentView.findViewById(R.id.dinner);
        snack = fragmentView.findViewById(R.id.snack);
        uploadErrorLabel = fragmentView.findViewById(R.id.upload_image_error);

        breakfast.setOnClickListener(this);
        breakfast.setSelected(false);
        lunch.setOnClickListener(this);
        dinner.setOnClickListener(this);
        snack.setOnClickListener(this);

        camera = fragmentView.findViewById(R.id.camera);
        camera.setOnClickListener(this);
        // The error label also acts as a retry button that reopens the photo dialog.
        uploadErrorLabel.setOnClickListener(this);

        // A new dialog instance is made each time the view is created; onClick shows it only when
        // it is not already added.
        dialogCamera = new FoodPhotoDialog();
        initialValues();
        observeData();
    }

    /**
     * Both observers are bound to the view lifecycle, so they stop receiving events once the view
     * is destroyed.
     */
    private void observeData() {
        FoodTrackerViewModel viewModel = getViewModel();
        viewModel.getTrackerEventsData().observe(getViewLifecycleOwner(), event -> {
            if (event != null) {
                switch (event.getEvent()) {
                    case TrackerViewModel.TrackerEvent.LogAdded:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A chat message is sent only when both the chat preference flag and the
                        // tenant's send-food-to-chat setting are on.
                        if (Prefs.getBoolean("IS_CHAT_ENABLED", false) && TenantSettings.isSendFoodToChat()) {
                            sendMessageToChat();
                        }
                        addNewLog(null);
                        break;
                    case TrackerViewModel.TrackerEvent.LogNotAdded:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // Re-enables the post icon that onAddLogIconPressed disabled, so the user
                        // can try again.
                        enablePostLogIcon(true);
                        Dialogs.alert(getContext(), getString(R.string.failure_alert_body));
                        break;
                }
            }
        });
        // A null attachment marks a failed upload; in both cases the spinner is hidden and posting
        // is allowed again.
        viewModel.getUploadAttachData().observe(getViewLifecycleOwner(), chatAttachment -> {
           progressCamera.setVisibility(View.GONE);
            if (chatAttachment != null) {
                this.chatAttachment = chatAttachment;
                uploadErrorLabel.setVisibility(View.GONE);
            } else {
                handleImageFailed();
                FirebaseCrashlytics.getInstance().log("send attachment error");
            }
            enablePostLogIcon(true);
        });
    }

    /**
     * Sends the collected report to Crashlytics as an exception, clears it, and drops the
     * attachment so no earlier upload goes to chat. The last photo is redrawn in the red circular
     * error style, or the placeholder icon is shown if there is no photo.
     */
    private void handleImageFailed() {
        FirebaseCrashlytics.getInstance().recordException(new Exception(report.toString()));
        report.setLength(0);
        chatAttachment = null;
        setSizeImageCamera(60);
        if (imageFile != null) {
            createImageRequest(PicassoProvider.get().load(imageFile), true).into(camera);
        } else {
            camera.setImageResource(R.drawable.ic_food_camera);
        }
        uploadErrorLabel.setVisibility(View.VISIBLE);
    }

    /**
     * The meal views form a single-choice group that may also be empty: a tap toggles the view,
     * and selecting one clears the other three. E.g. tap Lunch, then Lunch again: Lunch ends
     * unselected, none is selected, and the check at the end resets mealType to null.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.breakfast:
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    mealType = FoodInfo.MealType.Breakfast;
                    lunch.setSelected(false);
                    dinner.setSelected(false);
                    snack.setSelected(false);
                }
                break;
            case R.id.lunch:
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    mealType = FoodInfo.MealType.Lunch;
                    breakfast.setSelected(false);
                    dinner.setSelected(false);
                    snack.setSelected(false);
                }
                break;
            case R.id.dinner:
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    mealType = FoodInfo.MealType.Dinner;
                    lunch.setSelected(false);
                    breakfast.setSelected(false);
                    snack.setSelected(false);
                }
                break;

            case R.id.snack:
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    mealType = FoodInfo.MealType.Snack;
                    lunch.setSelected(false);
                    dinner.setSelected(false);
                    breakfast.setSelected(false);
                }
                break;
            case R.id.camera:
            case R.id.upload_image_error:
                if (!dialogCamera.isAdded()) {
                    dialogCamera.show(getParentFragmentManager(), "dialog_fragment");
                }
                break;
        }
        // Needed because deselecting a toggle inside the switch leaves mealType unchanged.
        if (!breakfast.isSelected() && !lunch.isSelected() && !dinner.isSelected() && !snack.isSelected()) {
            mealType = null;
        }
    }

    /**
     * Square target as wide as the screen, e.g. 1080 x 1080 on a 1080-pixel-wide display;
     * onlyScaleDown leaves smaller images at their own size.
     */
    private Request resizeRequest() {
        int screenWidth = Res.getDisplayMetrics().widthPixels;
        return new Request.Builder(42).resize(screenWidth, screenWidth).centerCrop().onlyScaleDown().build();
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Add food";
    }

    @Override
    protected String preferenceKeyForOnboarding() {
        return "FOOD_ADD_ONBOARDING_POPUP_SHOWN";
    }

    /**
     * Combined with getCircularIncrement, calories move 10 at a time up to 1300 (130 steps) and
     * carbs 1 at a time up to 195; any other type falls back to 1300.
     */
    @Override
    protected int getMaxValue() {
        if (nutritionType == FoodInfo.NutritionType.Calories) {
            return 1300;
        } else if (nutritionType == FoodInfo.NutritionType.Carbs) {
            return 195;
        }
        return 1300;
    }

    @Override
    public int getCircularIncrement() {
        if (nutritionType == FoodInfo.NutritionType.Calories) {
            return 10;
        } else {
            return 1;
        }
    }

    @Override
    protected int getMinValue() {
        return 0;
    }

    @Override
    protected int getDefaultValue() {
        return 0;
    }

    /**
     * getString needs the fragment attached to an activity, so an empty label is returned while it
     * is detached; any type other than carbs uses the calories label.
     */
    @Override
    protected String getUnitsName() {
        if (getActivity() == null) {
            return "";
        } else if (nutritionType == FoodInfo.NutritionType.Calories) {
            return getString(R.string.food_calories);
        } else if (nutritionType == FoodInfo.NutritionType.Carbs) {
            return getString(R.string.units_carbs);
        } else {
            return getString(R.string.food_calories);
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.food_screen_title);
    }

    @Override
    protected int getTrackerType() {
        return TrackerType.MealTracker;
    }

    @Override
    protected Class<? extends AddLogSplashActivity> getSplash() {
        return AddFoodLogSplashActivity.class;
    }

    @Override
    protected void onApplyResource(TrackerResource trackeResource) {
        super.onApplyResource(trackeResource);

        if (trackeResource == null) return;

        ResourcesKt.applySrcResource(camera, trackeResource.mainColor(getTrackerType()));

        // These locals shadow the toggle fields of the same names and are separate views, found by
        // the food_* ids.
        ImageView breakfast = getView().findViewById(R.id.food_breakfast);
        ImageView lunch = getView().findViewById(R.id.food_lunch);
        ImageView dinner = getView().findViewById(R.id.food_dinner);
        ImageView snack = getView().findViewById(R.id.food_snack);

        // Each icon gets the unselected drawable at the same index, so both arrays must keep the
        // same order.
        ResourcesKt.applyColorToSelectors(new ImageView[]{breakfast, lunch, dinner, snack},
            new int[]{R.drawable.ic_food_breakfast_unselected,
                R.drawable.ic_food_lunch_unselected,
                R.drawable.ic_food_dinner_unselected,
                R.drawable.ic_food_snack_unselected}, trackeResource.mainColor(getTrackerType()));


    }

    @Override
    public void onAddLogIconPressed() {
        // Stays disabled until the LogNotAdded event, onErrorResponse or the upload observer
        // enables it again.
        enablePostLogIcon(false);
        FoodLog foodLog = new FoodLog();
        // The photo travels inline as a base64 string of the file, along with the MIME type that
        // TakePhoto reports.
        if (imageFile != null) {
            String base64Img = Cryptographer.encodeImageToString(imageFile);
            Photo photo = new Photo();
            photo.setData(base64Img);
            photo.setType(TakePhoto.getInstance().getPhotoMimeType());
            foodLog.setPhoto(photo);
        }
        // Only the field that matches nutritionType is set; with any other type neither value is
        // sent.
        if (nutritionType == FoodInfo.NutritionType.Calories) {
            foodLog.setCalories(getTrackedValue());
        }
        if (nutritionType == FoodInfo.NutritionType.Carbs) {
            foodLog.setCarbs(getTrackedValue());
        }
        // Empty dates, empty notes and an unset meal type are left off the log rather than sent as
        // empty values.
        if (!TextUtils.isEmpty(getLogDate())) {
            foodLog.setDate(getLogDate());
        }
        if (!TextUtils.isEmpty(notesField.getText())) {
            foodLog.setNotes(notesField.getText().toString());
        }
        if (mealType != null) {
            foodLog.setMealType(mealType);
        }
        // Dismissed by the tracker-event observer or by onErrorResponse.
        progressDialog = Dialogs.progressDialog(getActivity(),
            Res.getString(R.string.general_please_wait), getTrackerPickerTheme());
        progressDialog.show();
        getViewModel().addLog(foodLog);
    }

    /**
     * Divides by 1048576, the bytes in a mebibyte, and keeps the double's text form, e.g. 3145728
     * bytes gives "3.0".
     */
    private String getFileSizeInMB(long fileSize) {
        return (fileSize / 1048576.0) + "";
    }


    /**
     * Receives the file chosen by camera or gallery. A null file is still recorded in the report
     * and is then handled as a failed photo.
     */
    @Override
    public void onPhotoTaken(File photo) {
        if (photo != null) {
            addToReport("NAME: " + photo.getName());
            addToReport("SIZE: " + getFileSizeInMB(photo.length()) + " MB");
            addToReport("Time: " + System.currentTimeMillis());
        } else {
            addToReport("FOOD_LOG_IMAGE_FILE: no photo taken (null)");
            progressCamera.setVisibility(View.GONE);
            handleImageFailed();
            return;
        }

        // Shared failure path for Picasso errors: hide the spinner and switch to the error state.
        DataErrorCallback errorCallback = e -> {
            e.printStackTrace();
            progressCamera.setVisibility(View.GONE);
            handleImageFailed();
        };
        // Stored before loading so that a later failure can redraw this file in the error style.
        imageFile = photo;
        setSizeImageCamera(60);
        progressCamera.setVisibility(View.VISIBLE);

        // Drops Picasso's cached copy of this file, so a new photo saved at the same path is not
        // shown from cache.
        PicassoProvider.get().invalidate(photo);
        createImageRequest(PicassoProvider.get().load(photo), false)
            .into(camera, new Callback() {
                @Override
                public void onSuccess() {
                    addToReport("PICASSO: SUCCESS");
                    uploadErrorLabel.setVisibility(View.GONE);
                    // The upload starts only after the photo is displayed; its result comes back
                    // through the upload observer in observeData.
                    getViewModel().uploadAttachmnt(photo, "photo");
                }

                @Override
                public void onError(Exception e) {
                    addToReport("PICASSO: FAIL");
                    errorCallback.onErrorResponse(e);
                    FirebaseCrashlytics.getInstance().log("Picasso onError");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            });
    }

    /**
     * Resizes to the camera view's current size with center crop and scale-down only, and restyles
     * the camera view itself. Error mode adds a circle crop, a white circular background with a
     * red ring, and 15 px padding; normal mode rounds the corners and sets the padding to zero.
     */
    private RequestCreator createImageRequest(RequestCreator requestCreator, boolean isError) {
        final RequestCreator creator = requestCreator.resize(camera.getHeight(), camera.getWidth())
            .centerCrop()
            .onlyScaleDown();
        int padding = 0;
        if (isError) {
            padding = 15;
            creator.transform(Transformations.intoCircle());
            camera.setBackground(new CustomCircleImage(Color.WHITE, 10,
                ContextCompat.getColor(requireContext(), R.color.red_new),
                getResources().getDimensionPixelSize(R.dimen.default_rounded_corner_size)));
        } else {
            creator.transform(Transformations.roundCorners(Res.get()));
        }
        camera.setPadding(padding, padding, padding, padding);
        return creator;
    }


    /**
     * Scoped to the host activity, so every fragment of that activity that asks gets the same
     * instance.
     */
    private FoodTrackerViewModel getViewModel() {
        return ViewModelProviders.of(getActivity()).get(FoodTrackerViewModel.class);
    }

    /**
     * Converts dp to pixels with rounding: 60 dp at density 2.0 gives (int)(120 + 0.5) = 120 px.
     * Does nothing before the camera view is bound.
     */
    private void setSizeImageCamera(int size_dp) {
        if (camera != null) {
            final float scale = getResources().getDisplayMetrics().density;
            int pixels = (int) (size_dp * scale + 0.5f);
            camera.getLayoutParams().height = pixels;
            camera.getLayoutParams().width = pixels;
        }
    }

    @Override
    public void onPhotoError() {
        addToReport("FOOD_LOG_IMAGE_FILE: onPhotoError called");
        handleImageFailed();
    }

    @Override
    public void onStop() {
        // Unregisters the photo listener that onCreateView registered.
        TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(null);
        super.onStop();
    }

    /**
     * Both dialog choices record their source in the report, then start TakePhoto with the same
     * resize request and a permission explanation string.
     */
    @Override
    public void onDialogPhotoSelected() {
        addToReport("SOURCE: camera");
        TakePhoto.getInstance().showCamera(
            this, resizeRequest(), R.string.permission_camera_access_explanation);
    }

    @Override
    public void onDialogGallerySelected() {
        addToReport("SOURCE: gallery");
        TakePhoto.getInstance().showGallery(
            this, resizeRequest(), R.string.permission_gallery_write_external_storage_explanation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for which TakePhoto.isPhotoRequestOk returns true are forwarded, with this
        // fragment as the listener.
        if (TakePhoto.getInstance().isPhotoRequestOk(requestCode, resultCode)) {
            TakePhoto.getInstance().onActivityResult(
                getActivity(), requestCode, resultCode, data, this);
        }
    }

    @Override
    protected void setDefaultValues() {
        super.setDefaultValues();
        // Once the base defaults are applied, the photo dialog is shown straight away.
        dialogCamera.show(getFragmentManager(), "dialog_fragment");
    }

    /**
     * Does the same cleanup as the LogNotAdded event: close the progress dialog, allow posting
     * again and show the failure alert.
     */
    @Override
    public void onErrorResponse(Exception e) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        enablePostLogIcon(true);
        e.printStackTrace();
        Util.showAlert(getActivity(), "", this.getString(R.string.failure_alert_body), false, true);
    }

    /**
     * Sends the screen's current values, read when LogAdded arrives, together with chatAttachment,
     * which is null if no upload succeeded.
     */
    private void sendMessageToChat() {
        FoodTrackerViewModel viewModel = getViewModel();
        viewModel.sendMessageToChat(getTrackedValue(), getUnitsName(), mealType,
            notesField.getText().toString(), chatAttachment);
    }

    private boolean isMealSelected() {
        return breakfast.isSelected() ||
                lunch.isSelected() ||
                dinner.isSelected() ||
                snack.isSelected();
    }

    /**
     * Reports unsaved input if a photo was taken, the picker moved off 0 or a meal is selected;
     * otherwise the base class decides.
     */
    @Override
    public boolean changesMade() {
        if (imageFile != null) {
            return true;
        }
        if (getTrackedValue() != getDefaultValue()) {
            return true;
        }
        if (isMealSelected()) {
            return true;
        }
        return super.changesMade();
    }

}
