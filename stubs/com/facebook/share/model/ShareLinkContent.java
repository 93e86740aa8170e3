// Stand-in for the Facebook SDK's ShareLinkContent (sharing is a host): a link post with its
// title, text, address and picture.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    /**
     * These fields are public here, while the SDK's class keeps its content private and exposes it
     * through getters such as getContentUrl.
     */
    public final String contentTitle;
    public final String contentDescription;
    public final Uri contentUrl;
    public final Uri imageUrl;

    private ShareLinkContent(Builder builder) {
        contentTitle = builder.contentTitle;
        contentDescription = builder.contentDescription;
        contentUrl = builder.contentUrl;
        imageUrl = builder.imageUrl;
    }

    public static class Builder {
        private String contentTitle;
        private String contentDescription;
        private Uri contentUrl;
        private Uri imageUrl;

        public Builder setContentTitle(String title) {
            contentTitle = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            contentDescription = description;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            contentUrl = url;
            return this;
        }

        public Builder setImageUrl(Uri url) {
            imageUrl = url;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
