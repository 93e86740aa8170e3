package com.didi.component.core;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the component framework's presenters. {@link #templateMapping} maps each page id to the
 * template fragment that shows it; businesses fill it when they register.
 */
public abstract class IPresenter {

    public static final Map<Integer, Class<? extends Fragment>> templateMapping = new HashMap<>();
}
