package com.ellator.core.utils;

import androidx.annotation.AnimRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment transactions in one call. A fragment is tagged with the given tag, or with its class
 * name when the tag is null, so getByTag(manager, SomeFragment.class) finds it again. When a
 * transaction goes on the back stack, its name is that tag.
 */
public final class Fragments {

    private Fragments() {
    }

    public static void replace(FragmentManager fragmentManager, @IdRes int containerId,
                               Fragment fragment, @Nullable String tag) {
        replace(fragmentManager, containerId, fragment, tag, false);
    }

    public static void replace(FragmentManager fragmentManager, @IdRes int containerId,
                               Fragment fragment, @Nullable String tag, boolean addToBackStack) {
        replace(fragmentManager, containerId, fragment, tag, 0, 0, 0, 0, addToBackStack);
    }

    public static void replace(FragmentManager fragmentManager, @IdRes int containerId,
                               Fragment fragment, @Nullable String tag,
                               @AnimRes int enter, @AnimRes int exit,
                               @AnimRes int popEnter, @AnimRes int popExit,
                               boolean addToBackStack) {
        String fragmentTag = tagOf(fragment, tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit)
                .replace(containerId, fragment, fragmentTag);
        if (addToBackStack) {
            transaction.addToBackStack(fragmentTag);
        }
        transaction.commit();
    }

    public static void add(FragmentManager fragmentManager, @IdRes int containerId,
                           Fragment fragment, @Nullable String tag, boolean addToBackStack) {
        add(fragmentManager, containerId, fragment, tag, 0, 0, 0, 0, addToBackStack);
    }

    public static void add(FragmentManager fragmentManager, @IdRes int containerId,
                           Fragment fragment, @Nullable String tag,
                           @AnimRes int enter, @AnimRes int exit,
                           @AnimRes int popEnter, @AnimRes int popExit,
                           boolean addToBackStack) {
        String fragmentTag = tagOf(fragment, tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit)
                .add(containerId, fragment, fragmentTag);
        if (addToBackStack) {
            transaction.addToBackStack(fragmentTag);
        }
        transaction.commit();
    }

    public static void remove(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction()
                .remove(fragment)
                .commit();
    }

    /**
     * Pops the top back stack entry; does nothing without a manager.
     */
    public static void popBackStack(@Nullable FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Pops every back stack entry at once, leaving only the fragments added without back stack.
     */
    public static void popEntireBackStackImmediate(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = fragmentManager.getBackStackEntryAt(0);
            fragmentManager.popBackStackImmediate(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * The fragment tagged with the class name, or null when there is none or it has another type.
     */
    @Nullable
    public static <T extends Fragment> T getByTag(@Nullable FragmentManager fragmentManager, Class<T> clazz) {
        if (fragmentManager == null) {
            return null;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(clazz.getName());
        return clazz.isInstance(fragment) ? clazz.cast(fragment) : null;
    }

    public static boolean isFragmentAdded(@Nullable Fragment fragment) {
        return fragment != null && fragment.isAdded();
    }

    private static String tagOf(Fragment fragment, @Nullable String tag) {
        return tag != null ? tag : fragment.getClass().getName();
    }
}
