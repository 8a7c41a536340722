/*
 * Shows the current blood glucose log filter as text and opens a dialog of radio options when
 * tapped. initialize must run before the first tap, because it supplies the model, the listener
 * and the starting state. Each opening reloads the dialog's views and re-checks the options from
 * currentState. Apply turns the checked options into one BGTrackerLogEvent, which may pair a meds
 * choice with a meals choice. It then stores that value in the model, shows it as text and passes
 * it to the listener.
 */
package com.vl.coaching.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.vl.coaching.R;
import com.vl.coaching.interfaces.DataFilterListener;
import com.vl.coaching.models.BGTrackerLogEvent;
import com.vl.coaching.ui.uimodel.DataFilterUiModel;

public class DataFilter extends AppCompatTextView {


    private Dialog filterDataDialog;

    private RadioButton allDataRadio;
    private RadioButton beforeMedsRadio;
    private RadioButton afterMedsRadio;
    private RadioButton beforeMealsRadio;
    private RadioButton afterMealsRadio;

    private Button applyButton;
    private Button clearButton;

    private TextView filterDataButton;
    private BGTrackerLogEvent currentState;

    private DataFilterUiModel uiModel;
    private Context context;
    private DataFilterListener events;

    private RadioGroup medsGroup;
    private RadioGroup mealsGroup;

    /**
     * Only the context is stored here; the dialog and click handling are set up in initialize.
     */
    public DataFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void initialize(DataFilterUiModel uiModel) {
        this.uiModel = uiModel;
        this.events = uiModel.getListener();
        this.currentState = uiModel.getCurrentState();
        init(context);
    }

