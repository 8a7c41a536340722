/*
 * Maintains a back stack of fragments shown in one container view, on top of the support fragment
 * manager. Pushing detaches the current top and adds the new fragment; popping removes the top and
 * reattaches the one below it, so only the top fragment keeps its view attached. The list field
 * records the order and answers back-press, current-fragment and previous-fragment queries.
 * Subclasses supply the container id and may override the push and pop hooks.
 */
package com.vl.coaching.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vl.coaching.ui.OnActivityBackPressedListener;
import com.vl.coaching.util.FragmentsTransitionsManager;

import java.util.LinkedList;

public abstract class BaseFragmentActivity extends BaseActivity {

    /**
     * The last element is the top, visible fragment. This list is the only record of stack order,
     * because no transaction here is added to the fragment manager's back stack.
     */
    private final LinkedList<Fragment> fragmentsStack = new LinkedList<>();

    @Override
    public void onBackPressed() {
        boolean allowBack = true;
        if(!fragmentsStack.isEmpty()) {
            Fragment fragment = fragmentsStack.getLast();
            // The top fragment can block the default back action by returning false from
            // onActivityBackPressed.
            if (fragment != null && fragment instanceof OnActivityBackPressedListener) {
                allowBack = ((OnActivityBackPressedListener)fragment).onActivityBackPressed();
            }
        }

        if(allowBack) {
            super.onBackPressed();
        }
    }

    public void pushFragmentToStack(final Class<? extends Fragment> fragment, final Bundle fragmentData, final String fragmentTag) {
        pushFragmentToStack(fragment, fragmentData, fragmentTag, true);
    }

    public void pushFragmentToStack(final Class<? extends Fragment> fragment, final Bundle fragmentData, final String fragmentTag, final boolean addToStack) {
        // if a fragment of this class is already in the stack, pop back to it instead of pushing a new one
        for (Fragment frag : fragmentsStack) {
            // Classes must match exactly, so a subclass instance does not count as a match.
            if (frag.getClass().equals(fragment)) {
                // For example, with the stack [A, B, C] and class A requested, indexOf gives 0 and
                // 3 - 0 - 1 = 2 pops leave A on top.
                popFragments(fragmentsStack.size() - fragmentsStack.indexOf(frag) - 1);
                return;
            }
        }
        pushFragmentToStack(Fragment.instantiate(this, fragment.getCanonicalName()), fragmentData, fragmentTag, addToStack);
    }

    protected void pushFragmentToStack(final Fragment fragment, final Bundle fragmentData, final String fragmentTag) {
        pushFragmentToStack(fragment, fragmentData, fragmentTag, true);
    }

    protected void pushFragmentToStack(final Fragment fragment, final Bundle fragmentData, final String fragmentTag,
                                       final boolean addToStack) {
        // A container id of -1 makes the push do nothing.
        if (getFragmentContentViewId() != -1) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

            // The first fragment appears without the animation, because the animation is only
            // applied when something is already shown.
            if (getFragmentStackSize() > 0) {
                FragmentsTransitionsManager.getInstance().applyAnimation(fragmentTransaction, 0, 1);
            }

            final Fragment oldTopmostFragment = fragmentsStack.peekLast();
            if (oldTopmostFragment != null) {
                // Detaching rather than removing keeps the old instance in the manager, so a later
                // pop can reattach it.
                fragmentTransaction.detach(oldTopmostFragment);
            }
            fragmentsStack.addLast(fragment);
            fragment.setArguments(fragmentData);
            fragmentTransaction.add(getFragmentContentViewId(), fragment, fragmentTag);
            // The list and the pushed hook are updated even when the manager is destroyed and
            // nothing is committed.
            if (!getSupportFragmentManager().isDestroyed()) {
                fragmentTransaction.commitAllowingStateLoss();
            }
            handleFragmentPushed(fragment);
        }
    }

    public void popFragmentFromStack() {
        if (!fragmentsStack.isEmpty()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            FragmentsTransitionsManager.getInstance().applyAnimation(fragmentTransaction, 0, 2);
            final Fragment oldTopmostFragment = fragmentsStack.pollLast();
            fragmentTransaction.remove(oldTopmostFragment);
            if (!fragmentsStack.isEmpty()) {
                fragmentTransaction.attach(fragmentsStack.peekLast());
            }
            fragmentTransaction.commitAllowingStateLoss();

            handleFragmentPopped(oldTopmostFragment);
        }
    }

    /**
     * Asking for more pops than the stack holds is harmless, since popping an empty stack does
     * nothing.
     */
    public void popFragments(final int fragmentsAmount) {
        for (int i = 0; i < fragmentsAmount; i++) {
            popFragmentFromStack();
        }
    }

    /**
     * Pops at least one fragment, then stops once the new top's class name matches. With [A, B, C]
     * and B, it pops C and stops. If no fragment matches, the stack is emptied.
     */
    public void popFragments(final Class<? extends Fragment> fragmentToLeave) {
        while (!isFragmentStackEmpty()) {
            popFragmentFromStack();
            Fragment topFragment = getCurrentFragment();
            if (topFragment != null && topFragment.getClass().getName().equals(fragmentToLeave.getName())) {
                break;
            }
        }
    }

    protected void popAll() {
        popFragments(getFragmentStackSize());
    }

    public Fragment getCurrentFragment() {
        if (!fragmentsStack.isEmpty()) {
            return fragmentsStack.peekLast();
        }
        return null;
    }

    /**
     * Returns the fragment just below the top, for example B in [A, B, C], or null when fewer than
     * two are stacked.
     */
    public Fragment getLastFragment() {
        if (this.fragmentsStack.size() > 1) {
            return fragmentsStack.get(fragmentsStack.size() - 2);
        }
        return null;
    }

    protected abstract int getFragmentContentViewId();

    /**
     * Called after the transaction has been committed, and the stack list already includes the
     * fragment.
     */
    protected void handleFragmentPushed(final Fragment fragment) {
        //do nothing
    }

    protected void handleFragmentPopped(final Fragment fragment) {
        //do nothing
    }

    protected boolean isFragmentStackEmpty() {
        return fragmentsStack.isEmpty();
    }

    protected int getFragmentStackSize() {
        return fragmentsStack.size();
    }
}
