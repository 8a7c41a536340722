/*
 * Asks the system input method manager, obtained from the EditText's own context, whether the soft
 * keyboard is currently serving that view.
 */
package com.ellator.core.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isInputActive(EditText et) {
        InputMethodManager imm = getInputMethodService(et.getContext());
        return imm.isActive(et);
    }

    private static InputMethodManager getInputMethodService(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
