/*
 * Lists the goods queued for label printing, with each goods' PrintSku list kept in mSkuListMap
 * under its goods id. Callers fill that map through addPrintSetList so that rows have counts to
 * show. Each bind chooses a layout from getSkus(): a single count editor tied to the first sku, or
 * a collapsible nested sku list that uses the goods unit only for multi-package goods. Print
 * counts start at 1 or come from stock when printing by stock, and setPrintByStock recomputes
 * them. getSelectSku returns the checked skus whose count is above zero. The outer listener is
 * told whenever a count, a sku selection or the goods list changes.
 */
package com.ellalin.desktop.module.goods.ui.printgoodsbarcode.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.PrintSku;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.ui.widget.NumberEditButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 打印商品标签adapter
 */
public class GoodsPrintAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {

  private OnItemClickListener mOnItemClickListener;
  private InfinityImageLoader mImageLoader;
  private NumberFormatter mNumberFormatter;
  private PosSalCalculator mPosSalCalculator;
  // k: 商品id, v: 该商品对应的sku列表
  private Map<String, List<PrintSku>> mSkuListMap;
  /**
   * When true, print counts come from each sku's stock balance instead of a fixed 1.
   */
  private boolean isPrintByStock;

  /**
   * Replaced each time a multi-sku or multi-package row binds, so it refers to the most recently
   * bound nested adapter.
   */
  private GoodsPrintSkuAdapter mGoodsPrintSkuAdapter;

  public GoodsPrintAdapter(List<Goods> goodsList) {
    super(R.layout.item_goods_print, goodsList);
    mImageLoader = InfinityImageLoader.share();
    mNumberFormatter = NumberFormatter.share();
    mPosSalCalculator = new PosSalCalculator();
    mSkuListMap = new HashMap<>();
    mGoodsPrintSkuAdapter = new GoodsPrintSkuAdapter(new ArrayList<>(), null);
  }

  @Override
  protected void convert(BaseViewHolder helper, Goods item) {
    // 1-based row number shown as the goods sequence number.
    int position = helper.getAdapterPosition() + 1;

    // 设置分割线可见
    helper.setGone(R.id.view_bottom_line, true);

    // setGone(id, true) shows a view. The count editor starts hidden and only the single-sku
    // layout shows it.
    helper.setGone(R.id.neb_goods_amo, false);

    // 图标
    mImageLoader.displayUserImage(item.getGoodsCoverImg(),
        ((ImageView) helper.getView(R.id.iv_goods_img)),
        R.drawable.image_bad_default);

    // 商品名称
    helper.setText(R.id.tv_goods_name, item.getGoodsName());
    // 商品编码
    helper.setText(R.id.tv_goods_code, item.getGoodsCode());
    // 序号
    helper.setText(R.id.tv_goods_number, String.valueOf(position));

    // The goods' sku list is dropped along with the row, so getSelectSku no longer returns those
    // skus. The listener is then told that the selection changed.
    helper.getView(R.id.rl_remove_goods).setOnClickListener(view -> {
      mSkuListMap.remove(item.getGoodsID());
      getData().remove(item);
      notifyDataSetChanged();
      if(mOnItemClickListener != null)
        mOnItemClickListener.setOnItemSkuClickListener();
    });

    // 根据商品的规格类型加载对应的规格类型
    initGoodsView(helper, item);
  }

  /**
   * 初始化商品view
   *
   * @param helper
   * @param item
   */
  private void initGoodsView(BaseViewHolder helper, Goods item) {
    RecyclerView recyclerView = helper.getView(R.id.rv_goods_sku);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    recyclerView.setVisibility(View.VISIBLE);

    // 商品的包装单位
    List<GoodsPUnit> pUnitList = item.getPUnitList();
    // 0 means no specs, and 1 or 2 share the multi-spec layout. Any other value binds only the
    // common fields set above.
    int skuType = item.getSkus();
    switch (skuType) {
      case 0:
        // A multi-package layout needs more than one unit; a null, empty or single-unit list uses
        // the single-sku layout.
        if (pUnitList != null && pUnitList.size() > 1) {
          // 有包装单位:(多包装,但无规格)
          setPackageData(helper, item, pUnitList, recyclerView);
        } else {
          // 无包装单位,无规格商品(一包装,一规格)
          setNonePackageNoneSpec(helper, item, recyclerView);
        }
        break;
      case 1:
      case 2:
        // 多个规格,单位一个包装 是一样的操作(多规格)
        setSpecData(helper, item, recyclerView);
        break;
      default:
        break;
    }
  }

