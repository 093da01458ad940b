/*
 * Renders one row per BOM class: a required marker, the class name with a pick-count hint, and a
 * tag flow of the class's goods limited to its quantity. Tags start selected where a goods ID
 * already appears in the class's selected list. Each change in selection rebuilds that list from
 * the chosen positions and reuses an entry from the old-items map when its goods ID matches. The
 * new list is stored on the BomClass, and the row position is reported to the listener.
 */
package com.ellalin.desktop.module.sales.ui.goodsdialog;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.widget.tag.TagFlowLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * BOM 商品选项名称的 Adapter
 */

public class BomClassSelectAdapter extends BaseQuickAdapter<BomClass, BaseViewHolder> {

    /**
     * Earlier BOM items keyed by goods ID; they replace fresh goods entries so their existing
     * details carry over.
     */
    private Map<String, BomGoodsSkuItems> mOldBomItemsMap;
    private OnBomClassSelectedListener onBomClassSelectedListener;

    public BomClassSelectAdapter (){
        super(R.layout.item_bom_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, BomClass item) {
        int position = helper.getAdapterPosition();
        List<BomGoodsSkuItems> mBomGoodsList = item.getBomGoodsList();
        List<BomGoodsSkuItems> bomGoodsSkuItems = item.getSelectBomGoodsList();
        int selectType = item.getSelectType(); //0:必须选,1:可不选
        // Only type 0 shows the tag; any other value hides it.
        if (selectType == 0){
            helper.setVisible(R.id.tv_tag,true);
        }else{
            helper.setVisible(R.id.tv_tag,false);
        }

        // The hint goes on a new line under the class name, and unknown types add nothing.
        String selectBomClassName = getSelectText(selectType,item.getQua());

        helper.setText(R.id.tv_bom_class,item.getBOMClassName()+ "：" + selectBomClassName);

        TagFlowLayout tagFlowLayout = helper.getView(R.id.tfl_bom_goods);
        // A new tag adapter is built on every bind, so the selection shown always comes from the
        // BomClass and not from a reused view.
        final BomGoodsSelectAdapter bomGoodsSelectAdapter = new BomGoodsSelectAdapter(mContext,mBomGoodsList);
        bomGoodsSelectAdapter.setSelectedList(createSelectedList(mBomGoodsList,bomGoodsSkuItems));
        // qua must be an integer string, because parseInt throws otherwise; it caps how many tags
        // can be chosen.
        tagFlowLayout.setMaxSelectCount(Integer.parseInt(item.getQua()));
        tagFlowLayout.setAdapter(bomGoodsSelectAdapter);

        // position is captured at bind time and reported together with the updated item.
        tagFlowLayout.setOnSelectListener((selectPosSet) -> {
            List<BomGoodsSkuItems> bomGoodsSkuList = new ArrayList<>();
            for (Integer selectPos : selectPosSet) {
                BomGoodsSkuItems bomGoodsSkuItems1 = mBomGoodsList.get(selectPos);

                // 已有的旧 BOM 明细优先
                if (mOldBomItemsMap != null && mOldBomItemsMap.size() > 0){
                    BomGoodsSkuItems  oldBomItemsList = mOldBomItemsMap.get(bomGoodsSkuItems1.getGoodsID());
                    if (oldBomItemsList != null){
                        bomGoodsSkuList.add(oldBomItemsList);
                        continue;
                    }
                }
                bomGoodsSkuList.add(bomGoodsSkuItems1);
            }

            // The whole selection is replaced, not merged, each time the tags change.
            item.setSelectBomGoodsList(bomGoodsSkuList);
            if (onBomClassSelectedListener!=null)
                onBomClassSelectedListener.onSelected(position,item);
        });

    }

    private String getSelectText(int selectType,String qua){
        switch (selectType){
            case 0:
                return "\n"+mContext.getString(R.string.must_pick_x_tips,qua);
            case 1:
                return "\n"+mContext.getString(R.string.can_pick_x_tips,qua);
            default:
                return "";
        }
    }


    /**
     * oldList becomes a map keyed by goods ID, so matching goes by ID and not by object; if two
     * goods share an ID, both positions are selected. For goods A, B, C with B previously chosen,
     * the result is {1}.
     */
    private Set<Integer> createSelectedList(List<BomGoodsSkuItems> list,List<BomGoodsSkuItems> oldList){

        Set<Integer> integers = new HashSet<>();

        Map<String,BomGoodsSkuItems> map = List2MapFactory.convert(oldList,BaseGoodsSkuItems::getGoodsID);

        for (int position = 0; position < list.size(); position++) {
            BomGoodsSkuItems goods = list.get(position);
            if (map.containsKey(goods.getGoodsID())) {
                integers.add(position);
            }
        }
        return integers;
    }

    public void setOldBomItemsMap(Map<String, BomGoodsSkuItems> oldBomItemsMap) {
        mOldBomItemsMap = oldBomItemsMap;
    }

    public void setOnBomClassSelectedListener(OnBomClassSelectedListener onBomClassSelectedListener){
        this.onBomClassSelectedListener = onBomClassSelectedListener;
    }

    public interface OnBomClassSelectedListener{
        void onSelected(int position,BomClass bomClass);
    }
}
