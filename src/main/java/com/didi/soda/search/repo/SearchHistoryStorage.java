package com.didi.soda.search.repo;

import com.didi.soda.customer.foundation.storage.CustomerStorage;

import java.util.List;

/**
 * The words the user searched, newest first.
 */
public class SearchHistoryStorage extends CustomerStorage<List<String>> {
}
