/*
 * Shows a question's answer options as clickable cards and tracks which ones the user has picked.
 * In multi-answer questions each answer id maps to a checked flag in a sparse array, and a counter
 * of checked answers decides what the listener is told. In single-answer questions only one id is
 * held, with -1 for none. Clicks reach onClick because every holder registers the adapter as its
 * card's listener, and the tapped answer is read back from the card's tag set during binding.
 * getAnswers later turns the stored selection into the list of chosen Answer objects.
 */
package com.vl.coaching.ui.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.utils.graphics.Transformations;
import com.squareup.picasso.RequestCreator;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.network.Auth;
import com.vl.coaching.models.questionModels.Answer;
import com.vl.coaching.models.responses.QuestionTaskResponse;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnswersAdapter extends RecyclerView.Adapter<AnswersAdapter.AnswerViewHolder> implements View.OnClickListener {

    public interface OnAnswerCheckedListener {
        void onAnswerChecked(final boolean checked);
    }

    /**
     * Checked state per answer id, used only for multi-answer questions; ids never clicked read as
     * false.
     */
    private SparseBooleanArray checks;
    /**
     * Id of the single selected answer when the question allows one answer; -1 means nothing is
     * selected.
     */
    private int singleCheckId = -1;
    /**
     * Number of currently checked answers in multi-answer mode, kept so the listener can be told
     * whether any answer is checked without scanning the array.
     */
    private int multiChecksCounter = 0;

    private QuestionTaskResponse question;

    private OnAnswerCheckedListener onAnswerCheckedListener;

    public AnswersAdapter(final QuestionTaskResponse question, OnAnswerCheckedListener onAnswerCheckedListener) {
        this.onAnswerCheckedListener = onAnswerCheckedListener;
        this.question = question;
        checks = new SparseBooleanArray();
    }



    @NonNull
    @Override
    public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new AnswerViewHolder(layoutInflater.inflate(R.layout.answer_list_item, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerViewHolder holder, int position) {
        final Answer answer = question.getQuestion().getAnswerOptions().get(position);

        holder.answerText.setText(answer.getText());
        // The card carries its Answer so onClick can tell which option was tapped.
        holder.cardView.setTag(answer);

        // Highlight is recomputed on every bind because holders are reused for other positions.
        if (question.getQuestion().isMultyAnswers()) {
            setElevationForCard(holder.cardView, checks.get(answer.getId()));
        } else {
            setElevationForCard(holder.cardView, singleCheckId == answer.getId());
        }

        if (question.getQuestion().isHasAnswerImages()) {
            holder.answerImage.setVisibility(View.VISIBLE);
            // Cancels any load still pending for this reused ImageView so an earlier image cannot
            // land on the newly bound answer.
            CustomPicassoProvider.getInstance().get().cancelRequest(holder.answerImage);
            String localFileName = answer.getAttachmentId() + "_question.jpg";
            File localFile = Utils.getPath(App.get(), localFileName);
            RequestCreator requestCreator;
            // A cached file named from the attachment id is preferred, e.g. id 42 gives
            // 42_question.jpg; otherwise the URL is looked up in the question's image links by
            // attachment id and passed through Auth.getUrlWithToken.
            if (localFile.exists()) {
                requestCreator = CustomPicassoProvider.getInstance().get().load(localFile);
            } else {
                String remoteUrl = Auth.getUrlWithToken(question.getImageLinks().get(answer.getAttachmentId()));
                L.i("question open url = " + remoteUrl);
                requestCreator = CustomPicassoProvider.getInstance().get().load(remoteUrl);
            }

            // Images are resized into a square as wide as the screen, scaled by centerInside to
            // fit within it, and given rounded corners.
            int size = Res.getDisplayMetrics().widthPixels;
            requestCreator
                    .resize(size, size)
                    .centerInside()
                    .transform(Transformations.roundCorners(Res.get()))
                    .into(holder.answerImage);
        } else {
            holder.answerImage.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return question.getQuestion().getAnswerOptions().size();
    }

    @Override
    public void onClick(View v) {
        Answer answer = (Answer) v.getTag();
        if (question.getQuestion().isMultyAnswers()) {
            if (checks.get(answer.getId())) {
                checks.put(answer.getId(), false);
                // Decrement is clamped at zero so the counter cannot go negative.
                multiChecksCounter = Math.max(--multiChecksCounter, 0);

            } else {
                checks.put(answer.getId(), true);
                multiChecksCounter++;
            }
            // Listener gets true while at least one answer is checked; e.g. with two checked,
            // unchecking one leaves 1 and still reports true.
            onAnswerCheckedListener.onAnswerChecked(multiChecksCounter > 0);
            // Only the tapped card changes in multi mode, so it is restyled directly instead of
            // rebinding the list.
            setElevationForCard(((CardView) v), checks.get(answer.getId()));
        } else {
            // Tapping the already selected answer again clears the selection.
            if (singleCheckId == answer.getId()) {
                singleCheckId = -1;
                onAnswerCheckedListener.onAnswerChecked(false);
            } else {
                singleCheckId = answer.getId();
                onAnswerCheckedListener.onAnswerChecked(true);
            }

            // A full rebind is needed so the previously selected card loses its highlight.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns chosen answers in the order of the question's options; the list is empty when
     * nothing is selected and holds at most one answer in single mode.
     */
    public List<Answer> getAnswers() {
        List<Answer> answers = new ArrayList<>();

        if (!question.getQuestion().isMultyAnswers()) {
            for (final Answer answer : question.getQuestion().getAnswerOptions()) {
                if (singleCheckId == answer.getId()) {
                    answers.add(answer);
                    break;
                }
            }
        } else {
            for (final Answer answer : question.getQuestion().getAnswerOptions()) {
                if (checks.get(answer.getId())) {
                    answers.add(answer);
                }
            }
        }

        return answers;
    }

    /**
     * Checked cards are raised to elevation 30 and get the highlight background; unchecked cards
     * drop to 2 with no background.
     */
    private void setElevationForCard(final CardView card, final boolean isChecked) {
        card.setCardElevation(isChecked ? 30 : 2);
        if (isChecked) {
            card.findViewById(R.id.card_bg_layout).setBackgroundResource(R.drawable.answer_card_bg_shape);
        } else {
            card.findViewById(R.id.card_bg_layout).setBackground(null);
        }
    }

    static class AnswerViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView answerImage;
        TextView answerText;
        View cardBgLayout;

        /**
         * Every card reports its clicks to the given listener, which the adapter passes as itself.
         */
        AnswerViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card);
            answerImage = itemView.findViewById(R.id.answer_image);
            answerText = itemView.findViewById(R.id.answer_text);
            cardBgLayout = itemView.findViewById(R.id.card_bg_layout);

            cardView.setOnClickListener(onClickListener);
        }
    }
}
