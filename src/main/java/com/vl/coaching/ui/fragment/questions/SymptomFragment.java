/*
 * Shows one step of a symptom flow in one of three modes, chosen by which Parcelable sits in the
 * arguments: a Symptom shows an intro with a start button, an Answer shows a question with yes and
 * no buttons, and a ResultSymptom shows a closing screen with a done button and no up button.
 * Every create overload first stores the title, image URL and local file name, then adds the mode
 * object to the same bundle. onViewCreated reads them back, sets up toolbar and labels, and loads
 * the image with Picasso from the local file when it exists or from the tokenized URL otherwise.
 * Button taps go to the SymptomListener given through setSymptomListener.
 */
package com.vl.coaching.ui.fragment.questions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.network.Auth;
import com.vl.coaching.models.questionModels.Answer;
import com.vl.coaching.models.questionModels.ResultSymptom;
import com.vl.coaching.models.questionModels.Symptom;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Utils;

import java.io.File;

public class SymptomFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * These three keys select the display mode; onViewCreated checks them in this order.
     */
    public static final String ARG_SYMPTOM = "ARG_SYMPTOM";
    public static final String ARG_ANSWER = "ARG_ANSWER";
    public static final String ARG_RESULT = "ARG_RESULT";
    /**
     * Keys for the values every create overload stores.
     */
    public static final String IMAGE_URL = "IMAGE_URL";
    public static final String FILE_IMAGE = "FILE_IMAGE";
    public static final String TITLE = "TITLE";

    private ImageView symptomImage;
    private TextView symptomLabel;
    private TextView questionLabel;

    private ProgressBar progressBar;

    private CardView yesButton;
    private CardView noButton;
    private CardView continueButton;
    private Symptom symptom;
    private Answer answer;
    private SymptomListener listener;
    private Toolbar toolbar;
    /**
     * Kept as an empty string when the arguments carry no TITLE.
     */
    private String title = "";
    /**
     * Set only in result mode; it makes the shared start/done button call onDoneClicked instead of
     * onStartClicked.
     */
    private boolean isSymptomDone = false;

    /**
     * Base factory; the other overloads call it and then add their object to the bundle it
     * returned through getArguments.
     */
    public static SymptomFragment create(String title, String imageUrl, String fileImage) {
        SymptomFragment f = new SymptomFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IMAGE_URL, imageUrl);
        bundle.putString(FILE_IMAGE, fileImage);
        bundle.putString(TITLE, title);
        f.setArguments(bundle);
        return f;
    }

    public static SymptomFragment create(Symptom symptom, String title, String imageUrl, String fileImage) {
        SymptomFragment f = create(title, imageUrl, fileImage);
        f.getArguments().putParcelable(ARG_SYMPTOM, symptom);
        return f;
    }

    public static SymptomFragment create(Answer p, String title, String imageUrl, String fileImage) {
        SymptomFragment f = create(title, imageUrl, fileImage);
        f.getArguments().putParcelable(ARG_ANSWER, p);
        return f;
    }

    public static SymptomFragment create(ResultSymptom p, String title, String imageUrl, String fileImage) {
        SymptomFragment f = create(title, imageUrl, fileImage);
        f.getArguments().putParcelable(ARG_RESULT, p);
        return f;
    }

    /**
     * Does nothing when the activity has no support action bar.
     */
    private void showHomeButton(boolean isVisible) {
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(isVisible);
            bar.setDisplayShowHomeEnabled(isVisible);
            bar.setHomeButtonEnabled(isVisible);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_symptom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are missing only when the fragment was built without one of the create
        // methods.
        if (getArguments() == null) {
            throw new AssertionError("Error! Answer or Question Objects should be passed to SymptomFragment");
        }

        initViews(view);
        initToolbar(view);

        // This local view shadows the answer field, which is why the field is written as
        // this.answer below.
        View answer = view.findViewById(R.id.answer_layout);
        View startDoneButton = view.findViewById(R.id.start_done_button);

        String imageUrl = null;
        if (getArguments().containsKey(IMAGE_URL)) {
            imageUrl = getArguments().getString(IMAGE_URL);
        }

        if (getArguments().containsKey(TITLE)) {
            title = getArguments().getString(TITLE);
            toolbar.setTitle(title);
        }


        String fileImage = null;
        if (getArguments().containsKey(FILE_IMAGE)) {
            fileImage = getArguments().getString(FILE_IMAGE);
        }

        // If several mode objects were present, the first matching branch wins; with none, every
        // section stays visible and no mode is set.
        if (getArguments().containsKey(ARG_SYMPTOM)) {
            symptom = getArguments().getParcelable(ARG_SYMPTOM);
            answer.setVisibility(View.GONE);
            questionLabel.setVisibility(View.GONE);
            symptomLabel.setText(symptom.getQuestion());
        } else if (getArguments().containsKey(ARG_ANSWER)) {
            this.answer = getArguments().getParcelable(ARG_ANSWER);
            startDoneButton.setVisibility(View.GONE);
            symptomLabel.setVisibility(View.GONE);
            questionLabel.setText(this.answer.getText());
        } else if (getArguments().containsKey(ARG_RESULT)) {
            // The start/done button's text switches to the done string, and the up button is
            // hidden in this mode.
            isSymptomDone = true;
            TextView pass = view.findViewById(R.id.start_done_text);
            pass.setText(getString(R.string.general_done));
            answer.setVisibility(View.GONE);
            symptomLabel.setVisibility(View.GONE);
            questionLabel.setVisibility(View.GONE);
            showHomeButton(false);
        }

        symptomImage.setVisibility(View.VISIBLE);

        CustomPicassoProvider.getInstance().get().cancelRequest(symptomImage);

        // No image is requested when the URL is null or empty; otherwise the local file named by
        // fileImage is tried first.
        if (!TextUtils.isEmpty(imageUrl)) {
            int screenWidth = Res.getDisplayMetrics().widthPixels;

            RequestCreator picassoRequest;

            File file = Utils.getPath(getActivity(), fileImage);

            if (file.exists()) {
                picassoRequest = CustomPicassoProvider.getInstance().get().load(file);
            } else {
                String url = Auth.getUrlWithToken(imageUrl);
                L.i("symptom open url = " + url, new Object[0]);

                picassoRequest = CustomPicassoProvider.getInstance().get().load(url);
            }

            // The progress bar stays visible until Picasso reports success or failure.
            progressBar.setVisibility(View.VISIBLE);
            // centerInside keeps the aspect ratio inside the screen-width square, e.g. a 2000x1000
            // image on a 1080-pixel screen becomes 1080x540.
            picassoRequest
                    .resize(screenWidth, screenWidth)
                    .centerInside()
                    .into(symptomImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes_button:
                // Each button becomes unclickable after its first tap so the listener is called
                // once; nothing in this class makes it clickable again.
                yesButton.setClickable(false);
                if (listener != null) {
                    // Only in answer mode do the yes and no buttons show, and only then is the
                    // answer field set.
                    listener.onSymptomTracked(answer);
                }
                break;
            case R.id.no_button:
                noButton.setClickable(false);
                if (listener != null) {
                    listener.onSymptomOmitted(answer);
                }
                break;
            // The same button serves as start in symptom mode and done in result mode;
            // isSymptomDone picks the callback.
            case R.id.start_done_button:
                continueButton.setClickable(false);
                if (listener != null) {
                    if (isSymptomDone) {
                        listener.onDoneClicked();
                    } else {
                        listener.onStartClicked();
                    }
                }
                break;

            default:
                // Only the three cards registered in initViews use this listener, so any other id
                // is treated as a programming error.
                throw new AssertionError("Error. Undefined clickable element");

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raises a touched card's elevation to 20; returning false lets the touch go on to become
        // a click.
        if (v instanceof CardView) {
            CardView card = (CardView) v;
            card.setCardElevation(20);
        }
        return false;
    }

    private void initViews(View rootView) {
        symptomImage = rootView.findViewById(R.id.symptom_image);
        symptomLabel = rootView.findViewById(R.id.symptom_text_label);
        questionLabel = rootView.findViewById(R.id.question_text_label);

        progressBar = rootView.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        yesButton = rootView.findViewById(R.id.yes_button);
        noButton = rootView.findViewById(R.id.no_button);
        // The start/done card sits inside a layout that the symptom and answer modes hide, so it
        // shows only in the symptom and result modes.
        continueButton = rootView.findViewById(R.id.start_done_button);

        yesButton.setOnClickListener(this);
        yesButton.setOnTouchListener(this);

        noButton.setOnClickListener(this);
        noButton.setOnTouchListener(this);

        continueButton.setOnClickListener(this);
        continueButton.setOnTouchListener(this);
    }

    private void initToolbar(View rootView) {
        // Colors are set in code, and the toolbar becomes the support action bar before
        // showHomeButton reads it.
        toolbar = rootView.findViewById(R.id.toolbarSymptom);
        toolbar.setTitleTextColor(Res.getColor(R.color.black_secondary_text));
        toolbar.setBackgroundColor(Res.getColor(R.color.toolbar_bg));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        showHomeButton(true);
    }

    /**
     * Set the listener before the user can tap; with none set, taps only make the buttons
     * unclickable.
     */
    public void setSymptomListener(SymptomListener listener) {
        this.listener = listener;
    }

    /**
     * Answer-mode taps pass the displayed Answer; start and done carry no data.
     */
    public interface SymptomListener {
        void onSymptomTracked(final Answer answer);

        void onSymptomOmitted(final Answer answer);

        void onStartClicked();

        void onDoneClicked();
    }

}
