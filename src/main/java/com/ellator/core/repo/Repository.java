package com.ellator.core.repo;

/**
 * The base interface for every concrete Repository
 */
public interface Repository<T> {
}
