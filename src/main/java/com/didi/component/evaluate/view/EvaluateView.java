/*
 * Inflates the rating popup's layout and wires its stars, comment field, horizontal tip list and
 * submit button. The submit press passes the whole-star rating and the comment text to the
 * presenter given by setPresenter. Before a presenter is set, a press does nothing. Tip amounts
 * from the presenter go to a NewEvaluateTipsAdapter, and the list is redrawn.
 */
package com.didi.component.evaluate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.IView;
import com.didi.component.evaluate.presenter.impl.EvaluatePresenter;
import com.didi.travel.psnger.model.response.CarTipInfo;
import com.quavaro.R;

import java.util.Arrays;

/** The rating popup's view: stars, the tip amounts, a comment field and the submit button. */
public class EvaluateView implements IView<EvaluatePresenter> {

    private final View mRoot;
    private final RatingBar mStars;
    private final EditText mComment;
    private final NewEvaluateTipsAdapter mTipsAdapter = new NewEvaluateTipsAdapter();
    private EvaluatePresenter mPresenter;

    public EvaluateView(Context context, ViewGroup container) {
        // attachToRoot is false: the container only supplies layout params, and the popup
        // framework attaches mRoot through getView.
        mRoot = LayoutInflater.from(context).inflate(R.layout.global_evaluate_popup_layout, container, false);
        mStars = mRoot.findViewById(R.id.evaluate_popup_stars);
        mComment = mRoot.findViewById(R.id.evaluate_popup_comment);
        RecyclerView tips = mRoot.findViewById(R.id.evaluate_popup_tips);
        tips.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        tips.setAdapter(mTipsAdapter);
        mRoot.findViewById(R.id.evaluate_popup_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    // The cast drops the fraction, so 3.5 stars are sent as 3. The comment may be
                    // empty; submit sends it as it is.
                    mPresenter.submit((int) mStars.getRating(), mComment.getText().toString());
                }
            }
        });
    }

    public void setStars(int stars) {
        mStars.setRating(stars);
    }

    public void setTips(CarTipInfo.FeeItem[] tips) {
        // A null array is passed on as a null list. A non-null one is wrapped by Arrays.asList
        // without copying.
        mTipsAdapter.setDataList(tips == null ? null : Arrays.asList(tips));
        mTipsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(EvaluatePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View getView() {
        return mRoot;
    }
}
