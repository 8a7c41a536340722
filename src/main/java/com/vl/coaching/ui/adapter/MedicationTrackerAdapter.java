/*
 * Lists medication intakes in a RecyclerView, followed by an optional trailing "add medication"
 * row that setAllowAddMedication switches on or off. setMedications supplies the intake list and a
 * code-to-unit dosage table, which is used to build each row's strength text; that text is cached
 * on the Medication object. updateMedication and setMedicationReported change a single item and
 * refresh only that row. The shared holder class routes taps by view id to the
 * OnMedicationClickListener, together with the adapter position. A themed colour, which may be
 * null, is read once at construction and tints the add icon and the reported-indicator background.
 */
package com.vl.coaching.ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.trackers.MedicationAnalytics;
import com.vl.coaching.models.CodeValuePair;
import com.vl.coaching.models.Medication;
import com.vl.coaching.remote.resources.ResourcesKt;
import com.vl.coaching.util.MedicationUtils;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Strings;

import java.util.List;

public class MedicationTrackerAdapter extends RecyclerView.Adapter<MedicationTrackerAdapter.MedicationHolder> {

    private static final int TYPE_MED = 1;
    private static final int TYPE_ADD_MED = 2;

    private OnMedicationClickListener onMedicationClickListener;
    private List<Medication> medications;
    private List<CodeValuePair> dosageList;
    /**
     * Starts true, so the add row appears unless it is turned off. setAllowAddMedication does not
     * notify the adapter, so a change shows only after the next refresh.
     */
    private boolean isAllowAddMedication = true;
    private int itemMargin;
    private int iconTintColor;
    /**
     * Cache of tinted form icons keyed by form code, so each code's drawable is loaded and tinted
     * only once.
     */
    private SparseArray<Drawable> medFormIcons;
    /**
     * When this is null, the layouts' own colours are kept for the add row and the reported
     * indicator.
     */
    private Integer medicationColor;

    public interface OnMedicationClickListener {
        void onMedicationClick(int position);

        void onMedicationReportedIndicatorClick(int position);

        void onMedicationQuantityClick(View anchor, int position);

        void onMedicationTimeClick(View anchor, int position);

        void onAddMedication();
    }

    public MedicationTrackerAdapter(OnMedicationClickListener onMedicationClickListener) {
        this.onMedicationClickListener = onMedicationClickListener;
        // These resource lookups happen once, here, and are reused on every bind.
        itemMargin = Res.getDimensionPixelSize(R.dimen.margin_fourth);
        iconTintColor = Res.getColor(R.color.black_secondary_text);
        medFormIcons = new SparseArray<>();
        medicationColor = App.get().resourceProvider().colorByKey("MedicationTracker", "TrackerMainColor");
    }

    public void setAllowAddMedication(boolean allowAddMedication) {
        isAllowAddMedication = allowAddMedication;
    }

