/*
 * Checks the quantity of one goods line and its SKU lines on a dtb sheet against limits taken from
 * the order the sheet is linked to. checkQua loads the sheet, passes at once when no order is
 * linked, then runs the goods-total check and then one of two SKU checks. Subclasses decide
 * whether the sheet counts as a return, which order quantity is the limit, and how failure
 * messages read. A single Result object is passed from step to step, and each step changes it only
 * when a check fails.
 */
package com.ellalin.desktop.module.dtb.quachecker;

import android.text.TextUtils;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.dao.dtb.DtbSheetDao;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseDtbQuaChecker extends AbstractQuaChecker {
    /**
     * Used only by checkQua, to load the sheet that owns the goods line.
     */
    private DtbSheetDao mDtbSheetDao = new DtbSheetDao();

    BaseDtbQuaChecker() {

    }

    /**
     * getCreateType yields 2 when the subclass's isReturnByOrder is true and 1 otherwise; every
     * later rule branches on this value.
     */
    interface CreateType {
        int CREATE_TYPE_ORDER_TO_DTB = 1;
        int CREATE_TYPE_ORDER_TO_RETURN_DTB = 2;
    }

    /**
     * @param dtbGoods     输入的商品
     * @param dtbSkuItemsS 该商品对应的子商品列表
     * @param skipSku      该商品是否跳过子商品
     * @return 数量校验结果
     */
    public Result checkQua(OrderGoodsItems dtbGoods, List<OrderSkuItems> dtbSkuItemsS, boolean skipSku) {
        // The sheet is found through the goods line's sheet ID; its order link, dtb type and order
        // type decide every check that follows.
        final String dtbSheetID = dtbGoods.getSheetID();
        final DtbSheet dtbSheet = mDtbSheetDao.queryByID(dtbSheetID);
        String orderSheetID = dtbSheet.getOrderSheetID();
        int dtbType = dtbSheet.getDtbType();
        final String orderType = dtbSheet.getOrderType();

        // Starts as a pass; later steps overwrite the code and message only when a check fails.
        Result result = new Result();
        result.setResultCode(RESULT_CODE_SUCCESS);
        result.setResultMsg(LanguageUtils.getString(R.string.verification_pass));

        // 没有关联订单时直接通过
        if (TextUtils.isEmpty(orderSheetID)) {
            return result;
        }

        // 订单商品
        final OrderGoodsItems orderGoods = mOrderGoodsDao.getBySheetID(orderSheetID, dtbGoods.getGoodsID());
        final int createType = getCreateType(dtbType, orderType);

        // 校验商品总数上限
        result = checkGoodsQua(createType, dtbGoods, orderGoods, skipSku, result);

        // 商品校验未通过或跳过子商品时，不校验SKU数量
        final BigDecimal dtbGoodsQua = NumberUtils.formatBigDecimal(dtbGoods.getQua()).abs();
        if (result.getResultCode() != RESULT_CODE_SUCCESS || skipSku) {
            return result;
        }

        final List<OrderSkuItems> dtbSkuItems = dtbSkuItemsS;
        // Stays empty when orderGoods is null, so checkSkuQua then treats every SKU with a
        // quantity above zero as missing from the order.
        final List<OrderSkuItems> orderSkuItems = new ArrayList<>();

        if (orderGoods != null) {
            orderSkuItems.addAll(mOrderSkuDao.getBySheetIDAndOrderGoodsID(orderSheetID, orderGoods.getGoodsID()));
            // 商品数量超过上限时，按超出规则逐个校验SKU
            final String maxQua = getMaxQua(createType, orderGoods);
            final BigDecimal maxQuaBigDecimal = NumberUtils.formatBigDecimal(maxQua).abs();
            // Example: goods quantity 12 against a limit of 10 takes the strict path, which stops
            // at the first failing SKU with a hard error; a quantity of 10 or less goes to
            // checkSkuQua, where non-return sheets get a confirmable overflow instead.
            if (dtbGoodsQua.compareTo(maxQuaBigDecimal) > 0) {
                result = checkNewSkuQua(createType, dtbGoods, dtbSkuItems, orderSkuItems, result);
                return result;
            }
        }

        result = checkSkuQua(createType, dtbGoods, dtbSkuItems, orderSkuItems, result);
        return result;
    }

    /**
     * Example: if isReturnByOrder returns true the result is CREATE_TYPE_ORDER_TO_RETURN_DTB (2),
     * otherwise CREATE_TYPE_ORDER_TO_DTB (1).
     */
    public int getCreateType(int dtbType, String orderType) {
        boolean isReturnByOrder = isReturnByOrder(dtbType, orderType);
        return isReturnByOrder ? CreateType.CREATE_TYPE_ORDER_TO_RETURN_DTB : CreateType.CREATE_TYPE_ORDER_TO_DTB;
    }

    abstract boolean isReturnByOrder(int dtbType, String orderType);

    /**
     * The limit for the whole goods line, as a string; callers parse it with formatBigDecimal and
     * take its absolute value.
     */
    abstract String getMaxQua(int createType, OrderGoodsItems orderGoods);

    /**
     * The limit for one SKU line, parsed the same way as the goods-level limit.
     */
    abstract String getMaxQua(int createType, OrderSkuItems orderSkuItem);

    /**
     * The message shown when the goods total fails; maxQua is already a plain decimal string.
     */
    abstract String getGoodsDescription(int createType, OrderGoodsItems dtbGoods, String maxQua);

    abstract String getSkuDescription(int createType, OrderGoodsItems dtbGoods, OrderSkuItems dtbSkuItem, String maxQua);

    /**
     * 总数不能大于最大数
     *
     * @param dtbGoods   单据商品
     * @param orderGoods 订单商品
     */
    private Result checkGoodsQua(int createType, OrderGoodsItems dtbGoods, OrderGoodsItems orderGoods, boolean skipSku, Result result) {
        // Return sheets are limited only per SKU, through the checks that checkQua runs next.
        if (createType == CreateType.CREATE_TYPE_ORDER_TO_RETURN_DTB) {
            // 退货转单不校验商品总数
            return result;
        }

        BigDecimal dtbGoodsQua = NumberUtils.formatBigDecimal(dtbGoods.getQua()).abs();
        // Goods-level failures: goods missing from the order with a quantity above zero, or, when
        // the SKU checks are skipped, goods in the order with a quantity above their limit.
        if (orderGoods == null && dtbGoodsQua.compareTo(BigDecimal.ZERO) > 0) {
            result.setResultCode(RESULT_CODE_ERROR);
            // Goods that are absent from the order are reported with a limit of "0".
            String maxQua = BigDecimal.ZERO.toPlainString();
            String resultMsg = getGoodsDescription(createType, dtbGoods, maxQua);
            result.setResultMsg(resultMsg);
        } else if (orderGoods != null && skipSku) {
            BigDecimal maxQuaBigDecimal = NumberUtils.formatBigDecimal(getMaxQua(createType, orderGoods)).abs();
            if (dtbGoodsQua.compareTo(maxQuaBigDecimal) > 0) {
                result.setResultCode(RESULT_CODE_ERROR);
                result.setResultMsg(getGoodsDescription(createType, dtbGoods, maxQuaBigDecimal.toPlainString()));
            }
        }

        return result;
    }

    /**
     * 校验子商品的数量
     *
     * @param dtbGoods        单据商品
     * @param dtbSkuItemsList 单据子商品数量
     * @param orderSkuItems   订单子商品数量
     * @param result          校验结果
     * @return 数量校验结果
     */
    private Result checkNewSkuQua(int createType, OrderGoodsItems dtbGoods, List<OrderSkuItems> dtbSkuItemsList, List<OrderSkuItems> orderSkuItems, Result result) {
        // Order SKUs are looked up by SKU ID; a dtb SKU whose ID is not in the map counts as
        // absent from the order.
        Map<String, OrderSkuItems> skuItemsMap = List2MapFactory.convertLinkedMap(orderSkuItems, OrderSkuItems::getSkuID);
        // The loop ends at the first failure, so the message names only one SKU.
        for (OrderSkuItems dtbSkuItem : dtbSkuItemsList) {
            BigDecimal dtbSkuQua = NumberUtils.formatBigDecimal(dtbSkuItem.getQua()).abs();
            OrderSkuItems orderSkuItem = skuItemsMap.get(dtbSkuItem.getSkuID());

            // A SKU absent from the order fails with a limit of "0" if its quantity is above zero;
            // with zero quantity it is skipped by the next branch.
            if (orderSkuItem == null && dtbSkuQua.compareTo(BigDecimal.ZERO) > 0) {
                if (createType == CreateType.CREATE_TYPE_ORDER_TO_RETURN_DTB) {
                    result.setResultCode(RESULT_CODE_ERROR);
                    String maxQua = BigDecimal.ZERO.toPlainString();
                    String resultMsg = getSkuDescription(createType, dtbGoods, dtbSkuItem, maxQua);
                    result.setResultMsg(resultMsg);
                } else {
                    result.setResultCode(RESULT_CODE_ERROR);
                    String maxQua = BigDecimal.ZERO.toPlainString();
                    String resultMsg = getSkuDescription(createType, dtbGoods, dtbSkuItem, maxQua);
                    result.setResultMsg(resultMsg);
                }
                break;
            } else if (orderSkuItem == null) {
                continue;
            }

            final String maxQua = getMaxQua(createType, orderSkuItem);
            final BigDecimal maxQuaBigDecimal = NumberUtils.formatBigDecimal(maxQua).abs();
            // Example: dtb SKU quantity 6 against an order limit of "-4" is compared with 4, so it
            // fails and the loop stops.
            if (dtbSkuQua.compareTo(maxQuaBigDecimal) > 0) {
                result.setResultCode(RESULT_CODE_ERROR);
                String resultMsg = getSkuDescription(createType, dtbGoods, dtbSkuItem, maxQuaBigDecimal.toPlainString());
                result.setResultMsg(resultMsg);
                break;
            }
        }
        return result;
    }

    /**
     * 校验子商品的数量
     *
     * @param dtbGoods        单据商品
     * @param dtbSkuItemsList 单据子商品数量
     * @param orderSkuItems   订单子商品数量
     * @param result          校验结果
     * @return 数量校验结果
     */
    public Result checkSkuQua(int createType, OrderGoodsItems dtbGoods, List<OrderSkuItems> dtbSkuItemsList, List<OrderSkuItems> orderSkuItems, Result result) {
        // Non-return sheets collect every over-limit or missing SKU as a soft overflow (-2) and go
        // on checking; return sheets stop at the first such SKU with a hard error (-1) and its
        // single message.
        Map<String, OrderSkuItems> skuItemsMap = List2MapFactory.convertLinkedMap(orderSkuItems, OrderSkuItems::getSkuID);
        // Holds one message per overflowing SKU, used only when the final code is
        // RESULT_CODE_SKU_OVERFLOW.
        List<String> skuCheckResult = new ArrayList<>();
        for (OrderSkuItems dtbSkuItem : dtbSkuItemsList) {
            BigDecimal dtbSkuQua = NumberUtils.formatBigDecimal(dtbSkuItem.getQua()).abs();
            OrderSkuItems orderSkuItem = skuItemsMap.get(dtbSkuItem.getSkuID());

            if (orderSkuItem == null && dtbSkuQua.compareTo(BigDecimal.ZERO) > 0) {
                if (createType != CreateType.CREATE_TYPE_ORDER_TO_RETURN_DTB) {
                    result.setResultCode(RESULT_CODE_SKU_OVERFLOW);
                    String maxQua = BigDecimal.ZERO.toPlainString();
                    String resultMsg = getSkuDescription(createType, dtbGoods, dtbSkuItem, maxQua);
                    skuCheckResult.add(resultMsg);
                    continue;
                } else {
                    result.setResultCode(RESULT_CODE_ERROR);
                    String maxQua = BigDecimal.ZERO.toPlainString();
                    String resultMsg = getSkuDescription(createType, dtbGoods, dtbSkuItem, maxQua);
                    result.setResultMsg(resultMsg);
                    break;
                }
            } else if (orderSkuItem == null) {
                continue;
            }

            String maxQua = getMaxQua(createType, orderSkuItem);
            final BigDecimal maxQuaBigDecimal = NumberUtils.formatBigDecimal(maxQua).abs();
            if (dtbSkuQua.compareTo(maxQuaBigDecimal) > 0) {
                if (createType != CreateType.CREATE_TYPE_ORDER_TO_RETURN_DTB) {
                    result.setResultCode(RESULT_CODE_SKU_OVERFLOW);
                    String resultMsg = getSkuDescription(createType, dtbGoods, dtbSkuItem, maxQuaBigDecimal.toPlainString());
                    skuCheckResult.add(resultMsg);
                } else {
                    result.setResultCode(RESULT_CODE_ERROR);
                    String resultMsg = getSkuDescription(createType, dtbGoods, dtbSkuItem, maxQuaBigDecimal.toPlainString());
                    result.setResultMsg(resultMsg);
                    break;
                }
            }
        }
        // Example: two SKUs over their limits give "msgA，msgB" followed by the confirmation
        // question; after a return-sheet failure the code is -1 and the single message is kept.
        if (result.getResultCode() == RESULT_CODE_SKU_OVERFLOW) {
            String connectedMsg = StringUtils.convertStringArr(skuCheckResult.toArray(new String[skuCheckResult.size()]), "，");
            result.setResultMsg(connectedMsg.concat(LanguageUtils.getString(R.string.are_you_sure_to_add)));
        }
        return result;
    }
}
