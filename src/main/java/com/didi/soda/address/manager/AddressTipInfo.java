package com.didi.soda.address.manager;

/**
 * The tip shown above the address list; empty while the server gave none.
 */
class AddressTipInfo {
}
