// Stands in for io.realm.internal.RealmObjectProxy (Realm Java); no class implements it here, as the store keeps plain model objects.
package io.realm.internal;

/**
 * Realm's own interface also declares realmGet$proxyState.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