    @NonNull
    @Override
    public MedicationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Both layouts use the same holder class, which later tells them apart by which child
        // views exist.
        switch (viewType) {
            case TYPE_MED:
                view = inflater.inflate(R.layout.row_medication_tracker, parent, false);
                break;
            case TYPE_ADD_MED:
                view = inflater.inflate(R.layout.row_medication_tracker_add, parent, false);
                break;
            default:
                throw new IllegalStateException("Unknown view type " + viewType);
        }
        return new MedicationHolder(view, onMedicationClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MedicationHolder holder, int position) {
        // Only the last position can be TYPE_ADD_MED, so every other position indexes into
        // medications directly.
        if (getItemViewType(position) == TYPE_MED) {
            Medication med = medications.get(position);
            holder.name.setText(med.Medication);
            holder.dosage.setText(getStrengthDosageText(med));
            // An empty 12-hour intake time marks an as-needed intake: the time views become
            // INVISIBLE, keeping their space, and the name turns italic. Each branch resets every
            // property the other branch sets, because holders are recycled between rows.
            if (TextUtils.isEmpty(med.IntakeTime12H)) {
                holder.time.setVisibility(View.INVISIBLE);
                holder.timePeriod.setVisibility(View.INVISIBLE);
                holder.asNeededLabel.setVisibility(View.VISIBLE);
                holder.name.setTypeface(null, Typeface.ITALIC);
            } else {
                holder.time.setText(med.IntakeTime12H);
                holder.timePeriod.setText(med.IntakeTimePeriod);
                holder.time.setVisibility(View.VISIBLE);
                holder.timePeriod.setVisibility(View.VISIBLE);
                holder.asNeededLabel.setVisibility(View.GONE);
                holder.name.setTypeface(null, Typeface.NORMAL);
            }
            // Shows "x" followed by the formatted quantity. For example, ActualQty 0 and Quantity
            // 2 display the formatted 2.
            holder.quantity.setText("x" + Strings.formatFloat(getQuantity(med)));
            holder.form.setImageDrawable(getMedFormIcon(med.FormLUT));
            holder.tapToApproveLabel.setVisibility(med.NeedUserApprove ? View.VISIBLE : View.GONE);

            setupMedReportedIndicator(holder.reportedIndicator, med.IsReported);
            setupItemTopMargin(holder, position);
        } else {
            // Without a themed colour, the add row keeps the icon and text colour from its layout.
            if (medicationColor != null) {
                Drawable drawable = Res.getDrawable(R.drawable.ic_add_med_24dp);
                ResourcesKt.applyBackgroundRes(drawable, medicationColor);

                ((TextView)holder.itemView.findViewById(R.id.add_meds_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                ((TextView)holder.itemView.findViewById(R.id.add_meds_text)).setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 even when the add row is allowed, so the add row appears only after
        // a list is set. For example, 3 medications with adding allowed give 4 items.
        return medications == null ? 0 : medications.size() + (isAllowAddMedication ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 medications and adding allowed, position 3 is TYPE_ADD_MED and positions 0 to 2
        // are TYPE_MED.
        return isAllowAddMedication && position == getItemCount() - 1 ? TYPE_ADD_MED : TYPE_MED;
    }

    public void setMedications(List<Medication> medications, List<CodeValuePair> dosageList) {
        this.medications = medications;
        this.dosageList = dosageList;
        notifyDataSetChanged();
    }

    public Medication getMedication(int position) {
        return medications == null ? null : medications.get(position);
    }

    /**
     * Matches on CampaignID and, when med has an IntakeTime, on IntakeTime as well. Only the first
     * match is changed, and the flag is set on the object already in the list.
     */
    public void setMedicationReported(Medication med, boolean reported) {
        if (medications == null || medications.isEmpty()) return;

        for (int i = 0; i < medications.size(); i++) {
            Medication item = medications.get(i);
            if (item.CampaignID == med.CampaignID && (TextUtils.isEmpty(med.IntakeTime) || med.IntakeTime.equals(item.IntakeTime))) {
                item.IsReported = reported;
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Matches by CampaignID and, unless med has no IntakeTime, by IntakeTime too, so the edited
     * intake is replaced in the caller's list. Nothing happens if there is no match.
     */
    public void updateMedication(Medication med) {
        if (medications == null || med == null) return;
        // The loop does not stop early, so pos ends at the last matching index, whereas
        // setMedicationReported takes the first.
        int pos = -1;
        for (int i = 0; i < medications.size(); i++) {
            if (medications.get(i).CampaignID == med.CampaignID
                    && (TextUtils.isEmpty(med.IntakeTime) || med.IntakeTime.equals(medications.get(i).IntakeTime))) {
                pos = i;
            }
        }
        if (pos >=0) {
            medications.set(pos, med);
            notifyItemChanged(pos);
        }

    }

    private void setupMedReportedIndicator(ImageView reportedIndicator, boolean isReported) {
        if (isReported) {
            reportedIndicator.setImageResource(R.drawable.ic_done_white_24dp);
            reportedIndicator.setBackgroundResource(R.color.medication_tracker_accent);
        } else {
            reportedIndicator.setImageResource(R.drawable.ic_med_not_reported_24dp);
            reportedIndicator.setBackgroundResource(android.R.color.transparent);
        }
        if (medicationColor != null) {
            // The tint is applied to whichever background was just set above, the accent colour or
            // the transparent one.
            ResourcesKt.applyBackgroundRes(reportedIndicator.getBackground(), medicationColor);
        }
        addContentDescriptionForAutomationTesting(reportedIndicator, isReported);
    }

    /**
     * Gives the indicator a readable "Reported" or "Not Reported" description matching its icon.
     */
    private void addContentDescriptionForAutomationTesting(ImageView reportedIndicator, boolean isReported) {
        String contentDescription = isReported ? "Reported" : "Not Reported";
        reportedIndicator.setContentDescription(contentDescription);
    }

    /**
     * The text is built once and stored on med, and later binds reuse it. With no dosage table,
     * the text is just String.valueOf(Strength). Otherwise it is the formatted Strength plus the
     * unit of the entry whose code equals DosageLUT; if several entries match, the last one wins.
     * If none match, the field stays empty and the method tries again on the next bind.
     */
    private String getStrengthDosageText(Medication med) {
        if (TextUtils.isEmpty(med.strengthDosageText)) {
            if (dosageList == null || dosageList.isEmpty()) {
                med.strengthDosageText = String.valueOf(med.Strength);
            } else {
                for (CodeValuePair dosageItem : dosageList) {
                    if (dosageItem.code == med.DosageLUT) {
                        med.strengthDosageText = Strings.formatFloat(med.Strength) + " " + dosageItem.value;
                    }
                }
            }
        }
        return med.strengthDosageText;
    }

    /**
     * An actual quantity above zero overrides the planned Quantity.
     */
    private float getQuantity(Medication med) {
        return med.ActualQty > 0 ? med.ActualQty : med.Quantity;
    }


    /**
     * Only row 0 gets itemMargin as top padding. Every other row is set back to zero, since a
     * recycled holder may previously have shown row 0.
     */
    private void setupItemTopMargin(MedicationHolder holder, int position) {
        if (position == 0) {
            holder.view.setPadding(0, itemMargin, 0, 0);
        } else {
            holder.view.setPadding(0, 0, 0, 0);
        }
    }

    private Drawable getMedFormIcon(int code) {
        Drawable icon = medFormIcons.get(code);
        if (icon == null) {
            // mutate() gives this copy its own state, so the tint does not leak to other uses of
            // the same drawable resource.
            icon = DrawableCompat.wrap(Res.getDrawable(MedicationUtils.getFormIcon(code))).mutate();
            DrawableCompat.setTint(icon, iconTintColor);
            medFormIcons.put(code, icon);
        }
        return icon;
    }

    /**
     * Serves both the medication layout and the add layout; the views a layout lacks are left
     * null.
     */
    static class MedicationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        OnMedicationClickListener onMedicationClickListener;
        View view;
        ImageView reportedIndicator;
        ImageView form;
        TextView name;
        TextView dosage;
        TextView quantity;
        TextView time;
        TextView timePeriod;
        TextView asNeededLabel;
        TextView tapToApproveLabel;
        View buttonAddMedication;

        MedicationHolder(View view, OnMedicationClickListener onMedicationClickListener) {
            super(view);
            this.onMedicationClickListener = onMedicationClickListener;

            this.view = view.findViewById(com.vl.ferro.R.id.filterName);

            reportedIndicator = view.findViewById(R.id.med_reported_indicator);

            form = view.findViewById(R.id.med_form);
            name = view.findViewById(R.id.med_name);
            dosage = view.findViewById(R.id.med_dosage);
            quantity = view.findViewById(R.id.med_quantity);
            time = view.findViewById(R.id.med_time);
            timePeriod = view.findViewById(R.id.med_time_period);
            asNeededLabel = view.findViewById(R.id.med_as_needed_label);
            tapToApproveLabel = view.findViewById(R.id.med_tap_to_approve_label);
            buttonAddMedication = view.findViewById(R.id.button_add_medication);

            // The add layout has none of these views, so only its add button is wired. A
            // medication row wires the row, the indicator, the time, the period and the quantity
            // instead.
            if (reportedIndicator == null || time == null || timePeriod == null || quantity == null) {
                buttonAddMedication.setOnClickListener(this);
            } else {
                this.view.setOnClickListener(this);
                reportedIndicator.setOnClickListener(this);

                time.setOnClickListener(this);
                timePeriod.setOnClickListener(this);
                quantity.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (onMedicationClickListener != null) {
                // May be RecyclerView.NO_POSITION (-1) while the adapter is being updated; it is
                // passed to the listener as it is.
                int pos = getAdapterPosition();
                switch (v.getId()) {
                    case com.vl.ferro.R.id.filterName:
                        onMedicationClickListener.onMedicationClick(pos);
                        break;
                    case R.id.med_reported_indicator:
                        onMedicationClickListener.onMedicationReportedIndicatorClick(pos);
                        break;
                    case R.id.med_quantity:
                        // The anchor passed on is the holder's filterName view, not the tapped
                        // view v.
                        onMedicationClickListener.onMedicationQuantityClick(view, pos);
                        break;
                    case R.id.med_time:
                    case R.id.med_time_period:
                        onMedicationClickListener.onMedicationTimeClick(view, pos);
                        break;
                    case R.id.button_add_medication:
                        onMedicationClickListener.onAddMedication();
                        // Recorded after the listener call, and only for the add button.
                        MedicationAnalytics.INSTANCE.trackAddMedicationTapped();
                        break;
                }
            }
        }
    }
}
