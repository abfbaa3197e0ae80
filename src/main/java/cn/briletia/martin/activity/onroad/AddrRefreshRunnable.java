/*
 * Runnable that reloads the owning dialog's address list for the dialog's current addrId whenever
 * it runs.
 */
package cn.briletia.martin.activity.onroad;

class AddrRefreshRunnable implements Runnable{

	final UpdateAddrDialog dialog; 
	AddrRefreshRunnable(UpdateAddrDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		dialog.loadAddrList(dialog.addrId);
	}
	
}
