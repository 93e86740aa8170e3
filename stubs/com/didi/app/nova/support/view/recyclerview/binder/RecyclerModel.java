// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: one item of a list.
package com.didi.app.nova.support.view.recyclerview.binder;

public interface RecyclerModel {
}
