/*
 * Shows the navigation apps returned by VamosNavUtils.getCurNavAppList and acts on the one the
 * user taps, then closes. onCreate builds the views and the close handlers. onStart reloads the
 * list each time the screen becomes visible, creating the adapter on the first run and refreshing
 * it on later ones. Tapping an installed app stores its package as the current choice and starts
 * navigation; tapping one not installed calls goToGooglePlay with its package name.
 */
package com.didi.map.global.flow.toolkit.nav;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.global.flow.utils.VamosNavUtils;
import com.didi.sdk.apm.SystemUtils;
import com.quavaro.R;

import java.util.List;

public class VamosNavSelectActivity extends Activity {
    private static final String TAG = VamosNavSelectActivity.class.getSimpleName();

    private RecyclerView rvMain;
    private VamosNavAdapter mAdapter;
    private List<VamosNavModel> mDataList;
    private ImageView ivClose;
    private View vEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so the flag is added on KitKat and
        // later only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_vamos_nav_select);

        initView();
        initListener();
    }

    private void initView() {
        rvMain = findViewById(R.id.rv_nav_main);
        rvMain.setLayoutManager(new LinearLayoutManager(this));
        rvMain.addItemDecoration(new VamosNavHorizonDivider(this, R.drawable.nav_divider));
        ivClose = findViewById(R.id.iv_nav_close);
        vEmpty = findViewById(R.id.v_empty_area);
    }

    private void initListener() {
        // Both the close icon and the empty area dismiss the screen without making a choice.
        ivClose.setOnClickListener(view -> finish());
        vEmpty.setOnClickListener(view -> finish());
    }

    private void initAdapter() {
        mAdapter = new VamosNavAdapter(this, mDataList);
        rvMain.setAdapter(mAdapter);
        mAdapter.setOnNavItemClickListener(curNav -> {
            // A null item is ignored and the screen stays open.
            if (null == curNav) {
                return;
            }
            if (curNav.isInstalled) {
                // The choice is stored in the shared static field before navigation is started.
                VamosNavUtils.sCurChoice = curNav.pkgName;
                VamosNavUtils.startNavDirectly(VamosNavSelectActivity.this);
                VamosNavUtils.trackEventClickNavBtn(0);
            } else {
                VamosNavUtils.goToGooglePlay(VamosNavSelectActivity.this, curNav.pkgName);
            }
            // The screen closes after either branch.
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is fetched again on every onStart, so it shows what getCurNavAppList reports
        // each time the screen comes back.
        mDataList = VamosNavUtils.getCurNavAppList(this);
        // The adapter is built only once; on later starts the new list is handed to it and the
        // whole list is redrawn.
        if (null == mAdapter) {
            initAdapter();
        } else {
            mAdapter.setDataList(mDataList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
