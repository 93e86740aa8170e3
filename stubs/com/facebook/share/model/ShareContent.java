// Stand-in for the Facebook SDK's ShareContent (sharing is a host): what a share dialog posts.
package com.facebook.share.model;

public abstract class ShareContent {
}
