/*
 * Enumerates three title styles: Overlay, Parallel and NoTitle.
 */
package com.didiglobal.oasis.common.dialog

enum class TitleStyle {
    Overlay,
    Parallel,
    NoTitle
}
