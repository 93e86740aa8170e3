// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: a layout manager that a Nova list can take.
package com.didi.app.nova.support.view.recyclerview.view.layoutmanager;

public interface INovaLayoutManager {
}
