/*
 * Singleton holding the log root directory; it must be set before LogManager is first used,
 * because LogManager's static instance reads it during class initialization.
 */
package com.pridalin.mall1.log;

import java.io.File;

public class LogConfig{

    public static LogConfig instance = new LogConfig();

    private File rootDir;

    private LogConfig(){

    }

    public File getRootDir(){
        if (rootDir == null){
            throw new NullPointerException("please config a root file");
        }
        return rootDir;
    }

    /**
     * 配置日志的根目录
     */
    public void setRootDir(File root){
        if (root == null){
            throw new NullPointerException("root should not null");
        }
        rootDir = root;
    }
}
