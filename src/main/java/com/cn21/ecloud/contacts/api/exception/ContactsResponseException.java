package com.cn21.ecloud.contacts.api.exception;

/**
 * An error answer of the contacts server: its result code and message.
 */
public class ContactsResponseException extends Exception {
	private final String mCode;

	public ContactsResponseException(String message) {
		this(null, message);
	}

	public ContactsResponseException(String code, String message) {
		super(message);
		mCode = code;
	}

	public String getCode() {
		return mCode;
	}
}
