package com.quavaro.v2.view.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.quavaro.R;

/**
 * A single page of the screen slide, showing an image and its description
 * for the given page number.
 */
public class ScreenSlidePageFragment extends SherlockFragment {
	/**
	 * The argument key for the page number this fragment represents.
	 */
	public static final String PAGE_ARG = "page";

	/**
	 * The fragment's page number, which is set to the argument value for
	 * {@link #PAGE_ARG}.
	 */
	private int pageNumber;

	/**
	 * Factory method for this fragment class. Constructs a new fragment for the
	 * given page number.
	 */
	public static ScreenSlidePageFragment create(int pageNumber) {
		ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
		Bundle args = new Bundle();
		// The page number lives in the arguments so a recreated fragment keeps it.
		args.putInt(PAGE_ARG, pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Constructor to satisfy FragmentManager's requirements.
	 */
	public ScreenSlidePageFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Instances must come from create(). A fragment built directly has null arguments here.
		pageNumber = getArguments().getInt(PAGE_ARG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout resource that'll be returned
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_screen_slide_page, container, false);

		ImageView screenImageView = (ImageView) rootView
				.findViewById(R.id.screenImage);
		// The image and the text are picked from the same page number, so both mappings must
		// agree.
		int imageResource = pageToDrawable(pageNumber);
		screenImageView.setImageResource(imageResource);

		TextView screenDescriptionTextView = (TextView) rootView
				.findViewById(R.id.screenText);

		int descriptionResource = pageToDescription(pageNumber);
		screenDescriptionTextView.setText(descriptionResource);

		return rootView;
	}

	/**
	 * Returns the page number represented by this fragment object.
	 */
	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * Pages 1 to 5 have their own images, and any other number, including 0, falls back to
	 * screen_brasil. Keep this in step with pageToDescription.
	 */
	private static int pageToDrawable(int pageNumber) {
		int drawable = R.drawable.screen_brasil;

		switch (pageNumber) {

		case 1:
			drawable = R.drawable.screen_enderecodepartida;
			break;
		case 2:
			drawable = R.drawable.screen_corrida;
			break;
		case 3:
			drawable = R.drawable.screen_dadosdacorrida;
			break;
		case 4:
			drawable = R.drawable.screen_perfil;
			break;
		case 5:
			drawable = R.drawable.screen_paypal;
			break;

		}
		
		return drawable;

	}

	/**
	 * Uses the same page numbering and screen_brasil fallback as pageToDrawable, so every page's
	 * image and text match.
	 */
	private static int pageToDescription(int pageNumber) {

		int description = R.string.screen_brasil;

		switch (pageNumber) {

		case 1:
			description = R.string.screen_enderecodepartida;
			break;
		case 2:
			description = R.string.screen_corrida;
			break;
		case 3:
			description = R.string.screen_dadosdacorrida;
			break;
		case 4:
			description = R.string.screen_perfil;
			break;
		case 5:
			description = R.string.screen_paypal;
			break;

		}
		
		return description;

	}
}
