/*
 * Stand-in for the KB server's licence service (LicenseManager). This replacement holds no
 * licence, so every answer is "none".
 */
package kbserver;

import java.util.Hashtable;

public class LicenseService {
    public Hashtable getLicense() {
        return null;
    }
}
