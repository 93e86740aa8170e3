/*
 * Loads images from a resource id, Uri, String or File into an ImageView through one Glide
 * RequestManager made from the constructor's Context. Both loadInto overloads turn a null source
 * into a String, skip null or GONE views, build a request with dispatchImageSource and attach it,
 * swallowing any exception. cancel clears a request by its ImageView or Glide Target.
 */
package com.didi.safetoolkit.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 图片加载抽象层的Glide实现
 */
@SuppressWarnings("unchecked")
class SfImageLoader implements ISfImageLoader {

  private RequestManager requestManager;

  public SfImageLoader(Context context) {
    this.requestManager = Glide.with(context);
  }

  @Override
  public void loadInto(Object src, View target) {
    src = generateFixedSource(src);

    if (!assertValidView(target)) {
      return;
    }

    try {
      if (target instanceof ImageView) {
        // Placeholder id 0 is passed here; views that are not ImageViews get nothing loaded.
        dispatchImageSource(src, 0).into((ImageView) target);
        return;
      }
    } catch (Exception e) {
      //ignore
    }
  }

  @Override
  public void loadInto(Object src, View target, int defPlaceholderId) {
    src = generateFixedSource(src);

    if (!assertValidView(target)) {
      return;
    }

    try {
      if (target instanceof ImageView) {
        // An unsupported source makes dispatchImageSource throw IllegalArgumentException, which
        // the catch below discards.
        dispatchImageSource(src, defPlaceholderId).into((ImageView) target);
      }
    } catch (Exception e) {
      //ignore
    }
  }

  @Override
  public void cancel(Object tag) {
    // Tags of any other type, including null, are ignored.
    if (tag instanceof ImageView) {
      requestManager.clear((ImageView) tag);
    } else if (tag instanceof Target) {
      requestManager.clear((Target) tag);
    }
  }

  @SuppressLint("CheckResult")
  private RequestBuilder dispatchImageSource(Object src, int defPlaceholderId) {
    if (src instanceof Integer) {
      return requestManager.asBitmap()
          .placeholder(defPlaceholderId)
          .load((Integer) src);
    } else if (src instanceof Uri) {
      return requestManager.asBitmap()
          .placeholder(defPlaceholderId)
          .load((Uri) src);
    } else if (src instanceof String) {
      String url = (String) src;

      // The suffix check is case-sensitive: "a.gif" loads as a GIF, while "a.GIF" or "a.gif?x=1"
      // gets a bitmap request.
      if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
        return requestManager.asGif()
            .placeholder(defPlaceholderId)
            .load(url);
      }

      return requestManager.asBitmap()
          .placeholder(defPlaceholderId)
          .load(url);
    } else if (src instanceof File) {
      return requestManager.asBitmap()
          .placeholder(defPlaceholderId)
          .load((File) src);
    } else {
      // Null never reaches here from loadInto, because generateFixedSource has already made it a
      // String.
      throw new IllegalArgumentException("This source typeLocal is not accepted. {src = " + src + "}");
    }
  }

  private static boolean assertValidView(View target) {
    // INVISIBLE views still pass; only null and GONE are rejected.
    if (target == null || target.getVisibility() == View.GONE) {
      return false;
    }

    return true;
  }

  private static Object generateFixedSource(Object src) {
    // Lets a null source take the String branch instead of throwing.
    return src == null ? "" : src;
  }
}
