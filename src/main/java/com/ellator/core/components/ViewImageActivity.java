/*
 * launch packs the URL and, optionally, the auth flag into the intent. onCreate builds the view
 * tree in code with no layout file, then loadImage reads the extras back and hands the URL to
 * Picasso. Picasso's callback hides the spinner whether the load succeeds or fails.
 */
package com.ellator.core.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ellator.core.CoreApp;
import com.ellator.core.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Shows one image from a URL full screen on black, fitted inside the screen. Tapping the image or
 * pressing back closes it. needAuth loads the image with the authenticated Picasso client, for
 * images the server only gives to a logged-in user.
 */
public class ViewImageActivity extends AppCompatActivity {

    /**
     * EXTRA_NEED_AUTH is present only when the three-argument launch was used, which loadImage
     * tells apart with hasExtra.
     */
    private static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";
    private static final String EXTRA_NEED_AUTH = "EXTRA_NEED_AUTH";

    private ImageView imageView;
    private ProgressBar progressBar;

    /**
     * Loads with the client the application picks for the URL.
     */
    public static void launch(@Nullable Activity activity, @Nullable String imageUrl) {
        // A null activity or empty URL is dropped silently, so callers need no checks of their own
        // and no empty viewer opens.
        if (activity == null || TextUtils.isEmpty(imageUrl)) return;
        Intent intent = new Intent(activity, ViewImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        activity.startActivity(intent);
    }

    public static void launch(@Nullable Activity activity, @Nullable String imageUrl, boolean needAuth) {
        if (activity == null || TextUtils.isEmpty(imageUrl)) return;
        Intent intent = new Intent(activity, ViewImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        intent.putExtra(EXTRA_NEED_AUTH, needAuth);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        imageView = new ImageView(this);
        imageView.setId(R.id.image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(this);
        // Added after the image so it draws on top, centred, until the Picasso callback hides it.
        root.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setContentView(root);
        // Runs after setContentView so imageView and progressBar exist before the callback can
        // touch them.
        loadImage();
    }

    private void loadImage() {
        String url = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        // Covers a start not made through launch, such as an intent without the URL extra; the
        // activity just closes.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        CoreApp app = CoreApp.get();
        // hasExtra separates "no flag given" from an explicit false. Without the extra the
        // one-argument client lookup decides; with it the flag is passed on. So launch(a, url,
        // false) and launch(a, url) can pick different clients.
        Picasso picasso = getIntent().hasExtra(EXTRA_NEED_AUTH)
                ? app.getPicassoClient(url, getIntent().getBooleanExtra(EXTRA_NEED_AUTH, false))
                : app.getPicassoClient(url);
        picasso.load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(ProgressBar.GONE);
            }

            @Override
            public void onError(Exception e) {
                // On error the activity stays open on a black screen with a toast rather than
                // closing.
                progressBar.setVisibility(ProgressBar.GONE);
                Toast.makeText(ViewImageActivity.this, R.string.image_load_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
