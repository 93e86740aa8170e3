/*
 * ViewGroup that turns a list of Note items into tappable labels and places them left to right,
 * wrapping to a new row when the next label would cross the right margin. It keeps its own copies
 * of the notes in mNotes, with child i showing mNotes.get(i). Clicks change those copies, and
 * getNewNotes returns them. onMeasure and onLayout walk the children with the same wrapping rule,
 * so the label positions fit the measured height. onLayout uses the sizes that onMeasure stored.
 */
package com.didiglobal.oasis.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didiglobal.oasis.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes a rider can add to an order, as labels that wrap onto as many rows as they need.
 * Tapping a label selects or deselects it; with single choice a selection clears the others.
 */
public class NoteWrapLayout extends ViewGroup {

    /**
     * Index-aligned with the child views; the single-choice loop in the click handler relies on
     * this order.
     */
    private final List<Note> mNotes = new ArrayList<>();
    private int mLeftRightSpace;
    private boolean mSingleChoice;

    public NoteWrapLayout(Context context) {
        super(context);
    }

    /** Space kept at the left and right of the rows (px). */
    public void setLeftRightSpace(int space) {
        mLeftRightSpace = space;
        requestLayout();
    }

    /** Shows the notes (copies, so the given ones stay as they are) with their selection. */
    public void setLables(List<Note> notes, boolean singleChoice) {
        mSingleChoice = singleChoice;
        // Clearing the notes and the views together keeps them index-aligned; a null list leaves
        // the layout empty.
        mNotes.clear();
        removeAllViews();
        if (notes == null) {
            return;
        }
        for (Note note : notes) {
            // Copying keeps taps from changing the caller's objects.
            Note copy = new Note();
            copy.key = note.key;
            copy.name = note.name;
            copy.select = note.select;
            mNotes.add(copy);
            addView(label(copy));
        }
    }

    /** The notes with the selection the user made. */
    public List<Note> getNewNotes() {
        return new ArrayList<>(mNotes);
    }

    private TextView label(final Note note) {
        final TextView view = new TextView(getContext());
        int pad = ViewUtils.dip2px(getContext(), 12);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setGravity(Gravity.CENTER);
        view.setText(note.name);
        show(view, note.select);
        view.setOnClickListener(v -> {
            // With single choice, a selection first clears every label, this one included, and
            // then sets this one. A deselection skips the loop, so having no label selected is
            // allowed.
            boolean select = !note.select;
            if (select && mSingleChoice) {
                for (int i = 0; i < mNotes.size(); i++) {
                    mNotes.get(i).select = false;
                    show((TextView) getChildAt(i), false);
                }
            }
            note.select = select;
            show(view, select);
        });
        return view;
    }

    private void show(TextView view, boolean selected) {
        view.setSelected(selected);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ViewUtils.dip2px(getContext(), 16));
        bg.setStroke(ViewUtils.dip2px(getContext(), 1), selected ? 0xFFFF6F26 : 0xFFDDDDDD);
        bg.setColor(selected ? 0x1AFF6F26 : Color.WHITE);
        view.setBackground(bg);
        view.setTextColor(selected ? 0xFFFF6F26 : 0xFF333333);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int gap = ViewUtils.dip2px(getContext(), 8);
        int x = mLeftRightSpace;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each label may be at most the inner width (total minus both side spaces), and its
            // height is unconstrained.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - 2 * mLeftRightSpace), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A label wraps only when the row already holds one (x past the left space) and it
            // would cross the right margin, so an over-wide label still gets a row of its own.
            // With width 300, space 16 and gap 8, two 120 px labels sit at x 16 and 144. A third
            // would end at 392, beyond 284, so it moves to x 16 on the next row, at y = first row
            // height + 8.
            if (x > mLeftRightSpace && x + child.getMeasuredWidth() > width - mLeftRightSpace) {
                x = mLeftRightSpace;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the top of the last row plus that row's tallest label, which is 0 with no
        // children, then fitted to the height spec by resolveSize.
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int gap = ViewUtils.dip2px(getContext(), 8);
        int x = mLeftRightSpace;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same wrapping test as in onMeasure but with the width given at layout, so the rows
            // match the measured height when that width equals the measured one.
            if (x > mLeftRightSpace && x + child.getMeasuredWidth() > width - mLeftRightSpace) {
                x = mLeftRightSpace;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
