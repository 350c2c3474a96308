package de.telranix.redux.java.api;

import java.util.Optional;

/**
 * Represents an action for a store.
 * @param <A> type of action, usually is a enumeration or a String.
 */
public interface IAction<A> {
    /**
     * Get action type.
     * @return action type.
     */
    A type();

    /**
     * Lookup payload of the specified type in the action.
     * @param type payload type.
     * @param <T> payload type.
     * @return payload
     */
    <T> T lookup(Class<T> type);

    /**
     * Lookup payload of the specified type in the action. If no payload was found en empty
     * {@link Optional} is returned.
     * @param type payload type.
     * @param <T> payload type.
     * @return payload
     */
    <T> Optional<T> lookupOptional(Class<T> type);
}
