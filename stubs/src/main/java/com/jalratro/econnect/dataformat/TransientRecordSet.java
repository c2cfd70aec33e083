// Stand-in for econnect's TransientRecordSet: a RecordSet that is not kept.
package com.jalratro.econnect.dataformat;

public class TransientRecordSet extends RecordSet {
}
