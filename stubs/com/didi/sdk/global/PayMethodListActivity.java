// Stand-in for the maker's global payment SDK: its pay-method list page, a plain list of the methods given; a tap returns that method as "pay_method_list_result".
package com.didi.sdk.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayMethodListActivity extends Activity {
    public static final String EXTRA_PARAM = "pay_method_list_param";
    public static final String EXTRA_RESULT = "pay_method_list_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DidiGlobalPayMethodListData.PayMethodListParam param =
                (DidiGlobalPayMethodListData.PayMethodListParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        final List<DidiGlobalPayMethodListData.PayMethodInfo> methods = param == null || param.list == null
                ? Collections.<DidiGlobalPayMethodListData.PayMethodInfo>emptyList() : param.list;
        List<String> titles = new ArrayList<>();
        for (DidiGlobalPayMethodListData.PayMethodInfo info : methods) {
            titles.add(info.cardNo != null && !info.cardNo.isEmpty() ? info.title + " " + info.cardNo : info.title);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DidiGlobalPayMethodListData.PayMethodInfo info = methods.get(position);
                DidiGlobalPayMethodListData.SelectedPayMethod selected = new DidiGlobalPayMethodListData.SelectedPayMethod();
                selected.channelId = info.channelId;
                selected.cardIndex = info.cardIndex;
                selected.cardNo = info.cardNo;
                selected.iconUrl = info.iconUrl;
                DidiGlobalPayMethodListData.PayMethodListResult result = new DidiGlobalPayMethodListData.PayMethodListResult();
                result.selectedPayMethods = Collections.singletonList(selected);
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
                finish();
            }
        });
        setContentView(list);
    }
}
