package de.telranix.redux.java.api;

import java.util.function.Function;

/**
 * Represents a function which performs a state transition from S to S dispatching
 * an action A.
 * @param <S> state type.
 * @param <A> action type.
 */
public interface IDispatchFn < S, A > extends Function < IAction < A >, S > {

}
