/*
 * Builds a store over a map state from two reducers joined with Reducers.combine, wraps dispatch
 * in a LoggerMiddleware logging at INFO, and drives it with a fixed run of actions. A reducer
 * copies the map through with() only when it handles the action and otherwise returns the state it
 * got, so the store can tell a change by instance. A listener prints each changed state until it
 * is removed, so the last dispatch shows up only in the final print.
 */
package de.telranix.redux.java.example;

import de.telranix.redux.java.api.IAction;
import de.telranix.redux.java.api.IReducer;
import de.telranix.redux.java.api.IStore;
import de.telranix.redux.java.api.IStoreListener;
import de.telranix.redux.java.impl.LoggerMiddleware;
import de.telranix.redux.java.impl.Reducers;
import de.telranix.redux.java.impl.StoreCreator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;

/**
 * Runs a store the way a caller does: two combined reducers, the {@link LoggerMiddleware} and a
 * listener that prints the state.
 */
public class CounterExample {

    /**
     * The caller's own action: a String type and an optional payload.
     */
    static class Action implements IAction<String> {
        private final String m_Type;
        private final Object m_Payload;

        Action(String type, Object payload) {
            m_Type = type;
            m_Payload = payload;
        }

        @Override
        public String type() {
            return m_Type;
        }

        @Override
        public <T> T lookup(Class<T> type) {
            // Gives null both when there is no payload and when the payload is not of the asked
            // type.
            return lookupOptional(type).orElse(null);
        }

        @Override
        public <T> Optional<T> lookupOptional(Class<T> type) {
            // Filtering with isInstance before casting means the cast never throws: payload 5
            // asked for as String gives an empty Optional.
            return Optional.ofNullable(m_Payload).filter(type::isInstance).map(type::cast);
        }

        @Override
        public String toString() {
            return m_Type + " " + m_Payload;
        }
    }

    /**
     * Returns a copy of the state with one value replaced; the old state is never changed.
     */
    private static Map<String, Object> with(Map<String, Object> state, String key, Object value) {
        // Writing into a copy rather than into state gives the store a new instance, and a new
        // instance is what makes the store call its listeners.
        Map<String, Object> copy = new HashMap<>(state);
        copy.put(key, value);
        return copy;
    }

    public static void main(String[] args) {
        // The reducers run in the order counter then name, each on the result of the one before:
        // ADD 5 turns count 0 into 5, and the later ADD 2 turns 5 into 7.
        IReducer<Map<String, Object>, String> counter = (state, action) -> "ADD".equals(action.type())
                ? with(state, "count", (Integer) state.get("count") + action.lookup(Integer.class))
                : state;
        IReducer<Map<String, Object>, String> name = (state, action) -> "RENAME".equals(action.type())
                ? with(state, "name", action.lookup(String.class))
                : state;

        Map<String, Object> initialState = new HashMap<>();
        initialState.put("count", 0);
        initialState.put("name", "counter");

        IStore<Map<String, Object>, String> store = new StoreCreator<Map<String, Object>, String>().createStore(
                Reducers.combine(counter, name), initialState,
                () -> Collections.singletonList(new LoggerMiddleware<>(Level.INFO, Level.INFO)));

        IStoreListener printer = () -> System.out.println("state: " + store.getState());
        store.addListener(printer);

        store.dispatch(new Action("ADD", 5));
        store.dispatch(new Action("RENAME", "clicks"));
        // no reducer handles RESET: the state stays the same instance and the listener is not called
        store.dispatch(new Action("RESET", null));
        store.removeListener(printer);
        store.dispatch(new Action("ADD", 2));
        System.out.println("final state: " + store.getState());
    }
}
