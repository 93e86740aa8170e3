package com.didiglobal.vamos.template.common;

import com.didiglobal.oasis.common.loading.LoadingWrapper;

/**
 * The loading wrapper of the vamos page presenters: their loading is handed on to the page
 * fragment set by {@link #setLoadingForwardBy}, which shows it in its bottom panel.
 */
public class XPanelLoadingWrapperImpl extends LoadingWrapper {
}
