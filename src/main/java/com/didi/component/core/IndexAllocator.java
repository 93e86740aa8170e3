/*
 * Hands out integer indexes in [startIndex, maxIndex) to keys that the map holds only weakly, so
 * once a key is garbage-collected its entry disappears and its index becomes free again.
 * allocateIndex reuses a key's cached index or claims the lowest free one, findByIndex maps an
 * index back to its key, and removeIndex frees one explicitly. Every method is synchronized,
 * because WeakHashMap itself is not thread-safe.
 */
package com.didi.component.core;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 借用无用的引用来辅助生成索引
 */
class IndexAllocator<K> {

    private WeakHashMap<K, Integer> mIndexes = new WeakHashMap<>();

    /**
     * Returns -1 for a null key or when the whole range is taken; e.g. start 0, max 3 with 0 and 1
     * held gives 2. Each free-slot check scans every value.
     */
    public synchronized int allocateIndex(K key, int startIndex, int maxIndex) {
        if (key == null) {
            // 传入无效的键不进行分配
            return -1;
        }

        // 通过临时的key获取key 下一个可用的index
        if (mIndexes.containsKey(key)) {
            Integer cache = mIndexes.get(key);
            if (cache != null) {
                // 原有的引用还在, 则复用它的index
                return cache;
            }

            // 移除原有的失效引用
            mIndexes.remove(key);
        }

        // 遍历所有的可用index
        for (int index = startIndex; index < maxIndex; index++) {
            // 判断某个index是否已经被分配了
            if (!mIndexes.containsValue(index)) {

                // 缓存以便以后查找
                mIndexes.put(key, index);

                // 返回新的index
                return index;
            }
        }

        // 默认返回-1
        return -1;
    }

    public synchronized K findByIndex(int index) {
        if (!mIndexes.containsValue(index)) {
            return null;
        }

        // The map is keyed by object, not index, so finding the key means walking the entries.
        for (Map.Entry<K, Integer> entry : mIndexes.entrySet()) {
            Integer currentIndex = entry.getValue();
            if (currentIndex != null && currentIndex == index) {
                return entry.getKey();
            }
        }
        return null;
    }

    public synchronized void removeIndex(K key) {
        if (key == null) {
            return;
        }

        mIndexes.remove(key);
    }

}
