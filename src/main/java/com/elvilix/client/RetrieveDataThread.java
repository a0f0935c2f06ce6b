package com.elvilix.client;

/**
* Thread that loads the data of a SearchPathDetail panel.
*/
class RetrieveDataThread extends Thread
{
	private final SearchPathDetail panel;
	
   RetrieveDataThread(SearchPathDetail panel)
   {
   	this.panel = panel;
   }
   /**
    * Runs the load off the calling thread; panelStart returns while reading continues.
    */
   public void run()
   {
		panel.RetrieveData();
   }
}
