/*
 * Runnable for the manager's executor that deletes the files of the record at one time, discarding
 * any exception.
 */
package cn.briletia.martin.data;

class DeleteTask implements Runnable{
    final DrivingDataManager manager;
    final long recordTime;
    DeleteTask(DrivingDataManager manager, long time){
        this.manager=manager;
        this.recordTime = time;
    }
    @Override
    public void run(){
        try {
            manager.deleteItem(recordTime);
        }catch (Exception e){}
    }
}
