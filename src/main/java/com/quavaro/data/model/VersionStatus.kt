/*
 * Two-state status telling whether a version is outdated or up to date.
 */
package com.quavaro.data.model

enum class VersionStatus {
  OUTDATED, UPTODATE
}
