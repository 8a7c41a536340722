/*
 * Shows cabinet medications in a RecyclerView, one row per CabinetMedication, with its name and
 * alert text filled in and the refill reminder hidden. The list arrives through setMedications,
 * which redraws every row; until then the adapter reports zero items. Each holder forwards taps
 * and long taps on its filterName view to the listener given to the constructor. It passes the
 * holder's adapter position, which the caller can turn back into an item with getMedication.
 */
package com.vl.coaching.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;
import com.vl.coaching.models.responses.CabinetMedication;

import java.util.List;

public class MedicationCabinetAdapter extends RecyclerView.Adapter<MedicationCabinetAdapter.MedicationHolder> {

    /**
     * Handed to every holder created in onCreateViewHolder; if it is null, the holders ignore
     * taps.
     */
    private OnCabinetMedicationClickListener onCabinetMedicationClickListener;
    /**
     * Null until setMedications is called. getItemCount and getMedication check for null, while
     * onBindViewHolder relies on RecyclerView binding only positions below getItemCount.
     */
    private List<CabinetMedication> medications;

    public interface OnCabinetMedicationClickListener {
        void onCabinetMedicationClick(int position);

        void onCabinetMedicationLongClick(int position);
    }

    public MedicationCabinetAdapter(OnCabinetMedicationClickListener onCabinetMedicationClickListener) {
        this.onCabinetMedicationClickListener = onCabinetMedicationClickListener;
    }

    @NonNull
    @Override
    public MedicationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_medication_cabinet, parent, false);
        return new MedicationHolder(view, onCabinetMedicationClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MedicationHolder holder, int position) {
        CabinetMedication med = medications.get(position);
        holder.labelName.setText(med.Medication);
        holder.labelIntakeInstructions.setText(med.Alerts);

        // Set to GONE on every bind whatever the data, so the reminder never shows in this list.
        holder.labelRefillReminder.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return medications == null ? 0 : medications.size();
    }

    public void setMedications(List<CabinetMedication> medications) {
        this.medications = medications;
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when there is no list or the position is out of range, for
     * example -1 (RecyclerView.NO_POSITION) or a value equal to size().
     */
    public CabinetMedication getMedication(int position) {
        if (medications != null && position >= 0 && position < medications.size()) {
            return medications.get(position);
        }
        return null;
    }

    static class MedicationHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        OnCabinetMedicationClickListener onCabinetMedicationClickListener;
        View view;
        TextView labelName;
        TextView labelIntakeInstructions;
        TextView labelRefillReminder;

        MedicationHolder(View itemView, OnCabinetMedicationClickListener onCabinetMedicationClickListener) {
            super(itemView);
            this.onCabinetMedicationClickListener = onCabinetMedicationClickListener;

            // Click listeners go on this child view only, so taps elsewhere in the row are not
            // reported.
            view = itemView.findViewById(com.vl.ferro.R.id.filterName);

            labelName = itemView.findViewById(R.id.med_name);
            labelIntakeInstructions = itemView.findViewById(R.id.med_intake_instructions);
            labelRefillReminder = itemView.findViewById(R.id.med_refill_reminder);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onCabinetMedicationClickListener != null) {
                // Only the filterName id is handled; a view with any other id does nothing.
                switch (v.getId()) {
                    case com.vl.ferro.R.id.filterName:
                        onCabinetMedicationClickListener.onCabinetMedicationClick(getAdapterPosition());
                        break;
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onCabinetMedicationClickListener != null) {
                switch (v.getId()) {
                    case com.vl.ferro.R.id.filterName:
                        onCabinetMedicationClickListener.onCabinetMedicationLongClick(getAdapterPosition());
                        return true;
                }
            }
            // Returns false for long clicks it did not handle, so the system carries on with its
            // default handling.
            return false;
        }
    }
}
