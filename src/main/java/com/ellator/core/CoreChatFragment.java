/*
 * Detects the soft keyboard by comparing the window's visible frame with the root view height on
 * every global layout. When the keyboard opens while the message field is focused and active and
 * the list is at the bottom, it scrolls the list to position 0 after 100 ms. The subclass must
 * assign inputMessage and recyclerView before calling registerForSoftKeyboardVisibilityChange, and
 * onDestroyView removes the listener.
 */
package com.ellator.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.util.Utils;

/**
 * A {@link androidx.fragment.app.Fragment} that represents the chat view.<br><br>
 * This class has accent on correct handling soft keyboard and recycler view scrolling
 */
public class CoreChatFragment extends CoreFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    public EditText inputMessage;
    protected RecyclerView recyclerView;
    protected boolean isScrolledToBottom = true;

    private View activityRootView;
    private boolean softKeyboardVisibililty;

    /**
     * Listens on the first child of android.R.id.content, which is the activity's own layout root.
     * Does nothing when the fragment has no activity.
     */
    protected void registerForSoftKeyboardVisibilityChange() {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            View contentView = activity.findViewById(android.R.id.content);

            if (contentView != null) {
                activityRootView = ((ViewGroup) contentView).getChildAt(0);

                if (activityRootView != null) {
                    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                }
            }
        }
    }

    private void onSoftKeyboardVisibilityChanged(boolean opened) {
        boolean softKeyboardShown = false;

        if (getContext() != null &&
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // If this method returns true, the input method is visible and actively interacting with a service bound to the editor.
            softKeyboardShown = imm.isActive(inputMessage);
        }

        // Handle soft keyboard depends on current position
        if (opened && inputMessage.isFocused() &&
                softKeyboardShown && isScrolledToBottom) {
            recyclerView.postDelayed(() -> {
                // Scrolling is skipped if the list has no adapter at the moment the delayed
                // runnable runs.
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }, 100L);
        }
    }

    @SuppressWarnings("CurrentClassCanBeScoped")
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (activityRootView != null) {
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        activityRootView.getWindowVisibleDisplayFrame(r);
        // Example: a root height of 2000 px and a visible frame height of 1200 px give 800 px.
        // That is above 100 dp even at 4x density (400 px), so the keyboard counts as open.
        int heightDiff = activityRootView.getRootView().getHeight() - r.height();
        // If more than 100 means that keyboard is open
        boolean softKeyVisibil = heightDiff > Utils.convertDpToPx(100);

        // Only a change of state calls onSoftKeyboardVisibilityChanged, so repeated layouts while
        // the keyboard stays open do not scroll again.
        if (softKeyVisibil != softKeyboardVisibililty) {
            softKeyboardVisibililty = softKeyVisibil;
            onSoftKeyboardVisibilityChanged(softKeyboardVisibililty);
        }
    }
}
