/*
 * Stores printer records locally through a PrinterDao that each service instance creates. Each
 * method passes its arguments straight to the matching DAO call and returns its result: a boolean
 * for save, delete and update, and the Printer found by a lookup on the printer ID.
 */
package com.ellalin.desktop.module.print.apiservice;

import com.ellalin.android.componentlib.dbservice.DBService;
import com.ellalin.desktop.dao.print.PrinterDao;
import com.ellalin.desktop.module.print.bean.Printer;

import java.util.List;

public class PrinterDBService extends DBService {

    private PrinterDao printerDao;

    public PrinterDBService(){
        printerDao = new PrinterDao();
    }

    /**
     * 保存多个打印机信息
     */
    public boolean save(List<Printer> printers){
        return printerDao.save(printers);
    }

    /**
     * 保存单个打印机信息
     */
    public boolean save(Printer printer){
        return printerDao.save(printer);
    }

    /**
     * 删除打印机信息
     */
    public boolean delete(Printer printer){
        return printerDao.delete(printer);
    }

    /**
     * 修改打印机信息
     */
    public boolean update(Printer printer){
        return printerDao.update(printer);
    }

    /**
     * 根据打印机id获取打印机信息
     */
    public Printer getPortByPrinterID(String printerID){
        return printerDao.getPrinterByPrinterID(printerID);
    }

}