  /**
   * 无包装，无规格商品, 当成一个规格来管理
   *
   * @param helper
   * @param item
   * @param recyclerView
   */
  private void setNonePackageNoneSpec(BaseViewHolder helper, Goods item, RecyclerView recyclerView) {
    // 包装count,允许输入
    helper.setGone(R.id.view_bottom_line, false);
    // The single-sku layout shows the count editor, remove button and barcode, and hides the
    // nested list and the expand toggle.
    helper.setGone(R.id.neb_goods_amo, true);
    helper.setGone(R.id.rl_remove_goods, true);

    helper.setGone(R.id.tv_goods_barcode, true);
    recyclerView.setVisibility(View.GONE);

    helper.setGone(R.id.tv_sku_status, false);

    // 条码
    String gbCode = TextUtils.isEmpty(item.getGBCode()) ? item.getGoodsCode() : item.getGBCode();
    // The shown barcode is the GB code, or the goods code when the GB code is empty.
    helper.setText(R.id.tv_goods_barcode, gbCode);

    // 商品打印数量
    final NumberEditButton nebGoodsAmo = helper.getView(R.id.neb_goods_amo);

    // 将规格列表数据转入adapter
    List<PrintSku> skuList = mSkuListMap.get(item.getGoodsID());
    // Without a stored sku list, the editor is left without a listener and keeps whatever number
    // the view last had.
    if (skuList == null || skuList.isEmpty()) {
      return;
    }
    PrintSku specItem = skuList.get(0);
    int filterNum = specItem.getPrintCount();
    specItem.setPrintCount(filterNum);
    nebGoodsAmo.setNum(specItem.getPrintCount());
    // Turns off the editor's fast edit.
    nebGoodsAmo.enableFastEdit(false);
    nebGoodsAmo.setOnNumberChangeListener(new NumberEditButton.OnNumberChangeListener() {
      @Override
      public void onClick(View v) {

      }

      @Override
      public void onNumberChange(View view, float number) {
        // The float is cast to an int, so 2.7 becomes 2. A positive count checks the sku and a
        // zero count unchecks it, which decides whether getSelectSku includes it.
        specItem.setPrintCount((int) number);
        if (number > 0) {
          specItem.setChecked(true);
          specItem.setOperate(1);
        } else {
          specItem.setOperate(0);
          specItem.setChecked(false);
        }

        if (mOnItemClickListener != null) {
          mOnItemClickListener.setOnItemSkuClickListener();
        }
      }
    });
  }

  /**
   * 多包装，无规格
   *
   * @param helper
   * @param item
   * @param skuList
   * @param recyclerView
   */
  private void setPackageData(BaseViewHolder helper, Goods item, List<GoodsPUnit> skuList, RecyclerView recyclerView) {
    helper.setGone(R.id.tv_goods_barcode, false);

    // 将规格列表数据转入adapter
    List<PrintSku> printSkuList = mSkuListMap.get(item.getGoodsID());
    // The expand toggle is bound before the nested adapter is created.
    setAdapterViewStatus(helper, item, recyclerView);
    // The nested adapter gets the goods unit. printSkuList is null if addPrintSetList was never
    // called for this goods.
    mGoodsPrintSkuAdapter = new GoodsPrintSkuAdapter(printSkuList, item.getUnit());
    mGoodsPrintSkuAdapter.setPrintByStock(isPrintByStock);
    mGoodsPrintSkuAdapter.bindToRecyclerView(recyclerView);
    mGoodsPrintSkuAdapter.setOnItemClickListener(() -> {
      // sku选中了
      if (mOnItemClickListener != null) mOnItemClickListener.setOnItemSkuClickListener();
      // A sku change here also rebinds the whole outer list, which the multi-spec layout does not
      // do.
      notifyDataSetChanged();
    });
  }

  /**
   * 多规格
   *
   * @param helper
   * @param item
   * @param recyclerView
   */
  private void setSpecData(BaseViewHolder helper, Goods item, RecyclerView recyclerView) {
    helper.setGone(R.id.tv_goods_barcode, false);
    // 设置控件的展开，合并
    setAdapterViewStatus(helper, item, recyclerView);

    // 将规格列表数据转入adapter
    List<PrintSku> skuList = mSkuListMap.get(item.getGoodsID());
    // The multi-spec layout passes no unit to the nested adapter.
    mGoodsPrintSkuAdapter = new GoodsPrintSkuAdapter(skuList, null);
    mGoodsPrintSkuAdapter.setPrintByStock(isPrintByStock);
    mGoodsPrintSkuAdapter.bindToRecyclerView(recyclerView);
    mGoodsPrintSkuAdapter.setOnItemClickListener(() -> {
      // sku选中了
      if (mOnItemClickListener != null) {
        mOnItemClickListener.setOnItemSkuClickListener();
      }
    });
  }

