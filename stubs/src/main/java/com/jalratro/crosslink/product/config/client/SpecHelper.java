// Stand-in for the CRM's SpecHelper: the rows of SPEC.
package com.jalratro.crosslink.product.config.client;

import com.jalratro.econnect.dataformat.RecordSet;

import host.Tables;

public class SpecHelper {
    public static RecordSet getRecordSet() throws Exception {
        return Tables.load("SELECT * FROM SPEC");
    }
}
