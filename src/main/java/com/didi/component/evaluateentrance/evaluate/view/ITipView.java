/*
 * Declares an empty package-private interface with no methods or constants.
 */
package com.didi.component.evaluateentrance.evaluate.view;

interface ITipView {
}
