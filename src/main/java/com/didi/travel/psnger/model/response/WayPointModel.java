package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * Answer to changing the stops of a trip: the new version of the stops, the state of the change,
 * and the dialog to show when it needs the passenger's word (its title, text and two buttons).
 */
public class WayPointModel extends BaseObject {

    private int version;
    private int status;
    private String title;
    private String message;
    private WayPointDialogModel okDialogModel;
    private WayPointDialogModel cancelDialogModel;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        if (obj == null) {
            return;
        }
        JSONObject data = obj.optJSONObject("data");
        if (data == null) {
            return;
        }
        version = data.optInt("way_points_version");
        status = data.optInt("status");
        title = data.optString("title");
        message = data.optString("message");
        okDialogModel = WayPointDialogModel.from(data.optJSONObject("ok_button"));
        cancelDialogModel = WayPointDialogModel.from(data.optJSONObject("cancel_button"));
    }

    public int getVersion() {
        return version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public WayPointDialogModel getOKDialogModel() {
        return okDialogModel;
    }

    public WayPointDialogModel getCancelDialogModel() {
        return cancelDialogModel;
    }
}
