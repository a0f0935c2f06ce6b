package com.elvilix.client;

/**
 * Runs RetrieveData off the caller's thread so panelStart returns at once.
 */
class RetrieveDataThread extends Thread{
  private final SearchPathSelection owner;

  RetrieveDataThread(SearchPathSelection panel){
    owner = panel;
  }
  public void run(){
    owner.RetrieveData();
  }
}
