/*
 * Exception for a usage error, with a flag marking it general.
 */
package com.sap.ml.mltemplate;

public class UsageException extends Exception {
	public final boolean isGeneral;
	
	public UsageException(String msg, boolean isGeneral) {
		super(msg);
		this.isGeneral = isGeneral;
	}
}
