/*
 * Groups print elements that share one printed row: the row keeps a Top position as text, a flag,
 * and a list filled by addRowElement. isSameRow tests whether an element belongs here by
 * converting both tops to millimetres and comparing them.
 */
package com.ellalin.java.printcmdcompile.bean.template;

import com.ellalin.java.printcmdcompile.util.ConvertTool;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.ArrayList;
import java.util.List;

public class RowPrintElement {
	private List<ComElementObject> PrintElementList;
	private String Top;
	private boolean isPrintElementRow;
	
	public String getTop() {
		return Top;
	}
	public void setTop(String top) {
		Top = top;
	}
	
	public List<ComElementObject> getPrintElementList() {
		return PrintElementList;
	}
	public void setPrintElementList(List<ComElementObject> printElementList) {
		PrintElementList = printElementList;
	}
	
	public boolean isPrintElementRow() {
		return isPrintElementRow;
	}

	public void setPrintElementRow(boolean isPrintElementRow) {
		this.isPrintElementRow = isPrintElementRow;
	}

	/**
	 * Nulls are skipped, and the list is created on the first add.
	 */
	public void addRowElement(ComElementObject elem) {
        if (elem != null) {
            if (PrintElementList == null) {
            	PrintElementList = new ArrayList<ComElementObject>();
            }
            PrintElementList.add(elem);
        }
    }

	public boolean isSameRow(ComElementObject elem) {
		boolean result = false;
		try {
			if (elem != null) {
				// 误差值按1毫米计算
				float top0Mm = ConvertTool.PPxToMm(PrintDataUtils
						.strToFloat(elem.getTop()));
				float top1Mm = ConvertTool.PPxToMm(PrintDataUtils
						.strToFloat(this.getTop()));
				// For example, tops of 10.4 mm and 11.3 mm match, while 10 mm and 11.5 mm do not.
				result = Math.abs(top0Mm - top1Mm) <= 1;
			}
		} catch (Exception e) {
			// Any exception while parsing or converting either Top value gives false instead of
			// propagating.
			result = false;
		}
		return result;
	}
}
