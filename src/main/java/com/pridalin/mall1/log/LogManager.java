/*
 * Manages log directories under the configured root and hands out rotating file paths. Each key
 * has a counter in fileCounters that is persisted to index.xml as one element per key, with the
 * number as its text; the constructor loads it and every change rewrites it. nextFilePath advances
 * a counter under the lock and builds a path from it. rotateToRemote resets the type counters and
 * moves three local type directories to their remote names. The class must not be touched before
 * LogConfig has a root directory.
 */
package com.pridalin.mall1.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ioutils.FileUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 日志文件管理器
 * <p>
 * 每一类日志的文件通过索引文件依次编号
 */

public class LogManager{

    public static final String SERVER_DATA_TYPE = "server_data";
    public static final String EXCEPTION_TYPE = "exception";
    public static final String ACTIVE_TYPE = "active";
    public static final String INFORMATION_TYPE = "information";

    public static final String LOCAL_SUFFIX = "_local";
    public static final String REMOTE_SUFFIX = "_remote";

    public static LogManager instance = new LogManager();

    /**
     * Guards fileCounters and every index write, so two callers never get the same counter for a
     * key.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Maps a key to the last number handed out for it; keys are used as XML tag names in
     * index.xml.
     */
    private Map<String, Integer> fileCounters = new HashMap<String, Integer>();

    /**
     * Shared by loadIndex and saveIndex, which run only from the constructor or while the lock is
     * held.
     */
    private XmlSerializer serializer;
    private XmlPullParser parser;

    protected File serverDataLocalDir;
    protected File exceptionLocalDir;
    protected File activeLocalDir;
    protected File informationLocalDir;

    private File indexFile;


