package com.sdk.poibase.model.recsug;

import com.sdk.poibase.model.HttpResultBase;

/**
 * The POI server's recommended places (home, company and other suggestions).
 */
public class RpcRecSug extends HttpResultBase {
}
