/*
 * Kinds of value an HTTP parameter can carry: text, file, byte array or stream.
 */
package com.soltevel.bean;

public enum HttpParamType {
	Text_, 
	File_,
	ByteArray_,
	InputStream_
}
