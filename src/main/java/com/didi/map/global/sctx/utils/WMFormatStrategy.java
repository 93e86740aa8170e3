/*
 * Formats log messages for an on-screen overlay. Each message is appended to a per-tag buffer and
 * to a combined buffer, and the selected buffer is re-sent to a WMLogStrategy for display.
 * formatTag turns tags into lowercase "base-tag" keys, and each new key makes the strategy rebuild
 * its tag buttons. LogTagClickListener, registered in the constructor, switches mShowTag when a
 * tag button is tapped and empties the shown buffer on "clear". Instances come from Builder, which
 * creates a WMLogStrategy when none is set.
 */
package com.didi.map.global.sctx.utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.map.utils.logger.FormatStrategy;

import java.util.HashMap;
import java.util.Set;

public class WMFormatStrategy implements FormatStrategy {
    private static final String DEFAULT_TAG = "pretty_logger";
    //每次打印的最大字节数
    private static final int CHUNK_SIZE = 40000;
    /**
     * Base tag that formatTag prefixes to every cache key.
     */
    private final String stag;

    private final WMLogStrategy logStrategy;
    /**
     * Accumulated text for each formatted tag; its key set becomes the overlay's tag buttons.
     */
    private HashMap<String, StringBuilder> mMessageCache;
    /**
     * Every message from every tag, backing the "all" view.
     */
    private StringBuilder mAllBuilder;
    /**
     * Tag currently displayed, stored unformatted; "all" selects mAllBuilder.
     */
    private String mShowTag;

    private WMFormatStrategy(Builder builder) {
        mMessageCache = new HashMap<>();
        mAllBuilder = new StringBuilder();
        Utils.checkNotNull(builder);
        logStrategy = builder.logStrategy;
        // Registered before any tag exists, so the buttons that updateTags creates later receive
        // this handler.
        logStrategy.setOnclickListener(new LogTagClickListener());
        stag = builder.tag;
        mShowTag = builder.showTag;
    }

    public static WMFormatStrategy.Builder newBuilder(Context context) {
        return new WMFormatStrategy.Builder(context);
    }

    /**
     * 将打印内容写入对应标签和所有内容的StringBuilder中，根据选择的标签决定是否刷新到屏幕上
     */
    @Override
    public void log(int priority, String tag, String message) {
        Utils.checkNotNull(message);
        String ftag = formatTag(tag);
        String fshowTag = formatTag(mShowTag);
        StringBuilder builder = mMessageCache.get(ftag);
        if (builder == null) {
            builder = new StringBuilder();
            mMessageCache.put(ftag, builder);
            // Only the first message under a new key rebuilds the button row, passing the live key
            // set.
            logStrategy.updateTags(getTags());
        }
        builder.append("\n").append(message);

        mAllBuilder.append("\n");
        mAllBuilder.append(message);

        //当前显示全部内容或显示的正是该标签时，刷新界面
        if (fshowTag.equals(formatTag("all")) || ftag.equals(fshowTag)) {
            StringBuilder b;
            if (!fshowTag.equals(formatTag("all"))) {
                b = mMessageCache.get(fshowTag);
            } else {
                b = mAllBuilder;
            }
            if (b.length() == 0) {
               return;
            }
            // The whole accumulated buffer is re-sent, not just the new message, so the overlay
            // shows the full history of the selected view.
            print(b, priority, ftag);
        }
    }

    /**
     * 将打印内容按CHUNK_SIZE字节分段打印
     */
    private void print(StringBuilder font, int priority, String title) {
        // Splits by encoded bytes rather than by chars, so CHUNK_SIZE bounds the byte size of each
        // piece.
        byte[] bytes = font.toString().getBytes();
        int length = bytes.length;
        // An empty buffer still sends one chunk, so the display is blanked after a clear.
        if (length == 0) {
            logContent(priority, title, "");
            return;
        }
        int count;
        for (int i = 0; i < length; i += count) {
            count = Math.min(length - i, CHUNK_SIZE);
            // Steps the cut point back while the byte there is a UTF-8 continuation byte
            // (10xxxxxx), so no multi-byte character is split. For example, if byte 40000
            // continues a character, count drops to 39999 or lower until the cut lands on a lead
            // byte.
            while (count > 1 && i + count < length && (bytes[i + count] & 0xC0) == 0x80) {
                count--;
            }
            logContent(priority, title, new String(bytes, i, count));
        }
    }

    private void logContent(int logType, String tag, String chunk) {
        Utils.checkNotNull(chunk);
        // Each chunk is sent with a leading space.
        logChunk(logType, tag, " " + chunk);
    }

    private void logChunk(int priority, String tag, String chunk) {
        Utils.checkNotNull(chunk);
        logStrategy.log(priority, tag, chunk);
    }


    /**
     * With the default base tag, "Route" becomes "pretty_logger-route"; null, empty or the base
     * tag itself map to "pretty_logger".
     */
    private String formatTag(String tag) {
        if (!Utils.isEmpty(tag) && !Utils.equals(this.stag, tag)) {
            return (this.stag + "-" + tag).toLowerCase();
        }
        return this.stag.toLowerCase();
    }


    private Set<String> getTags() {
        return mMessageCache.keySet();
    }


    /**
     * build() fills logStrategy with a new WMLogStrategy for the stored context when it is unset.
     */
    public static class Builder {
        WMLogStrategy logStrategy;
        String tag = DEFAULT_TAG;
        String showTag = "all";
        Context mContext;

        private Builder(Context context) {
            mContext = context;
        }

        public WMFormatStrategy.Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public WMFormatStrategy.Builder showTag(String selectTag) {
            this.showTag = selectTag;
            return this;
        }

        public WMFormatStrategy build() {
            if (logStrategy == null) {
                logStrategy = new WMLogStrategy(mContext);
            }
            return new WMFormatStrategy(this);
        }
    }


    /**
     * Handles taps on every tag button except hide/show, which WMLogStrategy wires up itself.
     */
    private class LogTagClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            AutoTrackHelper.trackViewOnClick(view);
            if(view == null || !(view instanceof Button)) {
                return;
            }

            try {
                Button button = (Button) view;
                CharSequence text = button.getText();
                // "clear" empties the buffer of the current view and prints it, which blanks the
                // display without changing mShowTag.
                if (text.equals("clear")) {
                    StringBuilder builder;
                    if (mShowTag.equals("all")) {
                        builder = mAllBuilder;
                    } else {
                        builder = mMessageCache.get(formatTag(mShowTag));
                    }
                    builder.delete(0, builder.length());
                    print(builder, 4, mShowTag);
                    return;
                }
                // Labels are formatted keys such as "pretty_logger-route"; the text after the
                // first hyphen becomes mShowTag. "all" has no hyphen (index -1), so it is kept
                // whole.
                int index = text.toString().indexOf("-");
                mShowTag = text.subSequence(index + 1, text.length()).toString();
                StringBuilder builder = null;
                if (text.equals("all")) {
                    builder = mAllBuilder;
                } else {
                    // The button text is already a formatted key, so it is looked up as is.
                    builder = mMessageCache.get(text);
                }
                print(builder, 4, text.toString());
            }catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

}
