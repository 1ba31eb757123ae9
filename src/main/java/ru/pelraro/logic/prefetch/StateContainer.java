package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.content.MailboxContext;

/**
 * Holds the prefetcher's states as a stack: a pushed state (a push or snippets prefetch) runs on
 * top of the interrupted chain, and popping it resumes the state below.
 */
public interface StateContainer {

	/**
	 * How the current folder lists its mail: as threads or as single mails.
	 */
	enum Mode {
		THREAD,
		MAIL
	}

	/**
	 * Drops every state and starts the given one.
	 */
	void setState(PrefetcherState state);

	/**
	 * Replaces the top state by the given one and starts it.
	 */
	void replaceState(PrefetcherState state);

	/**
	 * Puts the given state above the current one and starts it.
	 */
	void pushState(PrefetcherState state);

	/**
	 * Removes the top state and resumes the one below it, or the idle state when none is left.
	 */
	void popState(MailboxContext mailboxContext);

	PrefetcherEnvironment getEnvironment();
}
