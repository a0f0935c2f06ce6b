/*
 * Uploads text to an FTP host as fixed 80-column records, fetches the same file name back after
 * switching the server's file type to jes, then deletes it and returns the fetched bytes. ftpToZOS
 * checks its arguments, logs in, sends the site commands, pads the lines, then runs put, get and
 * delete in that order over the one client held in ftp; the finally block quits the session
 * whenever an exception leaves that field set.
 */
package com.elvilix.client;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;

import java.io.IOException;
import java.util.StringTokenizer;

public class OMFtp {

    /**
     * Holds the open session only while ftpToZOS runs; a normal quit resets it to null, so the
     * finally block does not quit a second time.
     */
    FTPClient ftp = null;

    OMApplet omApplet = null;

    public OMFtp(OMApplet omApplet) {
	super();
	this.omApplet = omApplet;
    }

    public byte[] ftpToZOS(String szMachineName, byte[] data, String szUserID, String szPswd) throws Exception {
	String szTmpData = "";
	String szTmpRecord = "";
	// Blank filler appended to each line before the line is cut to 80 characters, so short lines
	// come out space-padded.
	String szRecord = "                                                                                                                      ";


	if ((szMachineName == null) || (szMachineName.compareTo("") == 0)) {
	    throw new FTPException("An error occured while attempting the FTP transaction. No Host Name was provided for the Remote Machine.","0");
	}

	if (data == null) {
	    throw new FTPException("An error occured while attempting the FTP transaction. No contents were provided to upload.","0");
	}

	if (szUserID == null) {
	    throw new FTPException("An error occured while attempting the FTP transaction. A User ID is required to open the FTP connection.","0");
	}

	if (szPswd == null) {
	    throw new FTPException("An error occured while attempting the FTP transaction. A Password is required to open the FTP connection.","0");
	}

	try {

	    ftp = new FTPClient(szMachineName);
	    ftp.login(szUserID, szPswd);

	    // These site commands set the record layout for the upload and must be sent before put.
	    ftp.quote("site filetype=seq", null);
	    ftp.quote("site lrecl=80", null);
	    ftp.quote("site recfm=FB", null);
	    ftp.quote("site wrap", null);

	    // Pad every line to a fixed 80-column record
	    StringTokenizer st = new StringTokenizer(new String(data), "\n\r");
	    // CR and LF are both delimiters and runs of them are skipped, so blank lines vanish:
	    // "AB\r\n\r\nCD" gives "AB" and "CD", each padded to 80, 160 characters with no
	    // separators. Longer lines are cut at 80.
	    while (st.hasMoreTokens()) {
		szTmpRecord = st.nextToken();
		szTmpRecord += szRecord;
		szTmpRecord = szTmpRecord.substring(0,80);
		szTmpData += szTmpRecord;
	    }

	    // getBytes uses the platform default charset.
	    byte[] bReturn = szTmpData.getBytes();

	    for (int i = 0; i < bReturn.length; i++) {
		System.out.print((char)bReturn[i]);
		System.out.print(" '"+bReturn[i]+"' ");
	    }

	    ftp.put(bReturn, "OMTEMP.CNTL");

	    // The file type is jes only around this get and is set back to seq before delete.
	    ftp.quote("site filetype=jes", null);

	    byte[] bRet = ftp.get("OMTEMP.CNTL");

	    ftp.quote("site filetype=seq", null);

	    ftp.delete("OMTEMP.CNTL");

	    ftp.quit();
	    ftp = null;

	    return bRet;
	}
	catch (IOException ioex) {
	    // I/O failures are rethrown as a plain Exception with only the message; FTPException
	    // passes through unchanged.
	    throw new Exception(ioex.getMessage());
	}
	catch (FTPException ftpex) {
	    throw ftpex;
	}
	finally {
	    if (ftp != null) {
		try {
		    ftp.quit();
		}
		catch (Exception ex) {
		}
		ftp = null;
	    }
	}

    }

}
