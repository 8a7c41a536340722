/*
 * Builds a chart popup from an Entry whose attached data must be a GeneralPopupUiModel; any other
 * type fails the cast. It inflates a title and then one row per entry model, up to five rows. Each
 * row shows a time, a value and an optional icon. When the list holds more than five models, the
 * layout's button is made visible.
 */
package com.vl.coaching.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.github.mikephil.charting.data.Entry;
import com.vl.coaching.R;
import com.vl.coaching.databinding.ChartGeneralPopupRowBinding;
import com.vl.coaching.databinding.GeneralChartPopupBinding;

import java.util.ArrayList;

public class GeneralChartPopup extends LinearLayout {
	/**
	 * Icon id 0 means no icon; rows with it keep the layout's default icon visibility.
	 */
	private final int noResFound = 0x00;
	private LayoutInflater inflater;
	private GeneralChartPopupBinding popupBinding;

	public GeneralChartPopup(Context context, Entry e) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		this.inflater = LayoutInflater.from(getContext());
		build(e);
	}

	private void build(Entry e) {
		// The popup layout is attached to this view, and rows are attached to its rowsLayout.
		popupBinding = DataBindingUtil.inflate(inflater, R.layout.general_chart_popup, this, true);
		final int LINES_SHOWN_MAX = 5;

		GeneralPopupUiModel uiModel = (GeneralPopupUiModel) e.getData();
		ArrayList<GeneralPopupEntryUiModel> models = uiModel.getList();
		popupBinding.title.setText(uiModel.getTitle());

		int i = 0;
		for (GeneralPopupEntryUiModel model : models) {
			i++;
			ChartGeneralPopupRowBinding binding = DataBindingUtil.inflate(inflater, R.layout.chart_general_popup_row, popupBinding.rowsLayout, true);
			binding.time.setText(model.getTime());
			binding.value.setText(model.getValue());
			if (model.getIconResId() != noResFound) {
				binding.icon.setImageResource(model.getIconResId());
				binding.icon.setVisibility(View.VISIBLE);
			}
			// The counter is raised before this check, so the loop stops right after the fifth row
			// is inflated.
			if (i == LINES_SHOWN_MAX) {
				break;
			}
		}

		if (models.size() > LINES_SHOWN_MAX) {
			popupBinding.button.setVisibility(View.VISIBLE);
		}
	}
}
