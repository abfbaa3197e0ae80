/*
 * Runnable that trims the record folder by the given fraction and then asks the media scanner to
 * rescan; any exception skips the rescan.
 */
package cn.briletia.martin.data;

class TrimTask implements Runnable{
    final DrivingDataManager manager;
    final float trimFraction;
    TrimTask(DrivingDataManager manager, float trim){
        this.manager=manager;
        this.trimFraction = trim;
    }
    @Override
    public void run(){
        try {
            manager.trimCache(trimFraction);
            manager.notifyMediaScanner();
        }catch (Exception e){}
    }
}