  /**
   * 设置view状态
   *
   * @param helper
   * @param item
   * @param recyclerView
   */
  private void setAdapterViewStatus(BaseViewHolder helper, Goods item, RecyclerView recyclerView) {
    TextView skuStatusTv = helper.getView(R.id.tv_sku_status);
    // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has to be
    // turned back on on the next line.
    skuStatusTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    skuStatusTv.getPaint().setAntiAlias(true);//抗锯齿
    skuStatusTv.setVisibility(View.VISIBLE);

    // 改变sku列表显示
    changeSkuListViewStatus(helper, item, recyclerView);

    skuStatusTv.setOnClickListener(v -> {
      // The open state is stored on the Goods, so it survives rebinding and view recycling.
      item.setOpenSkuList(!item.isOpenSkuList());
      changeSkuListViewStatus(helper, item, recyclerView);
    });
  }

  /**
   * 改变sku列表的显示和隐藏
   *
   * @param helper
   * @param item
   * @param recyclerView
   */
  private void changeSkuListViewStatus(BaseViewHolder helper, Goods item, RecyclerView recyclerView) {
    // The bottom divider shows only while the sku list is expanded.
    if (item.isOpenSkuList()) {
      // 展开状态
      helper.setText(R.id.tv_sku_status, mContext.getString(R.string.underline_collapse));
      helper.setGone(R.id.view_bottom_line, true);
      recyclerView.setVisibility(View.VISIBLE);
    } else {
      helper.setText(R.id.tv_sku_status, mContext.getString(R.string.underline_expand));
      recyclerView.setVisibility(View.GONE);
      helper.setGone(R.id.view_bottom_line, false);
    }
  }

  /**
   * 设置商品对应的sku列表
   *
   * @param printSkuList
   * @param item
   */
  public void addPrintSetList(List<PrintSku> printSkuList, Goods item) {
    // 商品id
    String goodsID = item.getGoodsID();
    // Adding a goods that is already listed raises each stored sku's count by one and ignores the
    // new list. Adding it twice with stock printing off gives a count of 2.
    if (mSkuListMap.containsKey(goodsID)) {
      for (PrintSku specItem : mSkuListMap.get(goodsID)) {
        specItem.setPrintCount(specItem.getPrintCount() + 1);
      }
      return;
    }
    String balQua;
    for (PrintSku specItem : printSkuList) {
      // An empty balance becomes "0" with count 0. Otherwise the converted balance is truncated
      // and clamped at zero, so 5.8 gives 5 and -3 gives 0.
      if (isPrintByStock) {
        balQua = specItem.getBalQua();
        if (TextUtils.isEmpty(balQua)) {
          specItem.setBalQua("0");
          specItem.setPrintCount(0);
        } else {
          int stockCount = mPosSalCalculator.convertQuaDecimal(balQua).intValue();
          specItem.setPrintCount(Math.max(stockCount, 0));
        }
      } else {
        specItem.setPrintCount(1);
      }
    }
    // The caller's list object is stored, so count and check changes made through the adapters
    // show up in that same list.
    mSkuListMap.put(goodsID, printSkuList);
  }

  /**
   * 获取选中的sku列表
   *
   * @return
   */
  public List<PrintSku> getSelectSku() {
    // All sku lists are gathered first, in HashMap key order, which is unspecified.
    List<PrintSku> skuList = new ArrayList<>();
    for (String key : mSkuListMap.keySet()) {
      skuList.addAll(mSkuListMap.get(key));
    }

    List<PrintSku> chooseList = new ArrayList<>();
    for (PrintSku specItem : skuList) {
      // A sku needs to be both checked and have a positive count to be printed.
      if (specItem.isChecked() && specItem.getPrintCount() > 0) {
        chooseList.add(specItem);
      }
    }
    return chooseList;
  }

  /**
   * 是否根据库存
   *
   * @param printByStock
   */
  public void setPrintByStock(boolean printByStock) {
    isPrintByStock = printByStock;
    // Turning stock printing on recomputes every stored count from its balance, parsed directly as
    // a BigDecimal, with empty balances giving 0. Turning it off leaves the existing counts
    // unchanged.
    if (printByStock && !mSkuListMap.isEmpty()) {
      Collection<List<PrintSku>> values = mSkuListMap.values();
      String balQua;
      for (List<PrintSku> printList : values) {
        for (PrintSku sku : printList) {
          balQua = sku.getBalQua();
          if (TextUtils.isEmpty(balQua)) {
            sku.setPrintCount(0);
          } else {
            sku.setPrintCount(Math.max(new BigDecimal(balQua).intValue(), 0));
          }
        }
      }
    }
    // Rebinding passes the new flag to the nested sku adapters that are recreated during the bind.
    notifyDataSetChanged();
  }

  /**
   * Description: 点击事件监听
   */
  public interface OnItemClickListener {

    /**
     * sku点击事件
     */
    void setOnItemSkuClickListener();
  }

  /**
   * Without a listener, count and selection changes are still stored but nothing is notified.
   */
  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }
}
