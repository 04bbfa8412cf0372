/*
 * Immutable holder for one operation name, fixed in the constructor and only read back afterwards.
 */
package com.garbevo.privatebrowser.shared;

/**
 * Result of an Operation, named so updateResultsInUi can tell the operations apart.
 */
public class OperationResultData
{
	private final String operationName;

	public OperationResultData(String operationName)
	{
		this.operationName = operationName;
	}

	public String getOperationName()
	{
		return operationName;
	}
}
