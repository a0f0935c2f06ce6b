/*
 * Stand-in for the z/OS host that OMFtp.ftpToZOS submits build JCL to (a z/OS host cannot be
 * had): an FTP server (Apache FtpServer) with one user, whose home folder holds the data sets.
 * put stores the uploaded JCL, get hands the stored file back, delete removes it. The SITE
 * quotes that choose z/OS data set attributes and the JES interface (filetype, lrecl, recfm,
 * wrap) are not implemented here; the client accepts any reply to them. So a get in JES mode
 * returns the stored JCL itself, where a z/OS host would return the output of the submitted job.
 *
 * Usage: ZosHost <user> <password> <home folder> [port]; the port defaults to 21, the FTP port
 * the client connects to.
 */
package zoshost;

import java.io.File;
import java.util.Collections;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class ZosHost {
    /** Starts the FTP server on port with one user, who may write in the home folder. */
    public static FtpServer start(int port, String user, String password, File home) throws FtpException {
        home.mkdirs();
        BaseUser u = new BaseUser();
        u.setName(user);
        u.setPassword(password);
        u.setHomeDirectory(home.getAbsolutePath());
        u.setAuthorities(Collections.singletonList(new WritePermission()));
        FtpServerFactory factory = new FtpServerFactory();
        factory.getUserManager().save(u);
        ListenerFactory listener = new ListenerFactory();
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    public static void main(String[] args) throws FtpException {
        if (args.length < 3 || args.length > 4) {
            System.out.println("Usage: java zoshost.ZosHost <user> <password> <home folder> [port]");
            System.exit(1);
        }
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 21;
        start(port, args[0], args[1], new File(args[2]));
        System.out.println("z/OS host (FTP) on port " + port + ", data sets in " + args[2]);
    }
}