    private LogManager(){

        try{
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            serializer = pullParserFactory.newSerializer();
            parser = pullParserFactory.newPullParser();
        }catch(XmlPullParserException e){
            e.printStackTrace();
        }

        // Each local directory is the root plus the type name plus the local suffix, for example
        // root/exception_local.
        serverDataLocalDir = new File(LogConfig.instance.getRootDir(),
            SERVER_DATA_TYPE + LOCAL_SUFFIX);
        serverDataLocalDir.mkdirs();

        exceptionLocalDir = new File(LogConfig.instance.getRootDir(),
            EXCEPTION_TYPE + LOCAL_SUFFIX);
        exceptionLocalDir.mkdirs();

        activeLocalDir = new File(LogConfig.instance.getRootDir(),
            ACTIVE_TYPE + LOCAL_SUFFIX);
        activeLocalDir.mkdirs();

        informationLocalDir = new File(LogConfig.instance.getRootDir(),
            INFORMATION_TYPE + LOCAL_SUFFIX);
        informationLocalDir.mkdirs();

        indexFile = new File(LogConfig.instance.getRootDir(), "index.xml");
        // An existing index restores the counters; otherwise an empty file is created and the
        // counters start empty.
        if (indexFile.exists()){
            loadIndex();
        }else{
            try{
                indexFile.createNewFile();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    private void loadIndex(){
        final String utf8 = "utf-8";

        InputStream in = null;
        try{

            in = new FileInputStream(indexFile);
            parser.setInput(in,utf8);
            int eventType;
            // Every start tag becomes one entry: its name is the key and its text the counter.
            while( (eventType = parser.next()) !=
                XmlPullParser.END_DOCUMENT){
                String tagName;
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // A non-numeric value throws NumberFormatException, which ends loading;
                        // entries read before it are kept.
                        Integer value = Integer.parseInt(parser.nextText());
                        fileCounters.put(tagName,value);
                        break;
                }
            }
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(XmlPullParserException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }catch(NumberFormatException e){

        }finally{
            if (in != null){
                try{
                    in.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    private void saveIndex(){
        final String utf8 = "utf-8";
        OutputStream out = null;
        try{
            // Opening the stream truncates the file, so the whole map is written again on each
            // save.
            out = new FileOutputStream(indexFile);
            serializer.setOutput(out,utf8);
            serializer.startDocument(utf8,null);
            for (Map.Entry<String, Integer> entry : fileCounters.entrySet()){
                Integer value = entry.getValue();
                serializer.startTag(null,entry.getKey());
                serializer.text(String.valueOf(value));
                serializer.endTag(null,entry.getKey());
            }
            serializer.endDocument();
            //将所有的数据刷新输出
            serializer.flush();
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            if (out != null){
                try{
                    out.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    public String nextFilePath(String dirPath){
        lock.lock();

        Integer counter = null;

        try{
            counter = fileCounters.get(dirPath);
            // A key with no stored counter starts at 0, so its first path uses 1.
            if (counter == null){
                counter = 0;
            }

            // Counters cycle from 1 to 9 and then 0, giving ten file names per key; for example a
            // stored 3 gives 4 and a stored 9 gives 0.
            if (counter == 9){
                counter = 0;
            }else{
                counter += 1;
            }

            fileCounters.put(dirPath,counter);

            // The index is saved while the lock is still held, so the file matches the map.
            saveIndex();
        }catch(NullPointerException e){
            e.printStackTrace();
        }finally{
            lock.unlock();
        }

        // Directory creation and path building run after the lock is released. For key x with
        // counter 4 the result is serverDataLocalDir/x/x4.txt.
        File dir = new File(serverDataLocalDir,dirPath);
        if (!dir.exists()){
            dir.mkdirs();
        }

        String fullPath = dir.getAbsolutePath() + File.separator + dirPath
            + counter + ".txt";
        return fullPath;
    }

    /**
     * Same counter rules as the other overload, but the file goes directly into packageDir, with
     * no subdirectory for the key.
     */
    public String nextFilePath(String dirPath,File packageDir){
        lock.lock();

        Integer counter = null;
        try{
            counter = fileCounters.get(dirPath);
            if (counter == null){
                counter = 0;
            }

            if (counter == 9){
                counter = 0;
            }else{
                counter += 1;
            }

            fileCounters.put(dirPath,counter);

            saveIndex();
        }catch(NullPointerException e){
            e.printStackTrace();
        }finally{
            lock.unlock();
        }

        String fullPath = packageDir.getAbsolutePath() + File.separator + dirPath
            + counter + ".txt";
        return fullPath;
    }

    //计数归零，并将本地日志目录重命名为远程目录

    public void rotateToRemote(){
        lock.lock();

        try{

            // Resets the counters stored under the four type names, so the next path for each of
            // those keys uses 1.
            fileCounters.put(SERVER_DATA_TYPE,0);
            fileCounters.put(EXCEPTION_TYPE,0);
            fileCounters.put(ACTIVE_TYPE,0);
            fileCounters.put(INFORMATION_TYPE,0);

            saveIndex();

            // Only the exception, active and information directories move to their remote names;
            // server data stays in its local directory.
            File exceptionDir = new File(LogConfig.instance.getRootDir
                (), EXCEPTION_TYPE + REMOTE_SUFFIX);
            // Any earlier remote directory is deleted first so the rename has a free target.
            FileUtils.delete(exceptionDir);
            exceptionLocalDir.renameTo(exceptionDir);

            File activeDir = new File(LogConfig.instance.getRootDir(),
                ACTIVE_TYPE + REMOTE_SUFFIX);
            FileUtils.delete(activeDir);
            activeLocalDir.renameTo(activeDir);

            File infoDir = new File(LogConfig.instance.getRootDir(),
                INFORMATION_TYPE + REMOTE_SUFFIX);
            FileUtils.delete(infoDir);
            informationLocalDir.renameTo(infoDir);

            // The local directories are created again so that new logs have somewhere to go after
            // the renames.
            exceptionLocalDir = new File(LogConfig.instance.getRootDir(),
                EXCEPTION_TYPE + LOCAL_SUFFIX);
            exceptionLocalDir.mkdirs();


            activeLocalDir = new File(LogConfig.instance.getRootDir(),
                ACTIVE_TYPE + LOCAL_SUFFIX);
            activeLocalDir.mkdirs();

            informationLocalDir = new File(LogConfig.instance.getRootDir(),
                INFORMATION_TYPE + LOCAL_SUFFIX);
            informationLocalDir.mkdirs();

        }catch(NullPointerException e){
            e.printStackTrace();
        }finally{
            lock.unlock();
        }
    }
}
