package com.didi.sdk.home.model;

import android.text.TextUtils;

import com.didi.sdk.misconfig.model.CarGrop;

import java.util.ArrayList;
import java.util.List;

/**
 * The home top bar built from the city's car groups: one tab per group, in config order, with the
 * selected one marked. The selected type falls back to the first group when the city lacks it.
 */
public class TopBarData {

    public List<TopCarGroupWrapper> dataList = new ArrayList<>();

    public CarGrop selectedGroup;

    public TopBarData(List<CarGrop> groups, String selectedType) {
        if (groups != null) {
            for (CarGrop group : groups) {
                if (group != null && !TextUtils.isEmpty(group.getGroupType())) {
                    dataList.add(new TopCarGroupWrapper(group, false));
                }
            }
        }
        if (!setSelectedGroup(selectedType) && !dataList.isEmpty()) {
            select(dataList.get(0));
        }
    }

    public boolean isShowTopBar() {
        return !dataList.isEmpty();
    }

    /**
     * Selects the tab of the type; false, with the selection unchanged, when there is none.
     */
    public boolean setSelectedGroup(String groupType) {
        TopCarGroupWrapper wrapper = find(groupType);
        if (wrapper == null) {
            return false;
        }
        select(wrapper);
        return true;
    }

    public boolean containsType(String groupType) {
        return find(groupType) != null;
    }

    /**
     * 0 when no tab has the type.
     */
    public int covertTypeToGroupId(String groupType) {
        TopCarGroupWrapper wrapper = find(groupType);
        return wrapper == null ? 0 : wrapper.carGrop.getGroupId();
    }

    /**
     * The tabs' group ids in order, e.g. "[1,7]".
     */
    public String getGroupIdArrayString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < dataList.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(dataList.get(i).carGrop.getGroupId());
        }
        return sb.append(']').toString();
    }

    private TopCarGroupWrapper find(String groupType) {
        if (TextUtils.isEmpty(groupType)) {
            return null;
        }
        for (TopCarGroupWrapper wrapper : dataList) {
            if (groupType.equals(wrapper.carGrop.getGroupType())) {
                return wrapper;
            }
        }
        return null;
    }

    private void select(TopCarGroupWrapper selected) {
        for (TopCarGroupWrapper wrapper : dataList) {
            wrapper.isSelected = wrapper == selected;
        }
        selectedGroup = selected.carGrop;
    }
}
