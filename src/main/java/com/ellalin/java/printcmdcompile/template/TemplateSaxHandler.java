/*
 * Turns the SAX events of a print template into a tree of Report, ReportPage and band beans under
 * one Document, copying each XML attribute onto the matching bean through reflection. startElement
 * pushes the element name and sends band names to an add method that finds or creates the bean
 * under the current Report, ReportPage, DataBand or ChildBand. It turns any other element into a
 * ComElementObject and puts it in one of three pending lists, chosen by the element's parent.
 * endElement calls the matching end method, which hands the pending list to the band and starts a
 * new list. Failures in handlers go to the optional OnDocumentListener and are not rethrown, so
 * parsing goes on.
 */
package com.ellalin.java.printcmdcompile.template;

import com.ellalin.java.printcmdcompile.bean.template.ChildBand;
import com.ellalin.java.printcmdcompile.bean.template.ChildFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.ChildHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.ColumnFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.ColumnHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.DataBand;
import com.ellalin.java.printcmdcompile.bean.template.DataFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.DataHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.Document;
import com.ellalin.java.printcmdcompile.bean.template.PageContent;
import com.ellalin.java.printcmdcompile.bean.template.PageFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.PageHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.Report;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.bean.template.ReportSummaryBand;
import com.ellalin.java.printcmdcompile.bean.template.ReportTitleBand;
import com.ellalin.java.printcmdcompile.common.enumconstants.CommandCompileErr;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;
import com.ellalin.java.printcmdcompile.util.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a Document bean tree from a print template while SAX streams it. Nesting is tracked with
 * a stack of open element names, and the beans being filled are held in fields. startDocument
 * resets only documentItem, pageItem and that stack; every other field keeps its value if the handler is
 * reused for another parse.
 */
public class TemplateSaxHandler extends DefaultHandler {

    /**
     * Root of the bean tree, created by startDocument. Every Report element is appended to its
     * report list, and the finished tree leaves this class only through onEndDocument.
     */
    private Document documentItem;
    /**
     * The most recently started Report. ReportPage elements attach to it, and a ReportPage that
     * arrives while it is null gets no bean.
     */
    private Report reportItem;
    /**
     * The most recently started ReportPage. The page-level add and end methods do nothing while it
     * is null, and endDocument flags it as the last page.
     */
    private ReportPage pageItem;
    /**
     * The DataBand being filled. It is null only until the first DataBand starts, because
     * endDataBand swaps in a fresh DataBand each time. After that, DataHeaderBand, DataFooterBand
     * and ChildBand handlers always find a bean to work on.
     */
    private DataBand currDataBand;
    /**
     * Set to a new bean at each ChildBand start and never cleared. The ChildHeaderBand and
     * ChildFooterBand handlers therefore act on the last ChildBand that was started.
     */
    private ChildBand currChildBand;

    /**
     * Names of the open elements, innermost last. startElement pushes a name before it dispatches,
     * so within a handler the top is the current element and the entry below it is the parent.
     */
    private List<String> rememberElement;
    /**
     * Elements whose direct parent is DataBand, including one "ChildBand" marker for each
     * ChildBand. endDataBand assigns the list to the band.
     */
    private List<ComElementObject> elementListInDataBand;
    /**
     * Elements whose direct parent is ChildBand. endChildBand assigns the list to the ChildBand
     * and starts a new one.
     */
    private List<ComElementObject> elementListInChildBand;
    /**
     * Elements whose parent is neither ChildBand nor DataBand, such as those inside the page bands
     * or the data and child headers and footers. Each band's end method assigns this list object
     * to its bean and then starts a new list.
     */
    private List<ComElementObject> elementListInGroupElement;

    /**
     * Optional. Every call site checks it for null, so without a listener errors are not reported
     * and the built Document is not handed out.
     */
    private OnDocumentListener documentListener;


    /**
     * 开始解析
     *
     * @throws SAXException SAX解析异常
     */
    @Override
    public void startDocument() throws SAXException {
        // Each parse gets a new root, so a Document already delivered to onEndDocument is not
        // changed by a later parse.
        documentItem = new Document();
        rememberElement = new ArrayList<>();
        // Cleared so that, in a parse with no ReportPage, endDocument does not flag a page left
        // over from an earlier parse.
        pageItem = null;
        // The listener is told about the start only after the fresh root and stack exist.
        if (documentListener != null)
            documentListener.onStartDocument();
        super.startDocument();
    }

