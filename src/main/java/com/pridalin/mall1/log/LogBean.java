/*
 * A typed log entry whose subclass supplies the target file.
 */
package com.pridalin.mall1.log;

import java.io.File;

public abstract class LogBean{

    public enum LogType{
        SERVER_DATA,EXCEPTION,ACTIVE,INFORMATION
    }

    public LogType type;

    public abstract File getFile();
}
