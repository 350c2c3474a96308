/*
 * Builds a Store from a reducer, an initial state and a supplier of middlewares; the supplier is
 * read once, when the store is built.
 */
package de.telranix.redux.java.impl;

import de.telranix.redux.java.api.IMiddleware;
import de.telranix.redux.java.api.IReducer;
import de.telranix.redux.java.api.IStore;

import java.util.List;
import java.util.function.Supplier;

public class StoreCreator<S, A> {

    /**
     * Just a named supplier
     */
    public interface IMiddlewares<S, A> extends Supplier<List<IMiddleware<S, A>>> {
    }

    public IStore<S, A> createStore(IReducer<S, A> reducer, S initialState, IMiddlewares<S, A> middlewares) {
        return new Store<>(reducer, initialState, middlewares);
    }
}
