package com.elvilix.client;

import java.util.Vector;

/**
 * A very simple thread pooling system.
 * Create a pool with a number of threads, for example:
 *
 * OMThreadManager ehm=new OMThreadManager( "Thread Group", 10);
 *
 * and add Runnables to the queue for the pooled threads to run as
 * background tasks:
 *
 * ehm.AddRunnable(something);
 */

class OMThreadManager extends ThreadGroup {

  private Vector runnableQueue;
  private Vector pool;
  int nThreads;

  static class PooledThread extends Thread {
    private final OMThreadManager manager;

    PooledThread( OMThreadManager manager ) {
      this.manager = manager;
    }

    public void run() {
      // Workers loop forever; an exception from a task is printed and the worker takes the next
      // one.
      while(true)
        try {
          Runnable obj = manager.TakeRunnable();
          if( obj != null ) obj.run();
        }
        catch( Exception e ) {
          e.printStackTrace();
        }
    }
  }

  public OMThreadManager( String name, int threads ) {
    super( name );
    System.out.println( "Starting thread pool " +name+" with "+threads+" thread(s)." );
    runnableQueue = new Vector();
    pool = new Vector();
    nThreads=threads;
    for( int i=1; i<=nThreads; i++ ) {
      PooledThread th = new PooledThread( this );
      th.start();
      pool.addElement( th );
    }
  }

  public synchronized void AddRunnable( Runnable r ) {
    runnableQueue.addElement( r );
    // Wakes one waiting worker for each added task.
    notify();
  }

  public synchronized void RemoveRunnable( Runnable r ) {
    notify();
    runnableQueue.removeElement(r);
  }

  /**
   * Blocks until a task exists and hands tasks out in the order added; interrupts are ignored.
   */
  public synchronized Runnable TakeRunnable() {
    Runnable r = null;
    notify();
    while ( runnableQueue.size() == 0 ) {
      try {
        wait();
      } catch (InterruptedException ignored) {
      }
    }
    r = (Runnable)runnableQueue.elementAt(0);
    runnableQueue.removeElement(r);
    return r;
  }
}
