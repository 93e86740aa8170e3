package com.didi.global.lib.common.util;

public class BoundaryUtil {

    /**
     * 判断某个数字是否处于边界[int min, int max] 内
     * <br/>
     * 若不处于边界内，则返回最接近的一端
     *
     * @return if(current < min) return min; if(current > max) return max;
     * else return current.
     */
    public static int getInt(int current, int min, int max) {
        // min is checked first: if min > max, the result is min when current < min, otherwise max.
        if (current < min) {
            return min;
        }
        if (current > max) {
            return max;
        }
        return current;
    }

}
