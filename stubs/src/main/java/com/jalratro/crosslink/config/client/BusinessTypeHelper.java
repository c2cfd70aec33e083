// Stand-in for the CRM's BusinessTypeHelper: the business types of a document type (its <DOC_TYPE>_TYPE table).
package com.jalratro.crosslink.config.client;

import com.jalratro.econnect.dataformat.RecordSet;

import host.Tables;

public class BusinessTypeHelper {
    public static RecordSet getByUserDocType(Object user, String docType) throws Exception {
        return Tables.load("SELECT * FROM " + docType + "_TYPE");
    }
}
