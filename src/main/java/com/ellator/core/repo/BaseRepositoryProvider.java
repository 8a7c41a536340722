/*
 * Hands out one shared repository per requested class, creating it through the subclass's
 * instantiateRepository on the first request and returning the cached instance on later ones.
 */
package com.ellator.core.repo;

import java.util.HashMap;

public abstract class BaseRepositoryProvider implements RepositoryProvider {

    private HashMap<String, Repository> repositoryCache = new HashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Repository<?>> T provideRepository(Class<?> repositoryClazz) {
        // Entries are keyed by simple name, so two classes from different packages with the same
        // simple name share one cache entry.
        Repository repo = repositoryCache.get(repositoryClazz.getSimpleName());

        if (repo == null) {
            repo = instantiateRepository(repositoryClazz);
            repositoryCache.put(repositoryClazz.getSimpleName(), repo);
        }
        return (T) repo;
    }

    protected abstract Repository instantiateRepository(Class<?> repositoryClazz);
}
