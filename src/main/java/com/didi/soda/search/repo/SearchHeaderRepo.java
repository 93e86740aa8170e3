package com.didi.soda.search.repo;

import com.didi.app.nova.skeleton.repo.Repo;

/**
 * The word the search box is to search next: posted by the tags and cards of the search page.
 */
public class SearchHeaderRepo extends Repo<SearchWordModel> {
}
