/*
 * An abstract chat screen that binds the message list, input panel, attachment panel, toolbar and
 * call menu, and leaves adapter creation, sending, history loading and typing notifications to
 * subclasses. onCreate builds the file loader and registers a download-complete receiver, which
 * onDestroy unregisters. onCreateView gets the chat view model, binds the views and starts
 * observing tenant settings and follow-up triggers. Tenant settings decide whether the input panel
 * is shown and can start a working-hours load that drives the snackbar. Chatbot data arms a
 * delayed follow-up runnable, which onPause, a chatbot button click or its own run cancels. File
 * taps start downloads whose completion callback updates the matching row's status.
 */
package com.vl.coaching.ui.fragment.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ellator.core.CoreActivity;
import com.ellator.core.components.ViewImageActivity;
import com.ellator.core.filemanager.FileLoadManager;
import com.ellator.core.models.ChatParticipant;
import com.ellator.core.models.ChatSettings;
import com.ellator.core.resources.ScreenResources;
import com.ellator.core.utils.UiUtils;
import com.ellator.core.utils.graphics.Transformations;
import com.ellator.core.utils.ui.DisplayStyleUtils;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.ChatRelatedEventModel;
import com.ellator.messenger2.model.ChatbotDataModel;
import com.ellator.messenger2.model.ChatbotFollowUpSettingsModel;
import com.ellator.messenger2.model.Message;
import com.ellator.messenger2.model.MessageGraph;
import com.ellator.messenger2.ui.AbsMessagesAdapter;
import com.squareup.picasso.Request;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.filemanager.PatientFileLoader;
import com.vl.coaching.filemanager.PatientFileManager;
import com.vl.coaching.models.TenantBean;
import com.vl.coaching.models.WorkHourUiModel;
import com.vl.coaching.models.WorkHours;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.vl.coaching.ui.BottomNavigationBarController;
import com.vl.coaching.ui.ChatUtils;
import com.vl.coaching.ui.TextWatcherAdapter;
import com.vl.coaching.ui.activity.ViewGraphActivity;
import com.vl.coaching.ui.adapter.BaseMessagesAdapter;
import com.vl.coaching.ui.dialog.ChatParticipantsDialog;
import com.vl.coaching.ui.fragment.chat.chatbot.ChatbotButtonsAdapter;
import com.vl.coaching.ui.fragment.questions.BaseChatFragment;
import com.vl.coaching.ui.viewmodel.AbsChatViewModel;
import com.vl.coaching.ui.viewmodel.MainViewModel;
import com.vl.coaching.ui.viewmodel.WorkHoursViewModel;
import com.vl.coaching.util.Animators;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Strings;
import com.ellator.core.utils.attachments.TakePhoto;
import com.vl.coaching.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public abstract class AbsChatFragment
	extends BaseChatFragment
	implements View.OnClickListener,
	TakePhoto.OnPhotoTakenListener,
	AbsMessagesAdapter.OnMessageClickListener, FileLoadManager.FileDownloadListener {

	public static final String TITLE_TAG = "ChatFragment";

	private static final String TAG = "AbsChatFragment";

	/**
	 * Milliseconds of keyboard silence after which sendUserIsTypingEvent's pending runnable sends
	 * typing state 2.
	 */
	private static final int DEFAULT_IS_TYPING_DELAY = 1000;

	private static final int MENU_ITEM_CALL = 1;
	private static final int MENU_ITEM_VIDEO = 1;

	protected static final int DEFAULT_OFFSET = 15;

	protected Toolbar toolbar;

	protected View buttonSend;
	protected View buttonAttach;
	protected View panelAddAttachment;

	protected ProgressBar progressSendMessage;
	protected ProgressBar progressBar;
	protected ProgressBar progressLoadPhoto;
	protected ProgressBar horizontalProgressBar;

	protected TextView errorMessage;

	protected RecyclerView.Adapter adapter;
	protected LinearLayoutManager layoutManager;

	protected Animator animator;

	protected MenuItem menuCallAudio;
	protected MenuItem menuCallVideo;

	/**
	 * Read by updateSendButton and updateCallMenuButtons, so the send button and call items stay
	 * off while this is false.
	 */
	protected boolean isChatConnected;
	/**
	 * Set when a history load starts in onChatListScrolled and cleared only by
	 * cancelHorizontalProgress, so further upward scrolls don't start a second load.
	 */
	protected boolean isLoading = false;

	protected ChatbotButtonsAdapter chatbotButtonsAdapter;
	protected RecyclerView chatBotButtonsRecycler;
	/**
	 * Created on the first keystroke and then reused, so the same instance can be cancelled and
	 * posted again on each later keystroke.
	 */
	protected Runnable runnableSendFinishTyping;
	protected BottomNavigationBarController bottomNavigationBarController;
	private DownloadBroadcastReceiver receiver;
	private float toolbarDelta;
	protected int toolbarSizeMax;
	protected int toolbarSizeMin;
	protected boolean isAudioEnabled;
	protected boolean isVideoEnabled;
	private FileLoadManager fileLoaderManager;
	private AbsChatViewModel chatViewModel;
	/**
	 * Event from the most recent follow-up settings, read by followUpMessageRunnable when it
	 * fires.
	 */
	private ChatRelatedEventModel eventObject;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * follow-up runnables run on that thread.
	 */
	private Handler handler = new Handler();

	protected List<Message> messages;
	/**
	 * Fires the stored event through the view model, then runs removeFollowUpTimer, which also
	 * hides the chatbot buttons and re-enables the input panel.
	 */
	private final Runnable followUpMessageRunnable = () -> {
		chatViewModel.triggerChatEvent(eventObject);
		removeFollowUpTimer();
	};

	/**
	 * Builds an instance reflectively through the public no-argument constructor; on instantiation
	 * or access failure it prints the stack trace and returns null, so callers must check the
	 * result.
	 */
	public static AbsChatFragment create(Class<? extends AbsChatFragment> tClass) {
		try {
			return tClass.newInstance();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toolbarSizeMax = getResources().getDimensionPixelSize(R.dimen.chat_toolbar_height);
		toolbarSizeMin = getResources().getDimensionPixelSize(R.dimen.chat_toolbar_height_min);
		fileLoaderManager = new PatientFileLoader(getActivity());
		fileLoaderManager.setListener(this);
		registerDownloadBroadcastReceiver();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			this.bottomNavigationBarController = (BottomNavigationBarController) getActivity();
		} catch (ClassCastException e) {
			throw new IllegalStateException(
				"Hosting activity must implement " + "BottomNavigationBarController", e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_chat, container, false);
		v.setBackgroundColor(DisplayStyleUtils.getDefaultChatScreenBackground());
		setHasOptionsMenu(true);
		chatViewModel = ViewModelProviders.of(this).get(AbsChatViewModel.class);
		isVideoEnabled = Prefs.getBoolean("ALLOW_VIDEO", true);
		isAudioEnabled = Prefs.getBoolean("ALLOW_AUDIO", false);
		initViews(v);
		observeTenantSettings();
		observeFollowUpSettings();
		registerForSoftKeyboardVisibilityChange();
		setToolbar(getActivity());
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		prepareActionBar();
		restoreActionBar();
		TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(AbsChatFragment.this);
		FCMService.deleteChatNotifications(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Prefs.shouldTheUserGoToChatScreen())
		{
			Prefs.setUserSentToChatScreenFlag(false);
		}
		sendChatOpenedSignal(true);
		bottomNavigationBarController.setBottomNavigationBarVisibility(true);
		observeTenantSettings();
	}

	@Override
	public void onPause() {
		super.onPause();
		removeFollowUpTimer();
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}
		sendChatOpenedSignal(false);
	}

	@Override
	public void onStop() {
		Utils.hideKeyboard(inputMessage);
		Prefs.putString("chat_message_draft", inputMessage.getText().toString().trim());
		TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(null);
		restoreActionBar();
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancelSnackBar();
		TakePhoto.getInstance().clearAlbumDirRemainDays(5);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity() != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menuCallAudio = menu.add(Menu.NONE, MENU_ITEM_CALL, Menu.NONE, R.string.chat_call);
		final Drawable iconPhone = Res.getDrawable(R.drawable.ic_chat_phone);
		final Drawable iconVideo = Res.getDrawable(R.drawable.ic_chat_video);
		final ScreenResources res =
			App.get().resourceProvider().loadScreenResource(remoteResIdentifier());
		if (res != null) {
			UiUtils.setDrawableTint(iconPhone, res.headerFont());
			UiUtils.setDrawableTint(iconVideo, res.headerFont());
		}
		menuCallAudio.setIcon(iconPhone);
		menuCallAudio.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menuCallVideo = menu.add(Menu.NONE, MENU_ITEM_VIDEO, Menu.NONE, R.string.chat_video);
		menuCallVideo.setIcon(iconVideo);
		menuCallVideo.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		updateCallMenuButtons();
		super.updateMenuItemsColors(toolbar, Utils.getColorCorrectlyFormatted(Prefs.getChatButtonsColorHeader(), requireContext().getResources().getColor(R.color.light_purple)));
	}

	/**
	 * Casts the toolbar's first child to AppCompatTextView for the title colour, so a layout whose
	 * first child is another view type throws ClassCastException. Both colours fall back to
	 * DisplayStyleUtils defaults through getColorCorrectlyFormatted.
	 */
	private void setToolbarColors() {
		toolbar.setBackgroundColor(Utils.getColorCorrectlyFormatted(Prefs.getChatHeaderBackgroundColor(), DisplayStyleUtils.getDefaultHeaderBackgroundColor()));
		((AppCompatTextView)toolbar.getChildAt(0)).setTextColor(Utils.getColorCorrectlyFormatted(Prefs.getChatHeaderTextColor(), DisplayStyleUtils.getDefaultHeaderTextColor()));
	}

	@SuppressWarnings("unchecked")
	public <T extends RecyclerView.Adapter> T getAdapter() {
		return (T) adapter;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_ITEM_CALL || item.getItemId() == MENU_ITEM_VIDEO) {
			if (!Utils.hasInternetConnection()) {
				Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
				return true;
			}
			showCallParticipantsDialogs();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Only successful responses with a body are handled; checkChatVisibility sets the panel and
	 * overlay, and a true result starts the working-hours load.
	 */
	private void observeTenantSettings() {
		MainViewModel mainViewModel = getViewModel(MainViewModel.class);

		mainViewModel.getTenantSettings().observe(getViewLifecycleOwner(), tenantBeanResource -> {
			if (tenantBeanResource.isSuccessful() && tenantBeanResource.body != null) {
				boolean isFutureWorkingHoursChanged = checkChatVisibility(tenantBeanResource.body);
				if (isFutureWorkingHoursChanged) {
					loadWorkingHours();
				}
			}
		});
	}

	private void observeFollowUpSettings() {
		// A true value from the view model refreshes content, hides the chatbot buttons and
		// re-enables the input panel; false values are ignored.
		chatViewModel.getTriggerEventObserver()
					 .observe(getViewLifecycleOwner(),
							 isFollowUpTimerEnabled -> {
								 if (isFollowUpTimerEnabled) {
									 refreshContent();
									 hideChatBotButtons();
									 changeStatusOfTheInputPanel(true);
								 }
							 }
					 );
	}

	/**
	 * A failed request is only logged; its body is still passed on, and a null body reaches
	 * checkWorkHours, which hides the snackbar for null hours.
	 */
	private void loadWorkingHours() {
		WorkHoursViewModel viewModel = getViewModel(WorkHoursViewModel.class);
		viewModel.workHours().observe(getViewLifecycleOwner(), workHours -> {
			if (!workHours.isSuccessful()) {
				Timber.tag(TAG).d("loadWorkHours request failed %s", workHours.errorMessage);
			}
			WorkHours hours = workHours.body;
			if (hours == null) {
				Timber.tag(TAG).d("getT work hours new value empty");
				cancelSnackBar();
			}
			checkWorkHours(getView(), hours);
		});
	}

	/**
	 * The int setting is compared with enum ordinals, so reordering ChatSettings.ChatVisibility
	 * changes which settings show the panel. The input panel is visible for the ReadAndWrite
	 * ordinal, or for the ReadOnlyForNonProgram ordinal when the "group id" pref is non-zero. For
	 * example, ReadOnlyForNonProgram with a group id of 0 gives visible false: the snackbar is
	 * hidden, the panel is GONE, and the method returns false, so no working hours are loaded.
	 */
	private boolean checkChatVisibility(@NonNull TenantBean tenantBean) {
		ChatSettings chatSettings = tenantBean.getChatSettings();
		int visibility = chatSettings.getChatVisibility();
		boolean useWorkingHours = visibility == ChatSettings.ChatVisibility.ReadAndWrite.ordinal();
		boolean useProgramHours = visibility == ChatSettings.ChatVisibility.ReadOnlyForNonProgram.ordinal();
		boolean userSigningProgram = Prefs.getInt("group id", 0) != 0;
		boolean visible = useWorkingHours || (useProgramHours && userSigningProgram);
		if (!visible) {
			cancelSnackBar();
		}
		requireView().findViewById(R.id.panel_input_message).setVisibility(visible ? View.VISIBLE : View.GONE);
		if (!Strings.isEmpty(chatSettings.getChatOverlayText()) &&
			visibility == 2 &&
			!userSigningProgram) {
			setSnackBarText(requireView(), chatSettings.getChatOverlayText());
		}
		return visible && visibility != 0;
	}

	/**
	 * The snackbar is hidden when there are no hours, work hours are disabled, or the current day
	 * and time fall inside them. Otherwise the next working period is found and formatted with the
	 * "HH:mm" pattern into the off-hours template; if no next period exists, the snackbar is
	 * hidden again.
	 */
	protected void checkWorkHours(View rootView, final WorkHours offlineWorkHours) {
		Date date = new Date();
		int currentDay = ChatUtils.getCurrentDay();
		if (offlineWorkHours == null ||
				!offlineWorkHours.getEnableWorkHours() ||
				ChatUtils.isInWorkingHours(offlineWorkHours, currentDay, date))
		{
			cancelSnackBar();
		}
		else {
			WorkHourUiModel nextWorkHours = ChatUtils.findNextWorkinghours(offlineWorkHours, currentDay,
					date
			);
			Timber.tag(TAG).d("workhour template is %1s, nextWorkHours %2s",
					offlineWorkHours.getOffHoursMessageTemplate(), nextWorkHours
			);
			if (nextWorkHours != null) {
				String text = ChatUtils.formatHoursTemplate(offlineWorkHours, nextWorkHours,
						"HH:mm"
				);
				setSnackBarText(rootView, text);
			} else {
				cancelSnackBar();
			}
		}
	}

	/**
	 * Uses INVISIBLE, so the snackbar keeps its layout space; does nothing once the fragment has
	 * no view.
	 */
	private void cancelSnackBar() {
		View view = getView();
		if (view != null) {
			view.findViewById(R.id.snackbar_layout).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Works on the root passed in rather than getView, so callers can use it with the view they
	 * already hold.
	 */
	private void setSnackBarText(View rootView, String textTitle) {
		((TextView) rootView.findViewById(R.id.snack_text)).setText(textTitle);
		rootView.findViewById(R.id.snackbar_layout).setVisibility(View.VISIBLE);
	}

	/**
	 * Observed with the fragment's own lifecycle, and each call adds another observer.
	 */
	protected void showCallParticipantsDialogs() {
		App.get().getRepositoryProvider()
			.provideRepository()
			.getContacts()
			.observe(this, response -> {
				if (response != null && response.body != null) {
					ChatParticipantsDialog.create(response.body)
						.show(getChildFragmentManager(), null);
				}
			});
	}

	private void setToolbar(final Activity context) {
		setToolbar(toolbar, getString(R.string.personal_chat_screen_title), false);
		setToolbarColors();
		toolbar.setPaddingRelative(0, 0, 6, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (TakePhoto.getInstance().isPhotoRequestOk(requestCode, resultCode)) {
			TakePhoto.getInstance().onActivityResult(requestCode, resultCode, data, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_send:
				sendMessage();
				break;
			case R.id.button_attach:
				toggleAddAttachmentMenu();
				break;
			case R.id.add_attachment_gallery:
				toggleAddAttachmentMenu();
				if (Utils.hasInternetConnection()) {
					TakePhoto.getInstance().showGallery(AbsChatFragment.this, resizeRequest());
				} else {
					Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
				}
				break;
			case R.id.add_attachment_camera:
				toggleAddAttachmentMenu();
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					inputMessage.getWindowToken(),
					0
				);
				if (Utils.hasInternetConnection()) {
					TakePhoto.getInstance().showCamera(AbsChatFragment.this, resizeRequest());
				} else {
					Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
				}
				break;
		}
	}

	@Override
	protected String remoteResIdentifier() {
		return "PersonalChat";
	}

	@Override
	protected String pageNameForAnalytics() {
		return "Personal chat";
	}

	@Override
	public void onAttachmentClicked(Message message) {
		if (message != null && message.hasAttachments()) {
			ChatAttachment attachment = message.getAttachments().get(0);
			String fileType = attachment.getType();
			switch (fileType) {
				case "photo":
					ViewImageActivity.launch(getActivity(), attachment.getUrl());
					break;

			}
		}
	}

	@Override
	public void onMessageClicked(Message message) {
		//do nothing
	}

	@Override
	public void onGraphClicked(Message message) {
		if (message instanceof MessageGraph) {
			if (getActivity() != null) {
				String chartData = getChartData(message);
				ViewGraphActivity.launch(getActivity(), chartData, message.getDateSent());
			}
		}
	}

	@Override
	public void onFileClicked(Message message, int itemPosition) {
		if (message != null && message.hasAttachments()) {
			ChatAttachment attachment = message.getAttachments().get(0);
			if (attachment.getType().equals("file")) {
				File file = Utils.getPath(getActivity(), attachment.getName());
				if (file.exists()) {
					new PatientFileManager().openFile((CoreActivity) getActivity(), file, R.string.permission_write_external_storage_file_open_explanation);

				}
				else {
					message.getAttachments().get(0).setFileStatus(ChatAttachment.FileStatus.IN_PROGRESS);
					adapter.notifyItemChanged(itemPosition);
					fileLoaderManager.startDownload((CoreActivity) getActivity(),
						attachment.getShortName(),
						attachment.getShortName(),
						attachment.getUrl(),
						attachment.getName(),
						R.string.permission_write_external_storage_file_explanation
					);
				}
			}
		}
	}

	@Override
	public void onFileDownloadComplete(String fileName, boolean isSuccess) {
		Timber.i("onFileDownloadComplete:  isSuccess = " + isSuccess + ", file name = " + fileName);
		int itemPosition = ((BaseMessagesAdapter) adapter).findPositionByFileName(fileName);
		if (itemPosition != -1) {
			Message message = ((BaseMessagesAdapter) adapter).getItem(itemPosition);
			if (message.hasAttachments()) {
				if (isSuccess) {
					message.getAttachments().get(0).setFileStatus(ChatAttachment.FileStatus.DOWNLOADED);
				}
				else {
					message.getAttachments().get(0).setFileStatus(ChatAttachment.FileStatus.NOT_DOWNLOADED);
					com.ellator.core.utils.Dialogs.alert(
						getActivity(),
						getString(R.string.file_download_error)
					);
				}
				adapter.notifyItemChanged(itemPosition);
			}
		}
	}

	@Override
	public void onNewMessagesAddedToTheBeginning() {
		layoutManager.scrollToPosition(adapter.getItemCount() -1);
	}

	private void prepareActionBar() {
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	private void restoreActionBar() {
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.show();
		}
	}

	@Override
	public void onPhotoTaken(File photo) {
		sendPhotoDialog("photo", photo);
	}

	@Override
	public void onPhotoError() {
		Toast.makeText(getContext(), R.string.failure_alert_body, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Records in prefs under "CHAT_STATE_RECEIVER" whether the chat screen is between onResume and
	 * onPause.
	 */
	private void sendChatOpenedSignal(final boolean currentState) {
		Prefs.putBoolean("CHAT_STATE_RECEIVER", currentState);
	}

	/**
	 * stackFromEnd makes the list fill from the bottom. onCreateAdapter must assign the adapter
	 * before it is set on the list. Upward scrolls (dy < 0) check whether to load history, and
	 * each idle state records whether the last item is fully visible. The send button starts
	 * disabled until typed text enables it.
	 */
	private void initViews(@NonNull View v) {
		toolbar = v.findViewById(com.vl.ferro.R.id.toolbar);
		chatBotButtonsRecycler = v.findViewById(R.id.chatBotButtonsRecyclar);
		configureChatbotAdapter();
		buttonSend = v.findViewById(R.id.button_send);
		buttonAttach = v.findViewById(R.id.button_attach);
		panelAddAttachment = v.findViewById(R.id.add_attachment_panel);

		inputMessage = v.findViewById(R.id.input_message);
		progressSendMessage = v.findViewById(R.id.sending_progressbar);
		progressBar = v.findViewById(R.id.progress_bar);
		horizontalProgressBar = v.findViewById(R.id.horizontal_progress_bar);
		errorMessage = v.findViewById(R.id.error_message);
		recyclerView = v.findViewById(R.id.recycler_view);
		View galleryView = v.findViewById(R.id.add_attachment_gallery);
		View cameraView = v.findViewById(R.id.add_attachment_camera);

		layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setStackFromEnd(true);
		recyclerView.setLayoutManager(layoutManager);

		onCreateAdapter();
		recyclerView.setAdapter(adapter);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (dy < 0) {
					onChatListScrolled();
				}
			}

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				if (adapter != null && layoutManager != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
					isScrolledToBottom = layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1;
				}
			}
		});

		errorMessage.setOnClickListener(this);
		buttonSend.setOnClickListener(this);
		buttonAttach.setOnClickListener(this);
		galleryView.setOnClickListener(this);
		cameraView.setOnClickListener(this);

		inputMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's send action only sends non-blank text and returns false
				// otherwise, so the editor handles the action itself.
				if (actionId == EditorInfo.IME_ACTION_SEND
					&& !TextUtils.isEmpty(inputMessage.getText().toString().trim())) {
					sendMessage();
					return true;
				}
				return false;
			}
		});

		inputMessage.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing updates the send button and the typing state only while the subclass
				// reports online.
				if (isOnline()) {
					updateSendButton(s.toString().trim());
					sendUserIsTypingEvent();
				}
			}
		});

		buttonSend.setEnabled(false);
		progressSendMessage.setVisibility(View.GONE);
	}

	private void resetViews() {
		buttonSend = null;
		buttonAttach = null;
		panelAddAttachment = null;

		inputMessage = null;
		progressBar = null;
		horizontalProgressBar = null;
		errorMessage = null;
		recyclerView = null;
		layoutManager = null;
		adapter = null;
	}

	/**
	 * Subclasses call this when a history load ends, so the next upward scroll to the top can load
	 * again.
	 */
	protected void cancelHorizontalProgress() {
		horizontalProgressBar.setVisibility(View.GONE);
		isLoading = false;
	}

	/**
	 * Ending a running animation first makes the panel's visibility final before it is read to
	 * decide between opening and closing. The panel's height is animated over 150 ms between 0 and
	 * attachment_panel_height. If the last item was fully visible at the start, the list is
	 * scrolled by each reported height change so the newest message stays in view.
	 */
	protected void toggleAddAttachmentMenu() {
		if (animator != null && animator.isRunning()) {
			animator.end();
		}

		boolean opened = panelAddAttachment.getVisibility() == View.VISIBLE;
		buttonAttach.setActivated(!opened);

		final int heightPanel = Res.getDimensionPixelSize(R.dimen.attachment_panel_height);
		final boolean isBottom = layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1;

		animator = Animators.height(panelAddAttachment,
			opened ? heightPanel : 0,
			opened ? 0 : heightPanel,
			150,
			new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					// On opening, the panel must be VISIBLE from the first frame for its growing
					// height to show; on closing, it is only hidden once the height reaches 0.
					if (!opened) panelAddAttachment.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (opened) panelAddAttachment.setVisibility(View.GONE);
				}
			},
			new Animators.UpdateListener() {
				@Override
				public void onUpdate(int addition) {
					if (recyclerView != null && isBottom) {
						recyclerView.scrollBy(0, addition);
					}
				}
			}
		);

		animator.start();
	}

	protected void setAdapter(List<Message> res, SparseArray<ChatParticipant> patientsArray) {

	}

	protected void initAdapter(List<Message> messages) {

	}

	protected abstract void onCreateAdapter();

	protected abstract void sendIsTypingNotification(int typingState);

	/**
	 * Each keystroke sends state 1, cancels the pending state-2 post and posts it again, delayed
	 * by DEFAULT_IS_TYPING_DELAY. For keystrokes at 0, 400 and 800 ms, state 1 goes out three
	 * times and state 2 once, at about 1800 ms.
	 */
	protected void sendUserIsTypingEvent() {
		sendIsTypingNotification(1);
		if (runnableSendFinishTyping == null) {
			runnableSendFinishTyping = new Runnable() {
				@Override
				public void run() {
					AbsChatFragment.this.sendIsTypingNotification(2);
				}
			};
		} else {
			Utils.cancelRunOnUiThread(runnableSendFinishTyping);
		}
		Utils.runOnUiThread(runnableSendFinishTyping, DEFAULT_IS_TYPING_DELAY);
	}

	/**
	 * History loads only when no load is running and the first item is visible; isLoading stays
	 * true until cancelHorizontalProgress.
	 */
	protected void onChatListScrolled() {
		if (!isLoading && layoutManager.findFirstVisibleItemPosition() == 0) {
			L.d("load history");
			horizontalProgressBar.setVisibility(View.VISIBLE);
			isLoading = true;
			loadMessagesHistory();
		}
	}

	protected abstract void refreshContent();

	protected abstract String getChartData(Message message);

	protected abstract void loadMessagesHistory();

	protected abstract void markMessageAsRead(@NonNull List<Message> messages);

	/**
	 * Empty text always disables sending; non-empty text enables it only while isChatConnected is
	 * true.
	 */
	protected void updateSendButton(String text) {
		if (TextUtils.isEmpty(text)) {
			buttonSend.setEnabled(false);
		} else {
			buttonSend.setEnabled(isChatConnected);
		}
	}

	/**
	 * Skipped until onCreateOptionsMenu has created both items; each item needs both the
	 * connection and its own audio or video pref.
	 */
	protected void updateCallMenuButtons() {
		if (menuCallAudio != null && menuCallVideo != null) {
			menuCallAudio.setVisible(isChatConnected && isAudioEnabled);
			menuCallVideo.setVisible(isChatConnected && isVideoEnabled);
		}
	}

	protected abstract void sendMessage();

	protected abstract boolean isOnline();

	/**
	 * Height 0 lets Picasso keep the aspect ratio, and onlyScaleDown leaves smaller images
	 * unchanged. On a 1080 px wide screen, a 4000x3000 photo becomes 1080x810.
	 */
	private Request resizeRequest() {
		DisplayMetrics displayMetrics = Res.getDisplayMetrics();
		int maxSize = displayMetrics.widthPixels;
		return new Request.Builder(42).resize(maxSize, 0).onlyScaleDown().build();
	}

	protected void sendPhotoDialog(String type, final File photo) {
	}

	protected abstract void sendMessage(Message message);

	/**
	 * The send button is disabled as soon as the dialog shows, and it stays that way until the
	 * caller enables it through the returned dialog.
	 */
	protected AlertDialog showAttachmentDialog(String type, final File photo, DialogInterface.OnClickListener dlgClickListener) {
		View view = uploadingAttachmentView(type, photo);

		AlertDialog dialog = new AlertDialog.Builder(getActivity())
			.setView(view)
			.setPositiveButton(getString(R.string.general_send), dlgClickListener)
			.setNeutralButton(getString(android.R.string.cancel), null)
			.show();

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

		return dialog;
	}

	/**
	 * Keeps the dialog's progress bar in progressLoadPhoto for later use. Only the "photo" type
	 * gets a preview, loaded as a square of photo_dialog_size with rounded corners and a centre
	 * crop.
	 */
	protected View uploadingAttachmentView(String type, File photoFile) {
		View view = View.inflate(getContext(), R.layout.item_uploading_attachment, null);
		ImageView photo = view.findViewById(R.id.image);
		progressLoadPhoto = view.findViewById(R.id.progress_load_photo);

		switch (type) {
			case "photo":
				int photoSize = Res.getDimensionPixelSize(R.dimen.photo_dialog_size);
				CustomPicassoProvider.getInstance()
									 .get()
									 .load(photoFile)
									 .transform(Transformations.roundCorners(Res.get()))
									 .resize(photoSize, photoSize)
					.centerCrop()
					.onlyScaleDown()
					.into(photo);
				break;
		}
		return view;
	}

	/**
	 * Listens for the system DownloadManager's download-complete broadcast and passes each one to
	 * the file loader through the inner receiver.
	 */
	private void registerDownloadBroadcastReceiver() {
		receiver = new DownloadBroadcastReceiver();
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		if (getActivity() != null) {
			getActivity().registerReceiver(receiver, filter);
		}
	}

	/**
	 * Enables or disables only the direct children of the input panel, not deeper descendants, and
	 * does nothing once the view is gone.
	 */
	void changeStatusOfTheInputPanel(boolean enable) {
		View root = getView();
		if (root == null) {
			return;
		}
		RelativeLayout relativeLayout =  ( RelativeLayout) root.findViewById(R.id.panel_input_message);
		for ( int i = 0; i < relativeLayout .getChildCount(); i++ ) {
			View view = relativeLayout .getChildAt(i);
			view.setEnabled(enable);
		}
	}

	/**
	 * The chatbot button list starts empty and scrolls horizontally; a click hands the button's
	 * text and JSON context to sendChatbotMessage.
	 */
	private void configureChatbotAdapter()
	{
		ChatbotButtonsAdapter.ChatbotClickListener chatbotClickListener = this::sendChatbotMessage;
		chatbotButtonsAdapter = new ChatbotButtonsAdapter(getContext(), new ArrayList<>(), chatbotClickListener);
		chatBotButtonsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		chatBotButtonsRecycler.setAdapter(chatbotButtonsAdapter);
	}

	/**
	 * Stores the related event and posts the follow-up after the timeout. A second call before it
	 * fires replaces the pending post, so only the latest event fires after its own timeout.
	 * removeFollowUpTimer drops all pending posts.
	 */
	void handleFollowUpMessages(ChatbotDataModel chatbotDataModel)
	{
		// Without follow-up settings it returns at once and leaves any pending follow-up post and
		// stored event in place.
		if (!chatbotDataModel
			.haveFollowupSettings())
		{
			return;
		}
		ChatbotFollowUpSettingsModel followUpSettings = chatbotDataModel
			.getFollowUpSettings();
		eventObject = followUpSettings.getRelatedEvent();
		handler.removeCallbacks(followUpMessageRunnable);
		handler.postDelayed(followUpMessageRunnable, followUpSettings.getTimeoutMilliSeconds());
	}

	/**
	 * Besides cancelling the pending follow-up post, this hides the chatbot buttons and attachment
	 * panel and re-enables the input panel. onPause, the follow-up runnable and sendChatbotMessage
	 * call it.
	 */
	private void removeFollowUpTimer()
	{
		hideChatBotButtons();
		changeStatusOfTheInputPanel(true);
		handler.removeCallbacks(followUpMessageRunnable);
	}

	/**
	 * Also hides the attachment panel immediately, without the height animation used by
	 * toggleAddAttachmentMenu.
	 */
	private void hideChatBotButtons()
	{
		chatBotButtonsRecycler.setVisibility(View.GONE);
		panelAddAttachment.setVisibility(View.GONE);
	}

	/**
	 * The message carries the button text plus a "DataType" property and a "Data" property with
	 * the context JSON, or "{}" when the context is null. It is sent through the subclass's
	 * sendMessage(Message).
	 */
	private void sendChatbotMessage(String message, JsonObject context) {
		removeFollowUpTimer();
		changeStatusOfTheInputPanel(true);
		Message messageModel = new Message();
		messageModel.setText(message);
		HashMap<String, String> properties =
			new HashMap<>();
		properties.put("DataType", "7");
		properties.put("Data", context == null ? "{}" : context.toString());
		messageModel.setProperties(properties);

		sendMessage(messageModel);
		hideChatBotButtons();
	}
	
	/**
	 * An inner class, so it reaches the fragment's fileLoaderManager and passes each completion
	 * intent on for matching and status handling.
	 */
	private class DownloadBroadcastReceiver extends BroadcastReceiver {
		public DownloadBroadcastReceiver() {}

		@Override
		public void onReceive( Context context , Intent intent ) {
			String action = intent.getAction();
			Timber.i("onReceive " + action + ", " + intent.getDataString());
			fileLoaderManager.receiveDownloadComplete(intent);
		}
	}
}
