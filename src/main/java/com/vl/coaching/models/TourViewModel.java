/*
 * Backs a data-bound tour screen. It holds the pages from TenantSettings and exposes observables
 * for the background color, text color, alpha, size, title, detail and Done button visibility.
 * setPosition takes the current page index and the fraction scrolled toward the next page, blends
 * the colors and swaps the text. setSelectedPosition stores the index and shows the Done button
 * only on the last page. The constructor calls setPosition(0, 0f), which needs at least one page.
 */
package com.vl.coaching.models;

import android.animation.ArgbEvaluator;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;

import com.vl.coaching.R;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.TenantSettings;

import java.util.ArrayList;
import java.util.List;

public class TourViewModel {
    private List<Tour> appTourPages = new ArrayList<>();
    private int position;
    private float positionOffset;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    // Observables
    public final ObservableInt backgroundColor = new ObservableInt();
    public final ObservableInt textColor = new ObservableInt();
    public final ObservableFloat textSize = new ObservableFloat();
    public final ObservableFloat textAlpha = new ObservableFloat();
    public final ObservableField<String> textTitle = new ObservableField<>();
    public final ObservableField<String> textDetail = new ObservableField<>();
    public final ObservableBoolean visibilityButtonDone = new ObservableBoolean(false);


    public TourViewModel() {
        appTourPages = TenantSettings.getAppTour();
        setPosition(0, 0f);
    }

    /**
     * positionOffset is the fraction of the way from position to the next page, with 0 meaning
     * fully on position; the observables update in place, so bound views refresh.
     */
    public void setPosition(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        backgroundColor.set(updateBackgroundColor());
        textColor.set(updateTextColor());
        updateText();
    }

    /**
     * Shows the Done button only when the index is that of the last page; the observable colors
     * and text are not updated here.
     */
    public void setSelectedPosition(int position) {
        this.position = position;
        visibilityButtonDone.set(position == appTourPages.size() - 1);
    }

    public List<Tour> getAppTourPages() {
        return appTourPages;
    }


    public int getNumberPages() {
        return appTourPages.size();
    }

    private Tour getTour(int mPosition) {
        return appTourPages.get(mPosition);
    }

    private int updateBackgroundColor() {
        int colorBackground = getTour(position).getColorBackground();
        // On the last page the next color equals the current one, so the blend yields the same
        // color for any offset.
        int nextColorBackground = position < (appTourPages.size() - 1)
                ? getTour(position + 1).getColorBackground()
                : colorBackground;
        // An offset of 0 returns the current page's color and 1 returns the next page's color,
        // with intermediate offsets blending between them.
        return (int) argbEvaluator.evaluate(positionOffset, colorBackground, nextColorBackground);
    }

    private int updateTextColor() {
        int textColor = getTour(position).getTextColor();
        int nextTextColor = position < (appTourPages.size() - 1)
                ? getTour(position + 1).getTextColor()
                : textColor;
        return (int) argbEvaluator.evaluate(positionOffset, textColor, nextTextColor);
    }

    private void updateText() {
        float size = Res.getDimension(R.dimen.headline_text_size);
        // Before the halfway point the current page's text fades out; for example, offset 0.2
        // gives alpha 1 − 0.6 = 0.4, reaching 0 at offset 1/3.
        if (positionOffset < 0.5) {
            textAlpha.set(1 - (positionOffset * 3));
            textTitle.set(getTour(position).getTitle());
            textDetail.set(getTour(position).getDetail());
            // The larger display size applies only while the welcome page's own text is shown;
            // otherwise the headline size is used.
            size = getTour(position).isWelcomePage() ? Res.getDimension(R.dimen.display_1_text_size)
                    : size;
        } else {
            // From halfway on, the next page's text fades in; offset 0.9 gives 1 − 0.3 = 0.7, and
            // offset 1 gives 1. This branch reads position + 1, so it needs a next page to exist.
            textAlpha.set(1f - ((1 - positionOffset) * 3));
            textTitle.set(getTour(position + 1).getTitle());
            textDetail.set(getTour(position + 1).getDetail());
        }
        textSize.set(size);
    }
}
