// Stand-in for the CRM's BrandHelper: the rows of BRAND WHERE VALID = 'T'.
package com.jalratro.crosslink.product.config.client;

import com.jalratro.econnect.dataformat.RecordSet;

import host.Tables;

public class BrandHelper {
    public static RecordSet getValidRecordSet() throws Exception {
        return Tables.load("SELECT * FROM BRAND WHERE VALID = 'T'");
    }
}
