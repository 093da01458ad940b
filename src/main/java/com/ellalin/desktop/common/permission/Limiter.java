/*
 * Answers whether the logged-in employee holds a business permission, and fetches the extra value
 * attached to a permission. A lazily created singleton loads the permission records from the local
 * service on first query, keys them by limit ID and keeps that map; addLimit can replace it at any
 * time. Administrators are granted every permission except those in a fixed reverse set, whose
 * meaning is inverted so that admins are denied them. Other employees need a cached record whose
 * choice flag is set.
 */
package com.ellalin.desktop.common.permission;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.permission.SysLimit;
import com.ellalin.desktop.module.common.localservice.CommonLocalService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Limiter {

    /**
     * Volatile so that the double-checked locking in share() never hands out a partly constructed
     * instance.
     */
    private static volatile Limiter INSTANCE;

    private Limiter(){
        // 参考成本价是否勾选【反向权限】
        mReverseLimitSet.add("PriceLimitDtbSalHidePrice");
        // 成本价是否勾选【反向权限】
        mReverseLimitSet.add("PriceLimitDtbPurHidePrice");
    }

    public static Limiter share() {
        if (INSTANCE == null){
            synchronized (Limiter.class){
                if(INSTANCE == null){
                    INSTANCE = new Limiter();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 是否拥有业务项权限。
     * @param limitId 权限项的id。
     * @return 是否拥有权限。
     */
    public boolean havePermission(String limitId){
        // Loads the cache on first use, so callers need not call addLimit beforehand.
        initCacheIfNull();
        boolean have = false;
        if (GlobalVariables.share().isAdmin()){
            //  当前登录员工为系统管理员
            if (shouldReverseLimitPermission(limitId)){
                // 由于参考成本价与成本价 限制权限是取反向的，所以与其它业务项权限取值正好是相反的
                have = false;
            }else {
                have = true;
            }
        }else {
            // 普通登录员工根据对应的权限勾选项
            SysLimit sysLimit = mSysLimitCache.get(limitId);
            // An unknown limit ID and an unchecked record both leave the result false.
            if (sysLimit != null && sysLimit.isChoice()) {
                have = true;
            }
        }
        return have;
    }

    /**
     * 获取业务项权限对应的附加参数
     * @param limitId 权限项的id。
     * @return 附加参数
     */
    public String getLimitValue(String limitId) {
        initCacheIfNull();
        SysLimit sysLimit = mSysLimitCache.get(limitId);
        // Returns null for an unknown limit ID as well as for a record without a value.
        return sysLimit == null ? null : sysLimit.getLimitValue();
    }

    private void initCacheIfNull(){
        // addLimit ignores a null list, so the cache can still be null after this call.
        if(mSysLimitCache == null){
            addLimit(getLimit());
        }
        if(mSysLimitCache == null){
            // An empty map stops every later query from hitting the local service again; only a
            // later addLimit with a non-null list fills it.
            mSysLimitCache = new HashMap<>(0);
        }
    }

    public void addLimit(List<SysLimit> sysLimits){
        if(sysLimits != null){
            // Replaces the whole cache rather than merging into it, keyed by each record's limit
            // ID.
            mSysLimitCache = List2MapFactory.convert(sysLimits,SysLimit::getLimitID);
        }
    }

    private List<SysLimit> getLimit(){
        return new CommonLocalService().getSysLimit();
    }

    /**
     * Filled once in the constructor; these IDs are the ones denied to administrators.
     */
    private final Set<String> mReverseLimitSet = new HashSet<> ();

    /**
     * 当登录员工为系统管理员时，是否对权限值做取反
     * @param limitID 权限key
     */
    private boolean shouldReverseLimitPermission(String limitID){
        return mReverseLimitSet.contains(limitID);
    }

    private Map<String, SysLimit> mSysLimitCache;

}
