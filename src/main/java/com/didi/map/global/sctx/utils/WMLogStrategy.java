/*
 * Shows log text in a floating overlay window with a row of tag buttons above a scrolling text
 * view. On Android M and later, construction without overlay permission opens the system
 * permission screen and creates no views, so log and updateTags then do nothing. WMFormatStrategy
 * supplies the button listener through setOnclickListener and calls updateTags whenever a new tag
 * appears.
 */
package com.didi.map.global.sctx.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.map.utils.logger.LogStrategy;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * WMLogStrategy负责将给定的数据写入相应的地方
 */
public class WMLogStrategy implements LogStrategy {

    static final String DEFAULT_TAG = "NO_TAG";
    Context mContext;
    /**
     * Listener for the tag, clear and all buttons; the hide/show toggle gets its own handler.
     */
    View.OnClickListener mClickListener;
    /**
     * Null when the views were never created, which log checks before writing.
     */
    TextView mPrinter;
    LinearLayout mContainer;
    ScrollView mScrollView;

    WMLogStrategy(Context context) {
        this.mContext = context;
        init(context);
    }

    @Override
    public void log(int priority, String tag, String message) {
        Utils.checkNotNull(message);
        if (mPrinter != null) {
            // Replaces the text rather than appending, so the display holds only the text from the
            // latest call.
            mPrinter.setText(message);
        }
    }

    /**
     * Granting permission in the settings screen does not create the views by itself; init has to
     * run again for that.
     */
    public void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            } else {
                initView(context);
            }
        } else {
            initView(context);
        }
    }


    private void initView(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Overlays use TYPE_APPLICATION_OVERLAY from Android O on and TYPE_SYSTEM_ALERT before
        // that.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // Not focusable, so key input stays with the app underneath while the buttons remain
        // tappable.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        View view = LayoutInflater.from(context).inflate(
                R.layout.debug_info_layout, null);
        mPrinter = (TextView) view.findViewById(R.id.printer);
        mContainer = (LinearLayout) view.findViewById(R.id.tag_container);
        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        windowManager.addView(view, layoutParams);
    }

    public void updateTags(Set<String> tags) {
        // 没有悬浮窗权限时视图未创建
        if (tags == null || mContainer == null) {
            return;
        }
        Context context = mContext;
        // The row is rebuilt from scratch on every call.
        mContainer.removeAllViews();
        List<String> strings = new ArrayList<>();
        for (String string : tags) {
            strings.add(string);
        }
        // The final order is hide, clear, the tags in set iteration order, then all; for example,
        // tags {a} give hide, clear, a, all.
        strings.add("all");
        strings.add(0, "hide");
        strings.add(1, "clear");
        for (String string : strings) {
            Button btn = new Button(context);
            btn.setText(string);
            btn.setTextSize(9);
            // Each button is a fixed 380 by 100 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(380, 100);
            mContainer.addView(btn, params);
            // The hide/show toggle always gets its own handler; the other buttons get
            // mClickListener only once it has been set.
            if (mClickListener != null && (!string.equals("hide") && !string.equals("show"))) {
                btn.setOnClickListener(mClickListener);
            } else if (string.equals("hide") || string.equals("show")) {
                btn.setOnClickListener(view -> {
                    if (view == null) {
                        return;
                    }
                    Button b = ((Button) view);
                    CharSequence text = b.getText();
                    if (text == null) {
                        return;
                    }
                    if (text.equals("show")) {
                        b.setText("hide");
                        int childCount = mContainer.getChildCount();
                        // Starts at index 1 to skip the toggle itself at child 0, so it stays
                        // visible to bring the row back.
                        for (int i = 1; i < childCount; i++) {
                            View v = mContainer.getChildAt(i);
                            if (v != null) {
                                v.setVisibility(View.VISIBLE);
                                mScrollView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        int childCount = mContainer.getChildCount();
                        for (int i = 1; i < childCount; i++) {
                            View v = mContainer.getChildAt(i);
                            if (v != null) {
                                v.setVisibility(View.GONE);
                                mScrollView.setVisibility(View.GONE);
                            }
                        }
                        // The label flips after hiding, so the next tap shows the row again.
                        b.setText("show");

                    }
                });
            }
        }
    }


    public void setOnclickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }
}
