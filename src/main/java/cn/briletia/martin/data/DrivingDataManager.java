/*
 * Keeps an in-memory index of recorded files under external storage, keyed by the time parsed from
 * each file name, and keeps that folder within a size and count limit. File work runs in
 * submission order on one background executor through small Runnable tasks for loading, trimming,
 * deleting and thumbnail generation. Changes are posted to a handler on the main looper, so
 * listeners are called on the main thread. The items map and the pending-thumbnail map are shared
 * across threads and guarded by synchronizing on themselves, and trimming also writes a PNG
 * thumbnail for each kept file and drops thumbnails whose data file is gone.
 */
package cn.briletia.martin.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.briletia.common.util.FileUtils;
import cn.briletia.martin.activity.recorder.RecorderSettings;
import cn.briletia.martin.util.BitmapUtils;
import cn.briletia.martin.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DrivingDataManager {
    /**
     * Read directly by RecordItem to parse file times; only getInstance assigns it.
     */
    static DrivingDataManager instance;
    /**
     * Static, so every run of the constructor replaces it with an empty list.
     */
    private static List <DataListener> listeners;
    private static final String storageRoot=Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String recordRoot=storageRoot+"/cn.briletia.martin/rec";
    public static final String dataDir=recordRoot+"/data";
    public static final String thumbnailDir=recordRoot+"/thumbnail";
    /**
     * One worker thread, so queued tasks never overlap and run in the order they were submitted.
     */
    private ExecutorService executor=Executors.newSingleThreadExecutor();
    /**
     * Record time to item; guarded by synchronizing on the map itself.
     */
    private Map<Long,RecordItem> items=new HashMap<Long,RecordItem>();
    /**
     * Thumbnail timestamp to the time of the record it is cut from; generateThumbnails uses their
     * difference times 1000 as the frame position.
     */
    private Map<Long,Long> pendingThumbnails=new HashMap<Long,Long>();
    /**
     * In bytes: 629145600 (600 MiB) until getInstance replaces it with the configured cache size.
     */
    private static int maxCacheSize=600*1024*1024;
    private Context context;
    private Handler handler;
    private Handler.Callback callback=new ManagerCallback(this);
    /**
     * Creates the single instance on the first call; every call then rebinds its context and
     * main-thread handler and reloads the cache size, so the last caller's context is the one used
     * for broadcasts.
     */
    public static DrivingDataManager getInstance(Context context){
        if(instance==null)
            instance=new DrivingDataManager();
        instance.context=context;
        instance.handler=new Handler(context.getMainLooper(),instance.callback);
        maxCacheSize=RecorderSettings.getInstance(context).getCacheSize();
        return instance;
    }
    /**
     * Loading existing files is queued first, so every later executor task sees the loaded index.
     * The handler is made first, so the load can post what it finds before getInstance runs on.
     */
    public DrivingDataManager(){
        listeners=new ArrayList<DataListener>();
        handler=new Handler(Looper.getMainLooper(),callback);
        executor.submit(new InitTask(this));
    }
    /**
     * Rebuilds the index from the data folder, keeping each non-empty file whose thumbnail passes
     * BitmapUtils.isPng; a thumbnail that fails is deleted and its data file stays on disk
     * unindexed. If the folder had to be created, nothing is indexed and no message is sent;
     * otherwise message 0 tells listeners the whole set changed.
     */
    void loadExistingItems(){
        this.clearItems();
        File data=new File(dataDir);
        if(!data.exists()) {
            try {
            data.mkdirs();
            }catch (RuntimeException e){
                return;
            }
        }
        else{
            for(File f:data.listFiles()){
                if(f.isFile()&&f.length()!=0){
                    File thumbnail=getFile(getThumbnailName(f.getName()),thumbnailDir);
                    if(BitmapUtils.isPng(thumbnail.getAbsolutePath()))
                        this.putItem(parseTime(f.getName()), new RecordItem(thumbnail, f));
                    else {
                        thumbnail.delete();
                        Log.e("DrivingDataManager", "Thumbnail corrupted, just remove.");
                    }
                }
            }
            Log.d("DrivingDataManager", "DataManager init result. item num="+items.size());
            handler.sendEmptyMessage(0);
        }
    }
    /**
     * The file name is the formatted timestamp followed by name, e.g. name ".png" gives
     * "<timestamp>.png" in the data folder, which parseTime can read back.
     */
    public static File getDataFile(String name,long time){
        return getFileIn(name, DateUtil.formatTimestamp(time), dataDir);
    }
    
    
    /**
     * name is used whole as the file name, because the time part comes first and the suffix is
     * empty.
     */
    public static File getFile(String name,String path){
    	return getFileIn("",name,path);
    }
    
    public static File getFileIn(String name, String time, String dir){
        return getFileInDirectory("", name, time, dir);
    }
    /**
     * Builds dir/(directory + time + name), creating dir with a single-level mkdir when missing;
     * returns null if any step throws.
     */
    public static File getFileInDirectory(String directory, String name, String time, String dir){
        File ret = null;
        try{
            File f = new File(dir);
            if(!f.exists())
                f.mkdir();
            ret = new File(f,directory + time + name);
        }catch (Exception e){

        }
        return ret;
    }
    public static File getNewDataFile(String name){
        return getFileIn(name,DateUtil.formatTimestamp(System.currentTimeMillis()),dataDir);
    }
    /**
     * For a data file named X this gives "THMX.png"; getNameFromThumbnail reverses it.
     */
    public String getThumbnailName(String fileName){
        String ret=null;
        try {
            ret = "THM" + fileName + ".png";
        }catch (Exception e){}
        return ret;
    }
    /**
     * Strips the three-letter prefix and the ".png" suffix; a name shorter than seven characters
     * makes substring throw, so null is returned.
     */
    public String getNameFromThumbnail(String fileName){
        String ret=null;
        try {
            ret = fileName.substring("THM".length(),fileName.length()-".png".length());
        }catch (Exception e){}
        return ret;
    }
    /**
     * Parses the text before the last dot as a timestamp; returns -1 for null or for a name
     * without a dot.
     */
    public long parseTime(String fileName){
        if(fileName==null)
            return -1;
        int dot=fileName.lastIndexOf(".");
        if(dot<0)
            return -1;
        else
            return DateUtil.parseTimestamp(fileName.substring(0,dot));
    }
    /**
     * Creates f and any missing parents; true only if f exists afterwards.
     */
    private boolean ensureDirectory(File f){
        if(f==null)
            return false;
        if(!f.exists())
            f.mkdirs();
        return f.exists();
    }
    public RecordItem getItem(long time){
        synchronized(items) {
            return items.get(time);
        }
    }
    public RecordItem findItem(long time){
        synchronized(items){
            return items.get(time);
        }
    }
    /**
     * Null items are ignored. The map is updated before message 1 is posted, so a listener called
     * for the item can already look it up.
     */
    public void putItem(long time, RecordItem item){
        if(item!=null){
            synchronized(items){
                items.put(time,item);
            }
            handler.sendMessage(Message.obtain(handler, 1, item));
        }
    }
    public void clearItems(){
        synchronized(items){
            items.clear();
        }
    }
    /**
     * Waits 100 ms, then for each pending entry grabs a frame from the source record and writes it
     * as "<timestamp>.png" in the data folder; e.g. source 10000 and timestamp 12500 give position
     * 2500000. Entries whose source is not indexed, whose file is missing or whose frame is null
     * stay pending for a later run; only written ones are removed. Any exception ends the whole
     * pass and leaves the rest pending.
     */
    void generateThumbnails(){
        FileOutputStream fos=null;
        Bitmap bm=null;
        Long[] keys;
        // The keys are copied under the lock so puts from other threads during the pass do not
        // disturb the loop.
        synchronized(pendingThumbnails){ keys=pendingThumbnails.keySet().toArray(new Long[0]); }
        try{
            Thread.sleep(100);
            for(long key:keys){
                long time=key;
                long source;
                synchronized(pendingThumbnails){ source=pendingThumbnails.get(time); }
                long collectTime=(time-source)*1000;
                RecordItem item=getItem(source);
                if(item==null||item.filePath==null||!(new File(item.filePath).exists()))
                    continue;
                bm = BitmapUtils.getVideoFrame(item.filePath, collectTime);
                if(bm==null)
                    continue;
                File f = DrivingDataManager.getDataFile(".png", time);
                f.createNewFile();
                fos=new FileOutputStream(f);
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                bm.recycle();
                synchronized(pendingThumbnails){ pendingThumbnails.remove(time); }
            }
        }catch (Exception e){
            if(bm!=null&&!bm.isRecycled())
                bm.recycle();
            if(fos!=null){
                try{
                    fos.close();
                }catch (IOException e1){}
            }
            return;
        }finally {
            if(bm!=null&&!bm.isRecycled())
                bm.recycle();
            if(fos!=null){
                try{
                    fos.close();
                }catch (IOException e1){}
            }
        }
    }
    public void putPendingThumbnail(long timestamp, long source){
        synchronized(pendingThumbnails){
            pendingThumbnails.put(timestamp, source);
        }
    }
    final void notifyDataChanged(){
        if(listeners!=null)
            for(DataListener listener:listeners)
                listener.onDataChanged();
    }
    final void notifyListeners(RecordItem item){
        if(listeners!=null)
            for(DataListener listener:listeners)
                listener.onItemAdded(item);
    }
    /**
     * Asks the system to rescan: below API 11 the whole storage root, from API 11 to 18 just the
     * data folder, and from API 19 on no broadcast is sent.
     */
    final void notifyMediaScanner(){
        if(Build.VERSION.SDK_INT<11)
            context.sendBroadcast(
                new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + storageRoot)
                )
            );
        else if (Build.VERSION.SDK_INT < 19)
            context.sendBroadcast(
                new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(new File(dataDir))
                )
            );
    }
    /**
     * SaveTask queues a loose trim behind the generation, so that trim runs after it on the same
     * executor.
     */
    public void generateThumbnailsAsync(){
        executor.submit(new SaveTask(this));
    }
    /**
     * With generate false, an existing thumbnail is deleted and true is returned either way. With
     * generate true, an existing thumbnail is kept and true is returned without re-indexing;
     * otherwise a thumbnail is made from an .mp4 or .png and the item is indexed. Any other
     * extension or a null bitmap leaves an empty thumbnail file and returns false; the thumbnail
     * sweep in trimCache deletes empty thumbnails.
     */
    private boolean saveThumbnail(File in, boolean generate) throws IOException{
        boolean success=true;
        File out=getFile(getThumbnailName(in.getName()),thumbnailDir);
        if(out.exists()) {
            if(!generate)
                out.delete();
            return true;
        }
        else if(!generate)
            return true;
        Bitmap bitmap=null;
        FileOutputStream fos=null;
        try{
            if(in.getName().endsWith(".mp4"))
                bitmap=BitmapUtils.createVideoThumbnail(in.getAbsolutePath(), 1);
            else if(in.getName().endsWith(".png")) {
                bitmap = BitmapUtils.createThumbnail(in.getAbsolutePath(), 512, 384);
            }
            out.createNewFile();
            fos=new FileOutputStream(out);
            if(bitmap==null){
                success=false;
            }
            else{
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
        }finally{
            if(bitmap!=null)
                bitmap.recycle();
            if(fos!=null)
                fos.close();
        }
        if(success)
            putItem(parseTime(in.getName()), new RecordItem(out, in));
        return success;
    }
    /**
     * Walks data files newest first and keeps at most 100 non-empty ones whose total stays within
     * maxCacheSize*(1-trimTo); a file past either limit is removed from disk and index along with
     * its thumbnail. Later files are still checked after one is dropped, so a smaller older file
     * can still fit. Example: with 600 MiB and trimTo 0.5 the budget is 314572800 bytes, and an
     * older file that would push the kept total past that is dropped.
     */
    void trimCache(float trimTo) throws IOException {
        File data=new File(dataDir);
        if(ensureDirectory(data)){
            // trimTo 0 keeps the full budget; trimCacheLoose passes -1, which the next check turns
            // into an effectively unlimited size while the count limit of 100 still holds.
            long maxSize=(long)(maxCacheSize*(1-trimTo));
            if(trimTo<0||trimTo>1)
                maxSize=Long.MAX_VALUE >> 1;
            FileTimeComparator timeComparator=new FileTimeComparator(this);
            File[] files=data.listFiles();
            Arrays.sort(files,timeComparator);
            int fileLimit=100;
            long totalSize=0;
            int fileIndex=0;
            for(File f:files){
                if(f.isFile()){
                    if(totalSize+f.length()>maxSize||fileIndex + 1 > fileLimit){
                        saveThumbnail(f,false);
                        synchronized(items){ items.remove(parseTime(f.getName())); }
                        f.delete();
                        continue;
                    }
                    fileIndex++;
                    // An empty file has already used one of the 100 slots when it is deleted here.
                    if(f.length()==0){
                        saveThumbnail(f,false);
                        synchronized(items){ items.remove(parseTime(f.getName())); }
                        f.delete();
                    }
                    else if(saveThumbnail(f,true))
                        totalSize+=f.length();
                    else {
                        synchronized(items){ items.remove(parseTime(f.getName())); }
                        f.delete();
                    }
                }
            }
            // Second pass: delete thumbnails that are empty, too short to name a data file, or
            // whose data file no longer exists.
            File thumbnails=new File(thumbnailDir);
            if(!thumbnails.exists()) {
                try {
                    thumbnails.mkdirs();
                    FileUtils.initDirectory(thumbnails);
                }catch (Exception e){
                    return;
                }
            }
            for(File thumbnail:thumbnails.listFiles()){
                String parent=getNameFromThumbnail(thumbnail.getName());
                if(parent==null||thumbnail.length()==0) {
                    thumbnail.delete();
                    continue;
                }
                File f = getFile(parent, dataDir);
                if (!f.exists()) {
                    thumbnail.delete();
                }
            }
        }
    }
    /**
     * Deletes the record's data and thumbnail files but leaves its entry in the index; only a
     * later load, which rebuilds the index from disk, drops it.
     */
    public void deleteItem(long time){
        RecordItem item=findItem(time);
        if(item!=null){
            File data=new File(item.filePath);
            if(data.exists())
                data.delete();
            File thumbnail=new File(item.thumbnailPath);
            if(thumbnail.exists())
                thumbnail.delete();
        }
    }
    public void deleteItemAsync(long time){
        executor.submit(new DeleteTask(this, time));
    }
    /**
     * Adding the same listener twice has no effect; this class has no method to remove one.
     */
    public void addListener(DataListener listener){
        if(listeners==null)
            listeners=new ArrayList<DataListener>();
        if(!listeners.contains(listener))
            listeners.add(listener);
    }
    /**
     * trimTo is the fraction of the cache size to free: 0 keeps the full budget, and anything
     * outside 0 to 1 removes the size limit.
     */
    public void trimCacheAsync(float trimTo){executor.submit(new TrimTask(this, trimTo));}
    public void trimCacheLoose(){
        trimCacheAsync(-1);
    }
    public void trimCacheStrict(){
        trimCacheAsync(0);
    }
}
