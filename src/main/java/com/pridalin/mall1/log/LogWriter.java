/*
 * Writes the content of a log entry to the file its bean names.
 */
package com.pridalin.mall1.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ioutils.StreamUtils;

/**
 * 日志写入器
 */
public class LogWriter{

    public static  void writeLog(LogBean bean,final String content){

        File file = bean.getFile();
        OutputStream out = null;
        try{
            // The stream is opened without append, so each write replaces the file's previous
            // content.
            out = new FileOutputStream(file);
            // getBytes uses the platform default charset.
            StreamUtils.write(out,content.getBytes());
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }finally{
            // The stream is closed even if writing fails.
            if (out != null){
                try{
                    out.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
