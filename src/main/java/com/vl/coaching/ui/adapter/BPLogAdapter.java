/*
 * Shows blood-pressure history as one list whose entries each carry a type. Header entries render
 * the latest reading plus a history graph with week, month and quarter period buttons, and log
 * entries render a dated reading with notes. A single holder class serves both layouts, finding
 * only the views the inflated layout contains, so null checks tell a header from a row. Graph data
 * arrives separately through setGraphData, which rebinds position 0. Picking a period hides the
 * graph and reports the period to the listener, and the graph shows again once setGraphData
 * supplies non-empty data.
 */
package com.vl.coaching.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;
import com.vl.coaching.models.logs.BPLog;
import com.vl.coaching.models.responses.BPGraphDataResponse;
import com.vl.coaching.ui.view.GraphView;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Res;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * BP logs adapter
 */
public class BPLogAdapter extends RecyclerView.Adapter<BPLogAdapter.BPLogHolder> {

    public interface OnBPLogLongClickListener {
        void onBPLogLongClick(int position);
    }

    /**
     * View types, matched against the type field of each BPLog in the list.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_LOG = 1;

    public interface OnPeriodPickedListener {
        void onPeriodPicked(String period);
    }

    private List<BPLog> logs;

    private String labelMmHg;
    /**
     * Period name the graph currently shows: Week, Month or Quarter.
     */
    private String currentGraphPeriod;

    // for showing BP history graph
    private BPGraphDataResponse graphData;

    private OnBPLogLongClickListener longClickListener;
    private OnPeriodPickedListener periodPickedListener;

    private SimpleDateFormat dateFormatter;

    public BPLogAdapter(String currentGraphPeriod, OnBPLogLongClickListener longClickListener, OnPeriodPickedListener durationPickedListener) {
        this.longClickListener = longClickListener;
        this.periodPickedListener = durationPickedListener;
        this.currentGraphPeriod = currentGraphPeriod;
        labelMmHg = Res.getString(R.string.units_mmhg);
        dateFormatter = DateUtils.getFormatter("MMMM dd, yyyy");
    }

