// Stand-in for the maker's wireless security SDK: its JS-bridge module for web pages (the web
// container is not here, so it offers no functions).
package com.didi.security.wireless.adapter;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;

public class WSGHybridModule extends BaseHybridModule {
    public WSGHybridModule(HybridableContainer container) {
        super(container);
    }
}
