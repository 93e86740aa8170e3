package com.sdk.poibase.model.poi;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/**
 * Answer of the suggestion search: the matching POIs, best first.
 */
public class TextSearchResult extends HttpResultBase {
    public String searchId;
    public ArrayList<RpcPoi> result;
}
