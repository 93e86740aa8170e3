/*
 * Marker type with no members that bounds the models IGoodsAddView accepts.
 */
package com.didi.soda.customer.widget.goods.add;

interface IGoodsAddViewModel {
}
