// Stand-in for the Nova framework's Glide request manager of a scope: Glide's own request manager,
// held to the scope's lifecycle instead of an activity's.
package com.didi.app.nova.skeleton.image.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class SkeletonRequestManager extends RequestManager {
    public SkeletonRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                  @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
