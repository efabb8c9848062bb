/*
 * Stores strings as .json files in the app's external files directory, one file per name. setCache
 * replaces any existing file, getCache reads one back as a single string, and remCache deletes
 * one. getCacheControl reports whether the file exists and was modified no more than a given
 * number of minutes ago. Each method first rebuilds the path into CacheFile, so no call depends on
 * an earlier one.
 */
package com.obnelin.click.counter.Classes;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public class Cache {

    private Context context;
    private File CacheFile;
    private BufferedWriter bufferedWriter;

    private String TAG = "SmartTasbeeh_Cache";

    public Cache(Context context) {
        this.context = context;
    }

    /**
     * Example: a file modified 10 minutes 59 seconds ago gives 10 after integer division. With
     * minute 10 that is not greater, so the file is fresh; from 11 whole minutes it is stale.
     */
    public boolean getCacheControl(String fileName,int minute){

        CacheFile = new File(context.getExternalFilesDir(null), fileName + ".json");

        Log.i(TAG,"Cache kontrol ediliyor");

        if(CacheFile.exists()){
            Log.i(TAG,"Cache var");
            Date date = new Date(CacheFile.lastModified());
            long difference_In_Time =  new Date().getTime() - date.getTime();
            long difference_In_Minutes = (difference_In_Time / (60 * 1000));
            if (difference_In_Minutes > minute) {
                Log.i(TAG,"Cache zamanı geçmiş");
                return false;
            } else {
                Log.i(TAG,"Cache zamanı geçmemiş");
                return true;
            }
        } else {
            Log.i(TAG,"Cache yok");
            return false;
        }

    }

    public String getCache(String fileName) {

        CacheFile = new File(context.getExternalFilesDir(null), fileName + ".json");

        Log.i(TAG,"Cache alınıyor");

        try {
            FileInputStream fis = new FileInputStream(CacheFile);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder text = new StringBuilder();
            String line;
            // readLine drops line breaks, so the content comes back with its lines joined.
            while ((line = bufferedReader.readLine()) != null) {
                text.append(line);
            }
            bufferedReader.close();
            Log.i(TAG,"Cache okundu");
            return text.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i(TAG,"Cache okunamadı : "+e.getMessage());
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG,"Cache okunamadı : "+e.getMessage());
            return null;
        }

    }

    public File setCache(String fileName, String content) {

        Log.i(TAG,"Cache yazılıyor");

        try {
            CacheFile = new File(context.getExternalFilesDir(null), fileName + ".json");
            // Deleting first and then writing to a new empty file means the file holds only the
            // new content, even though the writer appends.
            if (CacheFile.exists()) {
                CacheFile.delete();
            }
            CacheFile.createNewFile();
            bufferedWriter = new BufferedWriter(new FileWriter(CacheFile, true));
            bufferedWriter.write(content);
            bufferedWriter.close();
            // Asks the media scanner to index the written file.
            MediaScannerConnection.scanFile(context, new String[]{CacheFile.toString()}, null, null);
            Log.i(TAG,"Cache yazıldı");
        } catch (IOException e) {
            Log.i(TAG,"Cache yazılamadı : "+e.getMessage());
        }

        // The File is returned even when writing failed, so getting it back doesn't prove the
        // content was saved.
        return CacheFile;
    }

    /**
     * Does nothing when the file is absent, and the result of delete is not checked.
     */
    public void remCache(String fileName) {

        CacheFile = new File(context.getExternalFilesDir(null), fileName + ".json");

        if (CacheFile.exists()) {
            CacheFile.delete();
        }

    }

}
