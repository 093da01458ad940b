package com.ellalin.java.printcmdcompile.bean.template;

/**
 * 报表节点，表示一个报表
 * 
 */
public class ReportPage {

	/**报表页码**/
	protected String PageNum;

	/**报表总页码**/
	protected String TotalPageCount;
	
	/**报表名称**/
	protected String Name;
	
	/**数据集合名称**/
	protected String DataTableName;
	
	/**集合分组的关键字**/
    protected String KeyField;
	
    /**关键字对应的值**/
    protected String KeyFieldVal;
    
	/**纸张宽度（单位mm）**/
	protected String PaperWidth;
	
	/**纸张高度（单位mm）**/
	protected String PaperHeight;
	
	/**纸张左边距**/
	protected String LeftMargin;
	
	/**纸张右边距**/
	protected String RightMargin;
	
	/**纸张上边距**/
	protected String TopMargin;
	
	/**纸张下边距**/
	protected String BottomMargin;
    
	/**分辨率**/
	protected String PrinterDPI;
	
	/**打印方向**/
	protected String Direction;
	
	/**打印浓度**/
	protected String Density;
	
	/**打印速度**/
	protected String Speed;
	
	/**GAP间隔值**/
	protected String PageGap;
	
	/**页面旋转**/
	protected String PageRotation;
	
	/**打印黑标高度**/
	protected String BlackLineHeight;
	
	/**偏移量**/
	protected String OffSet;
	
	/**页面上部高度**/
	protected String PageTopHeight;
	
	/**指令类型**/
	protected String PrintCommandType;
	
	/**需不需要补空行**/
	protected String FillBlankLine;
	
	/**打印方式**/
	protected String PrintPaperType;
	
	/**是否是最后一页**/
	protected boolean isLastPage;
	
	/**是否是第一页**/
	protected boolean isFstPage;
	
	/**报头DataBand**/
	protected ReportTitleBand ReportTitleBand;
	
	/**页头DataBand**/
    protected PageHeaderBand PageHeaderBand;
    
    /**分组分割集合**/
    protected PageContent PageContent;

    /**报表列头DataBand信息**/
    protected ColumnHeaderBand ColumnHeaderBand;
    
	/**分组数据明细DataBand**/
	protected DataBand DataBand;
	
	/**报列尾DataBand信息**/
    protected ColumnFooterBand ColumnFooterBand;
    
    /**报表汇总DataBand信息**/
    protected ReportSummaryBand ReportSummaryBand;
  
    /**页尾DataBand**/
    protected PageFooterBand PageFooterBand;

    
	/**
	 * 获取报表页码
	 * @return
	 */
	public String getPageNum() {
		return PageNum;
	}

	/**
	 * 设置报表页码
	 * @param pageNum
	 */
	public void setPageNum(String pageNum) {
		// The page number is kept as text and is not checked against TotalPageCount.
		PageNum = pageNum;
	}
	
	/**
	 * Nothing here keeps this in step with PageNum or with the first and last page flags.
	 */
	public String getTotalPageCount() {
		return TotalPageCount;
	}

	public void setTotalPageCount(String totalPageCount) {
		TotalPageCount = totalPageCount;
	}
	
	/**
	 * 获取报表名称
	 * @return
	 */
	public String getName() {
		return Name;
	}
	
	/**
	 * 设置报表名称
	 * @param name
	 */
	public void setName(String name) {
		Name = name;
	}
	
	/**
	 * 获取数据集合名称
	 * @return
	 */
	public String getDataTableName() {
		// Name, DataTableName and KeyField repeat fields on Report. Nothing here copies them
		// across, so each page must be filled in on its own.
		return DataTableName;
	}
	
	/**
	 * 设置数据集合名称
	 * @param dataTableName
	 */
	public void setDataTableName(String dataTableName) {
		DataTableName = dataTableName;
	}

	/**
	 * 获取集合分组的关键字
	 * @return
	 */
	public String getKeyField() {
		return KeyField;
	}

	/**
	 * 设置集合分组的关键字
	 * @param keyField
	 */
	public void setKeyField(String keyField) {
		KeyField = keyField;
	}
	
	/**
     * 获取关键字对应的值
     * @return
     */
	public String getKeyFieldVal() {
		// The value of KeyField for this page's group. It is set separately and not checked
		// against KeyField.
		return KeyFieldVal;
	}

	/**
     * 设置关键字对应的值
     * @param keyFieldVal
     */
	public void setKeyFieldVal(String keyFieldVal) {
		KeyFieldVal = keyFieldVal;
	}
	
	/**
     * 获取纸张宽度
     * @return
     */
	public String getPaperWidth() {
		// Width in millimetres, stored as text. This class does not check that it is numeric or
		// positive.
		return PaperWidth;
	}

	/**
     * 设置纸张宽度
     * @param paperWidth
     */
	public void setPaperWidth(String paperWidth) {
		PaperWidth = paperWidth;
	}

