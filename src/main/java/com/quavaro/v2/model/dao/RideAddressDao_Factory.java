/*
 * Dagger factory that builds a RideAddressDao. Each get() creates a new instance from the current
 * Context supplied by the provider, and then runs members injection on it before returning it. The
 * create method wraps the constructor so that generated component code can obtain the factory.
 */
package com.quavaro.v2.model.dao;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RideAddressDao_Factory implements Factory<RideAddressDao> {
  private final MembersInjector<RideAddressDao> rideAddressDaoMembersInjector;
  private final Provider<Context> contextProvider;

  public RideAddressDao_Factory(
      MembersInjector<RideAddressDao> rideAddressDaoMembersInjector,
      Provider<Context> contextProvider) {
    // These checks run only when assertions are enabled. Otherwise null arguments are stored and
    // fail later in get().
    assert rideAddressDaoMembersInjector != null;
    this.rideAddressDaoMembersInjector = rideAddressDaoMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RideAddressDao get() {
    RideAddressDao dao = new RideAddressDao(contextProvider.get());
    // Injection runs after construction, so the injected members are not yet set while the
    // constructor runs.
    rideAddressDaoMembersInjector.injectMembers(dao);
    return dao;
  }

  public static Factory<RideAddressDao> create(
      MembersInjector<RideAddressDao> rideAddressDaoMembersInjector,
      Provider<Context> contextProvider) {
    return new RideAddressDao_Factory(rideAddressDaoMembersInjector, contextProvider);
  }
}
