// Stand-in for econnect's TxMode: the transaction mode of a waiter method (the stand-in runs every outer call in one transaction).
package com.jalratro.econnect.plant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TxMode {
    int value();
}
