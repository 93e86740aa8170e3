// Stand-in for the maker's one-key share SDK: told which platform the passenger picked in the share sheet.
package com.didi.onekeyshare.view.fragment;

import com.didi.onekeyshare.entity.SharePlatform;

public interface PlatformClickListener {
    void onClick(SharePlatform platform);
}
