/*
 * Shows a short Toast with the given message on the given context.
 */
package com.obmefen.woody.logging;

import android.content.Context;
import android.widget.Toast;

public class L {
    public static void t(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
