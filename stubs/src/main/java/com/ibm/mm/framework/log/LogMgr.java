package com.ibm.mm.framework.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the host platform's logger: entry and exit go to FINER, errors to SEVERE.
 */
public class LogMgr {

	private final Logger logger;

	LogMgr(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Tells whether entry and exit are traced.
	 *
	 * @return true if FINER is logged
	 */
	public boolean isTraceEntryExitEnabled() {
		return logger.isLoggable(Level.FINER);
	}

	/**
	 * Traces the entry to a method.
	 *
	 * @param method
	 *            the method
	 * @param args
	 *            its arguments
	 */
	public void traceEntry(String method, Object[] args) {
		logger.entering(logger.getName(), method, args);
	}

	/**
	 * Traces the exit from a method.
	 *
	 * @param method
	 *            the method
	 * @param result
	 *            its result
	 */
	public void traceExit(String method, Object result) {
		logger.exiting(logger.getName(), method, result);
	}

	/**
	 * Tells whether errors are logged.
	 *
	 * @return true if SEVERE is logged
	 */
	public boolean isErrorEnabled() {
		return logger.isLoggable(Level.SEVERE);
	}

	/**
	 * Logs an error.
	 *
	 * @param method
	 *            the method
	 * @param message
	 *            the message
	 * @param args
	 *            the message's parameters, or null
	 */
	public void error(String method, String message, Object[] args) {
		logger.logp(Level.SEVERE, logger.getName(), method, message, args);
	}
}
