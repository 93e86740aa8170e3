package com.didi.soda.customer.base.pages.changehandler;

import com.didi.app.nova.skeleton.conductor.ControllerChangeHandler;

/**
 * A page comes in from the bottom and goes out to the bottom.
 */
public class CustomerVerticalChangeHandler extends ControllerChangeHandler {
}
