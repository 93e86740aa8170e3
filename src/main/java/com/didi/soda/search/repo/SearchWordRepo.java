package com.didi.soda.search.repo;

import com.didi.app.nova.skeleton.repo.Repo;

/**
 * The word being searched; the result list and the cards it opens read it.
 */
public class SearchWordRepo extends Repo<SearchWordModel> {
}
