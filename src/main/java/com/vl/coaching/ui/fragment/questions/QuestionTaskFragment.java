/*
 * Shows one question task and sends the chosen answers back. A Task arrives through the fragment
 * arguments, and onCreate parses its Link into the numeric question id, so onCreate must run
 * before onCreateView, which needs both. onCreateView builds the views and asks the app's data
 * loader manager for the question. The response fills the question text, an AnswersAdapter and the
 * image. The adapter reports checked state through onAnswerChecked, which shows or hides the
 * floating answer button. Tapping that button disables it and posts the adapter's answers with the
 * task's phase task id; success and error both finish the hosting activity.
 */
package com.vl.coaching.ui.fragment.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.datalayer.network.Auth;
import com.vl.coaching.models.Task;
import com.vl.coaching.models.questionModels.AnswerArguments;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.QuestionTaskResponse;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.vl.coaching.ui.adapter.AnswersAdapter;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Util;
import com.vl.coaching.util.Utils;

import java.io.File;

public class QuestionTaskFragment extends Fragment implements AnswersAdapter.OnAnswerCheckedListener, View.OnClickListener {

    /**
     * Bundle key under which create stores the Parcelable Task and onCreate reads it back.
     */
    private static final String ARG_TASK = "ARG_TASK";
    private RecyclerView recyclerView;
    /**
     * Parsed from curTask.Link in onCreate; used both to fetch the question and as the document id
     * when answering.
     */
    private int questionId;
    private Task curTask;
    private AnswersAdapter adapter;
    private ImageView questionImage;
    private TextView questionLabel;
    private FloatingActionButton answerButton;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Use this factory rather than the plain constructor, because onCreate throws when the task
     * argument is absent.
     */
    public static QuestionTaskFragment create(Task task) {
        QuestionTaskFragment fragment = new QuestionTaskFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TASK, task);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without a task nothing can be shown, so the user gets an alert and the AssertionError
        // stops creation.
        if (args == null || !args.containsKey(ARG_TASK)) {
            Util.showAlert(getActivity(),
                    getString(R.string.general_alert),
                    getString(R.string.failure_alert_body),
                    false);
            throw new AssertionError("Task should be defined");
        }
        curTask = args.getParcelable(ARG_TASK);
        // Link must hold a decimal integer, e.g. "42" gives question id 42; a non-numeric value
        // takes the catch branch below.
        try {
            questionId = Integer.valueOf(curTask.Link);
        } catch (NumberFormatException e) {
            Util.showAlert(getActivity(),
                    getString(R.string.general_alert),
                    getString(R.string.failure_alert_body),
                    false);
            throw new AssertionError(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        initViews(view);
        // Title and subtitle come from the task at once; the subtitle is replaced by the loaded
        // question text in onDataResponse.
        collapsingToolbarLayout.setTitle(curTask.Title);
        toolbar.setTitle(curTask.Title);
        questionLabel.setText(curTask.SubTitle);
        callQuestionAsync(questionId);
        return view;
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        questionImage = rootView.findViewById(R.id.question_image);
        answerButton = rootView.findViewById(R.id.answer_button);
        questionLabel = rootView.findViewById(R.id.question_text_label);
        appBarLayout = rootView.findViewById(R.id.appbar);
        collapsingToolbarLayout = rootView.findViewById(R.id.collapsing);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Stays hidden until onAnswerChecked reports a checked answer.
        answerButton.hide();

        // The toolbar id comes from the com.vl.ferro R class, and the host activity is cast to
        // AppCompatActivity so the toolbar can become its support action bar with an up button.
        toolbar = rootView.findViewById(com.vl.ferro.R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Hide the collapsing title while the app bar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // True while the title is blanked, so the real title is restored only once when
            // leaving the collapsed state.
            boolean isShow = false;
            // -1 marks that the total scroll range has not been read yet; it is read on the first
            // offset callback and then kept.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is 0 when expanded and negative while collapsing, e.g. range 300
                // and offset -300 sum to 0, meaning fully collapsed.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(curTask.Title);
                    isShow = false;
                }
            }
        });

        answerButton.setOnClickListener(this);
    }

    private void callQuestionAsync(final int id) {

        DataLoadingCallback<QuestionTaskResponse> listener = new DataLoadingCallback<QuestionTaskResponse>() {
            @Override
            public void onDataResponse(QuestionTaskResponse result) {
                questionLabel.setText(result.getQuestion().getQuestion());
                // The adapter is kept in a field because callAnswerQuestionAsync reads its
                // answers; the answer button only appears through this adapter's callbacks, so the
                // adapter exists before any answer is sent.
                adapter = new AnswersAdapter(result, QuestionTaskFragment.this);
                recyclerView.setAdapter(adapter);

                Prefs.getAuthToken();
                Prefs.getSessionToken();

                // Drops any pending Picasso load into this view before a new one starts.
                CustomPicassoProvider.getInstance().get().cancelRequest(questionImage);

                // The image is resized to a square of the screen width, e.g. 1080 pixels wide
                // gives 1080x1080.
                int screenWidth = Res.getDisplayMetrics().widthPixels;

                String url = result.getImageLinks().get(result.getQuestion().getAttachmentId());
                url = Auth.getUrlWithToken(url);
                L.i("question open url = " + url, new Object[0]);
                // An attachment id of 0 means no image is loaded at all.
                if (result.getQuestion().getAttachmentId() != 0) {
                    // A locally saved file named from the attachment id, e.g. 17 gives
                    // "17_question.jpg", is preferred over the tokenized network URL.
                    String fileFame = result.getQuestion().getAttachmentId() + "_question.jpg";
                    File file = Utils.getPath(getActivity(), fileFame);
                    if (file.exists()) {
                        CustomPicassoProvider.getInstance().get().load(file).resize(screenWidth, screenWidth).into(questionImage);
                    } else {
                        CustomPicassoProvider.getInstance().get().load(url).resize(screenWidth, screenWidth).into(questionImage);
                    }
                }
            }
        };
        DataErrorCallback catcher = new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception e) {
                e.printStackTrace();
                // The response may arrive after the fragment has left its activity, so the toast
                // needs a non-null activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };

        App.getDataLoaderManager().getQuestion(id, listener, catcher);
    }

    private void callAnswerQuestionAsync() {
        AnswerArguments arguments = new AnswerArguments();
        arguments.setPhaseTaskId(curTask.PhaseTasksID);
        arguments.setDocumentId(questionId);
        // Answers are read from the adapter at the moment of sending, i.e. whatever is checked
        // when the button was tapped.
        arguments.setAnswersList(adapter.getAnswers());

        DataLoadingCallback<BooleanResultResponse> listener = new DataLoadingCallback<BooleanResultResponse>() {
            @Override
            public void onDataResponse(BooleanResultResponse result) {
                // Any successful response closes the hosting activity; the null check covers a
                // detached fragment.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        };
        DataErrorCallback catcher = new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception e) {
                e.printStackTrace();
                // Failures are recorded to Crashlytics, then the user sees a generic message and
                // the activity closes as well.
                FirebaseCrashlytics.getInstance().recordException(e);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.general_oops), Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
            }
        };

        App.getDataLoaderManager().answerQuestion(arguments, listener, catcher);
    }

    @Override
    public void onAnswerChecked(boolean isChecked) {
        if (isChecked) {
            answerButton.show();
        } else {
            answerButton.hide();
        }
    }

    @Override
    public void onClick(View v) {
        // Disabling first stops repeated taps from sending the answers again while the request is
        // pending.
        if (v.getId() == R.id.answer_button) {
            answerButton.setEnabled(false);
            callAnswerQuestionAsync();
        }
    }
}
