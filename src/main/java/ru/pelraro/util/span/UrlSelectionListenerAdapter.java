/*
 * Lets a Kotlin function act as an OpenUrlSpan listener by passing each selected URL, together
 * with that function, to SpanUtils.notifyUrlSelected.
 */
package ru.pelraro.util.span;

import kotlin.jvm.functions.Function1;

public final class UrlSelectionListenerAdapter implements OpenUrlSpan.UrlSelectionListener {

	public UrlSelectionListenerAdapter(Function1 function) {
		this.function = function;
	}

	@Override
	public final void onUrlSelected(String url) {
		SpanUtils.notifyUrlSelected(function, url);
	}

	public final Function1 function;
}