	/**
     * 获取纸张高度
     * @return
     */
	public String getPaperHeight() {
		return PaperHeight;
	}

	/**
     * 设置纸张高度
     * @param paperHeight
     */
	public void setPaperHeight(String paperHeight) {
		PaperHeight = paperHeight;
	}
	
	/**
     * 获取纸张左边距
     * @return
     */
	public String getLeftMargin() {
		// Margins are plain text. Nothing here checks that left plus right margin fits inside
		// PaperWidth.
		return LeftMargin;
	}

	/**
     * 设置纸张左边距
     * @param leftMargin
     */
	public void setLeftMargin(String leftMargin) {
		LeftMargin = leftMargin;
	}
	
	/**
     * 获取纸张右边距
     * @return
     */
	public String getRightMargin() {
		return RightMargin;
	}

	/**
     * 设置纸张右边距
     * @param rightMargin
     */
	public void setRightMargin(String rightMargin) {
		RightMargin = rightMargin;
	}
	
	/**
     * 获取纸张上边距
     * @return
     */
	public String getTopMargin() {
		return TopMargin;
	}

	/**
     * 设置纸张上边距
     * @param topMargin
     */
	public void setTopMargin(String topMargin) {
		TopMargin = topMargin;
	}

	/**
     * 获取纸张下边距
     * @return
     */
	public String getBottomMargin() {
		return BottomMargin;
	}

	/**
     * 设置纸张下边距
     * @param bottomMargin
     */
	public void setBottomMargin(String bottomMargin) {
		BottomMargin = bottomMargin;
	}
	
	/**
     * 获取打印设备分辨率
     * @return
     */
	public String getPrinterDPI() {
		// Resolution as text. There is no default, so it is null until assigned.
		return PrinterDPI;
	}

	/**
     * 设置打印设备分辨率
     * @param printerDPI
     */
	public void setPrinterDPI(String printerDPI) {
		PrinterDPI = printerDPI;
	}
	
	/**
     * 获取打印方向
     * @return
     */
	public String getDirection() {
		return Direction;
	}

	/**
     * 设置打印方向
     * @param direction
     */
	public void setDirection(String direction) {
		Direction = direction;
	}
	
	/**
     * 获取打印浓度
     * @return
     */
	public String getDensity() {
		return Density;
	}

	/**
     * 设置打印浓度
     * @param density
     */
	public void setDensity(String density) {
		Density = density;
	}
	
	/**
     * 获取打印速度
     * @return
     */
	public String getSpeed() {
		return Speed;
	}

	/**
     * 设置打印速度
     * @param speed
     */
	public void setSpeed(String speed) {
		Speed = speed;
	}
	
	/**
     * 获取设置GAP间隔值
     * @return
     */
	public String getPageGap() {
		// The gap value, like the other printer settings, has no unit or range enforced by this
		// class.
		return PageGap;
	}

	/**
     * 设置设置GAP间隔值
     * @param pageGap
     */
	public void setPageGap(String pageGap) {
		PageGap = pageGap;
	}
	
	/**
     * 获取页面旋转
     * @return
     */
	public String getPageRotation() {
		// Page rotation is held as text here, while ImageGenerateParams keeps its rotation as an
		// int.
		return PageRotation;
	}

	/**
     * 设置页面旋转
     * @param pageRotation
     */
	public void setPageRotation(String pageRotation) {
		PageRotation = pageRotation;
	}
	
	/**
     * 获取打印黑标高度
     * @return
     */
	public String getBlackLineHeight() {
		return BlackLineHeight;
	}

	/**
     * 设置打印黑标高度
     * @param blackLineHeight
     */
	public void setBlackLineHeight(String blackLineHeight) {
		BlackLineHeight = blackLineHeight;
	}

	/**
     * 获取偏移量
     * @return
     */
	public String getOffSet() {
		return OffSet;
	}

	/**
     * 设置偏移量
     * @param offSet
     */
	public void setOffSet(String offSet) {
		OffSet = offSet;
	}
	
	/**
     * 获取页面上部高度
     * @return
     */
	public String getPageTopHeight() {
		return PageTopHeight;
	}

	/**
     * 设置页面上部高度
     * @param pageTopHeight
     */
	public void setPageTopHeight(String pageTopHeight) {
		PageTopHeight = pageTopHeight;
	}

	/**
     * 获取指令类型
     * @return
     */
	public String getPrintCommandType() {
		// The command type is stored as given. This class does not restrict it to known values.
		return PrintCommandType;
	}

	/**
     * 设置指令类型
     * @param printCommandType
     */
	public void setPrintCommandType(String printCommandType) {
		PrintCommandType = printCommandType;
	}
	
	/**
     * 获取需求需不需要补空行
     * @return
     */
	public String getFillBlankLine() {
		// Returns the raw text. isFillBlankLine gives the yes/no reading.
		return FillBlankLine;
	}

