package com.ellalin.android.widget.adaptivetablelayout;

/**
 * Table data as an adapter reads it. Row 0 is the header row and column 0 the header column, so
 * items sit at row >= 1 and column >= 1 and the counts include the headers.
 *
 * @param <TFirstHeaderDataType>  data of the top-left cell
 * @param <TRowHeaderDataType>    data of a row header (column 0)
 * @param <TColumnHeaderDataType> data of a column header (row 0)
 * @param <TItemDataType>         data of an item
 */
public interface TableDataSource<TFirstHeaderDataType, TRowHeaderDataType, TColumnHeaderDataType, TItemDataType> {

    int getRowsCount();

    int getColumnsCount();

    TFirstHeaderDataType getFirstHeaderData();

    TRowHeaderDataType getRowHeaderData(int index);

    TColumnHeaderDataType getColumnHeaderData(int index);

    TItemDataType getItemData(int rowIndex, int columnIndex);
}
