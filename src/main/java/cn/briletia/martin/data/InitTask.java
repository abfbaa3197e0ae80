/*
 * Runnable that rebuilds the manager's record index from disk on its executor.
 */
package cn.briletia.martin.data;

class InitTask implements Runnable{
    final DrivingDataManager manager;
    InitTask(DrivingDataManager manager){
        this.manager=manager;
    }
    @Override
    public void run(){
        manager.loadExistingItems();
    }
}
