/*
 * Stand-in for Realm's Sort enum: the order of RealmResults.sort.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
