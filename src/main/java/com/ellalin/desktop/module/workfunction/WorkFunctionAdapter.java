/*
 * Binds each ArchivesModule to a row with its name, an optional tip and a nested seven-column grid
 * of its BasicArchives. Clicks in any row's grid pass through that row's BasicArchivesAdapter
 * listener to the single OnFunctionClickListener held here. The field is read at click time, so a
 * listener set after rows are bound still gets their clicks.
 */
package com.ellalin.desktop.module.workfunction;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.archives.ArchivesModule;
import com.ellalin.desktop.bean.archives.BasicArchives;
import com.ellalin.desktop.module.setting.ui.adapter.BasicArchivesAdapter;

import java.util.List;

public class WorkFunctionAdapter extends BaseQuickAdapter<ArchivesModule, BaseViewHolder> {

  private OnFunctionClickListener mFunctionClickListener;

  public WorkFunctionAdapter(int layoutResId, List<ArchivesModule> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, ArchivesModule item) {
    helper.setText(R.id.tv_module_name, item.getModuleName());
    // The second argument to setGone is true only when a tip exists, so the tip view is shown only
    // then, with the tip formatted into the vip_class_x string.
    if (TextUtils.isEmpty(item.getModuleTip())) {
      helper.setGone(R.id.tv_module_tip, false);
    } else {
      helper.setGone(R.id.tv_module_tip, true);
      helper.setText(R.id.tv_module_tip, mContext.getString(R.string.vip_class_x, item.getModuleTip()));
    }
    RecyclerView rvFunctionList = helper.getView(R.id.rv_function_list);
    // A new inner adapter and grid manager are made on every bind, so a recycled row never keeps
    // the grid of the item it showed before.
    BasicArchivesAdapter basicArchivesAdapter = new BasicArchivesAdapter(item.getBasicArchivesList());

    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 7);

    rvFunctionList.setLayoutManager(gridLayoutManager);
    basicArchivesAdapter.bindToRecyclerView(rvFunctionList);

    basicArchivesAdapter.setOnOperationDetailListener(new BasicArchivesAdapter.OnOperationDetailListener() {
      @Override
      public void onClick(BasicArchives archives) {
        // Clicks made before a listener is set are dropped.
        if (mFunctionClickListener != null) {
          mFunctionClickListener.functionClick(archives);
        }
      }
    });
  }

  public void setOnFunctionClickListener(OnFunctionClickListener functionClickListener) {
    this.mFunctionClickListener = functionClickListener;
  }

  public interface OnFunctionClickListener {
    void functionClick(BasicArchives basicArchives);
  }
}
