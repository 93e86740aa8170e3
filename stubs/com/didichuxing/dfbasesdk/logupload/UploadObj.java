// Stand-in for the maker's log upload SDK: one upload batch: the ids of its records and the JSON body.
package com.didichuxing.dfbasesdk.logupload;

import java.util.ArrayList;
import java.util.List;

public class UploadObj {
    public final List<Long> ids = new ArrayList<>();
    public String jsonBody;
}
