package com.jalrazo;

/**
 * A client api object whose state is kept in the ASI cache. Registered
 * objects are asked to update the cache before it is saved.
 *
 * @see ASI#registerAsCacheable
 */
public interface Cacheable {

    /**
     * insert the current state into the cache
     */
    void updateCache();
}
