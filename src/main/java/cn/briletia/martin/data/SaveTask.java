/*
 * Runnable that generates pending thumbnails, then queues a loose trim, discarding any exception.
 */
package cn.briletia.martin.data;

class SaveTask implements Runnable{
    final DrivingDataManager manager;
    SaveTask(DrivingDataManager manager){
        this.manager=manager;
    }
    @Override
    public void run(){
        try {
            manager.generateThumbnails();
            manager.trimCacheLoose();
        }catch (Exception e){}
    }
}
