/*
 * Request body entity that always encodes its text as UTF-8.
 */
package com.ralvavo.szapp.utils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 以UTF-8编码的StringEntity
 */
public class StringEntityUTF8 extends StringEntity {

	public StringEntityUTF8(String s) throws UnsupportedEncodingException {
		super(s, "UTF-8");
	}
}
