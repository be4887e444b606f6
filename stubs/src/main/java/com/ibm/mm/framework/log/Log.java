package com.ibm.mm.framework.log;

import java.util.logging.Logger;

/**
 * Stand-in for the host platform's logging: hands on to java.util.logging.
 */
public class Log {

	/**
	 * Gets the logger of a class.
	 *
	 * @param cls
	 *            the class
	 * @return its logger
	 */
	public static LogMgr get(Class<?> cls) {
		return new LogMgr(Logger.getLogger(cls.getName()));
	}
}
