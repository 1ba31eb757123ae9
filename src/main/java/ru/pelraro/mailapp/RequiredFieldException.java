/*
 * Checked exception that carries only a caller-supplied detail message.
 */
package ru.pelraro.mailapp;

public class RequiredFieldException extends Exception {

	public RequiredFieldException(String detailMessage) {
		super(detailMessage);
	}
}
