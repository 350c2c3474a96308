/*
 * No-argument callback a store notifies after each dispatch; listeners must read the new state
 * from the store themselves.
 */
package de.telranix.redux.java.api;

@FunctionalInterface
public interface IStoreListener {
	void update();
}
