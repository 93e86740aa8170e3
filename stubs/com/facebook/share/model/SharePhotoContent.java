// Stand-in for the Facebook SDK's SharePhotoContent (sharing is a host): a photo post.
package com.facebook.share.model;

public class SharePhotoContent extends ShareContent {
}
