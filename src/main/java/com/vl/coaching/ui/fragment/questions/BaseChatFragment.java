/*
 * Detects soft-keyboard changes by watching global layouts of the activity's content root. When
 * the keyboard appears while the message input is focused and active and the list is at the
 * bottom, it scrolls the list down. Subclasses must call registerForSoftKeyboardVisibilityChange
 * to start detection, and onDestroyView removes the listener.
 */
package com.vl.coaching.ui.fragment.questions;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.Utils;

public class BaseChatFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    private View activityRootView;
    /**
     * Holds the last reported state, so that only transitions trigger a scroll.
     */
    private boolean softKeyboardVisibililty;
    public EditText inputMessage;
    protected RecyclerView recyclerView;
    protected boolean isScrolledToBottom = true;

    protected void registerForSoftKeyboardVisibilityChange() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            View contentView = activity.findViewById(android.R.id.content);
            if (contentView != null) {
                // The first child of android.R.id.content is the root view of the activity's
                // layout. The listener is added only when that child exists.
                activityRootView = ((ViewGroup) contentView).getChildAt(0);
                if (activityRootView != null) {
                    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                }
            }
        }
    }

    private void onSoftKeyboardVisibilityChanged(boolean softKeyboardVisibililty) {
        if (softKeyboardVisibililty && inputMessage != null && inputMessage.isFocused() && Utils.isInputActive(inputMessage) && isScrolledToBottom) {
            Runnable scrollDown = new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                        // The view scrolls to the adapter's item count, and the call is posted 100
                        // ms later rather than run inside the layout callback.
                        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount());
                    }
                }
            };
            recyclerView.postDelayed(scrollDown, 100);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (activityRootView != null) {
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);

        // Example: a root height of 2000 px with a visible frame of 1200 px gives 800 px. That
        // counts as the keyboard being shown if it exceeds 100 dp in pixels.
        int heightDiff = activityRootView.getRootView().getHeight() - r.height();
        final boolean visible = heightDiff > Utils.convertDpToPx(100f);
        if (visible == softKeyboardVisibililty) {
            return;
        }

        softKeyboardVisibililty = visible;
        onSoftKeyboardVisibilityChanged(visible);
    }


    protected void setToolbar(Toolbar toolbar, String title) {
        // This form always passes false as the third argument to BaseFragment.setToolbar.
        super.setToolbar(toolbar, title, false);
    }

}