	/**
     * 设置需要需不需要补空行
     * @param fillBlankLine
     */
	public void setFillBlankLine(String fillBlankLine) {
		FillBlankLine = fillBlankLine;
	}

	/**
     * 获取报头Band信息
     * @return
     */
	public ReportTitleBand getReportTitleBand() {
		// Band fields are null until set. Getters return the stored object, so changes made
		// through it affect this page.
		return ReportTitleBand;
	}

	/**
     * 设置报头Band信息
     * @param reportTitleBand
     */
	public void setReportTitleBand(ReportTitleBand reportTitleBand) {
		this.ReportTitleBand = reportTitleBand;
	}
	
	/**
     * 获取页头Band信息
     * @return
     */
	public PageHeaderBand getPageHeaderBand() {
		return PageHeaderBand;
	}

	/**
     * 设置页头Band信息
     * @param reportPageHeaderBand
     */
	public void setPageHeaderBand(PageHeaderBand reportPageHeaderBand) {
		this.PageHeaderBand = reportPageHeaderBand;
	}
	
	/**
	 * 获取页尾Band信息
	 * @return
	 */
	public PageFooterBand getPageFooterBand() {
		return PageFooterBand;
	}

	/**
	 * 设置页尾Band信息
	 * @param reportPageFooterBand
	 */
	public void setPageFooterBand(PageFooterBand reportPageFooterBand) {
		this.PageFooterBand = reportPageFooterBand;
	}

	/**
     * 获取分组分割
     * @return
     */
	public PageContent getPageContent() {
		return PageContent;
	}

	/**
     * 设置分组分割信息
     * @param reportListAndRef
     */
	public void setPageContent(PageContent reportListAndRef) {
		// The parameter name differs from the field, but this sets PageContent, the page body with
		// its group split list.
		this.PageContent = reportListAndRef;
	}

	/**
     * 获取列头Band信息
     * @return
     */
	public ColumnHeaderBand getColumnHeaderBand() {
		return ColumnHeaderBand;
	}

	/**
     * 设置列头Band信息
     * @param columnHeaderBand
     */
	public void setColumnHeaderBand(ColumnHeaderBand columnHeaderBand) {
		this.ColumnHeaderBand = columnHeaderBand;
	}

	/**
     * 获取分组数据明细Band信息
     * @return
     */
	public DataBand getDataBand() {
		return DataBand;
	}

	/**
     * 设置分组数据明细Band信息
     * @param genericBand
     */
	public void setDataBand(DataBand genericBand) {
		// The parameter name differs from the field, but this sets the detail DataBand.
		this.DataBand = genericBand;
	}

	/**
     * 获取列尾Band信息
     * @return
     */
	public ColumnFooterBand getColumnFooterBand() {
		return ColumnFooterBand;
	}

	/**
     * 设置列尾Band信息
     * @param reportListFooterBand
     */
	public void setColumnFooterBand(ColumnFooterBand reportListFooterBand) {
		this.ColumnFooterBand = reportListFooterBand;
	}
	
	/**
     * 获取报表汇总Band信息
     * @return
     */
	public ReportSummaryBand getReportSummaryBand() {
		return ReportSummaryBand;
	}

	/**
     * 设置报表汇总Band信息
     * @param reportSummaryBand
     */
	public void setReportSummaryBand(ReportSummaryBand reportSummaryBand) {
		ReportSummaryBand = reportSummaryBand;
	}

	/**
	 * 是否是第一页
	 * @return
	 */
	public boolean isFstPage() {
		// Both page flags default to false and are set independently. A single page can be first
		// and last at once, or neither.
		return isFstPage;
	}

	/**
	 * 设置为第一页
	 * @param isFstPage
	 */
	public void setFstPage(boolean isFstPage) {
		this.isFstPage = isFstPage;
	}
	
	/**
	 * 是否是最后一页
	 * @return
	 */
	public boolean isLastPage() {
		return isLastPage;
	}

	/**
	 * 设置为最后一页
	 * @param isLastPage
	 */
	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}
	
	/**
	 * 获取打印类型
	 * @return
	 */
	public String getPrintPaperType() {
		// PrintPaperType is separate from PrintCommandType, and neither is derived from the other.
		return PrintPaperType;
	}

	/**
	 * 设置打印类型
	 * @param printPaperType
	 */
	public void setPrintPaperType(String printPaperType) {
		this.PrintPaperType = printPaperType;
	}
	
	/**
	 * 获取是否需要补空行
	 * @return
	 */
	public boolean isFillBlankLine() {
		// 值为"0"时不补，其余情况都补
		if (!"0".equals(FillBlankLine)) {
			// equals is called on the literal, so null also reaches this branch. A page with
			// FillBlankLine unset fills blank lines, and so does any text other than exactly "0",
			// such as "00".
			return true;
		} else {
			return false;
		}
	}
}
