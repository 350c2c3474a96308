/*
 * Exercises StoreCreator and the store it builds, using a reducer that appends the action type to
 * a String state starting at s. The tests cover the initial state, dispatch results, when
 * listeners are called, and how middlewares nest and what their getState and dispatchFn arguments
 * do.
 */
package de.telranix.redux.java.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.telranix.redux.java.api.IMiddleware;
import de.telranix.redux.java.api.IReducer;
import de.telranix.redux.java.api.IStore;
import de.telranix.redux.java.api.IStoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class StoreTest {
    /** Appends the action type, except for "keep", which returns the same instance. */
    private static final IReducer<String, String> APPEND = (state, action) -> "keep".equals(action.type())
            ? state
            : state + action.type();

    private static IStore<String, String> createStore(List<IMiddleware<String, String>> middlewares) {
        return new StoreCreator<String, String>().createStore(APPEND, "s", () -> middlewares);
    }

    @Test
    void createStoreGivesInitialState() {
        // A fresh String makes assertSame check that the store keeps the very instance it was
        // given.
        String initialState = new String("initial");
        IStore<String, String> store = new StoreCreator<String, String>().createStore(APPEND, initialState,
                Collections::emptyList);
        assertSame(initialState, store.getState());
    }

    @Test
    void dispatchRunsReducerAndKeepsNewState() {
        IStore<String, String> store = createStore(Collections.emptyList());
        assertEquals("sa", store.dispatch(new TestAction("a")));
        assertEquals("sa", store.getState());
        assertEquals("sab", store.dispatch(new TestAction("b")));
    }

    @Test
    void listenerIsCalledAfterDispatchUntilRemoved() {
        IStore<String, String> store = createStore(Collections.emptyList());
        List<String> seen = new ArrayList<>();
        IStoreListener listener = () -> seen.add(store.getState());
        store.addListener(listener);
        store.dispatch(new TestAction("a"));
        store.removeListener(listener);
        store.dispatch(new TestAction("b"));
        assertEquals(Collections.singletonList("sa"), seen);
    }

    @Test
    void listenerIsNotCalledForSameStateAndOnceWhenAddedTwice() {
        IStore<String, String> store = createStore(Collections.emptyList());
        List<String> seen = new ArrayList<>();
        IStoreListener listener = () -> seen.add(store.getState());
        store.addListener(listener);
        store.addListener(listener);
        store.dispatch(new TestAction("keep"));
        store.dispatch(new TestAction("a"));
        // keep returns the same instance, so no call is made; a produces a new state, and the
        // listener runs once even though it was added twice.
        assertEquals(Collections.singletonList("sa"), seen);
    }

    private static IMiddleware<String, String> tracing(String name, List<String> trace) {
        return (getState, dispatchFn) -> next -> action -> {
            trace.add(name + " " + action.type());
            // Appending the name after next returns means inner middlewares add their mark before
            // outer ones.
            return next.apply(action) + name;
        };
    }

    @Test
    void firstMiddlewareSeesActionFirstAndWrapsTheOthers() {
        List<String> trace = new ArrayList<>();
        IStore<String, String> store = createStore(Arrays.asList(tracing("1", trace), tracing("2", trace)));
        // Middleware 1 records first and calls 2, which calls the reducer: s becomes sa, 2 makes
        // it sa2, and 1 makes it sa21.
        assertEquals("sa21", store.dispatch(new TestAction("a")));
        assertEquals(Arrays.asList("1 a", "2 a"), trace);
    }

    @Test
    void middlewareDispatchFnGoesToReducerWithStateFromBeforeDispatch() {
        List<String> trace = new ArrayList<>();
        IMiddleware<String, String> direct = (getState, dispatchFn) -> next -> action -> getState.get() + "|"
                + dispatchFn.apply(action);
        IStore<String, String> store = createStore(Arrays.asList(direct, tracing("2", trace)));
        // direct never calls next, and trace stays empty, so neither next nor dispatchFn passes
        // through middleware 2; getState gives s and dispatchFn turns it into sa.
        assertEquals("s|sa", store.dispatch(new TestAction("a")));
        // The chain's return value s|sa became the stored state, so getState now gives s|sa and
        // dispatchFn appends b to it.
        assertEquals("s|sa|s|sab", store.dispatch(new TestAction("b")));
        assertEquals(Collections.emptyList(), trace);
    }
}
