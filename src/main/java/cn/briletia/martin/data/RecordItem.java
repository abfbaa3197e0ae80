/*
 * Describes one recorded file for display: paths of the file and its thumbnail, its size, the
 * start time parsed from its name, and for videos a duration or for images the pixel size. It also
 * formats these values as text.
 */
package cn.briletia.martin.data;

import android.util.Pair;

import cn.briletia.martin.util.BitmapUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordItem {
    public String thumbnailPath = "";
    public String filePath="";
    public long fileSize=0;
    public long recordTime=0;
    public long duration=0;
    public Pair thumbnailSize=null;
    public RecordItem(File thumbnail,File dataFile){
        this.thumbnailPath=thumbnail.getAbsolutePath();
        this.filePath=dataFile.getAbsolutePath();
        this.fileSize=dataFile.length();
        // Uses the shared manager instance, so getInstance must have set it before any item is
        // built.
        this.recordTime= DrivingDataManager.instance.parseTime(dataFile.getName());
        if(dataFile.getName().endsWith(".mp4")) {
            // Taken as the file's last write time minus the start time from its name.
            this.duration = dataFile.lastModified() - recordTime;
        }
        if(dataFile.getName().endsWith(".png"))
            this.thumbnailSize = BitmapUtils.getImageSize(this.filePath);
    }
    public String getTimeText(){
        if(recordTime<0)
            return "";
        Date d = new Date(recordTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm");
        return sdf.format(d);
    }
    /**
     * Uses decimal units with one truncated decimal place: 2345678 bytes gives size 23 and
     * "2.3MB", while 999 bytes gives "999B".
     */
    public String getSizeText(){
        String units = "B";
        long size = fileSize;
        if (fileSize > 1000000) {
            units = "MB";
            size = fileSize * 10 / 1000 / 1000;
        } else if (fileSize > 1000) {
            units = "KB";
            size = fileSize * 10 / 1000;
        }
        return units == "B" ? size + units : size / 10 + "." + (size % 10) + units;
    }
    /**
     * Returns mm:ss, with hh: in front from one hour up; e.g. 3725000 ms gives h 1, m 2, s 5 and
     * "01:02:05".
     */
    public String getDurationText(){
        String ret = "";
        // The recorded time may be wrong, so durations over two days are ignored
        if(duration<=0||duration>(1000 * 60 * 60 * 24 * 2))
            return "";
        long seconds = duration / 1000;
        long h = seconds / 60 / 60;
        long m = (seconds % (60 * 60)) / 60;
        long s = (seconds % (60 * 60)) % 60;
        ret += (h > 0 ? (h < 10 ? "0" : "") + h + ":":"");
        ret += (m < 10 ? "0" : "") + m +":";
        ret += (s < 10 ? "0" : "") + s;
        return ret;
    }
}
