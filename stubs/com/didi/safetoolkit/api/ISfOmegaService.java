// Stand-in for the maker's safety-toolkit SDK: the business's tracking service that the toolkit loads by alias.
package com.didi.safetoolkit.api;

import java.util.Map;

public interface ISfOmegaService {
    void addOmegaEvent(String eventId, Map<String, Object> params);
}
