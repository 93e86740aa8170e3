/*
 * Shows a question with selectable answers, or a single chosen answer once answered, and forwards
 * choices to the presenter. showUnevaluated picks the list orientation from the option count,
 * builds items from the model's options or from its parallel answers and answerState arrays, adds
 * item spacing and fills the title and body text. Picking an item records its index and reports it
 * to the presenter. showError swaps the list for a retry view, whose tap resends the last recorded
 * index. For models of style 1, showEvaluated replaces the list with the selected answer, drawn
 * checked.
 */
package com.didi.component.evaluateentrance.impl.newView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.util.ViewUtils;
import com.didi.component.evaluateentrance.AbsEvaluateEntrancePresenter;
import com.didi.component.evaluateentrance.IEvaluatedView;
import com.didi.travel.psnger.model.UnevaluatedViewModel;
import com.didi.travel.psnger.model.response.CarTipInfo;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷界面
 * <ul>
 * <li>响应界面点击事件</li>
 * <li>展示视图数据</li>
 * </ul>
 *
 */
public class NewQuestionEvaluatedView implements IEvaluatedView {

    private ViewGroup mRootView;

    private RecyclerView mRecyclerView;
    private QuestionItemAdapter mAdapter;
    private TextView mQuestionTitleTv;
    private TextView mQuestionContentTv;
    /**
     * Index of the last picked option; it stays -1 until the adapter reports a selection, and it
     * is what a retry resends.
     */
    private int mSelectedIndex = -1;

    private AbsEvaluateEntrancePresenter mPresenter;
    private View mRetryView;
    /**
     * Kept for building layout managers and for converting dp spacing to pixels.
     */
    private Context mContext;

    /**
     * Option state codes: 1 selects the "no" icons and 3 the "yes" icons; any other value sets no
     * icon.
     */
    private static final int YES_ICON_ID = 3;
    private static final int NO_ICON_ID = 1;

