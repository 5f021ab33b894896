/*
 * Keeps a string map in a plain text file, one key===value line per entry, by default at savePath.
 * readMap parses a file into a HashMap, and saveMap writes one back on a new background thread.
 * The one-argument saveMap first reads the existing file and merges the new entries over it, while
 * the path variants overwrite or read any given file. main creates a sample file on first run and
 * logs its entries on later runs. A save finishes after saveMap returns, so a read made straight
 * after may still see the old contents.
 */
package com.velrevel.util;

import com.velrevel.util.log.SKLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SKPersistentMap {

    /**
     * Evaluated once when the class loads, so every default read and write uses that one path.
     */
    public static String savePath = FileUtils.getExternalStoragePath() + "int.data";

    public static void main(String[] args) throws Exception {
        /*
         * 创建java.io包中的File类对象
         */
        File f = new File(savePath);
        /*
         * 如果该文件不存在，则生成相应的map对象 并保存到文件中，否则，直接读取文件中对象
         */
        if (!f.exists()) {
            Map<String, Object> map = createMap();
            saveMap(map);// 把生成的对象保存到指定的文件
        } else {

            Map<String, Object> paramMap = readMap();

            Iterator<Map.Entry<String, Object>> iter = paramMap.entrySet()
                    .iterator();

            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                SKLog.d(key + "=" + value);
            }

        }
    }

    /**
     * Fixed sample entries, used only by main.
     */
    private static Map<String, Object> createMap() {
        Map<String, Object> map = new HashMap<String, Object>();
         map.put("11", "11");
        map.put("22", "22");
        map.put("33", "33");
        map.put("44", "44");
        map.put("55", "55");
        map.put("66", "66");
        map.put("77", "77");

        return map;
    }

    /**
     *@desc 保存数据到指定文本 用另一个线程去保存；
     * @param paramMap
     * void
     */
    public static void saveMap(final Map<String, Object> paramMap) {
        new Thread(){

            @Override
            public void run() {
                try {
                    // isNull treats a null or empty map as nothing to save, so the thread ends
                    // without touching the file.
                    if(SKTextUtil.isNull(paramMap)){
                        return;
                    }
                    // Existing entries are read before the delete, and putAll then lets new values
                    // replace old ones with the same key. For example, old {a=1, b=2} plus {b=3}
                    // writes a=1 and b=3.
                    Map<String, Object> map=readMap();

                    if (new File(savePath).exists()) {
                        new File(savePath).delete();
                    }

                    map.putAll(paramMap);


                    String data = "";
                    Iterator<Map.Entry<String, Object>> iter = map.entrySet()
                            .iterator();

                    while (iter.hasNext()) {
                        Map.Entry<String, Object> entry = iter.next();
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // Each value is written in its toString form with a CRLF ending. Keys and
                        // values must not contain === or line breaks, or they split differently on
                        // read.
                        data = data + key + "===" + value + "\r\n";
                    }

                    FileWriter fileWriter = new FileWriter(savePath);
                    try {
                        fileWriter.write(data);
                    } finally {
                        fileWriter.close();
                    }
                    SKLog.d("对象保存完毕。");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();


    }

    /**
     * Writes exactly the given map to sPath, replacing any previous file without merging.
     */
    public static void saveMap(final Map<String, Object> paramMap,final String sPath) {
        new Thread(){

            @Override
            public void run() {
                try {
                    if(SKTextUtil.isNull(paramMap)){
                        return;
                    }

                    if (new File(sPath).exists()) {
                        new File(sPath).delete();
                    }

                    String data = "";
                    Iterator<Map.Entry<String, Object>> iter = paramMap.entrySet()
                            .iterator();

                    while (iter.hasNext()) {
                        Map.Entry<String, Object> entry = iter.next();
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        data = data + key + "===" + value + "\r\n";
                    }

                    FileWriter fileWriter = new FileWriter(sPath);
                    try {
                        fileWriter.write(data);
                    } finally {
                        fileWriter.close();
                    }
                    SKLog.d("对象保存完毕。");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();


    }
    public static Map<String, Object> readMap() {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        try {
            SKDirUtil.newDir(savePath);
            BufferedReader br = new BufferedReader(new FileReader(savePath));
            try {
            String currLine = null;
            String[] strings = null;
            while (true) {
                currLine = br.readLine();
                // readLine accepts \n, \r or \r\n endings, so the CRLF lines written by saveMap
                // come back without the \r.
                if (currLine == null) {
                    break;
                }

                // split drops trailing empty pieces, so a line key=== gives one piece and an empty
                // value. Pieces after the second are ignored, so a===b===c stores a -> b. A later
                // line with the same key overwrites an earlier one.
                strings = currLine.split("===");
                if (strings.length < 2) {
                    paramMap.put(strings[0], "");
                } else {
                    paramMap.put(strings[0], strings[1]);

                }

            }
            } finally {
                br.close();
            }

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A missing file returns an empty map without logging. Other read errors are printed and
        // return whatever was parsed up to that point.
        return paramMap;
    }

    /**
     * Same parsing as readMap() but for any path and without the directory call. A missing file is
     * printed and yields an empty map.
     */
    public static Map<String, Object> readMap(String sPath) {

             Map<String, Object> paramMap = new HashMap<String, Object>();
            BufferedReader br;
            try {
                br = new BufferedReader(new FileReader(sPath));
                try {
                String currLine = null;
                String[] strings = null;
                while (true) {
                    currLine = br.readLine();
                    if (currLine == null) {
                        break;
                    }

                    strings = currLine.split("===");
                    if (strings.length < 2) {
                        paramMap.put(strings[0], "");
                    } else {
                        paramMap.put(strings[0], strings[1]);

                    }

                }
                } finally {
                    br.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return paramMap;
        }



    /**
     * Adds the file's entries to the caller's map and returns that same map, so keys read from the
     * file overwrite existing ones. A null map returns null without reading.
     */
    public static Map<String, Object> readMap(String sPath,Map<String,Object> paramMap) {
        if (paramMap == null) {
            paramMap = null;
        } else {
            BufferedReader br;
            try {
                br = new BufferedReader(new FileReader(sPath));
                try {
                String currLine = null;
                String[] strings = null;
                while (true) {
                    currLine = br.readLine();
                    if (currLine == null) {
                        break;
                    }

                    strings = currLine.split("===");
                    if (strings.length < 2) {
                        paramMap.put(strings[0], "");
                    } else {
                        paramMap.put(strings[0], strings[1]);

                    }

                }
                } finally {
                    br.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return paramMap;
    }
}
