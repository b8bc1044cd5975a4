/*
 * Static helpers that write log text into files named filename plus .txt inside a mallapp folder
 * on external storage; getLogFile creates that folder when it is absent. The JSON methods first
 * pass their input through one shared JsonFormatter and do nothing while enabled is false. The
 * text and stack-trace methods write regardless of that flag. I/O failures are printed and
 * swallowed, so callers never see them.
 */
package com.pridalin.mall.tools;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;

public class FileLogger {
	private static JsonFormatter formatter = new JsonFormatter();
	
	public static boolean enabled = true;
	
	public static void writeJson(String filename, String json) {
		if (enabled) {
			String formated = formatter.format(json);
			File file = getLogFile(filename);
			
			try {
				// FileOutputStream truncates, so each call replaces the file with this one JSON
				// dump.
				FileOutputStream fos = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				
				// getBytes encodes with the platform default charset.
				bos.write(formated.getBytes());
				bos.flush();
				bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void writeText(String filename, String text) {
		File file = getLogFile(filename);
		
		try {
			FileOutputStream fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			
			bos.write(text.getBytes());
			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void writeStackTrace(String filename, Throwable t) {
		File file = getLogFile(filename);
		
		try {
			PrintStream ps = new PrintStream(file);
			
			t.printStackTrace(ps);
			ps.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
	}
	
	public static void appendJson(String filename, String json) {
		if (enabled) {
			String formated = formatter.format(json);
			
			try {
				File file = getLogFile(filename);
				RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
				randomAccessFile.seek(randomAccessFile.length());
				// Seeking to the length first makes this an append, and the leading newline
				// separates the entry from the previous one.
				randomAccessFile.write(("\n" + formated).getBytes());
				randomAccessFile.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	protected static File getLogFile(String filename) {
		File file = new File(Environment.getExternalStorageDirectory(), "mallapp");
		
		if (!file.exists()) {
			file.mkdirs();
		}

		return new File(file, filename + ".txt");
	}
	
	public static void overwriteText(String filename, String text) {
		File file = getLogFile(filename);
		
		try {
			// RandomAccessFile does not truncate, so writing from offset 0 replaces only as many
			// bytes as the text has: 4 bytes written over a 10-byte file leave the old bytes 4 to
			// 9 in place.
			RandomAccessFile f = new RandomAccessFile(file, "rw");
			
			f.write(text.getBytes());
			f.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
