package de.telranix.redux.java.api;

/**
 * Represents a store which manages an state S object in a controller way using a dispatch
 * function which receives an action A to perform an state transition.
 * @param <S> state type, given to the store.
 * @param <A> action type, dispatched to the store.
 */
public interface IStore< S,A > {
    /**
     * Get current state.
     * @return current state.
     */
    S getState();

    /**
     * Ask the store for a new state in response to an action. The store send
     * that state to all listeners.
     * @param action action to be dispatch to the store.
     * @return state after dispatch operation.
     */
    S dispatch(IAction<A> action);

    /**
     * Add a new listener to the store to be notified every time an action
     * is dispatch.
     * @param listener callback to be notified.
     */
    void addListener(IStoreListener listener);

    /**
     * Remove a listener from the store.
     * @param listener callback to be removed.
     */
    void removeListener(IStoreListener listener);
}
