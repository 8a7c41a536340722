/*
 * Shows one task passed in by the caller and lets the user report it or leave. onCreate reads the
 * Task extra, fills the toolbar title and description from it, and records today's date once in
 * the constant format. A submit click sends the task id, that date, its link and its reported flag
 * through the repository off the main thread. On success the screen sets a result code and closes;
 * a task already marked reported just closes.
 */
package com.vl.coaching.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.models.Task;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ToDoActivity extends BaseActivity implements View.OnClickListener {

    private Task bean;
    private String date;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_do_activity);
        // Callers must put a Task under this key, because the description, title and submit logic
        // all read fields of bean without a null check.
        bean = getIntent().getParcelableExtra(getString(R.string.bean));
        setToolbar();
        final Button submitButton = findViewById(R.id.submitButton);
        final Button cancelButton = findViewById(R.id.cancelButton);
        final TextView descriptionLabel = findViewById(R.id.descriptionTextView);
        descriptionLabel.setText(bean.SubTitle);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The date is formatted once, when the screen is created, and reportTask sends that same
        // string; Locale.ENGLISH keeps the text the same whatever the device language.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.T_DATE_FORMAT, Locale.ENGLISH);
        date = simpleDateFormat.format(new Date());

    }

    private void setToolbar() {
        final ActionBar actionBar;
        final Toolbar toolbar;
        toolbar = findViewById(com.vl.ferro.R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        setTitle(bean.Title);
        toolbar.setTitleTextColor(Res.getColor(R.color.black_secondary_text));

    }

    /**
     * The subscription is not kept, so the report still completes if the screen closes first;
     * a destroyed screen is then left alone.
     */
    @SuppressLint("CheckResult")
    private void reportTask(final Task bean) {
        // With no connection nothing is sent and the screen stays open, so the user can press
        // submit again.
        if (Utils.hasInternetConnection()) {
            // The request runs on the io scheduler and its result comes back on the main thread,
            // where setResult and finish must run; an error is only printed and leaves the screen
            // open.
            App.get().getRepositoryProvider().provideRepository().reportTask(bean.PhaseTasksID, date, bean.Link, bean.Reported).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
                if (isDestroyed()) return;
                // The caller gets result code 999 only on a successful report; the home button,
                // cancel, or closing an already reported task set no result.
                setResult(999);
                finish();
            }, Throwable::printStackTrace);

        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        // Cancel and leftTextView both go through onBackPressed, so they behave like the system
        // back key.
        if (id == R.id.cancelButton || id == R.id.leftTextView) {
            onBackPressed();
        } else if (id == R.id.submitButton) {
            // An already reported task skips the network call and closes at once.
            if (!bean.Reported) {
                reportTask(bean);
            } else {
                finish();
            }
            Log.d("MeasureGlucoseTracker", "Bean:" + bean);
        }
    }
}
