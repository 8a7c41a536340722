/*
 * Lists blood-glucose log entries, each row showing the value with the mg/dL units label, the
 * entry's date reformatted for display, and its notes when present. The list is supplied through
 * setLogs, which replaces it and redraws everything, or extended through addNewLogs, which puts
 * new entries at the top. getItemCount treats a null list as empty until logs are first set.
 */
package com.vl.coaching.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;
import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Res;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BGLogAdapter extends RecyclerView.Adapter<BGLogAdapter.BGLogHolder> {

    private List<BGLog> logs;
    private String labelMgdL = Res.getString(R.string.units_mg_dl);
    /**
     * Parses the stored date strings; dateFormatter then renders them as abbreviated month, day,
     * year and 12-hour time with AM/PM.
     */
    private SimpleDateFormat dateParser = DateUtils.getFullDateFormatter();
    private SimpleDateFormat dateFormatter = DateUtils.getFormatter("MMM dd, yyyy / hh:mm a");


    @NonNull
    @Override
    public BGLogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bg_log, parent, false);
        return new BGLogHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull BGLogHolder holder, int position) {
        bindLog(holder, position);
    }

    @Override
    public int getItemCount() {
        return logs == null ? 0 : logs.size();
    }

    public void setLogs(List<BGLog> logs) {
        this.logs = logs;
        notifyDataSetChanged();
    }

    public List<BGLog> getLogs() {
        return logs;
    }

    /**
     * Inserts the given entries before the existing ones and notifies only that range, so existing
     * rows shift down instead of all being redrawn.
     */
    public void addNewLogs(List<BGLog> logs) {
        this.logs.addAll(0, logs);
        this.notifyItemRangeInserted(0, logs.size());
    }

    private void bindLog(final BGLogHolder holder, int position) {
        final BGLog log = logs.get(position);
        // The stored date string is parsed with dateParser through DateUtils.parseDateOrNow before
        // being reformatted for display.
        Date date = DateUtils.parseDateOrNow(dateParser, log.getDate());
        String formattedDate = dateFormatter.format(date);
        holder.value.setText(log.BGValue + " " + labelMgdL);
        holder.date.setText(formattedDate);
        // The notes view is hidden for both null and empty notes, so no blank line is left in the
        // row.
        if (TextUtils.isEmpty(log.getNotes())) {
            holder.comment.setVisibility(View.GONE);
        } else {
            holder.comment.setVisibility(View.VISIBLE);
            holder.comment.setText(log.getNotes());
        }
    }

    static class BGLogHolder extends RecyclerView.ViewHolder {

        TextView value;
        TextView date;
        TextView comment;

        BGLogHolder(View root) {
            super(root);
            value = root.findViewById(R.id.label_bg_log_value);
            date = root.findViewById(R.id.label_bg_log_date);
            comment = root.findViewById(R.id.label_bg_log_comment);
        }

    }
}
