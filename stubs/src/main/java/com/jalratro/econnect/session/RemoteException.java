// Stand-in for econnect's RemoteException: a waiter call that failed.
package com.jalratro.econnect.session;

public class RemoteException extends Exception {
    public RemoteException(String message) {
        super(message);
    }
}
