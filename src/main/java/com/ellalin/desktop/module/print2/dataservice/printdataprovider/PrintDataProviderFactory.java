/*
 * Maps a sheet type to its data provider. Only "POSSALSHEET" is matched, any other type returns
 * null, and a null type throws from the switch.
 */
package com.ellalin.desktop.module.print2.dataservice.printdataprovider;

public class PrintDataProviderFactory {

    public static IPrintDataProvider create(String sheetType, String sheetId) {
        switch (sheetType) {
            case "POSSALSHEET":
                return new PolSalSheetPrintDataProvider(sheetId);
        }
        return null;
    }
}
