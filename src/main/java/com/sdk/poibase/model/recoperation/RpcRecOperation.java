package com.sdk.poibase.model.recoperation;

import com.sdk.poibase.model.HttpResultBase;

/**
 * The POI server's recommended operations for the address page.
 */
public class RpcRecOperation extends HttpResultBase {
}
