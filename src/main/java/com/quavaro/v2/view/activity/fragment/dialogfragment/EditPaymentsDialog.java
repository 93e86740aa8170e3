/*
 * Shows a non-cancelable dialog with one checkbox per payment method from the arguments. While the
 * user ticks boxes, it keeps exclusive methods apart from all others, and on OK it writes each
 * box's state back into the same PaymentMethod objects. onCreateView fills the checkboxes map,
 * which both onCheckedChanged and onClick read, so it is empty until the view is built. On OK,
 * every checked method that has a URL and opens in a webview starts WebviewActivity from the host
 * activity with request code 2, and the host is then notified through
 * OnSelectedPaymentsChangedListener.
 */
package com.quavaro.v2.view.activity.fragment.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

import com.quavaro.R;
import com.quavaro.v2.model.PaymentMethod;
import com.quavaro.v2.model.PaymentMethod.WhereToOpen;
import com.quavaro.v2.view.activity.WebviewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class EditPaymentsDialog extends DialogFragment implements
		OnClickListener, OnCheckedChangeListener {

	public interface OnSelectedPaymentsChangedListener {
		public void onSelectedPaymentsChanged();
	}

	/**
	 * Maps each generated checkbox to the PaymentMethod it edits. HashMap iteration order is
	 * unspecified, so OK may update methods and start webviews in any order.
	 */
	private final Map<CheckBox, PaymentMethod> checkboxes = new HashMap<CheckBox, PaymentMethod>();
	private OnSelectedPaymentsChangedListener listener;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		// The hosting activity must implement OnSelectedPaymentsChangedListener, otherwise
		// attaching fails at once with a ClassCastException naming the activity.
		try {
			this.listener = (OnSelectedPaymentsChangedListener) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSelectedPaymentsChangedListener");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_edit_payments, container);
		
		final LinearLayout paymentsLayout = (LinearLayout) view.findViewById(R.id.paymentsLayout);

		// getArguments() must be non-null here. A missing or empty "paymentMethods" list leaves a
		// dialog with only the OK and Cancel buttons.
		final List<PaymentMethod> paymentMethods = this.getArguments().getParcelableArrayList("paymentMethods");
		if (paymentMethods != null && !paymentMethods.isEmpty()) {
			for (final PaymentMethod paymentMethod : paymentMethods) {
				// A one-pixel separator goes before every checkbox, including the first.
				paymentsLayout.addView(this.getSeparator());
				
				final CheckBox checkBox = this.getCheckbox(paymentMethod.getName());
				checkBox.setChecked(paymentMethod.isSelected());
				paymentsLayout.addView(checkBox);
				// The listener is attached only after setChecked, so restoring the initial state
				// does not run the exclusivity logic.
				checkBox.setOnCheckedChangeListener(this);
				this.checkboxes.put(checkBox, paymentMethod);
			}
		}

		final Button buttonOK = (Button) view.findViewById(R.id.buttonOK);
		buttonOK.setOnClickListener(this);

		final Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(this);

		// requestFeature only works before the dialog's content view is set, which DialogFragment
		// does after onCreateView returns. Back and outside touches are disabled, so only the
		// buttons close the dialog.
		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		this.getDialog().setCanceledOnTouchOutside(false);

		return view;
	}

	private CheckBox getCheckbox(final String text) {
		final CheckBox c = new CheckBox(this.getActivity());
		c.setText(text);
		// 48dp is converted to pixels with round-to-nearest. With density 2.0, 48 * 2.0 + 0.5 =
		// 96.5, which truncates to 96.
		final float scale = this.getActivity().getResources().getDisplayMetrics().density;
		// convert the DP into pixel
		final int pixel = (int) (48 * scale + 0.5f);
		c.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, pixel));
		final Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
		c.setTypeface(typeface);
		return c;
	}

	private View getSeparator() {
		final View v = new View(this.getActivity());
		v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		v.setBackgroundColor(Color.parseColor("#DDDDDD"));
		return v;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.buttonOK:
			for (final Entry<CheckBox, PaymentMethod> checkBoxPaymentMethodEntry : this.checkboxes.entrySet()) {
				final CheckBox checkBox = checkBoxPaymentMethodEntry.getKey();
				final PaymentMethod paymentMethod = checkBoxPaymentMethodEntry.getValue();
				// Every method's selected flag is overwritten, so unchecked boxes deselect their
				// methods too.
				final boolean checked = checkBox.isChecked();
				paymentMethod.setSelected(checked);
				
				// Se o método foi clicado e ele deve abrir em um webview, chama o webview
				if (checked && paymentMethod.hasUrl() && 
						paymentMethod.shouldOpenIn(WhereToOpen.WEBVIEW)) {
					// Each qualifying method opens its own WebviewActivity, with the method's key
					// passed under "response". Because the activity and not this fragment starts
					// it, the result arrives in the host activity's onActivityResult with request
					// code 2.
					final Intent intent = new Intent(this.getActivity(), WebviewActivity.class);
					intent.putExtra("actionbar", false);
					intent.putExtra("customdialog", true);
					intent.putExtra("customdialogtype", "ok");
					intent.putExtra("messageResId", R.string.waitRegisterWebview);
					intent.putExtra("enableJavaScript", true);
					intent.putExtra("shouldUseCache", false);
					intent.putExtra("shouldLoadIntermediaryResource", true);
					intent.putExtra("url", paymentMethod.getUrl());
					intent.putExtra("customIntermediaryResourceId", R.raw.loading_paypal);
					
					final HashMap<String, Integer> substitutions = new HashMap<String, Integer>();
					substitutions.put("LOADING", R.string.loading);
					intent.putExtra("substitutions", substitutions);
					
					intent.putExtra("response", paymentMethod.getKey());
					this.getActivity().startActivityForResult(intent, 2);
				}
			}

			// Called once after all methods are updated, even when nothing changed.
			if (this.listener != null) {
				this.listener.onSelectedPaymentsChanged();
			}
			break;
		}

		// Reached for Cancel as well as OK. Cancel leaves every PaymentMethod untouched and only
		// closes the dialog.
		final Dialog dialog = this.getDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Only checking a box enforces exclusivity. Each setChecked(false) below re-enters this
		// method, but it returns at this test because the box is now unchecked.
		if (buttonView.isChecked()) {
			final PaymentMethod checkedPaymentMethod = this.checkboxes.get(buttonView);
			final boolean checkedAnExclusive = checkedPaymentMethod.isExclusive();

			for (final Entry<CheckBox, PaymentMethod> checkBoxPaymentMethodEntry : this.checkboxes.entrySet()) {
				final CheckBox checkBox = checkBoxPaymentMethodEntry.getKey();
				final PaymentMethod paymentMethod = checkBoxPaymentMethodEntry.getValue();

				// && binds tighter than ||. Checking an exclusive method unchecks every other box,
				// and checking a non-exclusive one unchecks every exclusive box. The box just
				// checked is never cleared: equals excludes it in the first case, and in the
				// second it is not exclusive.
				if (checkedAnExclusive && !checkedPaymentMethod.equals(paymentMethod) || 
						!checkedAnExclusive && paymentMethod.isExclusive()) {
					checkBox.setChecked(false);
				}
			}
		}
	}
}
