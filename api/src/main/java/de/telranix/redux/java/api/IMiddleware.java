package de.telranix.redux.java.api;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Represents a function which runs before the dispatch function modifies the state of the store.
 * This function takes two parameters, the first one is a getStateFn and the second one is a
 * the dispatch function and returns a modified modified dispatch function.
 * @param <S> state type.
 * @param <A> action type.
 */
public interface IMiddleware < S, A > extends BiFunction <
    Supplier < S >,
	IDispatchFn < S, A >,
	Function < IDispatchFn < S, A >, IDispatchFn < S,A > >
> {

}
