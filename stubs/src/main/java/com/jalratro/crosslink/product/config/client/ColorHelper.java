// Stand-in for the CRM's ColorHelper: the rows of COLOR.
package com.jalratro.crosslink.product.config.client;

import com.jalratro.econnect.dataformat.RecordSet;

import host.Tables;

public class ColorHelper {
    public static RecordSet getRecordSet() throws Exception {
        return Tables.load("SELECT * FROM COLOR");
    }
}
