package com.ixmevan.logging;

/**
 * Logging levels for Logg. kSetLogLevel is the level in force: at kErrorLogging, Logg skips
 * debug lines.
 */
public class LoggLevel {

	int level;
	String name;

	public LoggLevel(int level, String name){
		this.level = level;
		this.name = name;
	}

	public int getLevel(){
		return level;
	}

	public static LoggLevel kDebugLogging = new LoggLevel(100, "Debug");
	public static LoggLevel kErrorLogging = new LoggLevel(200, "Error");
	public static LoggLevel kSetLogLevel = kErrorLogging;
}
