package com.ellalin.java.printcmdcompile.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ellalin.java.printcmdcompile.bean.common.CmdCompileResult;
import com.ellalin.java.printcmdcompile.bean.common.CompileTask;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * J98: a print template and a sheet's data compiled to ESC/POS commands, as the data service and
 * the app's offline reprint do.
 */
public class CommandCompileManageTest {

    private static final String ROWS = "{\"data\": {\"table1\": [{\"Code\": \"A1\"}],"
            + " \"table2\": [{\"GoodsName\": \"Cola\", \"Qua\": \"2\"}, {\"GoodsName\": \"Chips\", \"Qua\": \"1\"}]}}";

    @Test
    public void prettyPrintedDataPrintsItsRows() {
        String data = ROWS.replace(" ", "\n  ");
        String printed = compile("1.0", "<ReportTitleBand><TextObject Name=\"t0\" Text=\"Sale [table1.Code]\"/></ReportTitleBand>"
                + "<DataBand DataTableName=\"table2\"><TextObject Name=\"line\" Text=\"[table2.GoodsName] x[table2.Qua]\"/></DataBand>", data);
        assertTrue(printed, printed.contains("Sale A1") && printed.contains("Cola x2") && printed.contains("Chips x1"));
    }

    @Test
    public void dataBandInTheTitlePrintsItsRowsOnce() {
        String printed = compile("2.0", "<ReportTitleBand><TextObject Name=\"t0\" Top=\"0\" Text=\"Sale [table1.Code]\"/>"
                + "<DataBand Name=\"lines\" Top=\"30\" DataTableName=\"table2\"><TextObject Name=\"line\" Top=\"0\""
                + " Text=\"[table2.GoodsName] x[table2.Qua]\"/></DataBand></ReportTitleBand>", ROWS);
        assertTrue(printed, printed.contains("Sale A1") && printed.contains("Cola x2") && printed.contains("Chips x1"));
        assertFalse(printed, printed.contains("[table2."));
    }

    /** The ESC/POS commands compiled from a one-page template, as GBK text. */
    private static String compile(String version, String bands, String data) {
        CompileTask task = new CompileTask();
        task.setStrTemplate("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<Report Name=\"T\" VersionCode=\"" + version + "\">"
                + "<ReportPage Name=\"Page1\" PaperWidth=\"58\" LeftMargin=\"0\" RightMargin=\"0\" TopMargin=\"0\" BottomMargin=\"0\">"
                + bands + "</ReportPage></Report>");
        task.setStrKeyName("Printer_PrintSingleDataGet_V2_Get");
        task.setStrData(data);
        task.setCommandType("1");
        task.setPaperType("Continue");
        task.setPrintDPI("203");
        CmdCompileResult result = new CommandCompileManage().startCompile(task);
        assertNotNull(String.valueOf(result.getCompileErr() == null ? null : result.getCompileErr().getErrMsg()), result.getCmdData());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] b : result.getCmdData()) {
            out.writeBytes(b);
        }
        return new String(out.toByteArray(), Charset.forName("GBK"));
    }
}
