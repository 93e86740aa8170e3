package com.didi.addressold.view.enhance;

/**
 * The old sub-address view's item enhancer: the same tag handling as the new address pages'.
 */
public class SubAddressItemEnhancer extends com.didi.addressnew.view.enhance.SubAddressItemEnhancer {
}