    @NonNull
    @Override
    public BPLogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = null;
        switch (viewType) {
            case TYPE_HEADER: {
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_bp_log, parent, false);
                break;
            }
            case TYPE_LOG: {
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bp_log, parent, false);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown view type " + viewType);
            }
        }
        // Every holder gets both listeners and the current period; which of them it uses depends
        // on the layout inflated above.
        return new BPLogHolder(root, longClickListener, periodPickedListener, currentGraphPeriod);
    }

    @Override
    public void onBindViewHolder(@NonNull BPLogHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER: {
                bindHeader(holder, position);
                break;
            }
            case TYPE_LOG: {
                bindLog(holder, position);
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is read from the entry itself, so header placement is decided by whoever
        // builds the list.
        return logs.get(position).type;
    }

    @Override
    public int getItemCount() {
        return logs == null ? 0 : logs.size();
    }

    public void setLogs(List<BPLog> logs) {
        this.logs = logs;
        notifyDataSetChanged();
    }

    /**
     * Stores the new graph data and period and rebinds position 0, where the header row is
     * expected.
     */
    public void setGraphData(final BPGraphDataResponse graphData, final String currentGraphPeriod) {
        this.graphData = graphData;
        this.currentGraphPeriod = currentGraphPeriod;
        notifyItemChanged(0);
    }

    /**
     * Returns -1 instead of throwing for a null or empty list, a position out of range or a null
     * entry.
     */
    public int getBPLogId(final int position) {
        if (logs == null || logs.isEmpty() || position < 0 || position >= logs.size()) {
            return -1;
        }

        BPLog bpLog = logs.get(position);
        if (bpLog == null) {
            return -1;
        }

        return bpLog.getLogId();
    }

    private void bindLog(final BPLogHolder holder, int position) {
        final BPLog log = logs.get(position);
        holder.date.setText(DateUtils.formatDate(log.getDateObj(), dateFormatter));
        holder.value.setText(log.getValue() + " " + labelMmHg);
        if (TextUtils.isEmpty(log.getNotes())) {
            holder.comment.setVisibility(View.GONE);
        } else {
            holder.comment.setVisibility(View.VISIBLE);
            holder.comment.setText(log.getNotes());
        }
    }

    private void bindHeader(final BPLogHolder holder, int position) {
        final BPLog log = logs.get(position);
        // The header presents the date and value of the entry at its own position as the last
        // logged reading.
        String date = Res.getString(R.string.last_logged_on_text) + " " + DateUtils.getDateFormatter().format(log.getDateObj());
        holder.labelLastLoggedDate.setText(date);
        holder.labelLastLoggedValue.setText(log.getValue());

        // Three graph states: null data shows the progress bar while loading, empty data hides the
        // graph, buttons and progress bar, and otherwise the graph is drawn using the data's own
        // min and max range.
        if (graphData == null) {
            holder.historyGraph.setVisibility(View.INVISIBLE);
            holder.radioGroupPeriods.setVisibility(View.INVISIBLE);
            holder.progressBarGraph.setVisibility(View.VISIBLE);
        } else {
            if (graphData.isEmpty()) {
                holder.historyGraph.setVisibility(View.GONE);
                holder.radioGroupPeriods.setVisibility(View.GONE);
                holder.progressBarGraph.setVisibility(View.GONE);
            } else {
                holder.historyGraph.setVisibility(View.VISIBLE);
                holder.radioGroupPeriods.setVisibility(View.VISIBLE);
                holder.progressBarGraph.setVisibility(View.GONE);
                holder.historyGraph.setData(graphData.systolicValues, graphData.diastolicValues, graphData.dates);
                holder.historyGraph.setRange(graphData.minValue, graphData.maxValue);
                holder.historyGraph.invalidate();

                // Buttons are synced to the stored period without firing onCheckedChanged, which
                // would otherwise report the period again and hide the graph just drawn.
                holder.updatePeriodRadioButtonsWithoutTriggeringListener(currentGraphPeriod);
            }
        }
    }

    static class BPLogHolder extends RecyclerView.ViewHolder implements RadioGroup.OnCheckedChangeListener, View.OnLongClickListener {

        ImageView iconLastLogged;

        TextView labelLastLoggedDate;
        TextView labelLastLoggedValue;
        TextView labelLastLoggedUnits;
        GraphView historyGraph;
        RadioGroup radioGroupPeriods;
        RadioButton radioButtonPeriodWeek;
        RadioButton radioButtonPeriodMonth;
        RadioButton radioButtonPeriodThreeMonths;
        ProgressBar progressBarGraph;

        TextView date;
        TextView value;
        TextView comment;

        OnBPLogLongClickListener longClickListener;
        OnPeriodPickedListener onPeriodPickedListener;

        BPLogHolder(View root, OnBPLogLongClickListener longClickListener, OnPeriodPickedListener durationPickedListener, String currentGraphPeriod) {
            super(root);
            this.longClickListener = longClickListener;
            this.onPeriodPickedListener = durationPickedListener;

            // header
            iconLastLogged = root.findViewById(R.id.icon_last_logged);
            labelLastLoggedDate = root.findViewById(R.id.label_last_logged_date);
            labelLastLoggedValue = root.findViewById(R.id.label_last_logged_value);
            labelLastLoggedUnits = root.findViewById(R.id.label_last_logged_units);
            historyGraph = root.findViewById(R.id.history_graph);
            radioGroupPeriods = root.findViewById(R.id.graph_period_buttons);
            radioButtonPeriodWeek = root.findViewById(R.id.button_graph_week);
            radioButtonPeriodMonth = root.findViewById(R.id.button_graph_month);
            radioButtonPeriodThreeMonths = root.findViewById(R.id.button_graph_three_months);
            progressBarGraph = root.findViewById(R.id.progress_bar_graph);

            // Sets the graph's colors, a default 30 to 230 range until data supplies its own, and
            // date labels for the starting period; intermediate abscissa labels are shown for
            // every period except Week.
            if (historyGraph != null || radioGroupPeriods != null) {
                historyGraph.setLineColor(R.color.blue_primary_text);
                historyGraph.setPointColor(R.color.blue_primary_text);
                historyGraph.setRange(30, 230);
                historyGraph.setDatesFormatter(getDatesFormatter(currentGraphPeriod));
                historyGraph.setShowAbscissaIntermediateValues(!"Week".equals(currentGraphPeriod));
            }

            if (radioGroupPeriods != null) {
                radioGroupPeriods.setOnCheckedChangeListener(this);
            }

            // row
            date = root.findViewById(R.id.label_bp_log_date);
            value = root.findViewById(R.id.label_bp_log_value);
            comment = root.findViewById(R.id.label_bp_log_comment);
            // Only the row layout has a value label, so long-click is registered on rows and not
            // on the header.
            if (value != null) {
                root.setOnLongClickListener(this);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onBPLogLongClick(getAdapterPosition());
                return true;
            }

            return false;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (onPeriodPickedListener == null || radioGroupPeriods == null) {
                return;
            }

            // The checked button maps to a period name; if none is checked the change is ignored.
            String period = null;
            if (radioButtonPeriodWeek.isChecked()) {
                period = "Week";
            } else if (radioButtonPeriodMonth.isChecked()) {
                period = "Month";
            } else if (radioButtonPeriodThreeMonths.isChecked()) {
                period = "Quarter";
            }

            if (period == null) return;

            // The graph is hidden with its new formatter until bindHeader runs with non-empty data
            // and makes it visible again.
            historyGraph.setVisibility(View.INVISIBLE);
            historyGraph.setDatesFormatter(getDatesFormatter(period));
            historyGraph.requestLayout();

            onPeriodPickedListener.onPeriodPicked(period);
        }

        /**
         * Temporarily detaches this holder as the group's listener so programmatic setChecked
         * calls are not treated as user picks; the listener is reattached at the end. An unknown
         * period leaves the buttons unchanged but still updates the graph's labels.
         */
        private void updatePeriodRadioButtonsWithoutTriggeringListener(String graphPeriod) {
            radioGroupPeriods.setOnCheckedChangeListener(null);
            if ("Week".equals(graphPeriod)) {
                radioButtonPeriodWeek.setChecked(true);
            } else if ("Month".equals(graphPeriod)) {
                radioButtonPeriodMonth.setChecked(true);
            } else if ("Quarter".equals(graphPeriod)) {
                radioButtonPeriodThreeMonths.setChecked(true);
            }

            historyGraph.setShowAbscissaIntermediateValues(!"Week".equals(graphPeriod));
            historyGraph.setDatesFormatter(getDatesFormatter(graphPeriod));
            historyGraph.requestLayout();

            radioGroupPeriods.setOnCheckedChangeListener(this);
        }

        /**
         * Week uses the day-of-week pattern EEE; Month, Quarter and any other value use the short
         * date formatter.
         */
        private SimpleDateFormat getDatesFormatter(final String period) {
            if ("Week".equals(period)) {
                return DateUtils.getFormatter("EEE");
            }

            return DateUtils.getDateShortFormatter();
        }
    }
}
