/*
 * An immutable wrapper around a single collection name, set in the constructor and returned
 * unchanged.
 */
package com.alvifen.quranemajeedapp.org.qlf.models;

/**
 * <h1>Collection</h1>
 * <p>
 * POJO class for collection
 *
 */

public class Collection {

    private final String collectionName;

    public Collection(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getCollectionName() {
        return collectionName;
    }
}
