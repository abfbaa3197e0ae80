/*
 * Orders files newest first by the time parsed from their names; a name without a dot gets -1 and
 * sorts after any file with a larger time.
 */
package cn.briletia.martin.data;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator<File>{
    final DrivingDataManager manager;
    FileTimeComparator(DrivingDataManager manager){
        this.manager=manager;
    }
    @Override
    public int compare(File f1,File f2){
        long t1=manager.parseTime(f1.getName());
        long t2=manager.parseTime(f2.getName());
        return t1 == t2 ? 0 : t1 > t2 ? -1 : 1;
    }
}
