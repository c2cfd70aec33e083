// Stand-in for DataExpress's PickListDescriptor: a lookup of a column into another data set.
package com.borland.dx.dataset;

public class PickListDescriptor {
    /**
     * Keeps none of its arguments in this stub; DataExpress's descriptor keeps them.
     */
    public PickListDescriptor(DataSet pickListDataSet, String[] pickListColumns, String[] displayColumns,
            String[] destinationColumns, String lookupDisplayColumn, boolean enforceIntegrity) {
    }
}
