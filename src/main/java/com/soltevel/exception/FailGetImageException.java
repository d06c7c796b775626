/*
 * Checked exception type adding nothing beyond what Exception itself provides.
 */
package com.soltevel.exception;

public class FailGetImageException extends Exception {

}