    private void init(Context context) {
        filterDataDialog = new Dialog(context);
        filterDataDialog.setContentView(R.layout.layout_filter_data_popup);
        // Replaces the dialog window's default background with a transparent one, so only the
        // popup layout's own drawing is visible.
        filterDataDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // findViewById returns this view itself when its own id matches, so when it has an id,
        // filterDataButton is this same text view.
        filterDataButton = findViewById(this.getId());
        // The label is the enum value's toString.
        setText(uiModel.getCurrentState().toString());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup();
            }
        });

    }

    /**
     * Each opening looks up the views again, attaches fresh listeners and restores the checks from
     * currentState, so choices left unapplied when the dialog was last closed are dropped. The two
     * groups are assigned before applyState, because clearAll uses them.
     */
    private void showPopup() {
        filterDataDialog.show();
        allDataRadio = filterDataDialog.findViewById(R.id.allDataRadio);
        beforeMedsRadio = filterDataDialog.findViewById(R.id.beforeMedsRadio);
        afterMedsRadio = filterDataDialog.findViewById(R.id.afterMedsRadio);
        beforeMealsRadio = filterDataDialog.findViewById(R.id.beforeMealsRadio);
        afterMealsRadio = filterDataDialog.findViewById(R.id.afterMealsRadio);
        applyButton = filterDataDialog.findViewById(R.id.applyButton);
        clearButton = filterDataDialog.findViewById(R.id.clearButton);
        applyButton.setBackgroundTintList(uiModel.getTintColorList());
        clearButton.setTextColor(uiModel.getTintColor());
        initRadioButton(allDataRadio, beforeMedsRadio, afterMedsRadio, beforeMealsRadio, afterMealsRadio);
        addApplyListener();
        addClearListener();
        medsGroup = filterDataDialog.findViewById(R.id.medsGroup);
        mealsGroup = filterDataDialog.findViewById(R.id.mealsGroup);
        applyState();
    }

    /**
     * Each option gets the model's tint, and its clicks go to radioOptionClicked.
     */
    private void initRadioButton(RadioButton... radioButtons) {
        for (RadioButton radioButton : radioButtons) {
            radioButton.setButtonTintList(uiModel.getTintColorList());
            radioButton.setOnClickListener( view -> radioOptionClicked(view));
        }
    }

    private void addApplyListener() {
        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                apply();
            }
        });
    }

    private void addClearListener() {
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
            }
        });
    }

    /**
     * clearAll runs first so checks left from an earlier opening do not mix with the restored
     * state. The combined values check one meds option and one meals option.
     */
    private void applyState() {
        clearAll();
        switch (currentState) {
            case AllData:
                allDataRadio.setChecked(true);
                break;
            case BeforeMeds:
                beforeMedsRadio.setChecked(true);
                break;
            case AfterMeds:
                afterMedsRadio.setChecked(true);
                break;
            case BeforeMeals:
                beforeMealsRadio.setChecked(true);
                break;
            case AfterMeals:
                afterMealsRadio.setChecked(true);
                break;
            case BeforeMedsAndBeforeMeals:
                beforeMedsRadio.setChecked(true);
                beforeMealsRadio.setChecked(true);
                break;
            case BeforeMedsAndAfterMeals:
                beforeMedsRadio.setChecked(true);
                afterMealsRadio.setChecked(true);
                break;
            case AfterMedsAndBeforeMeals:
                afterMedsRadio.setChecked(true);
                beforeMealsRadio.setChecked(true);
                break;
            case AfterMedsAndAfterMeals:
                afterMedsRadio.setChecked(true);
                afterMealsRadio.setChecked(true);
                break;
        }
    }

    /**
     * Tapping All Data resets to it alone, and tapping any other option unchecks All Data, so All
     * Data is never checked together with a specific option.
     */
    private void radioOptionClicked(View view) {
        int id = view.getId();
        if (id == R.id.allDataRadio) {
            clear();
        } else {
            allDataRadio.setChecked(false);
        }
    }

    /**
     * Used by the Clear button and by All Data, and it leaves All Data checked; clearAll instead
     * leaves nothing checked.
     */
    private void clear() {
        medsGroup.clearCheck();
        mealsGroup.clearCheck();
        allDataRadio.setChecked(true);
    }

    private void clearAll() {
        medsGroup.clearCheck();
        mealsGroup.clearCheck();
        allDataRadio.setChecked(false);
    }

    private void apply() {
        // changeState also assigns currentState, which must happen before the next line reads it.
        // If nothing is checked, it returns null and leaves currentState as it was, so the model
        // gets null while the label and listener get the previous value.
        uiModel.setCurrentState(changeState());
        filterDataButton.setText(currentState.toString());
        filterDataDialog.dismiss();
        events.onApplyClicked(currentState);
    }

    /**
     * All Data is tested first, then each pair, then each single option, so a pair maps to its
     * combined value rather than to the first single option it contains. For example, Before Meds
     * with After Meals gives BeforeMedsAndAfterMeals.
     */
    private BGTrackerLogEvent changeState() {
        if (allDataRadio.isChecked()) {
            return currentState = BGTrackerLogEvent.AllData;
        } else if (beforeMedsRadio.isChecked() && beforeMealsRadio.isChecked()) {
            return currentState = BGTrackerLogEvent.BeforeMedsAndBeforeMeals;
        } else if (beforeMedsRadio.isChecked() && afterMealsRadio.isChecked()) {
            return currentState = BGTrackerLogEvent.BeforeMedsAndAfterMeals;
        } else if (afterMedsRadio.isChecked() && beforeMealsRadio.isChecked()) {
            return currentState = BGTrackerLogEvent.AfterMedsAndBeforeMeals;
        } else if (afterMedsRadio.isChecked() && afterMealsRadio.isChecked()) {
            return currentState = BGTrackerLogEvent.AfterMedsAndAfterMeals;
        } else if (beforeMedsRadio.isChecked()) {
            return currentState = BGTrackerLogEvent.BeforeMeds;
        } else if (afterMedsRadio.isChecked()) {
            return currentState = BGTrackerLogEvent.AfterMeds;
        } else if (beforeMealsRadio.isChecked()) {
            return currentState = BGTrackerLogEvent.BeforeMeals;
        } else if (afterMealsRadio.isChecked()) {
            return currentState = BGTrackerLogEvent.AfterMeals;
        }

        return null;
    }
}
