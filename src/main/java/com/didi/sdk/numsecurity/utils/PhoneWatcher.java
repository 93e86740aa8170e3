/*
 * Formats a phone number while it is typed into one EditText, putting a space after each digit
 * group of the country's pattern. initPhonePattern turns the group sizes into the text lengths at
 * which groups end, separators counted. beforeTextChanged records the old length, and
 * onTextChanged compares the new length with those boundaries to cap input, reformat on growth, or
 * drop an extra character on deletion. Edits made through the EditText inside onTextChanged run
 * the watcher again.
 */
package com.didi.sdk.numsecurity.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

public class PhoneWatcher implements TextWatcher {
    /**
     * 国家区号
     */
    private ECountryCode mCountry;
    /**
     * 对应号码输入框
     */
    private EditText mPhoneEditTxt;
    /**
     * 号码样式（如手机号为11位数，由3、4、4分割显示）
     */
    private int[] mPattern = new int[]{3, 4, 4};
    /**
     * 用于存储特殊符号在文本中的位置数组，{x, y, z}表示在第x+1、y+1、z+1个位置存在特殊符号
     */
    private int[] mIntervals;
    /**
     * 记录输入框文本原始长度
     */
    private int mPreLength;

    /**
     * 记录输入文本长度的最大值
     */
    private int mMaxLength;

    /**
     * 中国手机号码长度
     */
    private static int CHINA_PHONE_LENGTH = 11;

    public PhoneWatcher(@NonNull ECountryCode country, EditText phoneEditText) {
        mCountry = country;
        mPhoneEditTxt = phoneEditText;
        // Both enum values have a pattern, so mIntervals and mMaxLength are set for any non-null
        // country.
        initParams();
    }

    private void initParams() {
        if (mCountry == ECountryCode.CHINA) {
            initPhonePattern(new int[]{3, 4, 4});
        } else if (mCountry == ECountryCode.UAS) {
            initPhonePattern(new int[]{3, 3, 4});
        }
    }

    private void initPhonePattern(int[] pattern) {
        mPattern = pattern;

        mIntervals = new int[mPattern.length];

        int sum = 0;
        int spaceSum = 0;
        // {3, 4, 4} gives {3, 8, 13} and {3, 3, 4} gives {3, 7, 12}; no space follows the last
        // group, so the last entry is the maximum length.
        for (int i = 0; i < mPattern.length; i++) {
            sum += mPattern[i];
            mIntervals[i] = sum + spaceSum;
            if (i < mPattern.length - 1) {
                spaceSum++;
            }
        }
        mMaxLength = mIntervals[mIntervals.length - 1];
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mPreLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // 若输入文本已到达最大长度，则拦截后续输入
        if (length > mMaxLength) {
            mPhoneEditTxt.getText().delete(length - 1, length);
            return;
        }

        /**
         * 只进行格式化显示，而不对删除进行处理，这里对删除进行拦截
         * 仅拦截删除一个字符的操作
         * 1. length > mPreLength判断用户对输入框内容进行了修改
         * 2. length == intervals[i] && length <
         * maxLen限制不允许用户在特殊符号前面插入字符
         */
        for (int i = 0; i < mPattern.length; i++) {
            if (length == mIntervals[i]) {
                if (length > mPreLength) {// 用户再增加字符串
                    if (length < mMaxLength) {
                        // 处理后续增删的情况
                        String content = mPhoneEditTxt.getText().toString();
                        content = content.replaceAll(" ", "");
                        StringBuilder sb = new StringBuilder(content);
                        int groupEnd = 0;
                        // groupEnd + j skips the j spaces already inserted. Typing the 7th digit
                        // into "138 000" gives length 8, which becomes "1380000", then "138 0000
                        // ", with the cursor at the end.
                        for (int j = 0; j < mPattern.length - 1; j++) {
                            groupEnd += mPattern[j];
                            if (content.length() >= groupEnd) {
                                sb.insert(groupEnd + j, " ");
                            }
                        }
                        content = sb.toString();

                        mPhoneEditTxt.setText(content);
                        mPhoneEditTxt.setSelection(content.length());
                    }
                } else if (mPreLength <= mMaxLength) {
                    // 处理正常删除的情况
                    if (count != (mCountry == ECountryCode.CHINA ? 13 : 12)) {
                        // 拦截用户删除字符串，但不拦截用户选择删除的操作
                        mPhoneEditTxt.getText().delete(length - 1, length);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 国家区号枚举
     */
    public enum ECountryCode {
        CHINA, UAS
    }

}
