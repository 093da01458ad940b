/*
 * Looks up a printer by its PrinterID and returns the first matching row, or null when the query
 * gives null or no rows, so callers must handle a missing printer.
 */
package com.ellalin.desktop.dao.print;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.module.print.bean.Printer;

import java.util.List;

public class PrinterDao extends Dao<Printer> {


    public PrinterDao() {
        super(Printer.class);
    }

    public Printer getPrinterByPrinterID(String printerID) {
        List<Printer> list = getQueryByWhere("PrinterID = ?", new String[]{printerID});
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

}
