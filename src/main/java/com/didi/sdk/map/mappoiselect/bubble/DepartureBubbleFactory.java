/*
 * Builds a DepartureBubble subclass by reflection through its ViewGroup constructor, returning
 * null on null arguments or any failure.
 */
package com.didi.sdk.map.mappoiselect.bubble;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class DepartureBubbleFactory {

    /**
     * 创建DepartureBubble
     *
     * @param clz  需要创建的视图类
     * @param root 父容器，使用时需要添加到此容器
     */
    public static <T extends DepartureBubble> T createDepartureBubble(Class<T> clz, ViewGroup root) {
        if (clz == null || root == null) {
            return null;
        }
        try {
            // The class must declare a public constructor taking exactly one ViewGroup; otherwise
            // getConstructor throws, the trace is printed and null is returned.
            Constructor constructor = clz.getConstructor(ViewGroup.class);
            return (T) constructor.newInstance(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
