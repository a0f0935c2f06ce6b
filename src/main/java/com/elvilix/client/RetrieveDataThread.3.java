package com.elvilix.client;

/**
 RetrieveDataThread
 This class is used to run the RetrieveData() method in
 a non-GUI thread.

 <br>(Variables)
 <br>owner - The instance of the UserSelection that
 is the parent.

 @see com.elvilix.client.UserSelection
 */
class RetrieveDataThread extends Thread
{
    private final UserSelection owner;


    /**
     * Constructor.
     */
    RetrieveDataThread(UserSelection owner)
    {
        this.owner = owner;
    }

    /**
     * The run method calls the UserSelection.RetrieveData method.
     * @see UserSelection#RetrieveData
     */
    public void run()
    {
        // Each panelStart with reload set starts a new thread. RetrieveData disables the panel
        // while it runs.
        owner.RetrieveData();
    }
}
