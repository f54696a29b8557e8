package com.ixmevan.logging;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Writes plain-text log lines to a file under external storage. CreateLogFile must run first,
 * since it is the only place that sets out. SaveLOG closes the writer.
 */
public class Logg 
{

	public FileWriter LogWriter;
	public BufferedWriter out;
	Date date = new Date();
	/**
	 * This function is used to create a Log File with specified title;
	 * @param FileName
	 */
	public void CreateLogFile(String FileName)
	{
		File sdRoot = new File(Environment.getExternalStorageDirectory()+"/ixmeVan");
		if(!sdRoot.exists())
		{
			sdRoot.mkdir();
		}
		File logFile = new File(sdRoot.getPath()+"/"+FileName+".txt");
		try
		{	
			if (!logFile.exists())
			{
				logFile.createNewFile();
			}
			// Append mode, so each CreateLogFile call adds to an existing file of the same name
			// instead of truncating it.
			LogWriter = new FileWriter(logFile, true);
			out = new BufferedWriter(LogWriter);
			out.write(":Log Starts Date=>"+date.toString());
			out.newLine();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	public void WriteLog(String TextToLog, LoggLevel LoggingLevel)
	{
		try 
		{
			// Debug messages are skipped while the global level is set to error logging
			if(LoggingLevel.getLevel() == LoggLevel.kDebugLogging.getLevel() &&
					LoggLevel.kSetLogLevel.getLevel() == LoggLevel.kErrorLogging.getLevel())
			{
				
			}
			else
			{
				// Nothing is written when CreateLogFile was never called or could not open the file.
				if(out != null)
				{
					out.write(TextToLog);
					out.newLine();
				}
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	public void SaveLOG()
	{
		try
		{
			// Lines sit in the buffer until this close flushes them.
			if(out != null)
				out.close();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
}
