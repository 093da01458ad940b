/*
 * Reads goods classes from the local database for the current enterprise, whose ID each query
 * fetches through getMyEntID. The bulk lookup by class ID runs off the caller's thread as a
 * scheduled Task, and its result reaches the callback in onSuccess. The count, no-category and
 * whole-enterprise queries run synchronously.
 */
package com.ellalin.desktop.module.goods.localservice;

import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.dao.goods.GoodsClassDao;
import com.ellalin.desktop.dbservice.LocalDataService;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassLocalDataService extends LocalDataService {
    private GoodsClassDao mGoodsClassDao = new GoodsClassDao();

    //查询当前企业下所有商品分类
    public List<GoodsClass> getEntAllGoodsClass() {
        String entID = getMyEntID();
        return mGoodsClassDao.getAllGoodsClassByEntID(entID);
    }

    //耗时操作，需要异步执行
    public Task<List<GoodsClass>> queryGoodsClassQua(List<String> classIdList, OnResponseCallback<List<GoodsClass>> callback){
        // A null or empty ID list is answered at once with an empty list on the calling thread. In
        // that case null is returned instead of a Task, so callers must not assume they get a task
        // handle.
        if(classIdList==null||classIdList.isEmpty()){
            callback.success(new ArrayList<>());
            return null;
        }

        Task<List<GoodsClass>> task = new Task<List<GoodsClass>>() {
            @Override
            public List<GoodsClass> doInBackground() {
                List<GoodsClass> result = new ArrayList<>();
                // IDs are looked up one by one in list order, and an ID with no stored class is
                // dropped. For IDs a, b and c where b is unknown, the result holds two entries.
                for(String classId : classIdList){
                    GoodsClass goodsClass = queryGoodsClassQua(classId);
                    if(goodsClass!=null){
                        result.add(goodsClass);
                    }
                }

                return result;
            }
            @Override
            public void onSuccess(List<GoodsClass> result) {
                callback.success(result);
            }
        };
        TaskScheduler.execute(task);
        return task;
    }

    private GoodsClass queryGoodsClassQua(String classID){
        String entId = getMyEntID();
        GoodsClass goodsClass = mGoodsClassDao.queryByID(classID);
        if(goodsClass!=null){
            // Leaf classes (isEnd) and parent classes use different DAO queries, so this branch
            // decides which query computes the returned class.
            if(goodsClass.isEnd()){
                return mGoodsClassDao.queryLeafNodeGoodsClassQua(entId,classID);
            }else{
                return mGoodsClassDao.queryParentNodeGoodsClassQua(entId,classID);
            }
        }

        return null;
    }

    public GoodsClass queryNoCategoryGoodsClassQua(){
        String entID = getMyEntID();
        return mGoodsClassDao.queryNoCategoryGoodsClassQua(entID);
    }

    public long queryGoodsClassCount(){
        return mGoodsClassDao.queryCountByEntId(getMyEntID());
    }

}
