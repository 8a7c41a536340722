package com.ellator.core.repo;

/**
 * Provider interface for Repository providing
 */
public interface RepositoryProvider {

    <T extends Repository<?>> T provideRepository(Class<?> repositoryClazz);

}
