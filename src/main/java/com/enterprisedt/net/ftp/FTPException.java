package com.enterprisedt.net.ftp;

/**
 * Generic exception class for throwing exceptions relating to all types of 
 * FTP problem. Does not come under the <code>IOException</code> hierarchy.
 *
 */
public class FTPException extends Exception
{
	private static String cvsId = 
		"@(#)$Id: FTPException.java,v 1.1.1.1 2004/07/14 17:09:13 devuser Exp $";

    /**
     * Server reply code, if available, otherwise -1
     */
    private int replyCode = -1;
   

    /**
     * @param  msg  message associated with exception
     */
    public FTPException(String msg) 
    {
        super(msg);
    }

    
    /**
     * @param  msg        message associated with exception
     * @param  replyCode  server reply code
     */
    public FTPException(String msg, String replyCode) 
    {
        super(msg);
        try
        {
        	// A numeric reply such as "550" is stored as 550; a null or non-numeric string makes
        	// Integer.parseInt throw NumberFormatException.
        	this.replyCode = Integer.parseInt(replyCode);
        }
        catch (NumberFormatException e)
        {
        	// Falls back to the same -1 that getReplyCode reports as "not applicable", so a bad
        	// code never stops the exception being built.
        	this.replyCode = -1;
        }

    }


    /**
     * Get the reply code - return -1 if not applicable (i.e. connection
     * problem)
     */
    public int getReplyCode ()
    {
        return replyCode;
    }
}
