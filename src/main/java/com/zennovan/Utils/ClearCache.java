/*
 * Measures the app's image cache folders on a background thread and, when asked, deletes their
 * files and then empties the image loader's disk and memory caches. doInBackground adds up the
 * default cache directory, the cache directory chosen with external storage not preferred (when it
 * differs), the individual cache directory and the upload folder. Each folder is measured by
 * getSizeRecursive, which sums only that folder's direct children and, while clear is set, deletes
 * each child after counting it. A final call with null and clearCaches set counts nothing and runs
 * only the clean-up of the loader caches and the upload folder.
 */
package com.zennovan.Utils;

import android.content.Context;
import android.os.AsyncTask;

import com.zennovan.app.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 用于清楚缓存
 */
public class ClearCache {

    /**
     * 计算缓存大小，clear 为 true 时同时清除缓存
     */
    public class GetCacheSize extends AsyncTask<Void, Void, Long> {
        boolean clear = false;
        /**
         * Set only after every folder has been counted, so the clean-up block in getSizeRecursive
         * runs once, on the final null call.
         */
        boolean clearCaches = false;
        Context context;

        public GetCacheSize(Context context, boolean clear){
            this.context = context;
            this.clear = clear;
        }

        @Override
        protected Long doInBackground(Void... params) {
            long size = 0 ;
            File dir = StorageUtils.getCacheDirectory(context);
            size += getSizeRecursive(dir);
            File file = StorageUtils.getCacheDirectory(context, false);
            // If both calls return the same folder, this comparison keeps it from being counted
            // twice.
            if(!dir.equals(file)){
                size += getSizeRecursive(file);
            }
            dir = StorageUtils.getIndividualCacheDirectory(context);
            size += getSizeRecursive(dir);
            File uploadDir = StorageUtils.getOwnCacheDirectory(AppContext.getContext(),
                    "images-to-be-uploaded");
            // The upload folder is counted only when it exists as a directory.
            if(uploadDir.isDirectory()){
                size += getSizeRecursive(uploadDir);
            }
            if(clear){
                clearCaches = true;
                // With a null argument the helper skips counting, and with clearCaches now set it
                // only runs the clean-up; its return value of 0 is ignored.
                getSizeRecursive(null);
            }
            return size ;
        }

        private long getSizeRecursive(File file){
            long size = 0;
            if(file != null){
                try{
                    // If listFiles returns null, the loop throws a NullPointerException that the
                    // inner catch prints, so the size stays 0; an exception part way through keeps
                    // what was summed so far.
                    File[] files = file.listFiles();
                    try{
                        for(File temp : files){
                            // Each length is read before the delete, so the total reports what was
                            // cleared.
                            size += temp.length();
                            try{
                                if(clear){
                                    temp.delete();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Once all directories are counted, clearing also empties the image loader caches and
            // deletes the upload folder with its plain files.
            if(clear && clearCaches){
                try{
                    // Each clean-up step has its own try, so one failure does not stop the others.
                    ImageLoader.getInstance().clearDiskCache();
                }catch (Exception e){

                }
                try{
                    ImageLoader.getInstance().clearMemoryCache();
                }catch (Exception e){

                }
                File uploadDir = StorageUtils.getOwnCacheDirectory(AppContext.getContext(),
                        "images-to-be-uploaded");
                try {
                    if(uploadDir.isDirectory()){
                        File[] files = uploadDir.listFiles();
                        // Only plain files are removed, so if a nested folder remains, deleting
                        // the upload folder itself fails because it is not empty.
                        for (File temp : files) {
                            if (temp.isFile()) {
                                temp.delete();
                            }
                        }
                        uploadDir.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return size;
        }
    }
}
