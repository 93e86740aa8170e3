package com.fenrano.navigation.engine.event;

/**
 * Base of the events the navigation engine reports (routes, traffic, toasts…).
 */
public abstract class NaviEvent {
}