    /**
     * 结束解析
     *
     * @throws SAXException SAX解析异常
     */
    @Override
    public void endDocument() throws SAXException {
        // pageItem is the last ReportPage started, so this marks the final page. When no
        // ReportPage was parsed, pageItem is null and nothing is marked.
        if (pageItem != null)
            pageItem.setLastPage(true);
        // The listener receives the tree only after the last-page flag has been set.
        if (documentListener != null)
            documentListener.onEndDocument(documentItem);
        super.endDocument();
    }

    /**
     * 开始解析某节点（调用各元素添加函数，填补bean中对应的属性）
     *
     * @param uri
     * @param localName
     * @param qName     节点名称
     * @param attributes
     * @throws SAXException
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Any exception from a handler lands in the catch below, which reports it and does not
        // rethrow. SAX then carries on with the next event.
        try {
            // The push comes before the dispatch because the handlers read the parent from the
            // stack. For example, after pushing DataBand onto Report, ReportPage, getParentElement
            // returns "ReportPage".
            addRememberElement(qName);
            switch (qName) {
                case "Report":
                    addReportItem(attributes);
                    break;
                case "ReportPage":
                    addReportPageItem(attributes);
                    break;
                case "ReportTitleBand":
                    addReportTitleBand(attributes);
                    break;
                case "PageHeaderBand":
                    addPageHeaderBand(attributes);
                    break;
                // No bean is built here. Elements directly inside PageContent go to
                // elementListInGroupElement, because their parent is neither ChildBand nor
                // DataBand.
                case "PageContent":
                    break;
                case "ColumnHeaderBand":
                    addColumnHeaderBand(attributes);
                    break;
                case "DataBand":
                    addDataBand(attributes);
                    break;
                case "DataHeaderBand":
                    addDataHeaderBand(attributes);
                    break;
                case "ChildBand":
                    addChildBand(attributes);
                    break;
                case "ChildHeaderBand":
                    addChildHeaderBand(attributes);
                    break;
                case "ChildFooterBand":
                    addChildFooterBand(attributes);
                    break;
                case "DataFooterBand":
                    addDataFooterBand(attributes);
                    break;
                case "ColumnFooterBand":
                    addColumnFooterBand(attributes);
                    break;
                case "ReportSummaryBand":
                    addReportSummaryBand(attributes);
                    break;
                case "PageFooterBand":
                    addPageFooterBand(attributes);
                    break;
                // Every name not listed above, known or not, becomes a ComElementObject whose
                // objectType is that qName.
                default:
                    addComElementObject(qName, attributes);
                    break;
            }
        } catch (Exception e) {
            // The error is always reported with the structure error code. Most add methods have
            // already replaced the message with one that names the open-element path.
            if (documentListener != null)
                documentListener.onError(CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrCode(),
                        e.getMessage());
        }
        // The name stays on the stack even when the handler failed, so the matching endElement can
        // still pop it.
        super.startElement(uri, localName, qName, attributes);
    }

    /**
     * 结束解析
     *
     * @param uri
     * @param localName
     * @param qName     解析节点名称
     * @throws SAXException
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Only band names have end methods. Every other element is just popped from the stack.
        try {
            switch (qName) {
                case "ReportTitleBand":
                    endReportTitleBand();
                    break;
                case "PageHeaderBand":
                    endPageHeaderBand();
                    break;
                case "ColumnHeaderBand":
                    endColumnHeaderBand();
                    break;
                case "DataBand":
                    endDataBand();
                    break;
                case "DataHeaderBand":
                    endDataHeaderBand();
                    break;
                case "ChildBand":
                    endChildBand();
                    break;
                case "ChildHeaderBand":
                    endChildHeaderBand();
                    break;
                case "ChildFooterBand":
                    endChildFooterBand();
                    break;
                case "DataFooterBand":
                    endDataFooterBand();
                    break;
                case "ColumnFooterBand":
                    endColumnFooterBand();
                    break;
                case "ReportSummaryBand":
                    endReportSummaryBand();
                    break;
                case "PageFooterBand":
                    endPageFooterBand();
                    break;
            }
            // This sits inside the try. If an end handler throws, the catch below pops the name
            // instead.
            removeRememberElement(qName);
        } catch (Exception e) {
            // The message is built before the pop, so the path passed to
            // PrintDataUtils.strListToString still contains the element that failed.
            String errMsg = CommandCompileErr.TEMPLATE_XML_PARSE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "解析异常。";
            if (documentListener != null)
                documentListener.onError(CommandCompileErr.TEMPLATE_XML_PARSE_ERR.getErrCode(),
                        errMsg);
            // Pops only when the top matches qName, the same rule removeRememberElement uses. An
            // unmatched end tag therefore leaves the stack as it is.
            if (!rememberElement.isEmpty() && qName.equals(rememberElement.get(rememberElement.size() - 1)))
                rememberElement.remove(rememberElement.size() - 1);
        }
        super.endElement(uri, localName, qName);
    }


    /**
     * 获取元素开始结束之间的文本（一般换行空格被认为是文本）
     *
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // DefaultHandler ignores the characters it receives, so text between tags is not stored
        // anywhere in the bean tree.
        super.characters(ch, start, length);
    }

    /**
     * <Report>
     * 报表项目补充
     *
     * @throws Exception
     */
    protected void addReportItem(Attributes attributes) throws Exception {
        // This wrapper appears in every add method. Any failure is rethrown as a plain Exception
        // whose message is the structure error text plus the open-element path, and the original
        // exception is not attached.
        try {
            List<Report> reportList = documentItem.getReportList();
            if (reportList == null)
                reportList = new ArrayList<>();
            // Every Report element yields a new bean. Pointing reportItem at it makes the
            // ReportPage elements that follow attach to this Report.
            reportItem = new Report();
            setAttributes(reportItem, attributes);
            reportList.add(reportItem);
            // The list is stored again after the append, so a list created two lines up reaches
            // the Report bean.
            documentItem.setReportList(reportList);
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }

    }

