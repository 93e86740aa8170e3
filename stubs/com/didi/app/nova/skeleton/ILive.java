// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: something with a lifecycle (a page or component).
package com.didi.app.nova.skeleton;

public interface ILive {
}
