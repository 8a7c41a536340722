/*
 * Runs a question task or a symptom-check task received in the launching intent, whose Link field
 * holds a numeric document id. Type 24 hands everything to QuestionTaskFragment. Type 25 loads the
 * symptom, shows an intro page, then one page per answer option, and counts each one the user
 * marks as tracked. After the last option it picks the result whose answer-count range holds that
 * count, submits the answers, and shows the result page or a wait dialog. finish() is held back
 * while the submission is in flight, and the submission callback completes it. The image for the
 * next page is prefetched as each page opens.
 */
package com.vl.coaching.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellator.core.utils.Fragments;
import com.squareup.picasso.RequestCreator;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.Task;
import com.vl.coaching.models.questionModels.Answer;
import com.vl.coaching.models.questionModels.AnswerSymptomArguments;
import com.vl.coaching.models.questionModels.ResultSymptom;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.SymptomTaskResponse;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.vl.coaching.ui.fragment.questions.QuestionTaskFragment;
import com.vl.coaching.ui.fragment.questions.SymptomFragment;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Tasks;
import com.vl.coaching.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionTaskActivity extends BaseActivity implements SymptomFragment.SymptomListener {
    private static final String ARG_TASK = "ARG_TASK";

    /**
     * Cached image name is the attachment id plus this suffix, e.g. id 17 gives "17_question.jpg";
     * the fragments and preloadNextImage use the same name.
     */
    public static final String IMAGE_FILE_SUFFIX = "_question.jpg";
    private int questionId;
    private String title;
    private SymptomTaskResponse symptomTaskResponse;
    private List<Answer> answers;
    /**
     * 0 is the symptom intro page; 1..n show answersOptions[currentPage-1]; n+1 triggers the
     * result.
     */
    private int currentPage;
    private List<Answer> answersOptions;
    /**
     * Incremented only by onSymptomTracked, so it equals answers.size().
     */
    private int numberPositiveAnswers;
    private ResultSymptom resultSymptom;
    /**
     * True from the start of the answer submission until its callback; finish() uses it to defer
     * closing.
     */
    private boolean waitServerResponse;
    /**
     * Set when finish() is called during the submission, so the success callback closes the
     * screen.
     */
    private boolean needCloseActivity;
    private AlertDialog alertDialogWait;
    private Task curTask;

    public static void open(final Activity activity, final Task task) {
        Intent intent = new Intent(activity, QuestionTaskActivity.class);
        intent.putExtra(ARG_TASK, task);
        activity.startActivity(intent);
    }

    public QuestionTaskActivity() {
        answers = new ArrayList<>();
        title = "";
        currentPage = 0;
        numberPositiveAnswers = 0;
        resultSymptom = null;
        waitServerResponse = false;
        needCloseActivity = false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question);

        // Ensure that we have the task and that we know how to display it
        if (getIntent()== null || !getIntent().hasExtra(ARG_TASK)) {
            Toast.makeText(this, getString(R.string.general_oops), Toast.LENGTH_LONG).show();
            finish();
            // finish() only schedules the close, so the throw is what stops the rest of onCreate
            // from running.
            throw new AssertionError("Task should be defined");
        }

        alertDialogWait = Dialogs.progressDialog(this, getString(R.string.general_please_wait));

        // get the questionId from the Link attached to the task
        curTask = getIntent().getParcelableExtra(ARG_TASK);
        try {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric Link as well,
            // so both end in the catch below.
            questionId = Integer.valueOf(curTask.Link);
            title = curTask.Title;
        } catch (NumberFormatException ex) {
            Toast.makeText(this, getString(R.string.general_oops), Toast.LENGTH_LONG).show();
            finish();
            throw new AssertionError(ex);
        }

        // Any other task type shows no fragment.
        switch (curTask.PlanPhaseTaskLUT) {
            case 24:
                Fragments.replace(getSupportFragmentManager(), R.id.fragment, QuestionTaskFragment.create(curTask), null, false);
                break;
            case 25:
                // Fragment for the symptom
                callSymptomAsync(questionId);
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads the symptom and its answer options, then shows the intro page. A null result or null
     * symptom shows a toast and the screen stays empty.
     */
    private void callSymptomAsync(final int id) {
        // getting symptom options from the API
        App.getDataLoaderManager().getSymptom(id,
                new DataLoadingCallback<SymptomTaskResponse>() {
                    @Override
                    public void onDataResponse(final SymptomTaskResponse result) {
                        if (result != null && result.getSymptom() != null) {
                            symptomTaskResponse = result;
                            answersOptions = symptomTaskResponse.getSymptom().getAnswerOptions();
                            // currentPage is still 0 here, so this prefetches the first answer
                            // option's image while the intro is shown.
                            preloadNextImage();

                            int attId = symptomTaskResponse.getSymptom().getAttachmentId();
                            // Images are looked up by attachment id in the response's link table.
                            String imageUrl = symptomTaskResponse.getImageLinks().get(attId);
                            String fileName = attId + IMAGE_FILE_SUFFIX;
                            SymptomFragment symptomFragment = SymptomFragment.create(symptomTaskResponse.getSymptom(), title, imageUrl, fileName);
                            symptomFragment.setSymptomListener(QuestionTaskActivity.this);
                            Fragments.replace(getSupportFragmentManager(), R.id.fragment, symptomFragment, null, false);
                        } else {
                            Toast.makeText(QuestionTaskActivity.this, getString(R.string.general_oops), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new DataErrorCallback() {
                    @Override
                    public void onErrorResponse(final Exception error) {
                        L.e(error);
                        FirebaseCrashlytics.getInstance().recordException(error);
                        Toast.makeText(QuestionTaskActivity.this, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onStartClicked() {
        // With no answer options there is nothing to step through, so the screen closes.
        if (answersOptions != null && !answersOptions.isEmpty()) {
            openNextFragment();
        } else {
            Toast.makeText(this, getString(R.string.general_oops), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onDoneClicked() {
        finish();
    }

    @Override
    public void onSymptomTracked(final Answer answer) {
      numberPositiveAnswers++;
      answers.add(answer);
      openNextFragment();
    }

    @Override
    public void onSymptomOmitted(final Answer answer) {
      openNextFragment();
    }

    @Override
    protected String pageNameForAnalytics() {
        return Tasks.getTaskDescription(curTask.PlanPhaseTaskLUT);
    }

    /**
     * Advances one page. With 3 options, calls 1–3 show options 0–2, and the 4th computes the
     * result and submits. The preload runs after the increment, so it fetches the page after the
     * one being opened.
     */
    private void openNextFragment() {
        currentPage++;
        preloadNextImage();
        if (currentPage <= answersOptions.size()) {
            openAnswerOptionsFragment();
        } else {
            // compute result of trackers
            resultSymptom = getResult(numberPositiveAnswers);

            // save result in server
            callAnswerSymptomAsync();

            // show result if defined
            if (resultSymptom == null) {
                // With no matching result there is no result page; the wait dialog stays until the
                // success callback finishes the screen.
                alertDialogWait.show();
            } else {
                openResultFragment(resultSymptom);
            }
        }
    }

    private void openAnswerOptionsFragment() {
        Answer answer= answersOptions.get(currentPage - 1);
        int attId = answer.getAttachmentId();
        String imageUrl = symptomTaskResponse.getImageLinks().get(attId);
        String fileName = attId + IMAGE_FILE_SUFFIX;
        SymptomFragment symptomFragment = SymptomFragment.create(answer, title, imageUrl, fileName);
        symptomFragment.setSymptomListener(QuestionTaskActivity.this);
        Fragments.replace(getSupportFragmentManager(), R.id.fragment, symptomFragment, null, false);
    }

    private void openResultFragment(ResultSymptom resultSymptom) {
        if (resultSymptom != null) {
            int attId = resultSymptom.getAttachmentId();
            String imageUrl = symptomTaskResponse.getImageLinks().get(attId);
            String fileName = attId + IMAGE_FILE_SUFFIX;

            // With no result image the screen closes; if the submission is still pending, finish()
            // turns this into the wait dialog.
            if (TextUtils.isEmpty(imageUrl)) {
                finish();
                return;
            }
            SymptomFragment symptomFragment = SymptomFragment.create(resultSymptom, title, imageUrl, fileName);
            symptomFragment.setSymptomListener(QuestionTaskActivity.this);
            Fragments.replace(getSupportFragmentManager(), R.id.fragment, symptomFragment, null, false);
        }
    }

    private void callAnswerSymptomAsync() {
        AnswerSymptomArguments args = new AnswerSymptomArguments();
        args.setPhaseTaskId(curTask.PhaseTasksID);
        args.setDocumentId(questionId);
        args.setAnswersList(answers);
        args.setResultSymptom(resultSymptom);

        // Set before the request so that any finish() call in the meantime is deferred.
        waitServerResponse = true;
        App.getDataLoaderManager().answerSymptom(args,
                new DataLoadingCallback<BooleanResultResponse>() {
                    @Override
                    public void onDataResponse(final BooleanResultResponse result) {
                        waitServerResponse = false;
                        // Closes now if the user already asked to leave, or if there is no result
                        // page to look at.
                        if (needCloseActivity || resultSymptom == null) {
                            finish();
                        }
                        // else user is watching results view, so don't call "finish" automatically
                    }
                },
                new DataErrorCallback() {
                    @Override
                    public void onErrorResponse(final Exception error) {
                        error.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(error);
                        waitServerResponse = false;
                        Toast.makeText(QuestionTaskActivity.this, getString(R.string.general_oops), Toast.LENGTH_LONG).show();
                        // On failure waitServerResponse is already false, so this finish() closes
                        // immediately.
                        finish();
                    }
                });
    }

    /**
     * Returns the first result whose inclusive range [low, high] contains the count; for ranges
     * 0–1 and 2–5, a count of 2 selects the second. With no match, or no results, it returns null.
     */
    private ResultSymptom getResult(final int numberPositiveAnswers) {
        List<ResultSymptom> resultsSymptom = symptomTaskResponse.getSymptom().getResultsSymptom();
        if (resultsSymptom != null && resultsSymptom.size() > 0) {
            for (ResultSymptom r : resultsSymptom){
                if (numberPositiveAnswers >= r.getAnswersLowLimit() && numberPositiveAnswers <= r.getAnswersHighLimit()) {
                    return r;
                }
            }
        }
        return null;
    }


    @Override
    public void finish() {
        // While submitting, closing is deferred: the wait dialog is shown and the server callback
        // finishes later.
        if (waitServerResponse) {
            needCloseActivity = true;
            if (!alertDialogWait.isShowing()) {
                alertDialogWait.show();
            }
        } else {
            // alertDialogWait can still be null when finish() runs from the early exit in
            // onCreate, before the dialog is created.
            if (alertDialogWait != null && alertDialogWait.isShowing()) {
                alertDialogWait.dismiss();
            }
            super.finish();
        }
    }

    private void preloadNextImage() {
        // currentPage indexes the option after the one being shown; past the last option there is
        // nothing to prefetch.
        if (currentPage >= answersOptions.size()) {
            return;
        }
        int attId =  answersOptions.get(currentPage).getAttachmentId();
        String imageUrl = symptomTaskResponse.getImageLinks().get(attId);
        String fileName = attId + IMAGE_FILE_SUFFIX;

        String token = Prefs.getAuthToken();
        String session = Prefs.getSessionToken();
        int displayWidth = Res.getDisplayMetrics().widthPixels;

        RequestCreator requestCreator;
        File src = Utils.getPath(this, fileName);
        // A file cached under the same name is preferred; otherwise the URL is requested with the
        // auth and session tokens as query parameters.
        if(src.exists()){
            requestCreator = CustomPicassoProvider.getInstance().get().load(src);
        }else {
            String attachmentUrl = imageUrl + "?AuthToken=" + token + "&SessionToken=" + session;
            requestCreator = CustomPicassoProvider.getInstance().get().load(attachmentUrl);
        }
        // fetch() only warms Picasso's cache, with no target. The image is scaled down, never up,
        // to fit a display-width square.
        requestCreator.resize(displayWidth, displayWidth)
                .onlyScaleDown()
                .centerInside()
                .fetch();
    }
}
