package com.ellalin.desktop.module.setting.goodsmanager;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.goods.Goods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The goods manager lists the goods on sale and on the shelf; batch "stop sale" moves the chosen
 * goods to the stopped list, where batch "delete" deletes them; a row's "off shelf" takes it off the
 * shop's shelf. Each change reaches the service's goods and shop-goods rows.
 */
@Config(qualifiers = "w1280dp-h2400dp")
public class GoodsManagerActivityTest extends StandInTestCase {

    private GoodsManagerActivity mActivity;
    private RecyclerView mList;

    @Test
    public void batchStopSaleThenDelete() throws Exception {
        open();
        mActivity.findViewById(R.id.tv_batch_management).performClick();
        tap(0);
        tap(1);
        mActivity.findViewById(R.id.tv_sales_select).performClick();
        awaitTrue(() -> rows() == 1);
        assertEquals("2", field("Goods", "880600000001", "Status"));
        assertEquals("2", field("Goods", "880600000002", "Status"));

        // the "stopped" segment, tapped: RadioGroup.check() would also report the unchecked "on sale" button
        // and load that list once more, whose reply may come last
        mActivity.findViewById(R.id.rb_stop_sales).performClick();
        awaitTrue(() -> position("880600000002") >= 0 && position("880600000001") >= 0
                && mList.findViewHolderForAdapterPosition(position("880600000001")) != null);
        mList.findViewHolderForAdapterPosition(position("880600000001")).itemView.findViewById(R.id.ll_goods_item).performClick();
        mActivity.findViewById(R.id.tv_delete).performClick();
        awaitTrue(() -> position("880600000001") < 0);
        assertEquals("3", field("Goods", "880600000001", "Status"));
    }

    @Test
    public void rowOffShelf() throws Exception {
        open();
        tap(0);
        mList.getChildAt(0).findViewById(R.id.tv_item_shelves).performClick();
        awaitTrue(() -> rows() == 2);
        assertEquals("0", field("ShopGoods", "880600000001", "Status"));
    }

    @Test
    public void onSaleSegmentCanBePickedAgain() throws Exception {
        open();
        mActivity.findViewById(R.id.rb_stop_sales).performClick();
        awaitTrue(() -> rows() == 0);
        mActivity.findViewById(R.id.rb_can_sales).performClick();
        awaitTrue(() -> rows() == 3);
    }

    private void open() throws Exception {
        logInAsAdmin();
        mActivity = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
        mList = mActivity.findViewById(R.id.rv_goods_list);
        awaitTrue(() -> rows() == 3);
    }

    /** The goods rows the list holds. */
    private int rows() {
        return ((GoodsManagerListAdapter) mList.getAdapter()).getData().size();
    }

    /** Where the goods stands in the list (-1: not listed). */
    private int position(String goodsID) {
        List<Goods> goods = ((GoodsManagerListAdapter) mList.getAdapter()).getData();
        for (int i = 0; i < goods.size(); i++) {
            if (goodsID.equals(goods.get(i).getGoodsID())) {
                return i;
            }
        }
        return -1;
    }

    private void tap(int position) {
        mList.getChildAt(position).findViewById(R.id.ll_goods_item).performClick();
    }

    private static String field(String table, String goodsID, String name) throws Exception {
        return store().table(table).stream().filter(r -> goodsID.equals(r.get("GoodsID").getAsString()))
                .findFirst().get().get(name).getAsString();
    }
}
