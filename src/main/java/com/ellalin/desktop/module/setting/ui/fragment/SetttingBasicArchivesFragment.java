/*
 * Builds a six-column grid of basic archive entries, one per name in a string resource array. Each
 * name is paired, by index, with an icon and a permission key from the two fixed arrays.
 * switchActivity checks the permission key at a position before opening either the goods class
 * screen or the goods spec screen.
 */
package com.ellalin.desktop.module.setting.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.archives.BasicArchives;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.module.goods.ui.goodsclass.GoodsClassActivity;
import com.ellalin.desktop.module.goods.ui.goodsspec.GoodsSpecActivity;
import com.ellalin.desktop.module.setting.ui.adapter.BasicArchivesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description:设置-基础档案
 *
 */
public class SetttingBasicArchivesFragment extends BaseFragment {

    private RecyclerView mRvBasicArcheivesList;
    private BasicArchivesAdapter mBasicArchivesAdapter;
    private String[] mNameArray;

    private List<BasicArchives> mBasicArchivesList=new ArrayList<>();

    /**
     * Parallel to the name array and mLimit: index i in all three describes the same entry. The
     * name array must have at most 7 entries, or assemData indexes past the end of this array.
     */
    private int[] mImageArray =
            {R.drawable.archives_goods_new, R.drawable.archives_goods_management, R.drawable.archives_goods_classification,
                    R.drawable.archives_goods_specifications, R.drawable.archives_employees_management,
                    R.drawable.archives_stores_management, R.drawable.archives_account_management};

    /**
     * Permission key for each entry, checked by switchActivity through Limiter; entries 0 and 1
     * share "Goods".
     */
    private String[] mLimit={"Goods","Goods","GoodsClass","GoodsSku","User","Base","EntAccount"};

    @Override
    protected int getLayoutId() {
        return R.layout.framgent_basic_archeives;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mRvBasicArcheivesList = getView(R.id.rv_basic_archeives);
        mRvBasicArcheivesList.setLayoutManager(new GridLayoutManager(mContext,6));
    }


    private void initData() {
        // The adapter starts with an empty list and is filled by assemData once the names are
        // loaded.
        mBasicArchivesAdapter = new BasicArchivesAdapter(new ArrayList<>());
        mBasicArchivesAdapter.bindToRecyclerView(mRvBasicArcheivesList);
        mNameArray = getResources().getStringArray(R.array.basic_arheives_name);
        assemData();
    }

    private void assemData() {
        for (int i = 0; i < mNameArray.length; i++) {
            BasicArchives basicArchives = new BasicArchives();
            basicArchives.setArchivesName(mNameArray[i]);
            basicArchives.setArchivesImageResource(mImageArray[i]);
            basicArchives.setArchivesLimitID(mLimit[i]);
            mBasicArchivesList.add(basicArchives);
        }
        // Passes the filled list to the adapter in one call after the loop, instead of adding
        // entries one by one.
        mBasicArchivesAdapter.setNewData(mBasicArchivesList);
    }

    private void initEvent() {
    }

    private void switchActivity(int position) {
        // Without permission for the entry's key, only a toast is shown and no screen opens;
        // position must be a valid index into mLimit.
        if(!Limiter.share().havePermission(mLimit[position])){
            toast(R.string.sign_sponsored_no_limit);
        }else {
            // Only positions 2 and 3 navigate; position 1 and every other position do nothing even
            // with permission.
            switch (position) {
                //商品分类
                case 2:
                    goActivity(GoodsClassActivity.class);
                    break;
                //商品规格
                case 3:
                    goActivity(GoodsSpecActivity.class);
                    break;
                case 1:
                default:
                    break;
            }
        }


    }
}
