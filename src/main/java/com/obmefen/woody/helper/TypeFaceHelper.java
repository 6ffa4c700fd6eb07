package com.obmefen.woody.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** Gives a text view the Zawgyi font when the Zawgyi display is on, else the Myanmar3 (Unicode) font. */
public class TypeFaceHelper {
    public static void setM3TypeFace(TextView view, Context context) {
        String font = AppValues.getInstance().getZawGyiDisplay() ? "fonts/zawgyione2008.ttf" : "fonts/myanmar3.ttf";
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
    }
}
