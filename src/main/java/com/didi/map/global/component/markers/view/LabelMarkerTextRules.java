/*
 * Splits a label string into at most two display lines for a map marker and writes the resulting
 * line count into a one-element array. rule handles empty input and hands the rest to breakLine,
 * which picks a split point from the text length, keeps parentheses together across the break and
 * truncates a long second line with an ellipsis; sp2px is a standalone unit conversion.
 */
package com.didi.map.global.component.markers.view;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelMarkerTextRules {

    private static final int MAX_NUM = 18;
    private static final int ONELINE_NUM = 9;

    /**
     * lineNum must have at least one slot, and its first element receives 0, 1 or 2; null or empty
     * text is returned as given.
     */
    public static String rule(String text, int[] lineNum) {
        if (TextUtils.isEmpty(text)) {
            /*
             * 文字为空时，做特殊处理
             * */
            lineNum[0] = 0;
            return text;
        }

        return breakLine(text, lineNum);
    }

    private static String breakLine(String text, int[] lineNum) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int length = text.length();
        if (length <= ONELINE_NUM) {
            //一行
            lineNum[0] = 1;
            return text;
        }
        int position;
        // For example, an 11-character text splits as 7 + 4, while texts of 13 characters or more
        // put 9 on the first line.
        if (10 <= length && length <= 12) {
            //折中展示,第一行为7个文字
            position = 7;
        } else {
            position = 9;
        }
        List<String> lists = new ArrayList<>();
        lists.add(text.substring(0, position));
        lists.add(text.substring(position));

        String first = lists.get(0);
        String second = "";
        StringBuilder sb = new StringBuilder();

        //括号处理
        char lastChar = first.charAt(first.length() - 1);
        String rest = lists.get(1);
        // A '(' ending the first line moves down and a ')' starting the second moves up, so second
        // can end up empty and the result becomes one line.
        if ('(' == lastChar) {
            //当换行时，最后一个字母为括号时
            first = first.substring(0, first.length() - 1);
            second = "(" + rest;
        } else if (')' == rest.charAt(0)) {
            //比较特殊
            first = first + ")";
            second = rest.length() > 1 ? rest.substring(1) : second;
        } else {
            //正常情况
            second = rest;
        }

        sb.append(first);
        int secondLength = second.length();
        if (secondLength > 0) {
            sb.append("\n");

            if (secondLength >= 9) {
                //第二行最多展示9个文字
                if (length == 18 && secondLength == 10 && second.startsWith("(") && second.contains(")")) {
                    //此时第二行完整显示
                } else if (length == 19 && secondLength == 9) {
                    //此时第二行显示8个文字
                    second = second.substring(0, 8) + "...";
                } else {
                    second = second.substring(0, 9) + "...";
                }

            }
            sb.append(second);
            lineNum[0] = 2;
        } else {
            lineNum[0] = 1;
        }
        return sb.toString();
    }

    public static int sp2px(float spValue, float density) {
        // Adding 0.5 before the int cast rounds the result: 13sp at density 1.5 gives 19.5 + 0.5,
        // so 20.
        return (int) (spValue * density + 0.5f);
    }

}
