/*
 * Four status values; no order or transitions between them are defined here.
 */
package com.soltevel.adapter;

public enum Status {
	PENDING,
	RUNNING,
	FINISHED,
	HOLDING;
}
