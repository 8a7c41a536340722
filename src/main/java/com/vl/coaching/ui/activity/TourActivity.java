/*
 * Runs the app tour: a swipeable set of pages with a row of indicator dots, finished by any click.
 * onCreate stores the shown flag, binds a TourViewModel and builds one dot per view-model page
 * before the pager gets its adapter and listener. While the user swipes, the listener passes
 * position and offset to the view model and re-tints every dot from its current text colour. When
 * a page settles, it marks that dot filled and logs the arrival. Each pager page is a TourFragment
 * made from that Tour entry's type.
 */
package com.vl.coaching.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vl.coaching.R;
import com.vl.coaching.app.analytic.screens.AppTourAnalytics;
import com.vl.coaching.databinding.ActivityTourBinding;
import com.vl.coaching.models.Tour;
import com.vl.coaching.models.TourViewModel;
import com.vl.coaching.ui.fragment.TourFragment;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TourActivity extends BaseActivity implements View.OnClickListener {

    private TourViewModel viewModel;

    private LinearLayout containerDots;
    private List<ImageView> listDots = new ArrayList<>();

    private AppTourAnalytics tourAnalytics;

    /**
     * Plain start with no extras; everything the tour shows comes from TourViewModel.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, TourActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is written as soon as the screen is created, so a tour that is left early still
        // counts as shown.
        Prefs.putBoolean("APP_TOUR_SHOWN", true);
        ActivityTourBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_tour);

        viewModel = new TourViewModel();
        binding.setViewModel(viewModel);

        containerDots = findViewById(R.id.container_dots);
        ViewPager mViewPager = findViewById(R.id.viewPager);

        // Dots must exist before the listener can fire, since both drawing methods walk listDots.
        initDotsInContainer();
        SectionsPagerAdapter mSectionsPagerAdapter = new
                SectionsPagerAdapter(getSupportFragmentManager(), viewModel.getAppTourPages());

        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        tourAnalytics = AppTourAnalytics.Companion.getAppTrackerAnalytics();
    }

    @Override
    public void onClick(View v) {
        tourAnalytics.gotItClicked();
        finish();
    }

    /**
     * The selected index gets the filled image and every other dot the empty one; an index outside
     * the list leaves all dots empty.
     */
    private void drawImageDots(int selectedPosition) {
        for (int i = 0; i < listDots.size(); i++) {
            if (i == selectedPosition) {
                listDots.get(i).setImageResource(R.drawable.ic_dot_circle);
            } else {
                listDots.get(i).setImageResource(R.drawable.ic_dot_circle_empty);
            }
        }
    }

    private void drawColorDots() {
        for (int i = 0; i < listDots.size(); i++) {
            // The colour filter tints the dot image, so both filled and empty dots follow the view
            // model's current text colour.
            listDots.get(i).setColorFilter(viewModel.textColor.get());
        }
    }

    private void initDotsInContainer() {
        // Each dot is 8dp square with a 10dp margin on all sides, so it takes 28dp across; four
        // pages give a row of 112dp.
        int dpSize = Utils.convertDpToPx(8);
        int dpMargin = Utils.convertDpToPx(10);
        for (int i = 0; i < viewModel.getNumberPages(); i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpSize, dpSize);
            layoutParams.setMargins(dpMargin, dpMargin, dpMargin, dpMargin);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(layoutParams);
            containerDots.addView(iv);
            listDots.add(iv);
        }
        // Page 0 is shown first without an onPageSelected call, so its dot is filled here.
        drawImageDots(0);
        drawColorDots();
    }

    private class MyOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called many times during a swipe, with the offset moving between pages; the dots are
            // re-tinted after each update to match the view model.
            viewModel.setPosition(position, positionOffset);
            drawColorDots();
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            viewModel.setSelectedPosition(position);
            drawImageDots(position);
            // Logs every settled page, including a return to one already seen.
            tourAnalytics.arriveAtTourPage(position);
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        private List<Tour> appTour;

        public SectionsPagerAdapter(FragmentManager fm, List<Tour> appTour) {
            super(fm);
            this.appTour = appTour;
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is logged here because the first page is shown without onPageSelected;
            // FragmentPagerAdapter asks for an item only when that fragment is not already held,
            // so this does not repeat on every swipe.
            if(position == 0){
                tourAnalytics.arriveAtTourPage(0);
            }
            return TourFragment.newInstance(appTour.get(position).getType());
        }

        @Override
        public int getCount() {
            // A null page list yields an empty pager rather than a failure.
            return appTour == null ? 0 : appTour.size();
        }
    }
}
