/*
 * Caches one repo per repo class in a static map: getRepo builds it through its no-argument
 * constructor on first request and returns that object until clearRepo drops the entry, after
 * which the next getRepo builds a fresh one.
 */
package com.didi.soda.customer.repo;

import com.didi.app.nova.skeleton.repo.Repo;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared repos of the food-delivery business: one per class, made on first use and dropped
 * by clearRepo.
 */
public final class RepoFactory {
    private static final Map<Class<?>, Repo<?>> REPOS = new HashMap<>();

    private RepoFactory() {
    }

    public static synchronized <T extends Repo<?>> T getRepo(Class<T> repoClass) {
        Repo<?> repo = REPOS.get(repoClass);
        if (repo == null) {
            try {
                java.lang.reflect.Constructor<T> constructor = repoClass.getDeclaredConstructor();
                // setAccessible lets a private or package-private constructor be called as well.
                constructor.setAccessible(true);
                repo = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                // Nothing is stored when construction fails, so a later call tries again.
                throw new IllegalStateException("Cannot make repo " + repoClass.getName(), e);
            }
            REPOS.put(repoClass, repo);
        }
        return repoClass.cast(repo);
    }

    public static synchronized void clearRepo(Class<? extends Repo<?>> repoClass) {
        // Callers still holding the old repo keep using it; only later getRepo calls get a new
        // instance.
        REPOS.remove(repoClass);
    }
}