    public NewQuestionEvaluatedView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout root's layout_ attributes are not turned into
        // layout parameters here.
        mRootView = (ViewGroup) inflater.inflate(R.layout.global_new_evaluate_question_layout, null, false);
        mRecyclerView = mRootView.findViewById(R.id.global_evaluate_question_recyclerView);
        mAdapter = new QuestionItemAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRetryView = mRootView.findViewById(R.id.global_new_question_retry_view);
        mQuestionTitleTv = mRootView.findViewById(R.id.global_evaluate_question_view_title);
        mQuestionContentTv = mRootView.findViewById(R.id.global_evaluate_question_view_content);

        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Resends the last picked index and shows the list again at once, without waiting
                // for any result.
                mPresenter.onEvaluatedClicked(mSelectedIndex);
                mRetryView.setVisibility(View.INVISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        });

        mAdapter.setOnSelectedListener(new QuestionItemAdapter.OnSelectedListener() {
            @Override
            public void onSelected(int index) {
                mSelectedIndex = index;
                // The adapter can report a pick before setPresenter has run; the index is still
                // recorded so that a later retry can resend it.
                if (mPresenter != null) {
                    mPresenter.onEvaluatedClicked(index);
                }
            }
        });
    }

    @Override
    public void showUnevaluated() {

    }

    @Override
    public void showUnevaluated(UnevaluatedViewModel model) {
        if (model == null) {
            return;
        }
        // Must run before the orientation is chosen, because it may switch isVertical on.
        judgeStyle(model);

        if (model.isVertical) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        }
        // Items are built only for style 0, so any other style shows an empty list here.
        mAdapter.setData(generateDataList(model), mContext, model.isVertical);

        // Spacing rules: horizontal with a single item pads that item 84dp on both sides;
        // horizontal with several items gives only layout position 1 a 13dp left gap; vertical
        // puts 15dp above every item after the first.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (!model.isVertical) {
                    //水平
                    if (parent.getAdapter().getItemCount() == 1) {
                        outRect.left = UiUtils.dip2px(mContext, 84);
                        outRect.right = UiUtils.dip2px(mContext, 84);
                    } else {
                        int position = parent.getChildLayoutPosition(view);
                        if (position == 1) {
                            outRect.left = UiUtils.dip2px(mContext, 13);
                        }
                    }
                } else {
                    //垂直
                    int position = parent.getChildLayoutPosition(view);
                    if (position > 0) {
                        outRect.top = UiUtils.dip2px(mContext, 15);
                    }
                }

            }
        });

        setTitleContent(model);
    }

    @Override
    public void onEvaluateDialogClosed() {

    }

    @Override
    public void showEvaluated(int state) {

    }

    @Override
    public void showEvaluated(int state, UnevaluatedViewModel model) {
        if (model == null) {
            return;
        }

        // Only style 1 shows the answered state, and state is used as the zero-based index of the
        // chosen option.
        if (model.style == 1) {
            List<QuestionItemModel> dataList = new ArrayList<>();
            QuestionItemModel selectedModel = null;
            // Prefers questionOptions; the fallback needs both answers and answerState to be
            // longer than state, and otherwise nothing changes.
            if (model.questionOptions != null && model.questionOptions.size() > state) {
                selectedModel = generateQuestionItemModel(model.questionOptions.get(state).text, model.questionOptions.get(state).state, true);
            } else if (model.answers != null && model.answers.length > state && model.answerState != null && model.answerState.length > state) {
                selectedModel = generateQuestionItemModel(model.answers[state], model.answerState[state], true);
            }

            if (selectedModel != null) {
                dataList.add(selectedModel);
                // The list is replaced by the chosen option alone, drawn with its checked icon.
                mAdapter.updateData(dataList);
                setTitleContent(model);
            }
        }
    }

    @Override
    public void setUnevaluatedViewModel(UnevaluatedViewModel model) {

    }

    @Override
    public void notifyTheParentSIDArrived(String sid, UnevaluatedViewModel unevaluatedViewModel) {

    }

    @Override
    public void refreshThanksTipData(CarTipInfo tipInfo) {

    }

    private void setTitleContent(UnevaluatedViewModel model) {
        ViewUtils.setText(mQuestionTitleTv, model.questionBody);
        ViewUtils.setText(mQuestionContentTv, model.questionContent);
    }

    /**
     * Hides the list with INVISIBLE, which keeps its space, while hideError removes the retry view
     * with GONE.
     */
    @Override
    public void showError() {
        mRetryView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideError() {
        mRetryView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsEvaluateEntrancePresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Switches to vertical when either the options list or the answers array has three or more
     * entries; && binds tighter than ||, so each check stands on its own. It never sets isVertical
     * back to false.
     */
    private void judgeStyle(UnevaluatedViewModel model) {
        if (model == null) {
            return;
        }

        if (model.questionOptions != null && model.questionOptions.size() >= 3 ||
                model.answers != null && model.answers.length >= 3) {
            //选项多的时候，设置为垂直
            model.isVertical = true;
        }
    }

    /**
     * Returns null only for a null model; any style other than 0, or a model with no usable
     * options, yields an empty list.
     */
    private List<QuestionItemModel> generateDataList(UnevaluatedViewModel model) {
        if (model == null) {
            return null;
        }

        List<QuestionItemModel> models = new ArrayList<>();
        if (model.style == 0) {
            if (model.questionOptions != null && model.questionOptions.size() > 0) {
                for (UnevaluatedViewModel.QuestionDataOption option : model.questionOptions) {
                    QuestionItemModel itemModel = generateQuestionItemModel(option.text, option.state, false);
                    models.add(itemModel);
                }
            } else if (model.answers != null && model.answers.length > 0 && model.answerState != null && model.answerState.length > 0) {
                for (int i = 0; i < model.answers.length; i++) {
                    // A missing state entry defaults to 0, which matches neither icon code: with 3
                    // answers and an answerState of length 2, the third item gets no yes/no icon.
                    QuestionItemModel itemModel = generateQuestionItemModel(model.answers[i], i < model.answerState.length ? model.answerState[i] : 0, false);
                    models.add(itemModel);
                }
            }

        }
        return models;
    }

    /**
     * Chooses the icon from the state code and the checked flag; any other state leaves iconId as
     * the constructor set it.
     */
    private QuestionItemModel generateQuestionItemModel(String title, int state, boolean checked) {
        QuestionItemModel itemModel = new QuestionItemModel(0, title, checked);
        if (state == NO_ICON_ID) {
            if (checked) {
                itemModel.iconId = R.drawable.global_new_evaluate_no_selected;
            } else {
                itemModel.iconId = R.drawable.global_new_evaluate_no_unselected;
            }
        } else if (state == YES_ICON_ID) {
            if (checked) {
                itemModel.iconId = R.drawable.global_new_evaluate_yes_selected;
            } else {
                itemModel.iconId = R.drawable.global_new_evaluate_yes_unselected;
            }
        }
        return itemModel;
    }
}
