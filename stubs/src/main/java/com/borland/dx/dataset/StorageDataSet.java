// Stand-in for DataExpress's StorageDataSet: a DataSet that keeps its rows in memory.
package com.borland.dx.dataset;

/**
 * Rows live in DataSet in this stub; in DataExpress, DataSet is abstract.
 */
public class StorageDataSet extends DataSet {
}
