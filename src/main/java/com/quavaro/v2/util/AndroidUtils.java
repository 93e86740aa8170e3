package com.quavaro.v2.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AndroidUtils {
	
	/**
	 * Shows the dialog only while the activity is not finishing, so a dialog is never attached to
	 * a window that is going away.
	 */
	public static void showDialogSafely(Activity activity, Dialog dialog) {
		if (!activity.isFinishing())
			dialog.show();
	}

   /**
    * Dismisses the dialog if it is not null, ignoring any error.
    * @param df the dialog
    */
	
	public static void dismissDialogSafely(DialogInterface df) {
		if (df != null)
			try {
				df.dismiss();
			} catch (Throwable t) {
				//OK. Nothing to do
			}
	}
	
	/**
	 * Dismisses and cancels the dialog if it is not null, ignoring any error.
	 * @param f the dialog
	 */
	public static void dismissOrCloseDialogSafely(DialogInterface f) {
		if (f != null) {
			try {
				f.dismiss();
			} catch (Throwable t) {
				//OK. Nothing to do
			}
		
			// Runs even when dismiss threw, since each call has its own try block.
			try {
				f.cancel();
			} catch (Throwable t) {
				//OK. Nothing to do
			}
		}
	}

	/**
	 * Hides the soft keyboard attached to the window of the given view.
	 */
	public static void hideKeyboard(Context ctx, View v) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Reads the raw resource one byte at a time into memory and decodes it with the platform
	 * default charset. The resource stream is closed even when a read fails.
	 */
	public static String readTextFromResource(Context ctx, int resourceId) throws IOException {
	    InputStream raw = ctx.getResources().openRawResource(resourceId);
	    ByteArrayOutputStream stream = new ByteArrayOutputStream();

	    try {
	        int i = raw.read();
	        while (i != -1) {
	            stream.write(i);
	            i = raw.read();
	        }
	    } finally {
	        raw.close();
	    }
	    return stream.toString();
	}
}
