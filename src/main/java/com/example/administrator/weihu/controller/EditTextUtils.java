/*
 * Places the cursor of an editable text at the given index, with nothing selected.
 */
package com.example.administrator.weihu.controller;

import android.text.Editable;
import android.text.Selection;

public class EditTextUtils {

    public static void moveCursor(Editable editable, int index) {
        Selection.setSelection(editable, index);
    }
}
