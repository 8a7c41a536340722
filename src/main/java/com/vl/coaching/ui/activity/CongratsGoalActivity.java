/*
 * Shows a congratulation screen built from the Congratulation passed under KEY_CONGRAT, plays
 * confetti each time the screen resumes, and closes itself after five seconds or on the first
 * touch. The flag isSendToChat is restored in onCreate and saved in onSaveInstanceState, so
 * onResume sends the congratulation to chat at most once, even when the activity is recreated. The
 * auto-close Runnable is posted in onCreate and removed on touch, so the screen finishes only
 * once.
 */
package com.vl.coaching.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vl.coaching.R;
import com.vl.coaching.models.Congratulation;
import com.vl.coaching.tracker.CongratsImageSender;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Util;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class CongratsGoalActivity extends AppCompatActivity {

    public static final String KEY_CONGRAT = "KEY_CONGRAT";
    private static final String KEY_IS_SEND_TO_CHAT = "KEY_IS_SEND_TO_CHAT";

    /**
     * Delay in milliseconds before the posted Runnable calls finish().
     */
    private final int timeMillisAutoClose = 5000;

    private Congratulation congratulation;

    private KonfettiView konfettiView;
    private Handler handler;
    private Runnable runnable;

    /**
     * Set before sending rather than after, so the check in onResume also stops a repeat send on
     * later resumes.
     */
    private boolean isSendToChat = false;

    private int color1;
    private int color2;
    private int color3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isSendToChat = savedInstanceState.getBoolean(KEY_IS_SEND_TO_CHAT, false);
        }
        setContentView(R.layout.activity_congrats_goal);

        congratulation = getIntent().getParcelableExtra(KEY_CONGRAT);
        initViews();
        handler = new Handler();
        // The same Runnable instance is kept in a field because onTouchEvent needs it to cancel
        // the pending auto-close.
        runnable = this::finish;
        handler.postDelayed(runnable, timeMillisAutoClose);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isSendToChat) {
            isSendToChat = true;
            sendCongratsToChat();
        }
        // Runs on every resume, so confetti starts again when the user returns to the screen.
        startAnimationKonfetti();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_SEND_TO_CHAT, isSendToChat);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with a fade-out and no enter animation.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    private void initViews() {
        konfettiView = findViewById(R.id.viewKonfetti);

        color1 = Res.getColor(R.color.platform_exercise_tracker_color);
        color2 = Res.getColor(R.color.platform_weight_tracker_color);
        color3 = Res.getColor(R.color.platform_food_tracker_color);

        ((TextView) findViewById(R.id.text)).setText(congratulation.getCongratText());

        ((ImageView) findViewById(R.id.image)).setImageResource(congratulation.getImageRes());
    }

    private void startAnimationKonfetti() {
        // Particles appear from x = -50 to the display width and from y = -100 to 0, which is just
        // above the top edge; they live 2000 ms, and 200 per second are emitted for 1500 ms.
        konfettiView
                .build()
                .addColors(color1, color2, color3)
                .setDirection(0.0, Util.getHeightDisplay(this))
                .setSpeed(5f, 10f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(8, 3f))
                .setPosition(-50f, Float.valueOf(Util.getWidthDisplay(this)), -100f, 0f)
                .stream(200, 1500L);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Removes the pending auto-close so finish() is not called a second time later.
        handler.removeCallbacks(runnable);
        finish();
        return true;
    }

    private void sendCongratsToChat() {
        // The tenant setting decides whether anything is sent, but onResume sets the flag either
        // way.
        if (TenantSettings.isSendCongratulationToChat()) {
            View viewForChat = congratulation.getViewForChat(this);
            new CongratsImageSender(viewForChat, viewForChat.getMeasuredHeight(), viewForChat.getMeasuredWidth()).start();
        }
    }
}
