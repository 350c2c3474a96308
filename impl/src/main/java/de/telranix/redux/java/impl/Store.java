/*
 * Holds the current state and runs each dispatch through the middleware chain and the reducer
 * under a lock, so dispatches happen one at a time. Listeners are told only when the chain returns
 * a different state object, and they are called after the lock is released.
 */
package de.telranix.redux.java.impl;

import de.telranix.redux.java.api.IAction;
import de.telranix.redux.java.api.IDispatchFn;
import de.telranix.redux.java.api.IMiddleware;
import de.telranix.redux.java.api.IReducer;
import de.telranix.redux.java.api.IStore;
import de.telranix.redux.java.api.IStoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

public class Store<S, A> implements IStore<S, A> {

    private final IReducer<S, A> m_Reducer;
    private final AtomicReference<S> m_State;
    private final Object m_StateLock = new Object();
    private final List<IMiddleware<S, A>> m_Middlewares;
    private final Set<IStoreListener> m_Listeners = ConcurrentHashMap.newKeySet();

    Store(IReducer<S, A> reducer, S initialState, StoreCreator.IMiddlewares<S, A> middlewares) {
        this.m_Reducer = reducer;
        this.m_State = new AtomicReference<S>(initialState);
        this.m_Middlewares = new ArrayList<>(middlewares.get());
        // Reversed so the loop below wraps the last-supplied middleware first; for a list [A, B]
        // the chain becomes A(B(reducer)), and A sees the action first.
        Collections.reverse(m_Middlewares);
    }

    @Override
    public S dispatch(IAction<A> action) {
        if (syncDispatchInternal(action)) {
            m_Listeners.stream().forEach(IStoreListener::update);
        }
        return m_State.get();
    }

    private boolean syncDispatchInternal(IAction<A> action) {
        // forbid parallel dispatch calls
        synchronized (m_StateLock) {
            S oldState = m_State.get();
            // dispatch action with reducer
            IDispatchFn<S, A> realDispatch = a -> m_Reducer.apply(oldState, a);
            // iterative call into the middleware
            IDispatchFn<S, A> curDispatch = realDispatch;
            for (IMiddleware<S, A> middleware : m_Middlewares) {
                // Each middleware also gets the bare reducer call and a supplier of the
                // pre-dispatch state, not the wrapped chain.
                Function<IDispatchFn<S, A>, IDispatchFn<S, A>> onDispatch = middleware.apply(() -> oldState, realDispatch);
                curDispatch = onDispatch.apply(curDispatch);
            }
            S newState = curDispatch.apply(action);
            // set state
            m_State.set(newState);
            return oldState != newState;
        }
    }

    @Override
    public S getState() {
        return this.m_State.get();
    }

    @Override
    public void addListener(IStoreListener listener) {
        // A set, so adding the same instance twice keeps one entry.
        m_Listeners.add(listener);
    }

    @Override
    public void removeListener(IStoreListener listener) {
        m_Listeners.remove(listener);
    }
}
