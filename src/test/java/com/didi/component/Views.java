package com.didi.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reads what a view tree holds: the text views and check boxes under a view, the view itself included. */
public final class Views {

    private Views() {
    }

    /** The first text view that reads [text], or null. */
    public static TextView findText(View view, String text) {
        return findText(view, text, false);
    }

    /** The first text view on screen (it and its parents visible) that reads [text], or null. */
    public static TextView findShownText(View view, String text) {
        return findText(view, text, true);
    }

    private static TextView findText(View view, String text, boolean shown) {
        if (view instanceof TextView && (!shown || view.isShown()) && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the text views on screen, in the tree's order. */
    public static List<String> shownTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The check boxes, in the tree's order. */
    public static List<CheckBox> checkBoxes(View view) {
        List<CheckBox> out = new ArrayList<>();
        if (view instanceof CheckBox) {
            out.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(checkBoxes(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