    /**
     * <ReportPage>
     * 页项目补充
     *
     * @throws Exception
     */
    protected void addReportPageItem(Attributes attributes)
            throws Exception {
        try {
            // A ReportPage that has no Report before it gets no bean, and pageItem keeps whatever
            // it held before.
            if (reportItem != null) {
                // The first-page flag is true only when the Report has no page list yet. For a
                // Report with three ReportPage elements, the flags are true, false, false, and
                // endDocument later sets lastPage on only the very last page of the document.
                boolean isFstPage = false;
                List<ReportPage> reportPageList = reportItem.getReportPageList();
                if (reportPageList == null) {
                    isFstPage = true;
                    reportPageList = new ArrayList<>();
                }
                pageItem = new ReportPage();
                setAttributes(pageItem, attributes);
                pageItem.setFstPage(isFstPage);
                reportPageList.add(pageItem);
                reportItem.setReportPageList(reportPageList);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }

    }

    /**
     * <ReportTitleBand>
     * 报表标题模板补充
     *
     * @param attributes
     * @throws Exception
     */
    protected void addReportTitleBand(Attributes attributes) throws Exception {
        try {
            if (pageItem != null) {
                // This is a get-or-create step. A second ReportTitleBand on the same page reuses
                // the same bean, and its attributes overwrite the ones with the same names.
                ReportTitleBand reportTitleBand = pageItem.getReportTitleBand();
                if (reportTitleBand == null)
                    reportTitleBand = new ReportTitleBand();
                setAttributes(reportTitleBand, attributes);
                pageItem.setReportTitleBand(reportTitleBand);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
    }

    /**
     * <PageHeaderBand>
     * 页头模板补充
     *
     * @param attributes
     * @throws Exception
     */
    protected void addPageHeaderBand(Attributes attributes) throws Exception {
        try {
            if (pageItem != null) {
                // Same get-or-create step as the title band: a repeated PageHeaderBand on one page
                // reuses its bean.
                PageHeaderBand pageHeaderBand = pageItem.getPageHeaderBand();
                if (pageHeaderBand == null)
                    pageHeaderBand = new PageHeaderBand();
                setAttributes(pageHeaderBand, attributes);
                pageItem.setPageHeaderBand(pageHeaderBand);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
    }

    /**
     * <PageContent>
     * 文档主题模板补充
     *
     * @param attributes
     * @throws Exception
     */
    protected void addPageContent(Attributes attributes) throws Exception {
        try {
            if (pageItem != null) {
                // Gets or creates the PageContent bean of the current page and copies the
                // attributes onto it, in the same way as the other page bands.
                PageContent pageContent = pageItem.getPageContent();
                if (pageContent == null)
                    pageContent = new PageContent();
                setAttributes(pageContent, attributes);
                pageItem.setPageContent(pageContent);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
    }

    /**
     * <ColumnHeaderBand>
     * 每列标题模板补充
     *
     * @param attributes
     * @throws Exception
     */
    protected void addColumnHeaderBand(Attributes attributes) throws Exception {
        try {
            if (pageItem != null) {
                // Get-or-create on the current page. The elements inside are assigned later, by
                // endColumnHeaderBand.
                ColumnHeaderBand columnHeaderBand = pageItem.getColumnHeaderBand();
                if (columnHeaderBand == null)
                    columnHeaderBand = new ColumnHeaderBand();
                setAttributes(columnHeaderBand, attributes);
                pageItem.setColumnHeaderBand(columnHeaderBand);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
    }


    /**
     * <DataBand>
     * 数据区模板补充（开始）
     *
     * @param attributes
     * @throws Exception
     */
    protected void addDataBand(Attributes attributes) throws Exception {
        try {
            // Null only before the first DataBand. After that, the fresh bean left by
            // resetCurrDataBand is filled.
            if (currDataBand == null) {
                currDataBand = new DataBand();
            }
            setAttributes(currDataBand, attributes);
            // True only when the DataBand's direct parent is ReportPage. With the stack Report,
            // ReportPage, DataBand it is true; with Report, ReportPage, PageHeaderBand, DataBand
            // it is false.
            currDataBand.setPageDataBand(isPageDataBand());
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
        //将其他元素缓存起来
        if (!isPageDataBand()) {
            // The parent here is a band rather than DataBand or ChildBand, so the marker goes to
            // the end of elementListInGroupElement. It records where the DataBand sits among its
            // siblings.
            addComElementObject("DataBand", attributes);
            String parentElementStr = getParentElement();
            // Hands the elements collected so far, ending with the marker, to the enclosing band,
            // then starts an empty list for the DataBand's header and footer. endDataBand copies
            // the band's elements back afterwards.
            switch (parentElementStr) {
                case "ReportTitleBand": {
                    pageItem.getReportTitleBand().setElementObjectList(elementListInGroupElement);
                    resetGroupChildElementList();
                }
                break;
                case "PageHeaderBand": {
                    pageItem.getPageHeaderBand().setElementObjectList(elementListInGroupElement);
                    resetGroupChildElementList();
                }
                break;
                case "ReportSummaryBand": {
                    // A ReportSummaryBand bean exists only on a first page. On other pages the
                    // collected elements are not stored, but the list is still replaced.
                    if (pageItem.getReportSummaryBand() != null)
                        pageItem.getReportSummaryBand().setElementObjectList(elementListInGroupElement);
                    resetGroupChildElementList();
                }
                break;
                case "PageFooterBand": {
                    pageItem.getPageFooterBand()
                            .setElementObjectList(elementListInGroupElement);
                    resetGroupChildElementList();
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * <DataHeaderBand>
     * 列表标题模板补充
     *
     * @param attributes
     * @throws Exception
     */
    protected void addDataHeaderBand(Attributes attributes) throws Exception {
        try {
            // Attaches to whichever DataBand bean is pending. Before the first DataBand this is
            // nothing.
            if (currDataBand != null) {
                DataHeaderBand dataHeaderBand = currDataBand.getDataHeaderBand();
                if (dataHeaderBand == null)
                    dataHeaderBand = new DataHeaderBand();
                setAttributes(dataHeaderBand, attributes);
                currDataBand.setDataHeaderBand(dataHeaderBand);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
    }

    /**
     * <ChildHeaderBand>
     * 列表标题模板补充
     *
     * @param attributes
     * @throws Exception
     */
    protected void addChildHeaderBand(Attributes attributes) throws Exception {
        try {
            // Get-or-create on the last ChildBand started. The header's elements are assigned
            // later, by endChildHeaderBand.
            if (currChildBand != null) {
                ChildHeaderBand childHeaderBand = currChildBand.getChildHeaderBand();
                if (childHeaderBand == null)
                    childHeaderBand = new ChildHeaderBand();
                setAttributes(childHeaderBand, attributes);
                currChildBand.setChildHeaderBand(childHeaderBand);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
    }

    /**
     * <ChildBand>
     * 主清单模板补充（开始）
     *
     * @param attributes
     * @throws Exception
     */
    protected void addChildBand(Attributes attributes) throws Exception {
        try {
            // A ChildBand that appears before any DataBand has started gets no bean and no marker.
            if (currDataBand != null) {
                List<ChildBand> childBandList = currDataBand.getChildBandList();
                if (childBandList == null)
                    childBandList = new ArrayList<>();
                // Each ChildBand element gets a new bean, appended to the DataBand's list. This
                // bean becomes the target for the child header and footer.
                currChildBand = new ChildBand();
                setAttributes(currChildBand, attributes);
                childBandList.add(currChildBand);
                currDataBand.setChildBandList(childBandList);
                // When ChildBand sits directly in a DataBand, its parent on the stack is DataBand.
                // The marker then lands in elementListInDataBand, keeping the child band's
                // position among the DataBand's elements.
                addComElementObject("ChildBand", attributes);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
    }


    /**
     * <ChildFooterBand>
     * 列表底部模板补充
     *
     * @param attributes
     * @throws Exception
     */
    protected void addChildFooterBand(Attributes attributes) throws Exception {
        try {
            if (currChildBand != null) {
                // Get-or-create on the last ChildBand started. The footer's elements are assigned
                // later, by endChildFooterBand.
                ChildFooterBand childFooterBand = currChildBand.getChildFooterBand();
                if (childFooterBand == null)
                    childFooterBand = new ChildFooterBand();
                setAttributes(childFooterBand, attributes);
                currChildBand.setChildFooterBand(childFooterBand);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
    }

    /**
     * <DataFooterBand>
     * 列表底部模板补充
     *
     * @param attributes
     * @throws Exception
     */
    protected void addDataFooterBand(Attributes attributes) throws Exception {
        try {
            if (currDataBand != null) {
                // Get-or-create on the pending DataBand. The footer's elements are assigned later,
                // by endDataFooterBand.
                DataFooterBand dataFooterBand = currDataBand.getDataFooterBand();
                if (dataFooterBand == null)
                    dataFooterBand = new DataFooterBand();
                setAttributes(dataFooterBand, attributes);
                currDataBand.setDataFooterBand(dataFooterBand);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
    }

    /**
     * <ColumnFooterBand>
     * 每列底部模板补充
     *
     * @param attributes
     * @throws Exception
     */
    protected void addColumnFooterBand(Attributes attributes) throws Exception {
        try {
            if (pageItem != null) {
                // Get-or-create on the current page, in the same way as the column header.
                ColumnFooterBand columnFooterBand = pageItem.getColumnFooterBand();
                if (columnFooterBand == null)
                    columnFooterBand = new ColumnFooterBand();
                setAttributes(columnFooterBand, attributes);
                pageItem.setColumnFooterBand(columnFooterBand);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
    }

    /**
     * <ReportSummaryBand>
     * 报表汇总模板补充（仅首页）
     *
     * @param attributes
     * @throws Exception
     */
    protected void addReportSummaryBand(Attributes attributes) throws Exception {
        try {
            // Only a first page gets a summary band. On later pages no bean is created, and
            // endReportSummaryBand then drops the elements collected inside.
            if (pageItem != null && pageItem.isFstPage()) {
                ReportSummaryBand reportSummaryBand = pageItem.getReportSummaryBand();
                if (reportSummaryBand == null)
                    reportSummaryBand = new ReportSummaryBand();
                setAttributes(reportSummaryBand, attributes);
                pageItem.setReportSummaryBand(reportSummaryBand);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
    }

    /**
     * <PageFooterBand>
     * 页脚模板补充
     *
     * @param attributes
     * @throws Exception
     */
    protected void addPageFooterBand(Attributes attributes) throws Exception {
        try {
            if (pageItem != null) {
                // Get-or-create on the current page. The elements inside are assigned later, by
                // endPageFooterBand.
                PageFooterBand pageFooterBand = pageItem.getPageFooterBand();
                if (pageFooterBand == null)
                    pageFooterBand = new PageFooterBand();
                setAttributes(pageFooterBand, attributes);
                pageItem.setPageFooterBand(pageFooterBand);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
    }

    /**
     * Picks the pending list by the direct parent on the stack: ChildBand, DataBand, or anything
     * else including the empty string. Each list is created on first use. For example, an element
     * directly inside a ChildBand is added to elementListInChildBand.
     */
    protected void addComElementObject(String objType, Attributes attributes) throws Exception {
        try {
            String parentElementStr = getParentElement();
            if ("ChildBand".equals(parentElementStr)) {
                if (elementListInChildBand == null)
                    elementListInChildBand = new ArrayList<>();
                ComElementObject elementObject = new ComElementObject();
                setAttributes(elementObject, attributes);
                // objectType is set after the attributes, so it is the element name even if
                // setAttributes also wrote that property.
                elementObject.setObjectType(objType);
                elementListInChildBand.add(elementObject);
            } else if ("DataBand".equals(parentElementStr)) {
                if (elementListInDataBand == null)
                    elementListInDataBand = new ArrayList<>();
                ComElementObject elementObject = new ComElementObject();
                setAttributes(elementObject, attributes);
                elementObject.setObjectType(objType);
                elementListInDataBand.add(elementObject);
            } else {
                if (elementListInGroupElement == null)
                    elementListInGroupElement = new ArrayList<>();
                ComElementObject elementObject = new ComElementObject();
                setAttributes(elementObject, attributes);
                elementObject.setObjectType(objType);
                elementListInGroupElement.add(elementObject);
            }
        } catch (Exception e) {
            String errMsg = CommandCompileErr.TEMPLATE_XML_STRUCTURE_ERR.getErrMsg() +
                    "，元素：" + PrintDataUtils.strListToString(rememberElement, ">") + "结构错误。";
            throw new Exception(errMsg);
        }
    }


    /**
     * Every band end method follows this pattern. It assigns the pending group list to the band if
     * the bean exists, then starts a new list. While pageItem is null nothing is reset, and the
     * elements carry over into the next band.
     */
    protected void endReportTitleBand() {
        if (pageItem != null) {
            ReportTitleBand reportTitleBand = pageItem.getReportTitleBand();
            if (reportTitleBand != null) {
                reportTitleBand.setElementObjectList(elementListInGroupElement);
            }
            resetGroupChildElementList();
        }
    }

    /**
     * Same pattern: the page header takes the group list collected since it started, or since the
     * last nested DataBand ended.
     */
    protected void endPageHeaderBand() {
        if (pageItem != null) {
            PageHeaderBand pageHeaderBand = pageItem.getPageHeaderBand();
            if (pageHeaderBand != null) {
                pageHeaderBand.setElementObjectList(elementListInGroupElement);
            }
            resetGroupChildElementList();
        }
    }

    /**
     * Assigns the pending group list to the page's PageContent bean when there is one, then starts
     * a new list.
     */
    protected void endPageContent() {
        if (pageItem != null) {
            PageContent pageContent = pageItem.getPageContent();
            if (pageContent != null) {
                pageContent.setElementObjectList(elementListInGroupElement);
            }
            resetGroupChildElementList();
        }
    }

    /**
     * Same pattern for the column header on the current page.
     */
    protected void endColumnHeaderBand() {

        if (pageItem != null) {
            ColumnHeaderBand columnHeaderBand = pageItem.getColumnHeaderBand();
            if (columnHeaderBand != null) {
                columnHeaderBand.setElementObjectList(elementListInGroupElement);
            }
            resetGroupChildElementList();
        }
    }

    /**
     * <DataBand>
     * 列表结束
     */
    protected void endDataBand() {
        // The stack still has DataBand on top, because endElement pops after this method.
        // getParentElement therefore returns the element that encloses the band.
        if (currDataBand != null) {
            String parentElementStr = getParentElement();
            // In every case below, the band receives its direct elements, including any ChildBand
            // markers.
            currDataBand.setElementObjectList(elementListInDataBand);

            switch (parentElementStr) {
                // A band placed directly under ReportPage becomes the page's single data band. A
                // second one on the same page replaces the first.
                case "ReportPage":
                    pageItem.setDataBand(currDataBand);
                    resetDataBandElementList();
                    break;
                case "ReportTitleBand": {
                    ReportTitleBand reportTitleBand = pageItem.getReportTitleBand();
                    List<DataBand> dataBandList = reportTitleBand.getDataBandList();
                    if (dataBandList == null)
                        dataBandList = new ArrayList<>();
                    dataBandList.add(currDataBand);
                    reportTitleBand.setDataBandList(dataBandList);

                    resetGroupChildElementList();
                    resetDataBandElementList();

                    // Restores the enclosing band's sequence. Suppose the title holds A, DataBand,
                    // B. At the DataBand's start, [A, marker] went to the title. Here a new list
                    // receives [A, marker], B is appended to it, and endReportTitleBand assigns
                    // [A, marker, B].
                    elementListInGroupElement.addAll(reportTitleBand.getElementObjectList());
                }
                break;
                case "PageHeaderBand": {
                    PageHeaderBand pageHeaderBand = pageItem.getPageHeaderBand();
                    List<DataBand> dataBandList = pageHeaderBand.getDataBandList();
                    if (dataBandList == null)
                        dataBandList = new ArrayList<>();
                    dataBandList.add(currDataBand);
                    pageHeaderBand.setDataBandList(dataBandList);

                    resetGroupChildElementList();
                    resetDataBandElementList();

                    elementListInGroupElement.addAll(pageHeaderBand.getElementObjectList());
                }
                break;
                case "ReportSummaryBand": {
                    ReportSummaryBand reportSummaryBand = pageItem.getReportSummaryBand();
                    // With no summary band, as on a page that is not the first, this DataBand is
                    // dropped and only the data list is replaced.
                    if (reportSummaryBand == null) {
                        resetDataBandElementList();
                        break;
                    }
                    List<DataBand> dataBandList = reportSummaryBand.getDataBandList();
                    if (dataBandList == null)
                        dataBandList = new ArrayList<>();
                    dataBandList.add(currDataBand);
                    reportSummaryBand.setDataBandList(dataBandList);

                    resetGroupChildElementList();
                    resetDataBandElementList();

                    elementListInGroupElement.addAll(reportSummaryBand.getElementObjectList());
                }
                break;
                case "PageFooterBand": {
                    PageFooterBand pageFooterBand = pageItem.getPageFooterBand();
                    List<DataBand> dataBandList = pageFooterBand.getDataBandList();
                    if (dataBandList == null)
                        dataBandList = new ArrayList<>();
                    dataBandList.add(currDataBand);
                    pageFooterBand.setDataBandList(dataBandList);

                    resetGroupChildElementList();
                    resetDataBandElementList();

                    elementListInGroupElement.addAll(pageFooterBand.getElementObjectList());
                }
                break;
                // Under any other parent, such as ChildBand, DataBand, or the empty string when
                // fewer than three names are open, the band is attached nowhere.
                // elementListInDataBand keeps its contents.
                default:
                    break;
            }
            // Runs in every case. Later header, footer and child handlers then work on a fresh
            // bean, never on the band that just ended.
            resetCurrDataBand();
        }
    }


    /**
     * <DataHeaderBand>
     * (列表中的)列表标题模板补充
     *
     * @throws Exception
     */
    protected void endDataHeaderBand() throws Exception {
        // The group list was emptied when the DataBand started, so it holds just the header's
        // elements.
        if (currDataBand != null) {
            DataHeaderBand dataHeaderBand = currDataBand.getDataHeaderBand();
            if (dataHeaderBand != null) {
                dataHeaderBand.setElementObjectList(elementListInGroupElement);
            }
            resetGroupChildElementList();
        }
    }

    /**
     * <ChildHeaderBand>
     * (列表中的)列表标题模板补充
     *
     * @throws Exception
     */
    protected void endChildHeaderBand() throws Exception {
        // Takes the group list collected inside ChildHeaderBand and starts a new one.
        if (currChildBand != null) {
            ChildHeaderBand childHeaderBand = currChildBand.getChildHeaderBand();
            if (childHeaderBand != null) {
                childHeaderBand.setElementObjectList(elementListInGroupElement);
            }
            resetGroupChildElementList();
        }
    }

    /**
     * <ChildBand>
     * 列表结束
     */
    protected void endChildBand() throws Exception {
        // currChildBand is left set after the end, so a ChildHeaderBand or ChildFooterBand that
        // comes later still writes to this bean.
        if (currChildBand != null) {
            currChildBand.setElementObjectList(elementListInChildBand);
            resetChildBandElementList();
        }
    }


    /**
     * <ChildFooterBand>
     * (列表中的)列表底部模板补充
     *
     * @throws Exception
     */
    protected void endChildFooterBand() throws Exception {
        // Takes the group list collected inside ChildFooterBand and starts a new one.
        if (currChildBand != null) {
            ChildFooterBand childFooterBand = currChildBand.getChildFooterBand();
            if (childFooterBand != null) {
                childFooterBand.setElementObjectList(elementListInGroupElement);
            }
            resetGroupChildElementList();
        }
    }

    /**
     * <DataFooterBand>
     * (列表中的)列表底部模板补充
     *
     * @throws Exception
     */
    protected void endDataFooterBand() throws Exception {
        // Takes the group list collected inside DataFooterBand and starts a new one.
        if (currDataBand != null) {
            DataFooterBand dataFooterBand = currDataBand.getDataFooterBand();
            if (dataFooterBand != null) {
                dataFooterBand.setElementObjectList(elementListInGroupElement);
            }
            resetGroupChildElementList();
        }
    }

    /**
     * <ColumnFooterBand>
     *
     * @throws Exception
     */
    protected void endColumnFooterBand() throws Exception {
        // Same pattern for the column footer on the current page.
        if (pageItem != null) {
            ColumnFooterBand columnFooterBand = pageItem.getColumnFooterBand();
            if (columnFooterBand != null) {
                columnFooterBand.setElementObjectList(elementListInGroupElement);
            }
            resetGroupChildElementList();
        }
    }

    /**
     * <ReportSummaryBand>
     * 报表汇总模板补充
     *
     * @throws Exception
     */
    protected void endReportSummaryBand() throws Exception {
        // When the page has no summary band, the elements collected inside it are discarded by the
        // reset.
        if (pageItem != null) {
            ReportSummaryBand reportSummaryBand = pageItem.getReportSummaryBand();
            if (reportSummaryBand != null) {
                reportSummaryBand.setElementObjectList(elementListInGroupElement);
            }
            resetGroupChildElementList();
        }
    }

    /**
     * <PageFooterBand>
     * 页脚模板补充
     *
     * @throws Exception
     */
    protected void endPageFooterBand() throws Exception {
        // Same pattern: the page footer takes the group list collected since it started, or since
        // the last nested DataBand ended.
        if (pageItem != null) {
            PageFooterBand pageFooterBand = pageItem.getPageFooterBand();
            if (pageFooterBand != null) {
                pageFooterBand.setElementObjectList(elementListInGroupElement);
            }
            resetGroupChildElementList();
        }
    }

    protected void addRememberElement(String element) {
        rememberElement.add(element);
    }

    /**
     * Pops only when the top equals the given name, and skips empty names. On an empty stack,
     * get(-1) throws IndexOutOfBoundsException, which endElement's catch reports as a parse error.
     */
    protected void removeRememberElement(String element) throws Exception {
        if (!PrintDataUtils.isEmptyStr(element) && rememberElement != null) {
            int lastIndex = rememberElement.size() - 1;
            String lastElement = rememberElement.get(lastIndex);
            if (element.equals(lastElement)) {
                rememberElement.remove(lastIndex);
            }
        }
    }

    /**
     * 利用反射设置属性值
     *
     * @param bean
     * @param attributes
     */
    protected void setAttributes(Object bean, Attributes attributes) {
        // Passes each attribute's qualified name and string value to ReflectionUtils.setBeanAttr,
        // in document order. A null bean or null attributes leaves everything unchanged.
        if (attributes != null && bean != null) {
            for (int i = 0; i < attributes.getLength(); i++) {
                ReflectionUtils.setBeanAttr(bean, attributes.getQName(i), attributes.getValue(i));
            }
        }
    }

    /**
     * Reads the stack, so it is valid only while the DataBand is still on top, as it is in
     * addDataBand.
     */
    private boolean isPageDataBand() {
        return "ReportPage".equals(getParentElement());
    }

    /**
     * Returns the empty string unless at least three names are open. With Report, ReportPage it
     * returns "" even though Report is open; with Report, ReportPage, DataBand it returns
     * "ReportPage".
     */
    private String getParentElement() {
        String parent = "";
        if (rememberElement != null && rememberElement.size() > 2) {
            int parentIndex = rememberElement.size() - 2;
            parent = rememberElement.get(parentIndex);
        }
        return parent;
    }


    /**
     * Creates a new list instead of clearing the old one, because the old list object is now held
     * by a band bean and must keep its contents.
     */
    private void resetGroupChildElementList() {
        elementListInGroupElement = new ArrayList<>();
    }

    /**
     * New list for the same reason: the previous one now belongs to a DataBand.
     */
    private void resetDataBandElementList() {
        elementListInDataBand = new ArrayList<>();
    }

    /**
     * New list for the same reason: the previous one now belongs to a ChildBand.
     */
    private void resetChildBandElementList() {
        elementListInChildBand = new ArrayList<>();
    }

    /**
     * A new bean rather than null, so DataBand-level handlers never change a band that has already
     * been attached.
     */
    private void resetCurrDataBand() {
        currDataBand = new DataBand();
    }

    /**
     * Can be set at any time, including to null. Events after the change go to the new listener.
     */
    public void setDocumentListener(OnDocumentListener listener) {
        documentListener = listener;
    }


    /**
     * Receives the events of a parse: a start, an error for each failing element, and the finished
     * tree.
     */
    public interface OnDocumentListener {

        /**
         * Called from startDocument after the root and stack have been reset, before any element
         * is handled.
         */
        public void onStartDocument();

        /**
         * Gets the finished tree once the last ReportPage has been flagged.
         */
        public void onEndDocument(Document document);

        /**
         * errCode comes from CommandCompileErr. This may be called many times in one parse, since
         * errors do not stop parsing.
         */
        public void onError(int errCode, String errMsg);
    }
}
